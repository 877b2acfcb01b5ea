// Stands in for Realm's RealmObjectSchema: one described class, its name and its field types.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final RealmSchema schema;
    private final Map<String, Class<?>> fields = new HashMap<>();
    private String className;

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
        schema.classes.put(className, this);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.putIfAbsent(fieldName, fieldType) != null) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        return this;
    }

    public RealmObjectSchema setClassName(String className) {
        schema.classes.remove(this.className);
        this.className = className;
        schema.classes.put(className, this);
        return this;
    }
}
