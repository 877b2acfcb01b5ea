// Stands in for Realm's @RealmModule: names the model classes a configuration's schema holds.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Only classes is declared here; Realm's annotation also has allClasses and library.
     */
    Class<?>[] classes() default {};
}
