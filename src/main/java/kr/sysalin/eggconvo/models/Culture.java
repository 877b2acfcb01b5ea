/*
 * Public fields only: the order number, title, URL and an array of titled notes.
 */
package kr.sysalin.eggconvo.models;

/**
 * A culture note set, read from cultures/&lt;id&gt;/culture.json.
 */
public class Culture {
    public int seq;
    public String title;
    public String url;
    public CultureNote[] notes;
}
