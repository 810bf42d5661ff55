/*
 * A popup that slides a framed panel between a hidden spot above the screen and the screen centre.
 * The panel shows eight help images in a carousel between left and right arrows. The popup is the
 * callback for its close and arrow buttons, and onSelect maps their tags to toggling visibility or
 * paging the carousel. Every part is a child of the inherited pulse actor, so all of it moves with
 * the panel.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.widget.FadePanel;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.Carousel;
import com.evnonex.support.gdx.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public final class HelpPopup extends FadePanel implements StringCallback {

  public static final class Builder {
    HelpPopup helpPopup;
    public final Builder create(ScreenContext scene) {
      helpPopup = new HelpPopup(scene);
      return this;
    }
    public final Builder addTo(ScreenContext controller) {
      controller.addToStage(helpPopup);
      return this;
    }
    public final Builder setSize(float width, float height) {
      helpPopup.setBounds(0, 0, width, height);
      return this;
    }
    public final HelpPopup build() {
      return helpPopup;
    }
  }

  /**
   * Field initializers run after super(screen) returns, so assets must already be set by the
   * superclass constructor.
   */
  I18NBundle bundle = assets.getBundle("strings");
  Carousel pager;
  List<Actor> helpPages;
  Label helpLabel;
  ToggleButton closeButton;
  ToggleButton leftButton;
  ToggleButton rightButton;

  /**
   * Creates popup box to show the help
   * must be assigned width and height externally
   */
  public HelpPopup(ScreenContext screen) {
    super(screen);
    TextureAtlas commonAtlas = assets.getAtlas("atlas/common.atlas");
    assets.getAtlas("atlas/widgets.atlas");
    assets.getAtlas("atlas/table.atlas");

    //region popup image and background
    Vector2 size = new Vector2(460, 250);
    // The panel is 460x250.
    pulse.setBounds(0, 0, size.x, size.y);
    // The hidden position is centred horizontally with its bottom at the top edge, fully off
    // screen; for an 800x480 world it is (170, 480).
    pulse.setHiddenPosition((worldWidth - size.x) / 2, worldHeight);
    // The shown position centres the panel; for the same 800x480 world it is (170, 115).
    pulse.setShownPosition((worldWidth - size.x) / 2, (worldHeight - size.y) / 2);

    new ImageBuilder()
            .setSecondaryContainer(context)
            .setParent(pulse)
            .setBounds(0, 0, size.x, size.y)
            .build(assets.getRegion("popup_bg.png"));
    // Sits 36 units in from the panel's top-right corner, at (424, 214), 30x30.
    closeButton = new ToggleButton.ToggleButtonBuilder()
            .create((GameScene) context)
            .addTo(pulse)
            .setTag("close")
            .setBounds(size.x - 36, size.y - 36, 30, 30)
            .setSecondImage(commonAtlas.findRegion("cancel_btn"))
            .build(this);
    helpLabel = new LabelBuilder()
            .setLabelFactory(context)
            .setParent(pulse)
            .setBounds(0, size.y - 36, size.x, 30)
            .setColor(Palette.GOLD)
            .setAlignment(Align.center)
            .build(bundle.get("Help"), 16);
    // Both arrows are centred vertically: (250 - 56) / 2 = 97.
    leftButton = new ToggleButton.ToggleButtonBuilder()
            .create((GameScene) context)
            .addTo(pulse)
            .setTag("left")
            .setBounds(4, (size.y - 56) / 2, 26, 56)
            .setSecondImage(commonAtlas.findRegion("left_arrow"))
            .build(this);
    // The right arrow spans x 430 to 456 and the left one x 4 to 30, so the 400-wide pager at x 30
    // fits exactly between them.
    rightButton = new ToggleButton.ToggleButtonBuilder()
            .create((GameScene) context)
            .addTo(pulse)
            .setTag("right")
            .setBounds(size.x - 30, (size.y - 56) / 2, 26, 56)
            .setSecondImage(commonAtlas.findRegion("right_arrow"))
            .build(this);
    helpPages = new ArrayList<>();
    // Loads help/help_page_1.png through help_page_8.png in this order, which is also the carousel
    // order.
    for(int i = 1; i <= 8; i++) {
      Image page = new ImageBuilder()
              .setBounds(0, 0, 400, 200)
              .build(assets.getRegion("help/help_page_" + i + ".png"));
      helpPages.add(page);
    }
    pager = new Carousel(context);
    pager.setBounds(30, 10, 400, 200);
    pager.setItems(helpPages);
    pulse.addActor(pager);
    //endregion
  }

  @Override
  public final void onSelect(final String option) {
    // Tags not matched here are ignored.
    switch (option) {
      case "close":
        toggle(); break;
      case "left":
        pager.showPrevious(); break;
      case "right":
        pager.showNext(); break;
    }
  }

}
