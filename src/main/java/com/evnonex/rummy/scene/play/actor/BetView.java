/*
 * Shows a small bet panel: a background image, a gold caption and an amount label stacked in an 80
 * by 36 box, and setAmount swaps the amount text later. BetViewBuilder collects a context and a
 * position, creates the view, sets its bounds and puts it on the parent context's stage when one
 * was given.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.Size;

public final class BetView extends BaseScreen {    
    final Label amountLabel;

    /**
     * Design size in local units; the background and both label rows are laid out against it, so
     * changing it moves the caption and amount rows as well.
     */
    public static final Size size = new Size(80, 36);

    public BetView(ScreenContext context) {
        super(context);

        final TextureAtlas common = assets.getAtlas("atlas/common.atlas");
        final TextureAtlas table = assets.getAtlas("atlas/table.atlas");

        new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, size.width, size.height)
                .build(table.findRegion("bet_bg"));


        new ImageBuilder()
                .setBounds(6, 4, 14, 14)
                .build(common.findRegion("gold"));

        // Caption row takes the top 12 units of the box: y runs from 36 - 12 = 24 up to 36.
        new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds(0, size.height - 12, size.width, 12)
                .setAlignment(Align.center)
                .setColor(Palette.GOLD)
                .build("Total Bet", 9);

        // Amount row sits below the caption, from y = 36 - 30 = 6 up to 26, so the two rows do not
        // overlap; the text given here shows until setAmount is called.
        amountLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds(0, size.height - 30, size.width, 20)
                .setAlignment(Align.center)
                .build("900.00G", 10);
    }

    /**
     * The string is shown as given with no formatting, so callers pass the final display text.
     */
    public void setAmount(String amount) {
        amountLabel.setText(amount);
    }

    public static final class BetViewBuilder {
        ScreenContext parentContext;
        ScreenContext context;
        float x;
        float y;
        float width;
        float height;
        Group parent;
        BetView view;

        public BetViewBuilder setParentContext(ScreenContext context) {
            this.parentContext = context;
            return this;
        }

        public BetViewBuilder setContext(ScreenContext context) {
            this.context = context;
            return this;
        }

        // The horizontal position is always fixed at 4.
        public BetViewBuilder setYAndSize(float y, float width, float height) {
            this.x = 4;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Unset fields stay 0, so skipping setYAndSize gives a zero-sized view at the origin. The
         * view goes onto the parent context's stage when setParentContext was called.
         */
        public BetView build() {
            view = new BetView(context);
            view.setBounds(x, y, width, height);
            if (parentContext != null) {
                parentContext.addToStage(view);
            } else if (parent != null) {
                parent.addActor(view);
            }

            return view;
        }
    }
}
