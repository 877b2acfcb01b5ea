/*
 * A tip row; ListItemAdapter shows the tip as the row's only text and hides the meaning and star.
 */
package kr.sysalin.eggconvo.adapters.items;

public class TipListItem implements ListItem {
    private final String tip;

    public TipListItem(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public int getType() {
        return TYPE_TIP;
    }
}
