/*
 * Base game that, after SceneGame's own setup, builds the shared UserStore and then SoundEffects
 * from it and the inherited assets. Subclasses must call super.create() before using either.
 */
package com.evnonex.rummy.base;

import com.evnonex.rummy.game.SoundEffects;
import com.evnonex.rummy.game.UserStore;
import com.evnonex.support.gdx.base.SceneGame;

public class BaseGame extends SceneGame {

  public UserStore userStore;
  public SoundEffects sounds;

  @Override
  public void create() {
    super.create();
    userStore = new UserStore();
    sounds = new SoundEffects(userStore, assets);
  }

  @Override
  public void dispose() {
    super.dispose();
  }
}
