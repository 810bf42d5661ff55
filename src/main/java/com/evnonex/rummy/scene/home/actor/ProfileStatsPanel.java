/*
 * A 143x170 panel of five stacked text lines, filled from the stored user profile each time it is
 * shown. The Builder sets its bounds and its shown and hidden positions. It finishes with placeAt,
 * which sets the visibility listener and returns the panel; create must run first. Until onShown
 * runs, each line shows only its title text.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.model.Profile;
import com.evnonex.rummy.widget.GameWidget;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.util.VisibilityListener;

public final class ProfileStatsPanel extends GameWidget {

  public final static class Builder {
    ProfileStatsPanel panel;

    public final Builder create(final ScreenContext scene) {
      panel = new ProfileStatsPanel(scene); return this;
    }

    public final Builder addTo(final ScreenContext controller) {
      controller.addToStage(panel); return this;
    }

    public final Builder setName(final String name) {
      panel.setTag(name); return this;
    }

    public final Builder build() {
      // The shown position is x -1, y 30.
      panel.setShownPosition(-1, 30); return this;
    }

    public final Builder setRightOffset(final float rightOffset) {
      // rightOffset is used as the y of the hidden position, with x fixed at -1.
      panel.setHiddenPosition(-1, rightOffset); return this;
    }

    public final ProfileStatsPanel placeAt(final VisibilityListener listener) {
      panel.setListener(listener); return panel;
    }

    public final Builder setOffsetY(final float offsetY) {
      // Sets the panel's y together with its fixed 143x170 size, at x -1.
      panel.setBounds(-1, offsetY, 143, 170); return this;
    }
  }

  /**
   * This initializer runs after super(scene), so it relies on assets being set by the superclass.
   */
  I18NBundle bundle = assets.getBundle("strings");
  Label levelLabel;
  Label playsLabel;
  Label winsLabel;
  Label maxScoreLabel;
  Label maxGoldsLabel;

  /**
   * Creates the profile statistics panel
   */
  public ProfileStatsPanel(final ScreenContext scene) {
    super(scene);
    TextureAtlas atlas = assets.getAtlas("atlas/home.atlas");
    final Image infoBg = new Image(atlas.findRegion("profile_info_bg"));
    infoBg.setBounds(0, 0, 143, 170);
    addActor(infoBg);
    levelLabel = labels.createLabel(bundle.get("Level"), 13);
    // The top line is at y 145, 20 high and 133 wide (the panel width 143 minus 10).
    levelLabel.setBounds(18, 145, infoBg.getWidth() - 10, 20);
    addActor(levelLabel);
    playsLabel = labels.createLabel(bundle.get("GamePlays"), 13);
    // Each following line sits 24 units below the one above (its 20 height plus a 4 gap), giving y
    // 121, 97, 73 and 49.
    playsLabel.setBounds(levelLabel.getX(), levelLabel.getY() - levelLabel.getHeight() - 4, levelLabel.getWidth(), levelLabel.getHeight());
    addActor(playsLabel);
    winsLabel = labels.createLabel(bundle.get("GameWin"), 13);
    winsLabel.setBounds(playsLabel.getX(), playsLabel.getY() - levelLabel.getHeight() - 4, levelLabel.getWidth(), levelLabel.getHeight());
    addActor(winsLabel);
    maxScoreLabel = labels.createLabel(bundle.get("MaxScore"), 13);
    maxScoreLabel.setBounds(winsLabel.getX(), winsLabel.getY() - levelLabel.getHeight() - 4, levelLabel.getWidth(), levelLabel.getHeight());
    addActor(maxScoreLabel);
    maxGoldsLabel = labels.createLabel(bundle.get("MaxGolds"), 13);
    maxGoldsLabel.setBounds(maxScoreLabel.getX(), maxScoreLabel.getY() - levelLabel.getHeight() - 4, levelLabel.getWidth(), levelLabel.getHeight());
    addActor(maxGoldsLabel);
  }

  @Override
  public final void onShown() {
    // Reads userStore.user on every show, so profile changes appear the next time the panel opens.
    final Profile profile = userStore.user;
    levelLabel.setText(
            bundle.get("Level") + ": " + profile.purchaseCount);
    playsLabel.setText(
            bundle.get("GamePlays") + ": " + profile.losses);
    winsLabel.setText(
            bundle.get("GameWin") + ": " + profile.wins);
    maxScoreLabel.setText(
            bundle.get("MaxScore") + ": " + profile.bestStreak);
    // The gold peak goes through NumberFormatter.formatCompact; the other values are appended as
    // plain numbers.
    maxGoldsLabel.setText(
            bundle.get("MaxGolds") + ": " + NumberFormatter.formatCompact(profile.peakGold));
  }

}
