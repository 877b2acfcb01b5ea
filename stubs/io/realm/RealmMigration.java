// Stands in for Realm's RealmMigration: upgrades a stored schema (never run, as an in-memory store is never older).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
