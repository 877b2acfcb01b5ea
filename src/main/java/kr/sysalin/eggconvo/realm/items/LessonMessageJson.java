/*
 * A Realm record that keys a lesson's messages, stored as one JSON string, by a required id, and
 * every write of the JSON restamps updatedAt from the system clock.
 */
package kr.sysalin.eggconvo.realm.items;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * A lesson's messages cached as JSON, with the time they were stored in epoch milliseconds.
 */
public class LessonMessageJson extends RealmObject {
    @Required
    private String id;
    private String messagesJson;
    private long updatedAt;

    /**
     * Realm needs a no-argument constructor to build instances when it reads records back.
     */
    public LessonMessageJson() {
    }

    public LessonMessageJson(String id, String messagesJson) {
        this.id = id;
        // Goes through the setter rather than assigning the field, so that a new record gets its
        // timestamp at creation.
        setMessagesJson(messagesJson);
    }

    public String getMessagesJson() {
        return messagesJson;
    }

    public void setMessagesJson(String messagesJson) {
        this.messagesJson = messagesJson;
        this.updatedAt = System.currentTimeMillis();
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
