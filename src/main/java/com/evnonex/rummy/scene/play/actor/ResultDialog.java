/*
 * Shows the end-of-round result over the whole screen: a central panel with player info, a rank
 * icon, gold and XP gains, the player's gold and level, and two buttons. The constructor builds
 * every child and then hides the dialog. showWin, showLoss and showDraw each fill the panel
 * through populate, choose which title shows, make the dialog visible and bring it to the front,
 * and the win and draw versions start a looping title animation. Button presses come back through
 * onSelect, which uses the controller from setController to start a new round or go to the home
 * scene; hide clears the title and XP actions so they don't stack across shows.
 */
package com.evnonex.rummy.scene.play.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.helper.ArtHelper;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.scene.play.controller.PlayController;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.CaptionLabel;
import com.evnonex.support.gdx.widget.TextPanel;

public final class ResultDialog extends BaseScreen implements StringCallback {


    Image winnerBanner;

    Rectangle bounds;

    PlayerInfoPanel banner;

    Image rankIcon;
    CaptionLabel winTitle;
    Label congratsLabel;
    CaptionLabel drawTitle;
    CaptionLabel goldAmount;
    Image goldIcon;
    Image myGoldIcon;
    Label myGoldLabel;
    CaptionLabel xpAmount;
    Image xpIcon;
    Label levelLabel;

    TextPanel newGameButton;
    TextPanel quitButton;

    /**
     * Field initializers run after super(context), so assets from the base class is already set
     * here.
     */
    I18NBundle strings = assets.getBundle("strings");
    PlayController controller;

    public ResultDialog(ScreenContext context) {
        super(context);

        final TextureAtlas common = assets.getAtlas("atlas/common.atlas");
        final TextureAtlas table = assets.getAtlas("atlas/table.atlas");

        // Two full-screen layers come first so they draw under everything else: a translucent tint
        // from the skin, then the end background.
        new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, worldWidth, worldHeight)
                .build(assets.skin.getDrawable("transparent_light"));

        new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, worldWidth, worldHeight)
                .build(assets.getRegion("end_bg.png"));

        // Central panel of 300 by 160, centered and shifted 10 units down; most other children are
        // placed relative to bounds, so moving it moves that layout with it.
        bounds = new Rectangle((worldWidth - 300) / 2, (worldHeight - 160) / 2 - 10, 300, 160);
        new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x, bounds.y, bounds.width, bounds.height)
                .build(assets.getRegion("end_center.png"));

        // Banner sits 5 units left of the panel and 130 units above its bottom, covering the
        // panel's top 30 units.
        banner = new PlayerInfoPanel(context);
        banner.setBounds(bounds.x - 5, bounds.y + 130, PlayerInfoPanel.size.width, PlayerInfoPanel.size.height);
        addActor(banner);

        // Made without an image; populate sets one for the game's scoring kind.
        rankIcon = new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x + (bounds.width - 112) / 2, bounds.y + 124, 112, 60)
                .build();

        // Win and draw titles share the space above the panel and only one is shown at a time,
        // picked by the show method.
        winTitle = new CaptionLabel.CaptionLabelBuilder()
                .setContext(context)
                .addTo(this)
                .setBounds(4, bounds.y + bounds.height + 16, worldWidth, 50)
                .centerOrigin()
                .setAlignment(Align.center)
                .setColor(Palette.GOLD)
                .setFontName("adam_gorry_lights.otf")
                .build(strings.get("YOUWON"), 22);

        congratsLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setBounds(0, bounds.y + bounds.height + 10 + 30, worldWidth, 20)
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .build(strings.get("CONGRATULATIONS"), 12);

        drawTitle = new CaptionLabel.CaptionLabelBuilder()
                .setContext(context)
                .addTo(this)
                .setBounds(4, bounds.y + bounds.height + 17, worldWidth, 50)
                .centerOrigin()
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .setFontName("adam_gorry_lights.otf")
                .build(strings.get("DRAWS"), 23);

        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds(bounds.x + 50, bounds.y + 96, 50, 24)
                .setAlignment(Align.center)
                .setColor(Palette.GOLD)
                .build(strings.get("MyGold"), 13);


        // Left column, bounds.x to bounds.x + 150, holds the gold gain; populate recomputes its x.
        goldAmount = new CaptionLabel.CaptionLabelBuilder()
                .setContext(context)
                .addTo(this)
                .setAlignment(Align.center | Align.right)
                .setBounds(bounds.x, bounds.y + 66, 96, 24)
                .setColor(Palette.GOLD)
                .build("", 18);

        goldIcon = new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x + 100, bounds.y + 68, 20, 20)
                .build(common.findRegion("gold"));

        myGoldIcon = new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x + 36, bounds.y + 34, 16, 16)
                .build(common.findRegion("gold"));

        myGoldLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setAlignment(Align.center | Align.left)
                .setBounds(bounds.x + 56, bounds.y + 32, 94, 20)
                .setColor(Palette.SILVER)
                .build("", 14);



        // Right column starts at bounds.x + 150 and mirrors the left one for XP.
        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds(bounds.x + 200, bounds.y + 96, 50, 24)
                .setAlignment(Align.center)
                .setColor(Palette.GREEN)
                .build(strings.get("MyLevel"), 13);

        xpAmount = new CaptionLabel.CaptionLabelBuilder()
                .setContext(context)
                .addTo(this)
                .setAlignment(Align.center | Align.right)
                .setBounds(bounds.x + 150, bounds.y + 66, 96, 24)
                .setColor(Palette.GREEN)
                .build("+10", 18);

        xpIcon = new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x + 250, bounds.y + 68, 20, 20)
                .build(table.findRegion("xp_icon"));

        new ImageBuilder()
                .setParent(this)
                .setBounds(bounds.x + 150 + 61, bounds.y + 28, 28, 28)
                .build(common.findRegion("level_bg"));

        // Placed on the level badge and added after it, so the number draws over the badge.
        levelLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setAlignment(Align.center)
                .setBounds(bounds.x + 150 + 61, bounds.y + 29, 27, 28)
                .build("101", 13);

        // Winner strip across the bottom 53 units, hidden until showWin.
        winnerBanner = new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, worldWidth, 53)
                .hide()
                .build(assets.getRegion("end_winner.png"));

        // Its caption "play", and "quit" below, are the names onSelect matches. New game starts 10
        // units right of center and quit 90 units left of it, both 20 units below the panel.
        newGameButton = new TextPanel.TextPanelBuilder()
                .create(context)
                .addTo(this)
                .caption("play")
                .setBounds(10 + worldWidth / 2, bounds.y - 20)
                .setBackground(common.findRegion("purple_btn"))
                .label(strings.get("newgame"))
                .enable()
                .build(this);

        quitButton= new TextPanel.TextPanelBuilder()
                .create(context)
                .addTo(this)
                .caption("quit")
                .setBounds(worldWidth / 2 - 90, bounds.y - 20)
                .setBackground(common.findRegion("purple_btn"))
                .label(strings.get("quit"))
                .enable()
                .build(this);

        // Starts hidden; one of the show methods reveals it.
        this.hide();
    }

    /**
     * Besides hiding, stops the actions on both titles and the XP amount, so the next show does
     * not add an endless loop on top of an old one.
     */
    private void hide() {
        setVisible(false);
        winTitle.clearActions();
        drawTitle.clearActions();
        xpAmount.clearActions();
    }

    /**
     * Shared by all three show methods: refreshes texts from the game and the user store, centers
     * each value with its icon inside a 150-wide column, then restarts the pop-in animations.
     */
    private void populate(Game game) {
        banner.updatePlayers(game.turns, game.matchTarget, game.matchWinner);

        // The region is chosen by the game's scoring kind with the "end" key through ArtHelper.
        rankIcon.setDrawable(new TextureRegionDrawable(ArtHelper.tableRegion(assets, game.scoring.kind, "end")));
        myGoldLabel.setText(NumberFormatter.formatGrouped(userStore.user.gold));
        levelLabel.setText(String.valueOf(userStore.user.purchaseCount));
        // Shows the XP gain of turn 0 with a plus sign, e.g. 25 becomes "+25".
        xpAmount.setText("+" + game.getTurn(0).xp);

        // Gold is shown only when seat 0 won the match, and the value shown is game.pot; any other
        // seat shows +0.
        final long winnerGold = game.matchWinner == 0 ? game.pot : 0;
        goldAmount.setText("+" + winnerGold);

        // Centers the group of text, a 4-unit gap and the icon in the left column: x = (150 - (4 +
        // textWidth + iconWidth)) / 2 + bounds.x. With text 40 wide and a 20 icon, x = (150 - 64)
        // / 2 = 43 units past bounds.x.
        float x = (150 - (4 + goldAmount.label.getPrefWidth() + goldIcon.getWidth())) / 2 + bounds.x;
        // The amount is right-aligned in its wider box, so the box is moved left by its width
        // minus the text width to make the text itself start at x; the icon follows the text after
        // the gap.
        goldAmount.setX(x - goldAmount.getWidth() + goldAmount.label.getPrefWidth());
        goldIcon.setX(x + goldAmount.label.getPrefWidth() + 4);

        // Same centering for the player's gold, icon first and then text; that label is
        // left-aligned, so its box needs no shift.
        x = (150 - (4 + myGoldLabel.getPrefWidth() + myGoldIcon.getWidth())) / 2 + bounds.x;
        myGoldIcon.setX(x);
        myGoldLabel.setX(x + myGoldIcon.getWidth() + 4);

        // Same as the gold gain, in the right column starting at bounds.x + 150.
        x = (150 - (4 + xpAmount.label.getPrefWidth() + xpIcon.getWidth())) / 2 + (bounds.x + 150);
        xpAmount.setX(x - xpAmount.getWidth() + xpAmount.label.getPrefWidth());
        xpIcon.setX(x + xpAmount.label.getPrefWidth() + 4);

        // Gold gain and icon pop in after 0.6 s: they start at alpha 0 and scale 3, then over 0.5
        // s shrink to 1 and fade in together.
        float delay = 0.6f;
        Palette.applyAlpha(goldAmount, 0);
        // Origin at the right middle, so the label shrinks toward where its right-aligned text
        // ends.
        goldAmount.setOrigin(Align.center | Align.right);
        goldAmount.setScale(3);
        goldAmount.addAction(delay(delay, parallel(scaleTo(1, 1, 0.5f), fadeIn(0.5f))));

        Palette.applyAlpha(goldIcon, 0);
        goldIcon.setOrigin(Align.center);
        goldIcon.setScale(3);
        goldIcon.addAction(delay(delay, parallel(scaleTo(1, 1, 0.5f), fadeIn(0.5f))));

        // XP waits until 1 s so it pops in after the gold gain; each finishes 0.5 s after its
        // delay.
        delay = 1f;
        Palette.applyAlpha(xpAmount, 0);
        xpAmount.setOrigin(Align.center | Align.right);
        xpAmount.setScale(3);
        xpAmount.addAction(delay(delay, parallel(scaleTo(1, 1, 0.5f), fadeIn(0.5f))));

        Palette.applyAlpha(xpIcon, 0);
        xpIcon.setOrigin(Align.center);
        xpIcon.setScale(3);
        xpIcon.addAction(delay(delay, parallel(scaleTo(1, 1, 0.5f), fadeIn(0.5f))));
    }

    /**
     * drawTitle carries the draw text in cream here; showLoss reuses the same label with other
     * text and color.
     */
    public void showDraw(Game game) {
        drawTitle.setText(strings.get("DRAWS"));
        drawTitle.setColor(Palette.CREAM);

        populate(game);

        winnerBanner.setVisible(false);

        winTitle.setVisible(false);
        drawTitle.setVisible(true);

        setVisible(true);
        toFront();

        // Resets y first since an earlier loop may have stopped mid-move; the loop then bobs the
        // title between 20 and 15 units above the panel, 1 s each way, until hide clears it.
        drawTitle.setY(bounds.y + bounds.height + 17);
        drawTitle.addAction(repeat(-1,
                sequence(moveTo(drawTitle.getX(), bounds.y + bounds.height + 20, 1),
                        moveTo(drawTitle.getX(), bounds.y + bounds.height + 15, 1))));
    }

    public void setController(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSelect(String name) {
        // Taps do nothing until setController has been called.
        if (controller == null) {
            return;
        }

        switch (name) {
            case "play":
                // With less gold than the room's minimum bet, play leaves for the home scene
                // instead: gold 50 with minBet 100 goes home, gold 100 starts a round.
                if (userStore.user.gold < controller.room.minBet) {
                    controller.scene.game.transitionTo(new HomeScene(controller.scene.game, "play"));
                }
                else {
                    // Hides first, which also stops the looping title actions, then starts the
                    // next round.
                    hide();
                    controller.startNewRound();
                }
                break;
            case "quit":
                controller.scene.game.transitionTo(new HomeScene(controller.scene.game, "play"));
                break;
        }
    }

    /**
     * Unlike showDraw and showWin, starts no looping title animation.
     */
    public void showLoss(Game game) {
        drawTitle.setText(strings.get("YOULOST"));
        drawTitle.setColor(Palette.SILVER);

        populate(game);

        winnerBanner.setVisible(false);

        winTitle.setVisible(false);
        drawTitle.setVisible(true);

        setVisible(true);
        toFront();
    }

    public void showWin(Game model) {
        winTitle.setText(strings.get("YOUWON"));
        winTitle.setColor(Palette.GOLD);

        populate(model);

        winnerBanner.setVisible(true);

        winTitle.setVisible(true);
        drawTitle.setVisible(false);

        setVisible(true);
        toFront();

        // Pulses the win title between scale 1.2 and 1, 1 s each way, until hide clears it.
        winTitle.addAction(repeat(-1, sequence(scaleTo(1.2f, 1.2f, 1), scaleTo(1, 1, 1))));
    }


    /**
     * create must be called first; setSize puts the dialog at 0,0 with the given size, addTo puts
     * it on the context's stage, and build just returns it.
     */
    public final static class ResultDialogBuilder {
        ResultDialog dialog;

        public ResultDialogBuilder create(ScreenContext context) {
            dialog = new ResultDialog(context);
            return this;
        }

        public ResultDialogBuilder setSize(float width, float height) {
            dialog.setBounds(0, 0, width, height);
            return this;
        }

        public ResultDialogBuilder addTo(ScreenContext context) {
            context.addToStage(dialog);
            return this;
        }

        public ResultDialog build() {
            return dialog;
        }
    }
}
