/*
 * Reads the one culture.json asset for a culture id and parses its JSON array into a list of
 * Culture objects. No scheduler is set, so the read runs on whichever thread subscribes.
 */
package kr.sysalin.eggconvo.loaders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.Culture;

public class CultureSource implements ContentSource<Culture> {

    private String cultureId;

    public CultureSource(String cultureId) {
        this.cultureId = cultureId;
    }

    @Override
    public Single<List<Culture>> load() {
        // The path is built when load is called; a read error thrown inside map reaches the
        // subscriber as an error.
        return Single.just(String.format("cultures/%s/culture.json", cultureId))
                .map(path -> readFile(path))
                .map(json -> parseCultures(json));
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

    private List<Culture> parseCultures(String json) {
        Culture[] cultures = new Gson().fromJson(json, new TypeToken<Culture[]>() {}.getType());
        // Arrays.asList returns a fixed-size view, so callers cannot add or remove items.
        return Arrays.asList(cultures);
    }
}
