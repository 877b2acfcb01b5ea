/*
 * The request body for one game's result: win, lose, wrong and correct counts plus a time, all
 * ints fixed at construction.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PostGameRecord {
    final int win;
    final int lose;
    final int wrong;
    final int correct;
    final int time;

    public PostGameRecord(int win, int lose, int wrong, int correct, int time) {
        this.win = win;
        this.lose = lose;
        this.wrong = wrong;
        this.correct = correct;
        this.time = time;
    }
}
