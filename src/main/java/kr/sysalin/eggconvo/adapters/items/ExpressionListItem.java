/*
 * An expression row; ListItemAdapter shows its word and meaning, and stars it by the expression's
 * sub id.
 */
package kr.sysalin.eggconvo.adapters.items;

import kr.sysalin.eggconvo.models.Expression;

public class ExpressionListItem implements ListItem {
    private final Expression expression;

    public ExpressionListItem(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public int getType() {
        return TYPE_EXPRESSION;
    }
}
