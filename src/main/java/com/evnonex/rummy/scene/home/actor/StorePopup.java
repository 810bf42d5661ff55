/*
 * A full-screen store overlay with a title, a close button and a loading message, plus an error
 * layout and an overlay group that are built but kept hidden. On each show, beforeShow hides the
 * content, the overlay and the loading label, then shows only the loading label; onHidden hides
 * them all again. showComingSoon swaps the loading text, and the close button toggles the popup
 * through onSelect. The Builder sets tag, bounds and the shown and hidden positions, and ends with
 * placeAt, which attaches the visibility listener and returns the popup.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.widget.GameWidget;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.util.VisibilityListener;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class StorePopup extends GameWidget implements StringCallback {

  enum LoadState {
    ERROR
  }

  public final static class Builder {
    StorePopup storePopup;
    public final Builder create(final ScreenContext scene) {
      storePopup = new StorePopup(scene);
      return this;
    }
    public final Builder addTo(final ScreenContext controller) {
      controller.addToStage(storePopup);
      return this;
    }
    public final Builder setName(final String name) {
      storePopup.setTag(name); return this;
    }
    public final Builder setSize(final float x, final float y, final float height) {
      // Passes 0 as x, then the first argument as y, the second as width and the third as height.
      storePopup.setBounds(0, x, y, height); return this;
    }
    public final Builder build() {
      storePopup.setShownPosition(0, 0); return this;
    }
    public final Builder setOffsetY(final float offsetY) {
      storePopup.setHiddenPosition(0, offsetY); return this;
    }
    public final StorePopup placeAt(final VisibilityListener listener) {
      storePopup.setListener(listener); return storePopup;
    }
  }

  /**
   * This initializer runs after super(scene), so assets must already be set.
   */
  I18NBundle bundle = assets.getBundle("strings");
  Image background;
  ToggleButton closeButton;
  Label titleLabel;
  Label loadingLabel;
  Group contentGroup;
  Group overlay;
  Label errorLabel;
  Image errorIcon;
  LoadState state;

  /**
   * Creates popup box to show the store
   * must be assigned width and height externally
   */
  public StorePopup(final ScreenContext scene) {
    super(scene);
    TextureAtlas atlas = assets.getAtlas("atlas/common.atlas");

    //region background and background image
    background = new Image(assets.getRegion("submenu_bg.png"));
    background.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
    // The origin is at the centre, so any scaling or rotation of the backdrop pivots around its
    // middle.
    background.setOrigin(Align.center);
    addActor(background);
    titleLabel = labels.createLabel(bundle.get("Store"), 18);
    titleLabel.setBounds(0, viewport.getWorldHeight() - 32, display.viewport.getWorldWidth(), 30);
    titleLabel.setColor(Palette.GOLD);
    titleLabel.setAlignment(Align.center);
    addActor(titleLabel);
    closeButton = new ToggleButton.ToggleButtonBuilder()
            .create((GameScene) scene)
            .addTo(this)
            .setTag("close")
            .setBounds(worldWidth - 38, worldHeight - 38, 32, 32)
            .setSecondImage(atlas.findRegion("cancel_btn"))
            .build(this);
    //endregion

    //region loading screen
    loadingLabel = labels.createLabel(bundle.get("Loading"), 15);
    // The loading text sits in a full-width strip at y 140.
    loadingLabel.setBounds(0, 140, viewport.getWorldWidth(), 30);
    loadingLabel.setColor(Palette.SILVER);
    loadingLabel.setAlignment(Align.center);
    addActor(loadingLabel);
    //endregion

    //region error screen
    state = LoadState.ERROR;
    contentGroup = new Group();
    contentGroup.setBounds(0, 0, display.viewport.getWorldWidth(), display.viewport.getWorldHeight());
    // Disabled so this full-screen group, added after the close button, does not take hits in the
    // button's place.
    contentGroup.setTouchable(Touchable.disabled);
    // Without transform, children are drawn without the group's own scale or rotation being
    // applied.
    contentGroup.setTransform(false);
    addActor(contentGroup);
    errorIcon = new Image();
    // Centres the 60-wide icon at x = worldWidth / 2 - 30, y 130.
    errorIcon.setBounds(display.viewport.getWorldWidth() / 2 - 30, 130, 60, 60);
    contentGroup.addActor(errorIcon);
    errorLabel = labels.createLabel("", 14);
    // The error text strip sits 30 units below the icon, at y 100.
    errorLabel.setBounds(0, errorIcon.getY() - 30, viewport.getWorldWidth(), 30);
    errorLabel.setColor(Palette.SILVER);
    errorLabel.setAlignment(Align.center);
    contentGroup.addActor(errorLabel);
    //endregion

    //region placeholder for overlay, added on top of the other screens
    overlay = new Group();
    overlay.setTransform(false);
    // Added last, so it draws and is hit-tested above every earlier child.
    addActor(overlay);
    //endregion

    hideContent();
  }

  /** hide all elements */
  private void hideContent() {
    // Clearing removes any actors placed in the overlay rather than only hiding them.
    overlay.clear(); overlay.setVisible(false);
    contentGroup.setVisible(false); loadingLabel.setVisible(false);
  }

  @Override
  public final void onSelect(final String option) {
    switch (option) {
      case "close":
        toggle(); break;
    }
  }

  @Override
  public final void beforeShow() {
    hideContent();
    // The loading label is the only switchable part left visible when the popup opens.
    overlay.setVisible(false); contentGroup.setVisible(false); loadingLabel.setVisible(true);
  }

  public final void showComingSoon() {
    // Nothing in this class restores the "Loading" text, so the replacement stays for later
    // openings.
    loadingLabel.setText(bundle.get("ComingSoon"));
  }

  @Override
  public final void onHidden() {
    // Puts the popup back into its all-hidden state after it leaves the screen.
    hideContent();
  }
}
