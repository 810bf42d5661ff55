package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Data row used to show the scores
 *
 */
public final class ScoreRow extends BaseScreen {

    // size
    public final static Size SIZE = new Size(300, 24);

    // background
    public Image background;

    // top label showing the round number
    public Label rankLabel;

    // the scores
    public List<Label> scoreLabels = new ArrayList<>();

    // background, round number and two score labels
    public ScoreRow(ScreenContext c) {
        // Children are laid out from SIZE, not from the bounds the builder sets later. A row built
        // at 270x20 still draws its 300x24 layout.
        super(c);

        // create the background
        background = new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, SIZE.width, SIZE.height)
                .build(assets.getTexture("score_row.png"));

        // add the round rank
        rankLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds(0, 0, 40, SIZE.height)
                .setAlignment(Align.center)
                .build("-", 12);


        // score labels
        for (int i = 0; i < 2; i++) {
            // Score columns start at 40 and 175 (40 + 1*135), each 85 wide. Index 0 spans 40..125
            // and index 1 spans 175..260.
            Label label = new LabelBuilder()
                    .setLabelFactory(context)
                    .setParent(this)
                    .setBounds(40 + i * 135, 0, 85, SIZE.height)
                    .setAlignment(Align.center)
                    .setColor(Palette.SILVER)
                    .build("-", 13);
            // The list order matches the player index used by setScore.
            scoreLabels.add(label);
        }
    }

    /**
     * Set the rank of the row
     *
     * @param i rank earned
     */
    public void setRank(int i) {
        // Shown with a trailing dot, e.g. 3 becomes "3.".
        rankLabel.setText(String.valueOf(i) + ".");
    }

    /**
     * Set the score
     *
     * @param i     index
     * @param score score
     */
    public void setScore(int i, int score) {
        // Only 0 and 1 are valid indices. Any other value throws IndexOutOfBoundsException.
        scoreLabels.get(i).setText(String.valueOf(score));
    }

    /**
     * Design pattern builder for creating a score row
     *
     */
    public final static class Builder {

        // built row
        ScoreRow row;

        // optional parent container
        ScreenContext container;

        // optional parent group
        Group parentGroup;

        // context required
        ScreenContext context;

        // bounds
        float x, y, width, height;

        public Builder setSize(float w, float h) {
            // Position is always reset to 0,0. The parent group decides where the row actually
            // goes.
            x = 0;
            y = 0;
            width = w;
            height = h;
            return Builder.this;
        }

        /**
         * Get the built instance
         *
         * @return score row
         */
        public ScoreRow build() {
            // create the row
            row = new ScoreRow(context);
            row.setBounds(x, y, width, height);

            // add to the appropriate parent
            if (container != null) {
                container.addToStage(row);
            } else if (parentGroup != null) {
                parentGroup.addActor(row);
            }

            return row;
        }
    }
}
