/*
 * Scene holding its BaseGame and the game's user store and sounds, copied when built, so the
 * game's create must have run first or both are null.
 */
package com.evnonex.rummy.base;

import com.evnonex.rummy.game.SoundEffects;
import com.evnonex.rummy.game.UserStore;
import com.evnonex.support.gdx.base.GameScene;

public class ScreenContext extends GameScene {

  public BaseGame game;
  public UserStore userStore;
  public SoundEffects sounds;

  public ScreenContext(BaseGame g) {
    super(g);
    game = g;
    userStore = game.userStore;
    sounds = game.sounds;
  }
}
