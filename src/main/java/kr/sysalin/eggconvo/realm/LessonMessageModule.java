/*
 * Restricts a Realm configuration that uses this module to LessonMessageJson records.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.annotations.RealmModule;
import kr.sysalin.eggconvo.realm.items.LessonMessageJson;

@RealmModule(classes = {LessonMessageJson.class})
public class LessonMessageModule {
}
