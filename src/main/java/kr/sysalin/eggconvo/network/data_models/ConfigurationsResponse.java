/*
 * A server response whose data is a flat string map of settings. getConfigurations hands out that
 * map itself, or null if data was absent.
 */
package kr.sysalin.eggconvo.network.data_models;

import java.util.Map;

/**
 * The app's settings on the server, e.g. the subscription ids the store sells under the keys
 * subscription12MonthId, subscription6MonthId, subscriptionMonthId and subscriptionDc12MonthId.
 */
public class ConfigurationsResponse extends BaseResponse {
    Map<String, String> data;

    public Map<String, String> getConfigurations() {
        return data;
    }
}
