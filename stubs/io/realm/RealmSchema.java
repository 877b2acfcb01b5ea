// Stands in for Realm's RealmSchema: the classes of a Realm, by class name.
package io.realm;

public class RealmSchema {

    public RealmObjectSchema get(String className) {
        // Any name, even one not in the schema, gives a new object schema here; Realm returns
        // null.
        return new RealmObjectSchema();
    }
}
