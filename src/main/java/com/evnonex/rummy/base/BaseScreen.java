/*
 * Screen group that takes the user store and sounds from its ScreenContext when built and clears
 * all three references on dispose, so a disposed screen must not use them.
 */
package com.evnonex.rummy.base;

import com.evnonex.rummy.game.SoundEffects;
import com.evnonex.rummy.game.UserStore;
import com.evnonex.support.gdx.base.GameGroup;

public class BaseScreen extends GameGroup {

  public ScreenContext context;
  public UserStore userStore;
  public SoundEffects sounds;

  public BaseScreen(ScreenContext c) {
    super(c);
    context = c;
    userStore = context.userStore;
    sounds = context.sounds;
  }

  @Override
  public void dispose() {
    super.dispose();
    userStore = null;
    sounds = null;
    context = null;
  }
}
