/*
 * Builds a strip of five toggle buttons from the home atlas and routes their taps through onSelect
 * by tag. The constructor places facebook and games from the left edge and options, sound and help
 * stepping in from the right, all 32 units square at y 0. Sound copies the button state into the
 * user record, options and help drive popups on the home scene, and facebook and games call
 * AdsManager. The nested Builder needs create first, because attachTo and build act on the bar it
 * stores.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.core.adstop.AdsManager;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class HomeButtonBar extends BaseScreen implements StringCallback {

    /**
     * Set from the constructor argument by a cast, so building this bar on any ScreenContext that
     * is not a HomeScene throws ClassCastException.
     */
    HomeScene homeScreen;
    ToggleButton facebookButton;
    ToggleButton gamesButton;
    ToggleButton optionsButton;
    ToggleButton soundButton;
    ToggleButton helpButton;

    public HomeButtonBar(ScreenContext scene) {
        super(scene);
        this.homeScreen = (HomeScene) scene;
        // Only children take touches, so taps on the bar's own area, including the gaps between
        // buttons, are not caught by the bar itself.
        this.setTouchable(Touchable.childrenOnly);

        TextureAtlas atlas = assets.getAtlas("atlas/home.atlas");

        this.facebookButton = new ToggleButton.ToggleButtonBuilder()
                .create((GameScene) this.context)
                .addTo((Group) this)
                .setTag("facebook")
                .setBounds(6, 0, 32, 32)
                .setSecondImage(atlas.findRegion("fb_btn"))
                .build((StringCallback) this);

        this.gamesButton = new ToggleButton.ToggleButtonBuilder()
                .create((GameScene) this.context)
                .addTo((Group) this)
                .setTag("games")
                .setBounds(42, 0, 32, 32)
                .setSecondImage(atlas.findRegion("games_btn"))
                .build((StringCallback) this);

        // Right-side buttons are measured from the viewport world width in 36-unit steps: with a
        // width of 480, options sits at 444, sound at 408 and help at 372, each leaving a 4-unit
        // gap.
        this.optionsButton = new ToggleButton.ToggleButtonBuilder()
                .create((GameScene) this.context)
                .addTo((Group) this)
                .setTag("options")
                .setBounds(this.viewport.getWorldWidth() - 36, 0, 32, 32)
                .setSecondImage(atlas.findRegion("settings"))
                .build((StringCallback) this);

        // Any exception from the two-state build, including one from reading
        // userStore.user.soundOn, falls back to a single-image sound button forced on, so the bar
        // is still built.
        try {
            this.soundButton = new ToggleButton.ToggleButtonBuilder()
                    .create((GameScene) this.context)
                    .addTo((Group) this)
                    .setTag("sound")
                    .setBounds(this.viewport.getWorldWidth() - 72, 0, 32, 32)
                    .setSecondImage(atlas.findRegion("sound_on"))
                    .setTextureRegion(atlas.findRegion("sound_off"))
                    .enableTwoState()
                    .setOn(userStore.user.soundOn)
                    .build((StringCallback) this);
        } catch (Exception ex) {
            this.soundButton = new ToggleButton.ToggleButtonBuilder()
                    .create((GameScene) this.context)
                    .addTo((Group) this)
                    .setTag("sound")
                    .setBounds(this.viewport.getWorldWidth() - 72, 0, 32, 32)
                    .setSecondImage(atlas.findRegion("sound_on"))
                    .setOn(true)
                    .build((StringCallback) this);
        }

        this.helpButton = new ToggleButton.ToggleButtonBuilder()
                .create((GameScene) this.context)
                .addTo((Group) this)
                .setTag("help")
                .setBounds(this.viewport.getWorldWidth() - 108, 0, 32, 32)
                .setSecondImage(atlas.findRegion("help_btn"))
                .build((StringCallback) this);
    }

    @Override
    public void onSelect(String tag) {
        // Tags not listed here fall through without any action.
        switch (tag) {
            case "sound":
                // The stored flag takes whatever isOn reports at the moment of the tap.
                this.userStore.user.soundOn = this.soundButton.isOn();
                break;
            case "options":
                this.homeScreen.settingsPopup.toggle();
                break;
            case "help":
                this.homeScreen.helpPopup.show();
                break;
            case "facebook":
                AdsManager.openFacebook();
                break;
            case "games":
                AdsManager.openGames();
                break;
        }
    }


    /**
     * Builder
     */
    public static final class Builder {
        HomeButtonBar barActor;

        public final Builder attachTo(ScreenContext screen) {
            screen.addToStage(this.barActor);
            return this;
        }

        /**
         * The bar always sits at x 0 and is 40 units high, with only its y and width chosen here;
         * the buttons at y 0 sit 8 units below its top edge.
         */
        public final HomeButtonBar build(float y, float width) {
            this.barActor.setBounds(0, y, width, 40);
            return this.barActor;
        }

        public final Builder create(ScreenContext scene) {
            this.barActor = new HomeButtonBar(scene);
            return this;
        }
    }

}
