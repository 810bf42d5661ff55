/*
 * A small sliding panel holding a background image and a wrapping text label; the Builder gives it
 * its shown and hidden positions, tag and visibility listener.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.widget.SlidePanel;
import com.evnonex.support.gdx.util.VisibilityListener;

public final class ProfileInfoPanel extends SlidePanel {
    I18NBundle bundle;
    Label infoLabel;

    public ProfileInfoPanel(ScreenContext screenContext) {
        super(screenContext);

        this.bundle = assets.getBundle("strings");

        final TextureAtlas atlasHome = assets.getAtlas("atlas/home.atlas");

        Image backgroundImage = new Image(atlasHome.findRegion("profile_info_bg"));
        backgroundImage.setBounds(0, 0, 142, 160);
        addActor(backgroundImage);
        infoLabel = labels.createLabel("", 13);
        // The label runs from x = 14 with width 142 - 18 = 124, and it wraps long text onto more
        // lines instead of cutting it with an ellipsis.
        infoLabel.setBounds(14, 80, backgroundImage.getWidth() - 18, 62);
        infoLabel.setAlignment(Align.left | Align.center);
        infoLabel.setWrap(true);
        infoLabel.setEllipsis(false);
        addActor(infoLabel);
    }

    public static final class Builder {
        ProfileInfoPanel panel;

        public final Builder createIn(ScreenContext screenContext) {
            this.panel = new ProfileInfoPanel(screenContext);
            return this;
        }

        public final Builder atX(float x) {
            // Only x varies for the shown position; y is always 30.
            this.panel.setShownPosition(x, 30);
            return this;
        }

        public final Builder setHiddenPosition(float x, float y) {
            this.panel.setHiddenPosition(x, y);
            return this;
        }

        public final Builder atPosition(float x, float y) {
            // The panel is 143x170, one unit wider and ten units taller than its background.
            this.panel.setBounds(x, y, 143, 170);
            return this;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(this.panel);
            return this;
        }

        public final Builder withText(String text) {
            this.panel.setTag(text);
            return this;
        }

        public final ProfileInfoPanel build(VisibilityListener listener) {
            this.panel.setListener(listener);
            return this.panel;
        }
    }
}
