/*
 * A credits popup that slides from above the screen into its centre, showing a tappable logo with
 * the app name, a web line and a people line stacked beneath it. onSelect handles the close and
 * logo buttons, and the logo posts a RedirectEvent on the EventBus instead of acting directly.
 * onShown starts a wobble on the logo and onHidden stops it.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.event.RedirectEvent;
import com.evnonex.rummy.widget.FadePanel;
import com.evnonex.support.common.EventBus;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class SngCreditsPopup extends FadePanel implements StringCallback {
    I18NBundle bundle;
    Label creditsPeopleLabel;
    Label creditsWebLabel;
    ToggleButton sngButton;
    Label appNameLabel;
    ToggleButton closeButton;

    public SngCreditsPopup(ScreenContext screenContext) {
        super(screenContext);

        this.bundle = assets.getBundle("strings");
        final TextureAtlas atlasCommon = assets.getAtlas("atlas/common.atlas");

        final Vector2 size = new Vector2(280, 180);

        // The panel slides in from above the screen to the centre
        pulse.setBounds(0, 0, size.x, size.y);
        pulse.setHiddenPosition((worldWidth - size.x) / 2, worldHeight);
        pulse.setShownPosition((worldWidth - size.x) / 2, (worldHeight - size.y) / 2);

        new ImageBuilder().setSecondaryContainer(context).setParent(pulse)
                .setBounds(0, 0, size.x, size.y)
                .build(assets.getRegion("popup_bg.png"));

        // Top-right corner of the 280x180 panel at (244, 144), leaving a 6-unit margin around the
        // 30-unit button.
        closeButton = new ToggleButton.ToggleButtonBuilder().create((GameScene) context).addTo(pulse)
                .setTag("close")
                .setBounds(size.x - 36, size.y - 36, 30, 30)
                .setSecondImage(atlasCommon.findRegion("cancel_btn"))
                .build(this);

        // Centred at x = (280 - 80) / 2 = 100 and y = 80; the labels step down from it, with the
        // app name at 65, the web line at 45 and the people line at 25.
        sngButton = new ToggleButton.ToggleButtonBuilder().create((GameScene) context).addTo(pulse)
                .setTag("sng")
                .setBounds((size.x - 80) / 2, size.y - 100, 80, 80)
                .setSecondImage(assets.getRegion("sng_logo.png"))
                .build(this);

        appNameLabel = new LabelBuilder().setLabelFactory(context).setParent(pulse)
                .setBounds(0, sngButton.getY() - 15, size.x, 20)
                .setColor(Palette.TITLE).setAlignment(Align.center)
                .build(bundle.get("AppNameVer"), 15);

        creditsWebLabel = new LabelBuilder().setLabelFactory(context).setParent(pulse)
                .setBounds(0, appNameLabel.getY() - 20, size.x, 20)
                .setColor(Palette.LINK).setAlignment(Align.center)
                .build(bundle.get("CreditsWeb"), 13);

        creditsPeopleLabel = new LabelBuilder().setLabelFactory(context).setParent(pulse)
                .setBounds(0, creditsWebLabel.getY() - 20, size.x, 20)
                .setColor(Palette.TEXT).setAlignment(Align.center | Align.top)
                .build(bundle.get("CreditsPeople"), 10);
    }

    @Override
    public final void onSelect(String action) {
        switch (action) {
            case "close":
                toggle();
                break;
            case "sng":
                // The redirect is only announced as an event; whatever subscribes to RedirectEvent
                // does the navigation.
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTarget.SNG_PAGE));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onHidden(String name) {
        super.onHidden(name);
        // Turning transform off and clearing actions stops the endless rotation so it does not
        // keep running while hidden.
        sngButton.setTransform(false);
        sngButton.clearActions();
    }

    @Override
    public final void onShown(String name) {
        super.onShown(name);

        // Keep the logo wobbling while the popup is visible
        sngButton.setTransform(true);
        // A centred origin makes the logo swing about its middle; transform, enabled just above,
        // is what lets a group's rotation be drawn.
        sngButton.setOrigin(Align.center);
        // Reset to level each time, so the first leg takes 1 s from 0 to -5 degrees and each later
        // leg swings 10 degrees between -5 and 5.
        sngButton.setRotation(0.0f);
        sngButton.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(-5.0f, 1.0f), Actions.rotateTo(5.0f, 1.0f))));
    }

    public static final class Builder {
        SngCreditsPopup popup;

        public final Builder createIn(ScreenContext screenContext) {
            this.popup = new SngCreditsPopup(screenContext);
            return this;
        }

        public final Builder withBounds(float width, float height) {
            this.popup.setBounds(0, 0, width, height);
            return this;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(this.popup);
            return this;
        }

        /**
         * createIn must have been called first, since every step uses the popup it creates.
         */
        public final SngCreditsPopup build() {
            return this.popup;
        }
    }
}
