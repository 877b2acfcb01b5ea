/*
 * A single-method callback for action-button clicks, so a lambda fits it.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * Receives a click on an action button, with the button's label as its tag.
 */
public interface ActionListener {
    void onActionClicked(Object tag);
}
