package com.evnonex.rummy.scene.play.listener;

/**
 * A callback pair for a confirm-or-dismiss choice.
 */
public interface GameActionListener {

    void onGameEnd();

    void onDismiss();

}
