/*
 * Lays out a row of three buttons and routes their keys through onSelect. "play" chooses a level
 * for the user and opens the home scene's bet popup with it, "table" toggles the level list popup,
 * and "watch" asks AdManager for a reward ad. Other keys are ignored.
 */
package com.evnonex.rummy.scene.home.actor;

import com.ads.adcolony.AdManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.game.LevelTable;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ChoiceButton;

import java.util.List;

public final class PlayMenu extends BaseScreen implements StringCallback {
    HomeScene homeScene;
    ChoiceButton playButton;
    ChoiceButton tablesButton;
    ChoiceButton watchButton;

    public PlayMenu(ScreenContext screenContext) {
        super(screenContext);
        this.homeScene = (HomeScene) screenContext;
        setTouchable(Touchable.childrenOnly);
        I18NBundle bundle = assets.getBundle("strings");
        
        final TextureAtlas atlasHome = assets.getAtlas("atlas/home.atlas");

        // Buttons are 150 units apart at x = 30, 180 and 330, and the tables button sits 5 units
        // lower.
        playButton = new ChoiceButton.ChoiceButtonBuilder().create(context).addTo((Group) this)
                .setKey("play")
                .setBounds(30, 0).caption(bundle.get("PLAY")).layoutCaption()
                .setImage(atlasHome.findRegion("playnow")).layout().offset(-2)
                .build(this);

        tablesButton = new ChoiceButton.ChoiceButtonBuilder().create(context).addTo((Group) this)
                .setKey("table")
                .setBounds(180, -5).caption(bundle.get("TABLES")).layoutCaption()
                .setImage(atlasHome.findRegion("tables")).layout().offset(4)
                .build(this);

        watchButton = new ChoiceButton.ChoiceButtonBuilder().create(context).addTo((Group) this)
                .setKey("watch")
                .setBounds(330, 0).caption(bundle.get("WATCH")).layoutCaption()
                .setImage(atlasHome.findRegion("store")).layout()
                .build(this);
    }

    @Override
    public final void onSelect(String action) {
        switch (action) {
            case "play": {
                BetPopup popup = homeScene.betPopup;
                // The level list is built from the user's purchase count, and the user store is
                // reached through the bet popup.
                List<Score> levels = LevelTable.buildLevelList(popup.userStore.user.purchaseCount);

                // Offer the highest eligible level the player can afford
                for (int i = levels.size() - 1; i >= 0; --i) {
                    Score level = levels.get(i);
                    // Scanning from the end, the first unlocked level whose minimum bet the user
                    // can cover is chosen. With unlocked minBets 100, 1000 and 10000 in that order
                    // and 5000 gold, 10000 fails, 1000 passes and the popup opens at that level;
                    // if no level passes, nothing opens.
                    if (level.unlocked && popup.userStore.user.gold >= level.minBet) {
                        popup.setSettings(level);
                        break;
                    }
                }
                break;
            }
            case "table":
                homeScene.levelListPopup.toggle();
                break;
            case "watch":
                AdManager.showRewardAd();
                break;
            default:
                break;
        }
    }

    public static final class Builder {
        PlayMenu menu;

        public final Builder createIn(ScreenContext screenContext) {
            menu = new PlayMenu(screenContext);
            return this;
        }

        /**
         * Returns the menu rather than the builder, so addTo has to be chained before it; the row
         * is always 100 units high at x = 0.
         */
        public final PlayMenu buildAt(float y, float width) {
            menu.setBounds(0, y, width, 100);
            return menu;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(menu);
            return this;
        }
    }
}
