/*
 * Supplies one shared RealmMigration for the starred expression ids; getInstance creates it on the
 * first call and returns it after that, and migrate does nothing for any pair of versions.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema version 0 is the only one so far, so there is nothing to upgrade yet.
 */
public class StarredExpressionIdMigration implements RealmMigration {
    private static StarredExpressionIdMigration instance = null;

    public static StarredExpressionIdMigration getInstance() {
        if (instance == null) {
            instance = new StarredExpressionIdMigration();
        }
        return instance;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
