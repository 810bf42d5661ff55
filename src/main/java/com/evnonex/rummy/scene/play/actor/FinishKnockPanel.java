/*
 * Shows a small two-row panel with the points still needed to finish and to knock, and briefly
 * highlights itself whenever those values change. The constructor lays out fixed caption and value
 * labels inside an 80 by 30 area. setValues rewrites the two value labels and runs a fade that
 * brightens the panel, then settles it at half opacity. The nested builder creates the panel from
 * a context, applies bounds, and attaches it either to the context's stage or to a group.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.Size;

public final class FinishKnockPanel extends BaseScreen {
    /**
     * Layout size for all children; bounds given later through the builder move and size the panel
     * but do not rescale these children.
     */
    public static final Size size = new Size(80, 30);
    Label finishValue;
    Label knockValue;

    public FinishKnockPanel(ScreenContext parent) {
        super(parent);
        assets.getAtlas("atlas/common.atlas");
        assets.getAtlas("atlas/table.atlas");
        new ImageBuilder().setParent(this).setBounds(0, 0, size.width, size.height)
                .build(assets.skin.getDrawable("transparent_light"));
        new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(2, size.height - 15, 55, 15)
                .setAlignment(Align.left | Align.center).setColor(Palette.SILVER).build("To finish:", 9);
        // The value label starts at x 48, inside the caption's 2 to 57 span, but it is
        // right-aligned in a 30-wide box (80 - 50), so the digits end at x 78 near the right edge.
        finishValue = new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(48, size.height - 15, size.width - 50, 15)
                .setColor(Palette.SILVER).setAlignment(Align.right | Align.center).build("-", 10);
        new LabelBuilder().setLabelFactory(context).setParent(this).setBounds(2, 0, 55, 15)
                .setAlignment(Align.left | Align.center).setColor(Palette.SILVER).build("To knock:", 9);
        knockValue = new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(48, 0, size.width - 50, 15).setAlignment(Align.right | Align.center)
                .setColor(Palette.SILVER).build("-", 10);
    }

    public final void setValues(int finish, int knock, boolean doubled) {
        finishValue.setText(String.valueOf(finish));
        // A nonzero knock value gets a star when doubled is set; zero never does.
        String s = knock == 0 ? "0" : String.valueOf(knock) + (doubled ? "*" : "");
        knockValue.setText(s);
        // Goes to full opacity in 0.5 s, holds for 1 s, then fades to 0.5 over 1 s, so after each
        // update the panel rests half transparent.
        this.addAction(Actions.sequence(Actions.alpha(1f, .5f),
                Actions.delay(1f), Actions.alpha(.5f, 1f)));
    }

    /**
     * Panel builder.
     */
    public static final class FinishKnockPanelBuilder {
        Group parent;
        ScreenContext parent2;
        ScreenContext context;
        FinishKnockPanel panel;
        float x;
        float y;
        float height;
        float width;

        public final FinishKnockPanelBuilder setRect(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            width = w;
            height = h;
            return this;
        }

        public final FinishKnockPanelBuilder setParent(ScreenContext parent) {
            this.parent2 = parent;
            return this;
        }

        public final FinishKnockPanelBuilder setContext(ScreenContext context) {
            this.context = context;
            return this;
        }

        /**
         * setContext must come first, since the panel is built from that context; without setRect
         * the bounds stay at 0. A ScreenContext given to setParent takes precedence over the group
         * field.
         */
        public final FinishKnockPanel build() {
            panel = new FinishKnockPanel(context);
            panel.setBounds(this.x, this.y, this.width, this.height);
            if (parent2 != null) {
                parent2.addToStage(panel);
            } else if (parent != null) {
                parent.addActor(panel);
            }
            return panel;
        }
    }
}
