/*
 * Lists the course JSON files under one asset folder, reads each file, parses it into a Course
 * with Gson, and emits all the courses as one list ordered by sequence number.
 */
package kr.sysalin.eggconvo.loaders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.Course;

public class CourseSource implements ContentSource<Course> {

    String courseFolder;

    public CourseSource(String courseFolder) {
        this.courseFolder = courseFolder;
    }

    /**
     * The comparator subtracts sequence numbers: seq 3 against seq 1 gives 2, so the course with
     * seq 1 comes first. listCourseFiles runs when load is called, while reading and parsing run
     * on the io scheduler after subscription, and an IOException thrown inside map reaches the
     * subscriber as an error.
     */
    @Override
    public Single<List<Course>> load() {
        // Reads every course file of the folder and sorts the parsed courses by their sequence number.
        return Observable.fromIterable(Arrays.asList(listCourseFiles()))
                .subscribeOn(Schedulers.io())
                .map(fileName -> readCourseFile(fileName))
                .map(json -> parseCourse(json))
                .toSortedList((course, otherCourse) -> course.getSeq() - otherCourse.getSeq());
    }

    private String readCourseFile(String fileName) throws IOException {
        String content;
        try {
            // The path is relative to the app assets. Any IOException is printed and passed on.
            InputStream stream = SysalinApp.getInstance().getAssets().open(String.format("courses/%s/%s", courseFolder, fileName));
            // The buffer is sized by available and filled by a single read, and the bytes are
            // decoded with the platform default charset.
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

    private Course parseCourse(String json) {
        return new Gson().fromJson(json, new TypeToken<Course>() {}.getType());
    }

    /**
     * Returns null when the folder cannot be listed.
     */
    private String[] listCourseFiles() {
        String[] courseFiles = null;
        try {
            courseFiles = SysalinApp.getInstance().getAssets().list(String.format("courses/%s", courseFolder));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return courseFiles;
    }

}
