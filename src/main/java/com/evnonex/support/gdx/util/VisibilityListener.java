package com.evnonex.support.gdx.util;

/**
 * Notified when a panel has finished showing or hiding.
 * 
 */
public interface VisibilityListener {

    public void onShown(String tag);

    public void onHidden(String tag);
}
