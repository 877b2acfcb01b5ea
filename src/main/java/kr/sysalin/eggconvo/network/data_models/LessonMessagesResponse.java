/*
 * Unwraps the lesson's messages from data.list as an array; data must be present, or the getter
 * throws NullPointerException.
 */
package kr.sysalin.eggconvo.network.data_models;

import kr.sysalin.eggconvo.models.LessonMessage;

public class LessonMessagesResponse extends BaseResponse {
    LessonMessages data;

    public LessonMessage[] getMessages() {
        return data.list;
    }

    public static class LessonMessages {
        LessonMessage[] list;
    }
}
