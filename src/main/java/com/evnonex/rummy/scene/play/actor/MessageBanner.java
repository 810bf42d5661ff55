/*
 * A 397 by 20 banner that flashes a localized message for a few seconds and then hides itself.
 * showMessage looks the text up in the strings bundle, restarts a fade-in, hold and fade-out
 * sequence, and ends by running hideAction so the banner stops being visible once it is
 * transparent. The builder fixes the size, creates the banner and adds it to a stage or a group.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;

public final class MessageBanner extends BaseScreen {

    I18NBundle strings;
    Image background;
    Label messageLabel;
    /**
     * Run at the end of the fade so the fully transparent banner is also made invisible.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public final void run() {
            MessageBanner.this.setVisible(false);
        }
    };

    public MessageBanner(ScreenContext parent) {
        super(parent);
        strings = assets.getBundle("strings");
        assets.getAtlas("atlas/table.atlas");
        background = new ImageBuilder().setParent(this).setBounds(0, 0, 397, 20).setFillParent()
                .build(assets.skin.getDrawable("transparent_light"));
        messageLabel = new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(5, 5, 392, 10).setAlignment(Align.center).build("", 11);
        setBounds(0, 0, 397, 20);
        // Starts fully transparent, so nothing shows until the first message.
        setColor(getColor().r, getColor().g, getColor().b, 0f);
    }

    public final void showMessage(String text) {
        // The argument is a bundle key, not display text.
        messageLabel.setText(strings.get(text));
        this.setVisible(true);
        this.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0f);
        // Clearing pending actions lets a new message restart the timing, instead of an earlier
        // fade-out or hide cutting it short.
        this.clearActions();
        // A 0.5 s fade-in, a 2 s hold, a 0.5 s fade-out, then the hide: 3 s per message.
        this.addAction((Actions.sequence(Actions.fadeIn(.5f), Actions.delay(2f,
                Actions.fadeOut(.5f)), Actions.run(hideAction))));
        toFront();
    }

    /**
     * Banner builder.
     */
    public static final class MessageBannerBuilder {

        Group parent;
        ScreenContext parent2;
        ScreenContext context;
        MessageBanner banner;
        float x;
        float y;
        float height;
        float width;

        public final MessageBannerBuilder setContext(ScreenContext context) {
            this.context = context;
            return this;
        }

        /**
         * Besides y, this forces x to 0 and the size to 397 by 20; without this call build leaves
         * all bounds at 0.
         */
        public final MessageBannerBuilder setY(float y) {
            x = 0;
            this.y = y;
            width = 397;
            height = 20;
            return this;
        }

        public final MessageBannerBuilder setParent(ScreenContext parent) {
            this.parent2 = parent;
            return this;
        }

        public final MessageBanner build() {
            banner = new MessageBanner(context);
            banner.setBounds(x, y, width, height);
            if (parent2 != null) {
                parent2.addToStage(banner);
            } else if (parent != null) {
                parent.addActor(banner);
            }
            return banner;
        }
    }
}
