// Stands in for Realm's DynamicRealm: the Realm a migration is given, holding a schema description.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
