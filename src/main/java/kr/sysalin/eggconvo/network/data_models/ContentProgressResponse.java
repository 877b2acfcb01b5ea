/*
 * Unwraps the server's list of finished lessons from data.list; with no data object in the
 * response, the getter throws NullPointerException.
 */
package kr.sysalin.eggconvo.network.data_models;

import java.util.List;

import kr.sysalin.eggconvo.models.ContentProgress;

public class ContentProgressResponse extends BaseResponse {
    ContentsProgress data;

    public List<ContentProgress> getLessonStates() {
        return data.list;
    }

    public static class ContentsProgress {
        List<ContentProgress> list;
    }
}
