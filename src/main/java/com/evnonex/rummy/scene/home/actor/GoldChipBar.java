/*
 * Builds a tappable gold balance bar out of layered actors: a normal and a pressed background,
 * both 184x43, a decorative top strip, a caption, a gold icon and a number label that setGolds
 * rewrites. The Builder creates the bar first and ends with build. build hands the normal and
 * pressed images, together with the scene callback, to the ActionRow setup.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.widget.ActionRow;
import com.evnonex.support.gdx.util.StringCallback;

import java.text.NumberFormat;
import java.util.Locale;

public final class GoldChipBar extends ActionRow {

  Image chipBar;
  Image chipBarPressed;
  Label goldsLabel;

  /**
   * Creates Gold & Chip bar
   * must be assigned width and height externally
   */
  public GoldChipBar(final ScreenContext screen) {
    super(screen);
    // With childrenOnly, hits are tested against the child actors and never against the bar group
    // itself.
    setTouchable(Touchable.childrenOnly);
    I18NBundle bundle = assets.getBundle("strings");
    TextureAtlas atlas = assets.getAtlas("atlas/home.atlas");
    TextureAtlas commonAtlas = assets.getAtlas("atlas/common.atlas");
    chipBar = new Image(atlas.findRegion("chip_bar"));
    chipBar.setBounds(0, 0, 184, 43);
    addActor(chipBar);
    chipBarPressed = new Image(atlas.findRegion("chip_bar_pressed"));
    chipBarPressed.setBounds(0, 0, 184, 43);
    // The pressed background starts hidden; it is passed to setup together with chipBar when a
    // listener is bound.
    chipBarPressed.setVisible(false);
    addActor(chipBarPressed);
    final Image chipsIcon = new Image(atlas.findRegion("chip_bar_fancy"));
    // Spans y 14 to 48, so it rises 5 units above the 43-high backgrounds.
    chipsIcon.setBounds(0, 14, 184, 34);
    addActor(chipsIcon);
    final Label goldLabel  = labels.createLabel(bundle.get("myGolds"), 11);
    goldLabel.setBounds(52, 24, 80, 14);
    goldLabel.setColor(Color.DARK_GRAY);
    goldLabel.setAlignment(Align.center);
    addActor(goldLabel);
    final Image goldIcon = new Image(commonAtlas.findRegion("gold"));
    goldIcon.setBounds(14, 3, 22, 22);
    addActor(goldIcon);
    // Shows "0" until setGolds supplies the real balance.
    goldsLabel = labels.createLabel("0", 11);
    goldsLabel.setBounds(39, 6, 104, 14);
    goldsLabel.setAlignment(Align.center);
    addActor(goldsLabel);
  }

  /** creates this from builder */
  public final static class Builder {
    /**
     * Holds the bar being built; create must run before any other builder call or they
     * dereference null.
     */
    GoldChipBar bar;
    public final Builder create(final ScreenContext screen) {
      bar = new GoldChipBar(screen);
      return this;
    }
    public final Builder setName(String name) {
      bar.setActionId(name); return this;
    }
    public final Builder addTo(ScreenContext controller) {
      controller.addToStage(bar); return this;
    }
    public final Builder alignRight() {
      // Places the bar at x 148 with the same 184x43 size as its backgrounds.
      bar.setBounds(148, 0, 184, 43); return this;
    }
    public final Builder setGolds(long golds) {
      bar.setGolds(golds); return this;
    }
    /**
     * Final step: binds the callback and returns the bar itself rather than the builder.
     */
    public final GoldChipBar build(final StringCallback callback) {
      bar.bindListener(callback); return bar;
    }
  }

  /** updates golds label properly formatted */
  public final void setGolds(long golds) {
    // The German locale groups thousands with dots, so 1234567 is shown as "1.234.567".
    this.goldsLabel.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(golds));
  }

  /** click listener updates internal state, notifies scene */
  public final void bindListener(StringCallback callback) {
    setup(callback, chipBar, chipBarPressed);
    // The touch width matches the 184-unit background width.
    setTouchWidth(184);
  }
}
