/*
 * A request body carrying a single uid string.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PostUserId {
    final String uid;

    public PostUserId(String uid) {
        this.uid = uid;
    }
}
