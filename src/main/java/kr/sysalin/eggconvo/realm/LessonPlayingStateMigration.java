/*
 * Upgrades the Realm schema one version at a time: from version 0 it adds a boolean isSynced field
 * to ContentState, and from version 1 it renames ContentState to LessonPlayingState.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class LessonPlayingStateMigration implements RealmMigration {

    private static LessonPlayingStateMigration instance = null;

    public static LessonPlayingStateMigration getInstance() {
        if (instance == null) {
            instance = new LessonPlayingStateMigration();
        }
        return instance;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        if (oldVersion == 0) {
            realm.getSchema().get("ContentState")
                    .addField("isSynced", boolean.class);
            // Bumping the local counter lets a version-0 database fall into the next step too, so
            // it gets both changes in order.
            oldVersion++;
        }

        if (oldVersion == 1) {
            realm.getSchema().get("ContentState")
                    .setClassName("LessonPlayingState");
            oldVersion++;
        }
    }
}
