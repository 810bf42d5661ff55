/*
 * Plays the game's sound effects from the shared asset store. Each method reads the user's sound
 * setting from the shared UserStore at call time, so toggling that setting affects the next call
 * without rebuilding this object.
 */
package com.evnonex.rummy.game;

import com.evnonex.support.gdx.module.Assets;

import java.util.Random;

public final class SoundEffects {
	UserStore userStore;
	Assets assets;
	/**
	 * Used by the card draw and card move methods to pick a numbered variant of their sound file.
	 */
	final Random random;

	public SoundEffects(UserStore userStore, Assets assets) {
		random = new Random();
		this.userStore = userStore;
		this.assets = assets;
	}

	public final void playApplause() {
		if (userStore.user.soundOn) {
			assets.getSound("applause.mp3").play();
		}
	}

	public final void playBonus() {
		// This is the only method that checks for a missing sound and swallows any exception from
		// fetching or playing it, so a failing bonus sound never reaches the caller.
		if (!(!userStore.user.soundOn)) {
			try {
				if (assets.getSound("bonus.mp3") != null) {
					assets.getSound("bonus.mp3").play();
				}
			} catch (Exception ex) {
				// a failing bonus sound is ignored
			}
		}
	}

	public final void playButton() {
		if (userStore.user.soundOn) {
			assets.getSound("button.mp3").play();
		}
	}

	public final void playCardDraw() {
		if (userStore.user.soundOn) {
			int i = random.nextInt(1);
			assets.getSound("card_draw_" + i + ".mp3").play();
		}
	}

	public final void playBotCardDraw() {
		if (userStore.user.soundOn) {
			int i = random.nextInt(1);
			assets.getSound("card_draw_bot_" + i + ".mp3").play();
		}
	}

	public final void playCardMove() {
		if (userStore.user.soundOn) {
			// nextInt(3) yields 0, 1 or 2, so each call picks one of three card move files, e.g.
			// card_move_2.mp3.
			int i = random.nextInt(3);
			assets.getSound("card_move_" + i + ".mp3").play();
		}
	}

	public final void playBotCardMove() {
		if (userStore.user.soundOn) {
			int i = random.nextInt(1);
			assets.getSound("card_move_bot_" + i + ".mp3").play();
		}
	}

	public final void playClick() {
		if (userStore.user.soundOn) {
			assets.getSound("click.mp3").play();
		}
	}

	public final void playFinishGame() {
		if (userStore.user.soundOn) {
			assets.getSound("finish_game.mp3").play();
		}
	}

	public final void playGold() {
		if (userStore.user.soundOn) {
			assets.getSound("gold.mp3").play();
		}
	}

	public final void playGolds() {
		if (userStore.user.soundOn) {
			assets.getSound("golds.mp3").play();
		}
	}

	public final void playTilesFinish() {
		if (userStore.user.soundOn) {
			assets.getSound("tiles_finish.mp3").play();
		}
	}
}
