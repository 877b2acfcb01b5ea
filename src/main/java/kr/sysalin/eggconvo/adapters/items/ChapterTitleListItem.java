/*
 * A chapter-title row; ListItemAdapter shows the title as the row's only text.
 */
package kr.sysalin.eggconvo.adapters.items;

public class ChapterTitleListItem implements ListItem {
    private final String title;

    public ChapterTitleListItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return TYPE_CHAPTER_TITLE;
    }
}
