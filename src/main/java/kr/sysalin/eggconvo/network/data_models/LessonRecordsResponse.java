/*
 * A response whose data object is itself the map, which getRecords returns unchanged.
 */
package kr.sysalin.eggconvo.network.data_models;

import java.util.Map;

import kr.sysalin.eggconvo.models.LessonRecord;

/**
 * Statistics counts keyed by lesson id.
 */
public class LessonRecordsResponse extends BaseResponse {
    Map<String, LessonRecord> data;

    public Map<String, LessonRecord> getRecords() {
        return data;
    }
}
