/*
 * Builds the tappable profile badge: normal and pressed background images, an avatar, the player
 * name, a welcome caption, a level number and a 0 to 100 progress bar. The Builder fills it from a
 * Profile and sizes it to 143x110 in build. It ends with bindListener, which returns the bar.
 * create must come first, because every other step uses the bar it makes. setPlayerName, setAvatar
 * and setProgress are public and can be called again after creation to refresh the bar.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.game.LevelTable;
import com.evnonex.rummy.model.Profile;
import com.evnonex.rummy.widget.ActionRow;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;

public final class ProfileBar extends ActionRow {

  public final static class Builder {
    ProfileBar bar;

    public final Builder create(final ScreenContext scene) {
      bar = new ProfileBar(scene); return this;
    }
    public final Builder setName(final String value) {
      bar.setActionId(value); return this;
    }
    public final Builder setPlayer(final Profile profile) {
      bar.setPlayerName(profile.name);
      bar.setAvatar(profile.level);
      // The profile's purchaseCount is passed as the level and its balance as the points.
      bar.setProgress(profile.purchaseCount, profile.balance);
      return this;
    }
    public final Builder addTo(final ScreenContext controller) {
      controller.addToStage(bar); return this;
    }
    /**
     * Returns the builder, not the bar; bindListener is the step that yields the ProfileBar.
     */
    public final Builder build() {
      bar.setBounds(0, 0, 143, 110); return this;
    }
    public final ProfileBar bindListener(final StringCallback callback) {
      bar.bindListener(callback); return bar;
    }
  }

  Image profileBar;
  Image profileBarPressed;
  Image avatarImage;
  Label nameLabel;
  Label levelLabel;
  ProgressBar progressBar;

  /**
   * Creates Profile bar
   * must be assigned width and height externally
   */
  ProfileBar(final ScreenContext screen) {
    super(screen);
    // Hits go only to child actors; the bar group itself is not hit-tested.
    setTouchable(Touchable.childrenOnly);
    I18NBundle bundle = assets.getBundle("strings");
    TextureAtlas atlas0 = assets.getAtlas("atlas/home.atlas");
    TextureAtlas atlas1 = assets.getAtlas("atlas/common.atlas");
    profileBar = new Image(atlas0.findRegion("profile_bar"));
    profileBar.setBounds(0, 0, 143, 110);
    // The normal background ignores touches.
    profileBar.setTouchable(Touchable.disabled);
    addActor(profileBar);
    profileBarPressed = new Image(atlas0.findRegion("profile_bar_pressed"));
    profileBarPressed.setBounds(0, 0, 143, 110);
    // Hidden at first; both backgrounds are handed to setup in bindListener.
    profileBarPressed.setVisible(false);
    addActor(profileBarPressed);
    final Image avatarBG = new Image(atlas1.findRegion("avatar_bg"));
    avatarBG.setBounds(4, 4, 44, 44);
    addActor(avatarBG);
    // Starts with no drawable; setAvatar supplies one.
    avatarImage = new Image();
    avatarImage.setBounds(5, 5, 42, 42);
    addActor(avatarImage);
    // Shows the bundle's "player" text until setPlayerName replaces it.
    nameLabel = labels.createLabel(bundle.get("player"), 10);
    nameLabel.setBounds(52, 11, 68, 14);
    addActor(nameLabel);
    final Label welcomeLabel = labels.createLabel(bundle.get("welcome"), 10);
    welcomeLabel.setBounds(52, 24, 68, 14);
    welcomeLabel.setColor(Palette.SILVER);
    addActor(welcomeLabel);
    final Image levelBg = new Image(atlas1.findRegion("level_bg"));
    levelBg.setBounds(115, 12, 23, 23);
    addActor(levelBg);
    levelLabel = labels.createLabel("1", 10);
    levelLabel.setBounds(114, 18, 24, 14);
    levelLabel.setAlignment(Align.center);
    addActor(levelLabel);
    ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
    style.background = assets.skin.getDrawable("slider_gray_4");
    style.knobBefore = assets.skin.getDrawable("slider_green_4");
    // The range is 0 to 100 in steps of 1, so setProgress passes a percentage; libGDX clamps
    // values outside the range and snaps to the step.
    progressBar = new ProgressBar(0, 100, 1, false, style);
    progressBar.setBounds(52, 4, 84, 4);
    progressBar.setValue(0);
    // Value changes animate over one second instead of jumping.
    progressBar.setAnimateDuration(1);
    addActor(progressBar);
  }

  /**
   * set name in level bar
   */
  public final void setPlayerName(final String levelTitle) {
    nameLabel.setText(levelTitle);
  }

  /**
   * set avatar
   */
  public final void setAvatar(int level) {
    TextureAtlas atlas = assets.getAtlas("atlas/avatars_user.atlas");
    // Looks up the "avatar" region with the given index in the user avatar atlas; level 3 uses the
    // avatar region with index 3.
    avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar", level)));
  }

  /**
   * set progress bar
   */
  public final void setProgress(final int level, final int points) {
    levelLabel.setText(String.valueOf(level));
    // Points as a percentage of LevelTable.scoreFor(level): 50 points against 200 gives 25, and
    // the 100f keeps the division in floating point.
    final float value = 100f * points / LevelTable.scoreFor(level);
    progressBar.setValue(value);
  }

  /**
   * click listener updates internal state, notifies scene
   */
  public final void bindListener(final StringCallback callback) {
    setup(callback, profileBar, profileBarPressed);
    // The touch width matches the 143-unit background width.
    setTouchWidth(143);
  }
}
