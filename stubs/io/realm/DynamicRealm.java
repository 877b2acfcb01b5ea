// Stands in for Realm's DynamicRealm: the Realm a migration is given. The in-memory store never
// needs a migration, so its schema only takes the calls a migration makes.
package io.realm;

public class DynamicRealm {

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
