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

/**
 * Row of the three home-screen buttons: play, tables and watch.
 */
public final class PlayMenu extends BaseScreen implements StringCallback {
    HomeScene homeScene;
    ChoiceButton playButton;
    ChoiceButton tablesButton;
    ChoiceButton watchButton;

    public PlayMenu(ScreenContext screenContext) {
        super(screenContext);
        this.homeScene = (HomeScene) screenContext;
        // Touch goes only to the buttons, so taps on empty space in the row reach actors below.
        setTouchable(Touchable.childrenOnly);
        I18NBundle bundle = assets.loadBundle("strings");
        
        final TextureAtlas atlasHome = assets.loadAtlas("atlas/home.atlas");

        playButton = new ChoiceButton.Builder().context(context).parent((Group) this)
                .name("play")
                .position(30, 0).text(bundle.get("PLAY")).createLabel()
                .icon(atlasHome.findRegion("playnow")).createIcon().iconOffset(-2)
                .build(this);

        tablesButton = new ChoiceButton.Builder().context(context).parent((Group) this)
                .name("table")
                .position(180, -5).text(bundle.get("TABLES")).createLabel()
                .icon(atlasHome.findRegion("tables")).createIcon().iconOffset(4)
                .build(this);

        watchButton = new ChoiceButton.Builder().context(context).parent((Group) this)
                .name("watch")
                .position(330, 0).text(bundle.get("WATCH")).createLabel()
                .icon(atlasHome.findRegion("store")).createIcon()
                .build(this);
    }

    @Override
    public final void onSelect(String action) {
        switch (action) {
            // If no eligible level is affordable the loop finds nothing and the bet popup is not
            // set up or shown.
            case "play": {
                BetPopup popup = homeScene.betPopup;
                List<Score> levels = LevelTable.buildLevelList(popup.game.profile.level);

                // Offer the highest eligible level the player can afford
                for (int i = levels.size() - 1; i >= 0; --i) {
                    Score level = levels.get(i);
                    // Scanning from the end picks the last list entry that qualifies; for example,
                    // with 500 coins and minimums 100, 400 and 800, the level at 400 is offered.
                    if (level.isWinner && popup.game.profile.coins >= level.startedAt) {
                        popup.setSettings(level);
                        break;
                    }
                }
                break;
            }
            case "table":
                homeScene.tablesPanel.toggle();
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
