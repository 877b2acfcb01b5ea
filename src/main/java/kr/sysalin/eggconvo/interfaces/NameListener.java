/*
 * The two outcomes of name entry: the accepted name, or an error text.
 */
package kr.sysalin.eggconvo.interfaces;

public interface NameListener {
    void onNameEntered(String name);

    void onNameError(String error);
}
