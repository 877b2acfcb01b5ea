/*
 * Models a lesson-list response whose data holds an array of lessons. Each lesson has string ids
 * and UTC timestamps that one shared formatter turns into epoch milliseconds.
 */
package kr.sysalin.eggconvo.network.data_models;

import android.text.TextUtils;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class RemoteLessonsResponse extends BaseResponse {

    RemoteLessons data;

    /**
     * data is read without a check, so this needs a response in which the data field was present.
     */
    public RemoteLessons.RemoteLesson[] getLessons() {
        return data.getList();
    }

    public static class RemoteLessons {

        RemoteLesson[] list;

        public RemoteLesson[] getList() {
            return list;
        }

        public static class RemoteLesson {

            String lessonId;
            String name;
            String createdAt;
            String updatedAt;
            String title;
            String topic;

            public String getId() {
                // For example, lessonId "L1" and name "Intro" give "L1 (Intro)"; null fields print
                // as "null".
                return String.format("%s (%s)", lessonId, name);
            }

            public String getTime() {
                return String.format("%s / %s", createdAt, updatedAt);
            }

            public String getLessonId() {
                return lessonId;
            }

            public String getName() {
                return name;
            }

            /**
             * Null or empty gives 0. Otherwise the text must match FORMATTER exactly or parse
             * throws; one second past the epoch in that pattern gives 1000.
             */
            public long getTimeStampCreatedAt() {
                return TextUtils.isEmpty(createdAt)
                        ? 0
                        : ZonedDateTime.parse(createdAt, FORMATTER).toInstant().toEpochMilli();
            }

            public long getTimeStampUpdatedAt() {
                return TextUtils.isEmpty(updatedAt)
                        ? 0
                        : ZonedDateTime.parse(updatedAt, FORMATTER).toInstant().toEpochMilli();
            }
        }
    }

    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("UTC"));
}
