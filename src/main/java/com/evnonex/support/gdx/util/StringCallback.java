package com.evnonex.support.gdx.util;

/**
 * This callback will provide a string when a specific event happens
 * 
 */
public interface StringCallback {

    /**
     * Called with the button's tag by ToggleButton when a press completes.
     */
    void onSelect(String tag);

}
