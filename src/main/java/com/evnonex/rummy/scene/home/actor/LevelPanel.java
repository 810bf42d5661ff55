package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.widget.ScaleButton;

/**
 * Clickable panel for one level entry, built around a score record.
 */
public final class LevelPanel extends ScaleButton {

  public final static class Builder {
    LevelPanel panel;
  }

  public interface Listener {
    void onLevelSelected(final Score level);
  }

  Image starIcon;
  Image lockIcon;
  Image badgeIcon;
  Label numberLabel;
  Label nameLabel;
  Label scoreLabel;
  Score levelData;
  Listener listener;
  I18NBundle bundle;
  TextureAtlas commonAtlas;
  TextureAtlas levelsAtlas;

  /**
   * Creates a level selection panel
   */
  public LevelPanel(final ScreenContext scene) {
    super(scene);
    setTransform(true);
    bundle = assets.getBundle("strings");
    commonAtlas = assets.getAtlas("atlas/common.atlas");
    levelsAtlas = assets.getAtlas("atlas/levels.atlas");
  }

  @Override
  public final void onClick() {
    // Clicks only reach the listener for unlocked entries and when a listener is set; levelData
    // must be assigned before the first click.
    if (levelData.unlocked && listener != null) {
      listener.onLevelSelected(levelData);
    }

  }

}
