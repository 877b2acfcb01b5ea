package kr.sysalin.eggconvo.loaders;

import io.b.a.b.a_2;
import io.b.j;

import kr.sysalin.eggconvo.network.API;
import kr.sysalin.eggconvo.network.SysalinServiceGenerator;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.LessonMessagesResponse;

/**
 * Fetches lesson messages from the server. The user id is fixed at construction and sent with
 * every request.
 */
public class LessonMessageSource {

    private final API api = SysalinServiceGenerator.createService(API.class);
    private final String userId;

    public interface Callback {

        void onResponse(BaseResponse response);

        void onFinished();

    }

    public LessonMessageSource(String userId) {
        this.userId = userId;
    }

    public j<LessonMessagesResponse> fetchLessonMessages(String lessonId) {
        return api.getLessonMessage(lessonId, userId)
                .a(a_2.a());
    }

}
