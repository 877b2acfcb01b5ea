/*
 * A request body that reports one finished lesson. Unlike ContentProgress, the ids travel as
 * strings, and the finish time is sent exactly as given.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PostContentProgress {
    final String courseId;
    final String chapterId;
    final String contentId;
    final String finishedAt;

    public PostContentProgress(String courseId, String chapterId, String contentId, String finishedAt) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.contentId = contentId;
        this.finishedAt = finishedAt;
    }
}
