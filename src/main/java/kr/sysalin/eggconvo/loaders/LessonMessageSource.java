/*
 * Wraps the server request for a lesson's messages so that its result and errors are delivered on
 * the Android main thread.
 */
package kr.sysalin.eggconvo.loaders;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kr.sysalin.eggconvo.network.API;
import kr.sysalin.eggconvo.network.SysalinServiceGenerator;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.LessonMessagesResponse;

/**
 * Fetches lesson messages from the server. The language is fixed at construction and sent with
 * every request.
 */
public class LessonMessageSource {

    /**
     * Each instance creates its own API service through the generator when it is constructed.
     */
    private final API api = SysalinServiceGenerator.createService(API.class);
    private final String language;

    public interface Callback {

        void onFailure(BaseResponse response);

        void onFinished();

    }

    public LessonMessageSource(String language) {
        this.language = language;
    }

    public Single<LessonMessagesResponse> fetchLessonMessages(String lessonId) {
        // observeOn only moves delivery to the main thread; the thread the request itself runs on
        // is left to the API call.
        return api.getLessonMessage(lessonId, language)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
