package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.scene.play.controller.PlayController;
import com.evnonex.rummy.widget.FadePanel;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.TextPanel;
import com.evnonex.support.gdx.widget.ToggleButton;

/**
 * Round end dialog showing the scores and rank of all the players
 *
 */
public final class RoundEndDialog extends FadePanel implements StringCallback {

    // i18n strings
    I18NBundle strings = assets.getBundle("strings");

    // summary row widget, placed at the top
    PlayerInfoPanel summaryRow;

    // round description label
    Label titleLabel;

    // scroll pane and vertical group
    VerticalGroup rowGroup;
    ScrollPane scrollPane;

    // buttons
    TextPanel continueButton;
    TextPanel quitButton;
    ToggleButton closeButton;

    // play controller
    PlayController controller;

    /**
     * Default constructor
     *
     * @param c context, i.e. game screen
     */
    public RoundEndDialog(ScreenContext c) {
        super(c);

        // assets
        TextureAtlas commonAtlas = assets.getAtlas("atlas/common.atlas");
        assets.getAtlas("atlas/table.atlas");

        // size and location
        Vector2 tmp = new Vector2(310, 210);
        // The panel is 310x210. tmp holds that size and is reused below for centering and for
        // placing the buttons relative to the right and top edges.
        pulse.setBounds(0, 0, tmp.x, tmp.y);

        // hidden and shown positions
        pulse.setHiddenPosition((worldWidth - tmp.x) / 2, worldHeight);
        // Centered horizontally in the world. With worldWidth 480, x = (480 - 310) / 2 = 85.
        // Vertically it sits 10 units above true center.
        pulse.setShownPosition((worldWidth - tmp.x) / 2, (worldHeight - tmp.y) / 2 + 10);

        // the background
        TextureRegionDrawable bg = new TextureRegionDrawable(new TextureRegion(assets.getTexture("end_bg.png")));
        background.setDrawable(bg);


        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder
                .setParent(pulse)
                .setBounds(5, 0, 300, 150)
                .build(assets.getTexture("end_center.png"));

        // close button
        closeButton = new ToggleButton
                .ToggleButtonBuilder()
                .create(context)
                .addTo(pulse)
                .setTag("close")
                .setBounds(tmp.x - 36, tmp.y - 36, 30, 30)
                .setSecondImage(commonAtlas.findRegion("cancel_btn"))
                .build(this);

        // continue button
        continueButton = new TextPanel
                .TextPanelBuilder()
                .create(context)
                .addTo(pulse)
                .caption("continue")
                .setBounds(tmp.x - 130, -20)
                .setBackground(commonAtlas.findRegion("purple_btn"))
                .label(strings.get("continue"))
                .enable()
                .build(this);

        // quit button
        quitButton = new TextPanel
                .TextPanelBuilder()
                .create(context)
                .addTo(pulse)
                .caption("quit")
                .setBounds(50, -20)
                .setBackground(commonAtlas.findRegion("purple_btn"))
                .label(strings.get("quit"))
                .enable()
                .build(this);

        // create a summary player panel
        summaryRow = new PlayerInfoPanel(context);
        // The summary row sits at y=145, under the title image at y=140..190. The title is added
        // to the panel later, so it draws on top of the summary row.
        summaryRow.setBounds(0, 145, PlayerInfoPanel.size.width, PlayerInfoPanel.size.height);
        pulse.addActor(summaryRow);

        // add a body
        ImageBuilder ib = new ImageBuilder();

        // round title
        Image titleBg = ib
                .setParent(pulse)
                .setBounds((tmp.x - 90) / 2, 140, 90, 50)
                .build(assets.getTexture("score_title.png"));

        LabelBuilder lb = new LabelBuilder();
        titleLabel = lb
                .setLabelFactory(context)
                .setParent(pulse)
                .setBounds(titleBg.getX(), titleBg.getY(), 90, 50)
                .setAlignment(Align.center)
                .setColor(Palette.GOLD)
                .build("END\nROUND", 16);


        // Column headers sit at y=110, just above the scroll pane (y 20..110). Their x values are
        // the ScoreRow columns plus the pane's x offset of 5: rank at 0, scores at 40 and 175
        // inside the row.
        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(pulse)
                .setBounds(5, 110, 40, 25)
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .build("Round", 10);

        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(pulse)
                .setBounds(45, 110, 85, 25)
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .build("Score", 10);
        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(pulse)
                .setBounds(180, 110, 85, 25)
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .build("Score", 10);


        // create a group for the rows
        rowGroup = new VerticalGroup();
        // Rows are 24 high with 2 of spacing and 2 of padding. Inside the 90-high pane about three
        // rows show at once before scrolling: 2 + 24*3 + 2*2 = 78.
        rowGroup.space(2);
        rowGroup.pad(2);

        // set up the scroll pane
        scrollPane = new ScrollPane(rowGroup);
        // The pane width equals the row width (300), so rows never need horizontal scrolling.
        scrollPane.setBounds(5, 20, ScoreRow.SIZE.width, 90);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);

        // add it to the parent
        pulse.addActor(scrollPane);
    }

    /**
     * Show the buttons for continue/quit
     */
    public void showResultButtons() {
        // In result mode the close button is hidden, so the player has to choose continue or quit.
        closeButton.setVisible(false);
        continueButton.setVisible(true);
        quitButton.setVisible(true);
        // Brought to front before showing so the dialog draws over actors added after it.
        toFront();
        show();
    }

    /**
     * Set the round result
     *
     * @param game current game
     */
    public void setRoundResults(Game game) {

        // update the user row
        summaryRow.updatePlayers(game.turns, game.matchTarget, game.winnerSeat);

        // remove all children
        rowGroup.clear();

        // ScoreRow builder
        ScoreRow.Builder sb = new ScoreRow.Builder();
        // Fields are set directly. With parentGroup set and no container, every build() appends
        // the new row to rowGroup.
        sb.context = context;
        sb.parentGroup = rowGroup;

        // fill the list of turns
        for (int i = 0; i < game.roundNumber; i++) {
            // One row is built per index below game.roundNumber. For example, round 3 gives rows 1..3
            // plus a final row numbered 4.
            ScoreRow row = sb
                    .setSize(ScoreRow.SIZE.width, ScoreRow.SIZE.height)
                    .build();
            row.setRank(i + 1);

            // Two players. When a player has fewer than i+1 scores, that cell keeps the "-"
            // placeholder.
            for (int j = 0; j < 2; j++) {
                if (game.getTurn(j).roundScores.size() > i) {
                    row.setScore(j, game.getTurn(j).roundScores.get(i));
                }
            }
        }

        // add last row of total
        ScoreRow row = sb
                .setSize(ScoreRow.SIZE.width, ScoreRow.SIZE.height)
                .build();
        // The last row gets its number and each player's total, which updateScores has summed.
        row.setRank(game.roundNumber + 1);
        for (int j = 0; j < 2; j++) {
            row.setScore(j, game.getTurn(j).score);
        }



        // update
        scrollPane.updateVisualScroll();
    }

    /**
     * Initialize the controller
     *
     * @param controller game controller
     */
    public void setController(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSelect(String key) {
        switch (key) {
            case "continue":
                // Without a controller, continue only hides the dialog.
                if (controller != null) {
                    controller.continueRound();
                    toFront();
                    toggle();
                } else {
                    toFront();
                    toggle();
                }
                break;

            case "quit":
                // go back to the menu
                if (controller != null) {
                    // Quit replaces the current scene with the home scene. Nothing else runs on
                    // this dialog afterwards.
                    BaseGame g = controller.scene.game;
                    g.setScene(new HomeScene(g, "play"));
                } else {
                    // Without a controller there is no scene to leave, so quit only hides the
                    // dialog.
                    toFront();
                    toggle();
                }
                break;

            case "close":
                // Close hides the dialog without notifying the controller.
                toggle();
                break;

        }
    }

    /**
     * Set the result of the game
     *
     * @param game current game
     */
    public void setFinalResults(Game game) {
        // update the user row
        summaryRow.updatePlayers(game.turns, game.matchTarget, game.matchWinner);

        // remove all children
        rowGroup.clear();

        // ScoreRow builder
        ScoreRow.Builder sb = new ScoreRow.Builder();
        // Same setup as setRoundResults. The group is cleared first, so earlier round rows are
        // discarded.
        sb.context = context;
        sb.parentGroup = rowGroup;

        // add final results
        sb
                .setSize(270, 20)
                .build()
                .setRank(1);

        // update
        scrollPane.updateVisualScroll();
    }

    /**
     * Design pattern builder for creating the round complete dialog
     *
     */
    public static final class Builder {

        // game dialog
        RoundEndDialog dialog;

        /**
         * Default constructor
         *
         */
        public Builder() {

        }

        /**
         * Set the bounds
         *
         * @param w width
         * @param h height
         * @return builder
         */
        public Builder setSize(float w, float h) {
            // create() must have been called first. Otherwise dialog is null and this throws
            // NullPointerException.
            dialog.setBounds(0, 0, w, h);
            return Builder.this;
        }

        /**
         * Create the object
         *
         * @param c context
         * @return builder
         */
        public Builder create(ScreenContext c) {
            // Each call replaces the dialog held by the builder. An earlier instance stays
            // wherever it was already added.
            dialog = new RoundEndDialog(c);
            return Builder.this;
        }

        /**
         * Add the dialog to the given context
         *
         * @param c context
         * @return builder
         */
        public Builder addTo(ScreenContext c) {
            // Also requires create() to have been called first, or a null actor is passed.
            c.addToStage(dialog);
            return Builder.this;
        }

        /**
         * Get the built instance
         *
         * @return dialog
         */
        public RoundEndDialog build() {
            return dialog;
        }
    }
}
