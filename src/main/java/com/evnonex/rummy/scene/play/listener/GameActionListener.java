package com.evnonex.rummy.scene.play.listener;

/**
 * Callbacks for the end of a round and of a game.
 */
public interface GameActionListener {

    void onGameEnd();

    void onRoundEnd();

}
