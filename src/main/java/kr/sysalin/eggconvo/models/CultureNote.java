/*
 * One culture note: a title and its text, as public fields.
 */
package kr.sysalin.eggconvo.models;

public class CultureNote {
    public String title;
    public String text;
}
