/*
 * Builds a bet-selection popup inside the slide-in pulse container. It holds a title, a gold icon
 * with the current bet, a slider and one button per game mode, and every button reports to
 * onSelect through StringCallback. setSettings must run first: it stores the level's Score, bounds
 * the slider to that level's bet range and shows the panel. Slider moves go through onBetChanged,
 * which keeps bet and score.bet equal and stops them from exceeding the user's gold. A mode button
 * writes the mode into that same Score and switches the game to a PlayScene built from it.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.scene.play.PlayScene;
import com.evnonex.rummy.widget.FadePanel;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.builder.SliderBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class BetPopup extends FadePanel implements StringCallback {
    /**
     * Same object as the screen context, cast; construction throws ClassCastException unless the
     * context is a HomeScene, and startGame reads the game from it.
     */
    HomeScene homeScene;
    I18NBundle bundle;
    Image background2;

    ToggleButton closeButton;

    Label betLabel;
    Image goldIcon;
    Label betValueLabel;

    Slider betSlider;

    ToggleButton ginButton;
    ToggleButton oklahomaButton;
    ToggleButton hollywoodButton;
    ToggleButton straightButton;

    /**
     * Last accepted bet; onBetChanged puts the slider back here when a move asks for more gold
     * than the user has.
     */
    long bet;
    /**
     * Level handed in by setSettings and null until then, so the slider and the mode buttons
     * depend on setSettings having run first.
     */
    Score score;

    public BetPopup(ScreenContext screenContext) {
        super(screenContext);

        homeScene = (HomeScene) screenContext;
        bundle = assets.getBundle("strings");

        TextureAtlas atlasCommon = assets.getAtlas("atlas/common.atlas");
        TextureAtlas atlasWidget = assets.getAtlas("atlas/widgets.atlas");
        TextureAtlas atlasHome = assets.getAtlas("atlas/home.atlas");

        final Vector2 size = new Vector2(365, 180);

        // The panel slides in from above the screen to slightly above the centre
        pulse.setBounds(0, 0, size.x, size.y);
        pulse.setHiddenPosition((worldWidth - size.x) / 2, worldHeight);
        // With a 480-unit-high world, the shown y works out to (480 - 180) / 2 + 20 = 170.
        pulse.setShownPosition((worldWidth - size.x) / 2, (worldHeight - size.y) / 2 + 20);

        background2 = new ImageBuilder().setSecondaryContainer(context).setParent(pulse)
                .setBounds(0, 0, size.x, size.y)
                .build(assets.getRegion("popup_bg.png"));

        // Top-right corner: x = 365 - 34 = 331 and y = 180 - 34 = 146, leaving a 10-unit margin
        // beside and above the 24-unit button.
        closeButton = new ToggleButton
                .ToggleButtonBuilder().create((GameScene) context).addTo(pulse).setTag("close")
                .setBounds(size.x - 34, size.y - 34, 24, 24)
                .setSecondImage(atlasCommon.findRegion("cancel_btn"))
                .build(this);

        betLabel = new LabelBuilder().setLabelFactory(context).setParent(pulse)
                .setBounds(0, size.y - 34, size.x, 30)
                .setColor(Palette.TITLE).setAlignment(Align.center)
                .build(bundle.get("BET"), 16);

        // Placed 25 units under the title (146 - 25 = 121); the value label starts at x = 170,
        // just right of this 24-wide icon at x = 140.
        goldIcon = new ImageBuilder().setSecondaryContainer(context).setParent(pulse)
                .setBounds(140, betLabel.getY() - 25, 24, 24)
                .build(atlasCommon.findRegion("gold"));

        bet = 0L;
        betValueLabel = new LabelBuilder().setLabelFactory(context).setParent(pulse)
                .setBounds(170, goldIcon.getY(), 90, 24)
                .build(NumberFormatter.formatGrouped(bet), 15);

        // One row lower again at y = 121 - 25 = 96; range and step are left for setSettings to
        // fill in.
        betSlider = new SliderBuilder().setOwner(context).setParent(pulse)
                .setY(goldIcon.getY() - 25)
                .setBackground(atlasWidget.findRegion("slider_bar"))
                .setKnob(atlasWidget.findRegion("slider_knob"))
                .createSlider()
                .setBackgroundSize()
                .setKnobSize()
                .build(new ChangeListener() {
                    @Override
                    public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        onBetChanged();
                    }
                });

        // The three row buttons share y = 20 and a width of 95 at x = 20, 135 and 250, which
        // leaves equal 20-unit gaps between them and at both edges of the 365-wide panel.
        ginButton = new ToggleButton
                .ToggleButtonBuilder().create((GameScene) context).addTo(pulse).setTag("gin")
                .setBounds(20, 20, 95, 50)
                .setSecondImage(atlasHome.findRegion("gin_btn"))
                .build(this);

        straightButton = new ToggleButton
                .ToggleButtonBuilder().create((GameScene) context).addTo(pulse).setTag("straight")
                .setBounds(135, 20, 95, 50)
                .setSecondImage(atlasHome.findRegion("straight_btn"))
                .build(this);

        oklahomaButton = new ToggleButton
                .ToggleButtonBuilder().create((GameScene) context).addTo(pulse).setTag("oklahoma")
                .setBounds(250, 20, 95, 50)
                .setSecondImage(atlasHome.findRegion("oklahoma_btn"))
                .build(this);

        hollywoodButton = new ToggleButton
                .ToggleButtonBuilder().create((GameScene) context).setTag("hollywood")
                .setBounds(140, 10, 95, 50)
                .setSecondImage(atlasHome.findRegion("hollywood_btn"))
                .build(this);
    }

    @Override
    public final void onSelect(String action) {
        // Runs before every action, including close, so every button tap plays the button sound.
        sounds.playButton();
        switch (action) {
            case "close":
                toggle();
                break;
            case "gin":
                // Each mode branch changes the shared score object in place, so the PlayScene
                // receives the bet already stored in score.bet.
                score.kind = Score.ScoreKind.GIN;
                startGame();
                break;
            case "straight":
                score.kind = Score.ScoreKind.STRAIGHT;
                startGame();
                break;
            case "oklahoma":
                score.kind = Score.ScoreKind.OKLAHOMA;
                startGame();
                break;
            case "hollywood":
                score.kind = Score.ScoreKind.HOLLYWOOD;
                startGame();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the same Score instance, with kind and bet already written, to a new PlayScene and
     * makes that the game's scene.
     */
    private void startGame() {
        BaseGame game = homeScene.game;
        game.setScene(new PlayScene(game, score));
    }

    public final void onBetChanged() {
        // The value is cast to long, dropping any fraction. With 1,000 gold and a previous bet of
        // 500, dragging to 1,500 sets the slider back to 500 and leaves bet alone, while dragging
        // to 800 makes 800 the bet and plays the gold sound.
        long value = (long) betSlider.getValue();
        // A bet above the player's coins snaps the slider back to the last accepted bet
        if (value > userStore.user.gold) {
            betSlider.setValue(bet);
        } else {
            bet = value;
            // score.bet carries the bet into the game, so it must stay equal to bet whenever a
            // mode is chosen.
            score.bet = bet;
            betValueLabel.setText(NumberFormatter.formatGrouped(bet));

            sounds.playGold();
        }
    }

    /**
     * Loads a level into the popup and opens it. score is assigned before the slider is touched,
     * so anything that reaches onBetChanged writes into this level's Score rather than an older
     * one or null.
     */
    public final void setSettings(Score rankingScore) {
        score = rankingScore;

        // The level's minBet is the minimum bet and its maxBet the maximum; betStep sets
        // the slider step.
        betSlider.setRange(rankingScore.minBet, rankingScore.maxBet);
        betSlider.setStepSize(rankingScore.betStep);
        // The range is set first so this starting value falls inside it; bet, score.bet and the
        // label are then set directly rather than through the slider's change callback.
        betSlider.setValue(rankingScore.minBet);
        bet = rankingScore.minBet;
        score.bet = bet;
        betValueLabel.setText(NumberFormatter.formatGrouped(bet));

        show();
    }

    /**
     * createIn has to be called first, because every other step uses the popup it creates.
     */
    public static final class Builder {
        BetPopup popup;

        public final Builder createIn(ScreenContext screenContext) {
            popup = new BetPopup(screenContext);
            return this;
        }

        /**
         * Sizes the outer panel at the origin; the visible pulse keeps its own 365x180 bounds from
         * the constructor.
         */
        public final Builder withBounds(float width, float height) {
            popup.setBounds(0, 0, width, height);
            return this;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(popup);
            return this;
        }

        public final BetPopup build() {
            return popup;
        }
    }
}
