/*
 * A read-only holder of the game's content items, returned as the array itself.
 */
package kr.sysalin.eggconvo.models;

/**
 * A game course, read from games/&lt;id&gt;/game.json.
 */
public class GameCourse {
    private GameContent[] contents;

    public GameContent[] getContents() {
        return contents;
    }
}
