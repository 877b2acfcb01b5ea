/*
 * Restricts a Realm configuration that uses this module to the Expression class.
 */
package kr.sysalin.eggconvo.realm;

import io.realm.annotations.RealmModule;
import kr.sysalin.eggconvo.models.Expression;

@RealmModule(classes = {Expression.class})
public class ExpressionModule {
}
