/*
 * A Realm record holding the required subId of one starred expression, with one record for each
 * star; Realm builds instances through the no-argument constructor.
 */
package kr.sysalin.eggconvo.realm.items;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * The subId of one starred expression.
 */
public class StarredExpressionId extends RealmObject {
    @Required
    private String subId;

    public StarredExpressionId() {
    }

    public StarredExpressionId(String subId) {
        this.subId = subId;
    }

    public String getSubId() {
        return subId;
    }
}
