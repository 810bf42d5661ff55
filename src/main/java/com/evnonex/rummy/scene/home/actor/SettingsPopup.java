/*
 * A full-screen settings overlay where the player edits their name and picks an avatar. Each
 * change is written straight into userStore.user and shown at once on the home scene's profile
 * bar. The popup listens to its own text field, close button and avatar page flipper, so typing,
 * closing and flipping pages all call back into it. The Builder sets size, tag and the hidden and
 * shown positions, and ends with placeAt, which attaches the visibility listener and returns the
 * popup. It only works inside a HomeScene, because the constructor casts to it.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.widget.GameWidget;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.builder.TextFieldBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.util.VisibilityListener;
import com.evnonex.support.gdx.widget.PageFlipper;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class SettingsPopup extends GameWidget
        implements TextField.TextFieldListener, StringCallback, PageFlipper.PageSource {

  public final static class Builder {
    SettingsPopup settingsPopup;
    public final Builder create(final ScreenContext scene) {
      settingsPopup = new SettingsPopup(scene); return this;
    }
    public final Builder setName(final String name) {
      settingsPopup.setTag(name); return this;
    }
    public final Builder addTo(final ScreenContext controller) {
      controller.addToStage(settingsPopup); return this;
    }
    public final Builder setSize(final float width, final float height) {
      settingsPopup.setBounds(0, 0, width, height); return this;
    }
    public final Builder setOffsetY(final float offsetY) {
      settingsPopup.setHiddenPosition(0, offsetY); return this;
    }
    public final SettingsPopup placeAt(final VisibilityListener listener) {
      settingsPopup.setListener(listener); return settingsPopup;
    }
    public final Builder build() {
      settingsPopup.setShownPosition(0, 0); return this;
    }
  }

  TextureAtlas atlas;
  Image background;
  ToggleButton closeButton;
  TextField userNameField;
  PageFlipper avatarPicker;
  Label titleLabel;
  HomeScene homeScene;

  public SettingsPopup(final ScreenContext scene) {
    super(scene);
    // Throws ClassCastException if the context is not a HomeScene; the reference is needed to
    // reach profileBar.
    homeScene = (HomeScene) scene;
    // Kept in a field because getPage looks up an avatar region in it on every flip.
    atlas = assets.getAtlas("atlas/avatars_user.atlas");
    assets.getAtlas("atlas/home.atlas");
    TextureAtlas atlas1 = assets.getAtlas("atlas/common.atlas");
    TextureAtlas atlas2 = assets.getAtlas("atlas/widgets.atlas");
    I18NBundle bundle = assets.getBundle("strings");
    // A dark backdrop covering the whole world area behind the controls.
    background = new ImageBuilder()
            .setSecondaryContainer(scene)
            .setParent(this)
            .setBounds(0, 0, worldWidth, worldHeight)
            .build(assets.getRegion("popup_black_bg.png"));
    titleLabel = new LabelBuilder()
            .setLabelFactory(scene)
            .setParent(this)
            .setAlignment(Align.center)
            .setBounds(0, worldHeight - 32, worldWidth, 30)
            .build(bundle.get("Settings"), 18, Palette.GOLD);
    // The close button sits 38 units in from the top-right corner and is 32x32.
    closeButton = new ToggleButton.ToggleButtonBuilder()
            .create((GameScene) scene)
            .addTo(this)
            .setTag("close")
            .setBounds(worldWidth - 38, worldHeight - 38, 32, 32)
            .setSecondImage(atlas1.findRegion("cancel_btn"))
            .build(this);
    // Prefilled with the current user name, with this popup as its TextFieldListener; its x,
    // (worldWidth - 130) / 2, centres a 130-wide control.
    userNameField = new TextFieldBuilder()
            .setOwner(scene)
            .setParent(this)
            .setName("userName")
            .setText(userStore.user.name)
            .setMaxLength()
            .setBounds((worldWidth - 130) / 2, worldHeight - 90)
            .setBackground(atlas1.findRegion("textfield_selection"))
            .setSelection(atlas2.findRegion("textfield_selection"))
            .setCursor(atlas2.findRegion("textfield_cursor"))
            .setFont(assets.loadDefaultFont())
            .setFontColor(Color.WHITE)
            .build(this);
    // Page indexes start at 0 and avatar levels at 1, so level 3 opens page 2 showing avatar
    // region 3; the picker is placed 80 units below the name field.
    avatarPicker = new PageFlipper.PageFlipperBuilder()
            .create(scene)
            .addTo(this)
            .setPageKey("avatar")
            .pageCount()
            .setPageIndex(userStore.user.level - 1)
            .setBounds((worldWidth - 130) / 2, userNameField.getY() - 80)
            .setBackground(atlas1.findRegion("avatar_bg"))
            .setPageImage(atlas.findRegion("avatar", userStore.user.level))
            .setButtonTextures(atlas1.findRegion("right_arrow"))
            .layoutPage()
            .layout()
            .build(this);
  }

  private void hideKeyboard() {
    // Only the onscreen keyboard is closed; the field keeps its text.
    userNameField.getOnscreenKeyboard().show(false);
  }

  @Override
  public final TextureRegion getPage(final String keyString, final int key) {
    // Stays null for any key other than "avatar", so unknown keys return null.
    TextureAtlas.AtlasRegion region = null;
    switch (keyString){
      case "avatar":
        // Flipping to a page saves the choice at once: key 2 stores level 3, updates the profile
        // bar avatar and returns avatar region 3.
        userStore.user.level = key + 1;
        homeScene.profileBar.setAvatar(userStore.user.level);
        region = atlas.findRegion("avatar", key + 1);
        break;
    }
    return region;
  }

  @Override
  public final void beforeShow() {

  }

  @Override
  public final void beforeHide() {
    // Closes the onscreen keyboard so it does not stay open after the popup hides.
    hideKeyboard();

  }

  @Override
  public final void onSelect(final String option) {
    // Only "close" reacts, by toggling the popup; other tags are ignored.
    switch (option) {
      case "close":
        toggle();
        break;
      default:
        break;
    }
  }

  @Override
  public final void keyTyped(final TextField field, final char key) {
    switch (field.getName()) {
      case "userName":
        // Runs on every typed key, so the stored name and the profile bar follow the field as it
        // changes; surrounding spaces are trimmed, so "  ab  " is stored as "ab".
        userStore.user.name = field.getText().trim();
        homeScene.profileBar.setPlayerName(userStore.user.name);
        break;
    }
    // Enter ends editing by closing the keyboard; the name has already been saved by then.
    if (key == '\n') hideKeyboard();
  }

}
