/*
 * Game entry that, after BaseGame sets up the store and sounds, loads the saved profile, joins the
 * event bus and opens the splash scene. Pause saves the profile once it has been loaded.
 */
package com.evnonex.rummy;

import com.badlogic.gdx.Gdx;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.scene.splash.SplashScene;
import com.evnonex.support.common.EventBus;

public final class RummyGame extends BaseGame {

  boolean initialized;

  @Override
  public final void create() {

    super.create();

    // load returns true on every path, so initialized is true after create.
    initialized = userStore.load();

    Gdx.app.log(name, "step 1");

    EventBus.register(this);

    Gdx.app.log(name, "step 2");

    setScene(new SplashScene(this));

    Gdx.app.log(name, "step 3");
  }

  @Override
  public final void dispose() {
    super.dispose();
    EventBus.unregister(this);
  }

  @Override
  public final void pause() {
    super.pause();
    if (initialized) userStore.save();
  }

  @Override
  public final void resume() {
    super.resume();
    // Loads again only if create never marked the store as loaded.
    if (!initialized) userStore.load();
  }
}
