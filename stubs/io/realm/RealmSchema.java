// Stands in for Realm's RealmSchema: the described classes, by class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
