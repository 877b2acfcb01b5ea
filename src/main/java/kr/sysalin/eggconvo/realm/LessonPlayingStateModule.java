/*
 * Restricts a Realm configuration that uses this module to LessonPlayingState records.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.annotations.RealmModule;
import kr.sysalin.eggconvo.databases.LessonPlayingState;

@RealmModule(classes = {LessonPlayingState.class})
public class LessonPlayingStateModule {
}
