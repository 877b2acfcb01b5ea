/*
 * Handles one ContentProgressResponse from a Single. Its lesson states are mapped by
 * ContentProgressToStateFunction and MarkSyncedFunction into a list for SaveStatesConsumer. The
 * activity's courseStateManager is the shared state: it receives the merged states and supplies
 * the counts reported to AnalyticsTracker. toLessonState and markSynced hold the bodies that those
 * two function objects call. An unsuccessful response and onError end the same way.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.ContentProgress;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.network.data_models.ContentProgressResponse;

/**
 * Stores the server's lesson progress locally and shows it on the course list and my page, then
 * reports per-course lesson counts to analytics.
 */
class ContentProgressObserver implements SingleObserver<ContentProgressResponse> {

    /**
     * Also reached by the static helpers, which get courseStateManager through observer.activity.
     */
    final AbstractLessonPlayActivity activity;

    ContentProgressObserver(AbstractLessonPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is not kept, so nothing here can cancel the request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(ContentProgressResponse response) {
        if (response.isSuccess()) {
            // Each progress entry becomes a LessonPlayingState marked synced. The converted states
            // go to SaveStatesConsumer as one list.
            Observable.fromIterable(response.getLessonStates())
                    .map(ContentProgressToStateFunction.getInstance())
                    .map(MarkSyncedFunction.getInstance())
                    .toList()
                    .subscribe(SaveStatesConsumer.create(this));
            activity.updateCourses();
            activity.updateMyPage();
            // One analytics entry per course, keyed by resource name. For example, seq 3 with 10
            // lessons and 4 finished reports 10 and 4.
            List<Course> courses = activity.courseStateManager.getCourses();
            Iterator<Course> iterator = courses.iterator();
            while (iterator.hasNext()) {
                Course course = iterator.next();
                // seq keys the lesson count lookups, while the resource name keys the analytics
                // entry.
                int seq = course.getSeq();

                String resourceName = course.getResourceName();
                AnalyticsTracker.getInstance().setCourseProgress(resourceName,
                        activity.courseStateManager.getLessonCount(seq),
                        activity.courseStateManager.getFinishedLessonCount(seq));
            }
            // Loading closes only after the course lists are refreshed and every course is
            // reported.
            activity.dismissLoading();
        } else {
            // Both failure paths report the failure first and dismiss loading second.
            activity.onContentProgressLoadFailed();
            activity.dismissLoading();
        }
    }

    // Converts a server progress entry into a local playing state.
    static LessonPlayingState toLessonState(ContentProgress progress) throws Exception {
        // Course, chapter and content ids plus the finish time are all copied from the server
        // entry.
        return new LessonPlayingState(progress.getCourseId(), progress.getChapterId(), progress.getContentId(),
                progress.getFinishedAt());
    }

    // States coming from the server are already synced.
    static LessonPlayingState markSynced(LessonPlayingState state) throws Exception {
        // The same instance is changed and returned, so the map step passes the original object
        // on.
        state.setSynced(true);
        return state;
    }

    /**
     * The converted states are merged together in a single mergeStates call.
     */
    static void mergeStates(ContentProgressObserver observer, List<LessonPlayingState> states) throws Exception {
        // The whole converted list goes to courseStateManager at once, not one state at a time.
        observer.activity.courseStateManager.mergeStates(states);
    }

    @Override
    public void onError(Throwable e) {
        // A thrown error, such as a network failure, ends the same way as a response whose
        // isSuccess is false.
        activity.onContentProgressLoadFailed();
        activity.dismissLoading();
    }
}
