/*
 * A menu popup for the play scene with close, quit, sound and help buttons. The constructor draws
 * the background and title and creates each button with a string tag and this popup as its
 * callback. onSelect dispatches on that tag to hide the popup, switch to the home scene, store the
 * sound setting, or toggle the scene's info panel. The context must be a PlayScene because the
 * popup reaches into its game and infoPanel. The nested builder creates the popup first and then
 * positions it and adds it to a stage.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.scene.play.PlayScene;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.widget.GameWidget;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class MenuPopup extends GameWidget implements StringCallback {
    public static final Vector2 size = new Vector2(220, 120);
    ToggleButton closeButton;
    ToggleButton quitButton;
    ToggleButton helpButton;
    ToggleButton soundButton;
    PlayScene playScene;
    I18NBundle strings;

    public MenuPopup(ScreenContext context) {
        super(context);
        // The cast throws ClassCastException for any other kind of ScreenContext.
        playScene = (PlayScene)context;
        strings = assets.getBundle("strings");
        TextureAtlas uiAtlas = assets.getAtlas("atlas/common.atlas");
        TextureAtlas homeAtlas = assets.getAtlas("atlas/home.atlas");
        assets.getAtlas("atlas/widgets.atlas");
        TextureAtlas tableAtlas = assets.getAtlas("atlas/table.atlas");
        new ImageBuilder().setSecondaryContainer(scene).setParent(this)
                .setBounds(0, 0, size.x, size.y)
                .build(assets.getRegion("popup_bg.png"));
        new LabelBuilder().setLabelFactory(scene).setParent(this)
                .setBounds(0, size.y - 34, size.x, 30).setAlignment(Align.center)
                .build(strings.get("MENU"), 16, Palette.GOLD);
        // Close sits in the top-right corner at (220 - 34, 120 - 34) = (186, 86) and is 28 pixels
        // square.
        closeButton = new ToggleButton.ToggleButtonBuilder().create(scene).addTo(this).setTag("close")
                .setBounds(size.x - 34, size.y - 34, 28, 28)
                .setSecondImage(uiAtlas.findRegion("cancel_btn"))
                .build(this);
        // The three 40-pixel buttons at x 25, 90 and 155 leave 25-pixel gaps and a 25-pixel right
        // margin (155 + 40 = 195 of 220).
        quitButton = new ToggleButton.ToggleButtonBuilder().create(scene).addTo(this).setTag("quit")
                  .setBounds(25, 30, 40, 40)
                  .setSecondImage(tableAtlas.findRegion("quit_btn"))
                  .build(this);
        // Two-state sound toggle whose initial state mirrors the stored user's soundOn. If
        // building it throws, the catch builds a single-image button forced on instead, so the
        // popup still gets a sound button.
        try {
            soundButton = new ToggleButton.ToggleButtonBuilder().create(scene).addTo(this).setTag("sound")
                  .setBounds(90, 30, 40, 40)
                  .setSecondImage(homeAtlas.findRegion("sound_on"))
                  .setTextureRegion(homeAtlas.findRegion("sound_off")).enableTwoState()
                  .setOn(userStore.user.soundOn)
                  .build(this);
        } catch (Exception e) {
            soundButton = new ToggleButton.ToggleButtonBuilder().create(scene).addTo(this).setTag("sound")
                    .setBounds(90, 30, 40, 40)
                    .setSecondImage(homeAtlas.findRegion("sound_on"))
                    .setOn(true)
                    .build(this);
        }
        helpButton = new ToggleButton.ToggleButtonBuilder().create(scene).addTo(this).setTag("help")
                .setBounds(155, 30, 40, 40)
                .setSecondImage(homeAtlas.findRegion("help_btn"))
                .build(this);

        this.setInterpolation(Interpolation.swing);
        this.setDuration(.5f);
    }

    /**
     * Handles clicks on the menu buttons.
     */
    @Override
    public final void onSelect(String tag) {
        switch (tag) {
            case "close":
                toggle();
                break;
            case "quit":
                // Replaces the whole scene with a new home scene, passing "play" as its second
                // argument.
                playScene.game.setScene(new HomeScene(playScene.game, "play"));
                break;
            case "sound":
                // Copies the button's current on/off state into the user's sound setting.
                userStore.user.soundOn = soundButton.isOn();
                break;
            case "help":
                playScene.infoPanel.toggle();
                break;
            // Unknown tags are ignored.
            default:
                break;
        }
    }

    @Override
    public final void beforeShow() {
        super.beforeShow();
    }

    @Override
    public final void onHidden() {
        super.onHidden();
    }

    public static final class MenuPopupBuilder {
        MenuPopup widget;

        /**
         * Must be called first, because every other builder method dereferences the widget it
         * creates.
         */
        public final MenuPopupBuilder create(ScreenContext context) {
            widget = new MenuPopup(context);
            return this;
        }

        public final MenuPopupBuilder addTo(ScreenContext screen) {
            screen.addToStage(widget);
            return this;
        }

        public final MenuPopupBuilder setTag(String tag) {
            widget.setTag(tag);
            return this;
        }

        /**
         * Also moves the popup to the origin, overwriting any position set earlier.
         */
        public final MenuPopupBuilder setSize(float width, float height) {
            widget.setBounds(0, 0,  width, height);
            return this;
        }

        public final MenuPopupBuilder setShownPosition(float x, float y) {
            widget.setShownPosition(x, y);
            return this;
        }

        public final MenuPopupBuilder setHiddenPosition(float x, float y) {
            widget.setHiddenPosition(x, y);
            return this;
        }

        /**
         * Returns the instance made by the last create call.
         */
        public final MenuPopup build() {
            return widget;
        }

    }
}
