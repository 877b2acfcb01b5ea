/*
 * A word-list row, identified by a type code. ListItemAdapter compares getType with these
 * constants and treats any value other than TYPE_TIP and TYPE_CHAPTER_TITLE as an expression.
 */
package kr.sysalin.eggconvo.adapters.items;

/**
 * A row of a word list: a tip, a chapter title or an expression.
 */
public interface ListItem {
    int TYPE_TIP = 0;
    int TYPE_CHAPTER_TITLE = 1;
    int TYPE_EXPRESSION = 2;

    int getType();
}
