/*
 * Wraps the game title image in one 150 by 80 toggle button whose tap shows the credits popup on
 * the home scene. The constructor casts its context to HomeScene, so it must be built on that
 * scene, and the nested Builder needs create before attachTo or build.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class TitleButtonActor extends BaseScreen implements StringCallback {

    HomeScene homeScreen;
    ToggleButton titleButton;

    public TitleButtonActor(ScreenContext scene) {
        super(scene);
        this.homeScreen = (HomeScene) scene;

        assets.getAtlas("atlas/home.atlas");

        ToggleButton.ToggleButtonBuilder builder = new ToggleButton.ToggleButtonBuilder();
        this.titleButton = builder
                .create((GameScene) this.context)
                .addTo((Group) this)
                .setTag("title")
                .setBounds(0, 0, 150, 80)
                .setTexture(assets.getTexture("game_title.png"))
                .usePivotTop()
                .layout()
                .build((StringCallback) this);
    }

    @Override
    public void onSelect(String tag) {
        // Only the "title" tag is handled, and other tags do nothing.
        switch (tag) {
            case "title":
                this.homeScreen.sngCreditsPopup.show();
                break;
        }
    }

    /**
     * Builder
     */
    public static final class Builder {
        TitleButtonActor titleActor;

        public final Builder attachTo(ScreenContext screen) {
            screen.addToStage(this.titleActor);
            return this;
        }

        /**
         * Only the position is chosen here; the size stays 150 by 80, matching the title button
         * inside.
         */
        public final TitleButtonActor build(float x, float y) {
            this.titleActor.setBounds(x, y, 150, 80);
            return this.titleActor;
        }

        public final Builder create(ScreenContext scene) {
            this.titleActor = new TitleButtonActor(scene);
            return this;
        }
    }

}
