package kr.sysalin.eggconvo.models;

public class GameContent {
    private String word;
    private String mean;

    public String getWord() {
        return word;
    }

    public String getMean() {
        return mean;
    }
}
