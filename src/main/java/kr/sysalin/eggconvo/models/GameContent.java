/*
 * One game item; its only field is a word.
 */
package kr.sysalin.eggconvo.models;

public class GameContent {
    private String word;
}
