/*
 * Keeps the starred expression sub ids in their own Realm file. Each method opens a Realm from the
 * stored configuration and closes it before returning, so the controller keeps no database open
 * between calls.
 */
package kr.sysalin.eggconvo.databases;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import kr.sysalin.eggconvo.realm.StarredExpressionIdMigration;
import kr.sysalin.eggconvo.realm.StarredExpressionIdModule;
import kr.sysalin.eggconvo.realm.items.StarredExpressionId;

public class StarredDbController {

    private final RealmConfiguration realmConfiguration;

    public String[] getStarredIds() {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            // copyFromRealm makes plain copies, so the ids can still be read after the Realm
            // closes at the end of the try block.
            final List<StarredExpressionId> starredExpressionIds = realm.copyFromRealm(realm.where(StarredExpressionId.class).findAll());
            final String[] starredIds = new String[starredExpressionIds.size()];
            for (int i = 0; i < starredExpressionIds.size(); i ++) {
                starredIds[i] = starredExpressionIds.get(i).getSubId();
            }
            return starredIds;
        }
    }

    public boolean isStarred(String subId) {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            final long count = realm.where(StarredExpressionId.class).equalTo("subId", subId).count();
            return count > 0;
        }
    }

    /**
     * There is no check for an existing row, so adding the same id twice stores two rows; one
     * remove then still leaves the id starred, because isStarred counts any match.
     */
    public void add(String subId) {
        final Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        realm.copyToRealm(new StarredExpressionId(subId));
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Only the first row that matches subId is deleted; with none, nothing is.
     */
    public void remove(String subId) {
        final Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        final StarredExpressionId starred = realm.where(StarredExpressionId.class).equalTo("subId", subId)
                .findFirst();
        if (starred != null) {
            starred.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    private StarredDbController(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * The no-argument form builds the starred-expressions file at schema version 0; the other form
     * uses whatever configuration it is given.
     */
    public static class Builder {

        private final RealmConfiguration realmConfiguration;

        public Builder() {
            realmConfiguration = new RealmConfiguration.Builder()
                    .name("starred_expressions_ch.realm")
                    .schemaVersion(0L)
                    .modules(new StarredExpressionIdModule())
                    .migration(StarredExpressionIdMigration.getInstance())
                    .build();
        }

        public Builder(RealmConfiguration realmConfiguration) {
            this.realmConfiguration = realmConfiguration;
        }

        public StarredDbController build() {
            return new StarredDbController(realmConfiguration);
        }
    }
}
