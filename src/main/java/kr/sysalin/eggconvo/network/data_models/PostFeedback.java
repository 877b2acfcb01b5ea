/*
 * The request body for one feedback item: a type and its value, both strings.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PostFeedback {
    final String type;
    final String value;

    public PostFeedback(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
