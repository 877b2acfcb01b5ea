// Stands in for Realm's RealmObjectSchema: one class of a schema. Nothing is stored in memory under
// a schema, so changes to it have nothing to change.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }

    public RealmObjectSchema setClassName(String className) {
        return this;
    }
}
