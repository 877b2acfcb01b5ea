/*
 * Restricts a Realm configuration that uses this module to StarredExpressionId records.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.annotations.RealmModule;
import kr.sysalin.eggconvo.realm.items.StarredExpressionId;

@RealmModule(classes = {StarredExpressionId.class})
public class StarredExpressionIdModule {
}
