/*
 * Reads the game.json asset for one game id, parses it into a single GameCourse and wraps it in a
 * list to fit the list-based source interface. No scheduler is set, so reading happens on the
 * subscribing thread.
 */
package kr.sysalin.eggconvo.loaders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.GameCourse;

public class GameCourseSource implements ContentSource<GameCourse> {

    private String gameId;

    public GameCourseSource(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public Single<List<GameCourse>> load() {
        // toList turns the one emitted course into a Single of a one-element list; a read or parse
        // error ends the Single with that error instead.
        return Observable.just(String.format("games/%s/game.json", gameId))
                .map(path -> readFile(path))
                .map(json -> parseGameCourse(json))
                .toList();
    }

    /**
     * Prints the trace and passes the error on if the asset cannot be read.
     */
    private static String readFile(String path) throws IOException {
        String content;
        try {
            InputStream stream = SysalinApp.getInstance().getAssets().open(path);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return content;
    }

    private GameCourse parseGameCourse(String json) {
        return new Gson().fromJson(json, new TypeToken<GameCourse>() {}.getType());
    }
}
