package kr.sysalin.eggconvo.models;

/**
 * A game course, read from games/&lt;id&gt;/game.json.
 */
public class GameCourse {
    private String title;
    private GameContent[] contents;

    public String getTitle() {
        return title;
    }

    public GameContent[] getContents() {
        return contents;
    }
}
