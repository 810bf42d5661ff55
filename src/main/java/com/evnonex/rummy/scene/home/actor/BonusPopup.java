/*
 * Shows a full-screen bonus reward made of a fixed overlay of backdrop images and captions, plus a
 * separate 92x92 coin group that carries the amount. show fills in the amount, recentres the coin
 * and starts an endless pulse. Tapping the coin calls hide, which drops the overlay and flies the
 * coin down; when that animation ends, hideAction closes the popup and refreshes the home scene's
 * gold bar. The click listener exists only between show and hide, so a coin already leaving cannot
 * restart the exit.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.support.gdx.builder.GroupBuilder;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.Size;

public final class BonusPopup extends BaseScreen {
    private static final Size bonusSize = new Size(92, 92);
    HomeScene homeScene;
    Group overlay;
    Group bonusGroup;
    Label amountLabel;
    /**
     * Last step of the exit animation. It reads the gold already stored for the user rather than
     * adding the shown amount, so the bar shows whatever balance the user store holds at that
     * moment.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public final void run() {
            BonusPopup.this.setVisible(false);
            bonusGroup.clearActions();
            homeScene.goldChipBar.setGolds(userStore.user.gold);
            sounds.playGolds();
        }
    };
    private final ClickListener clickListener = new ClickListener() {
        @Override
        public final void clicked(InputEvent event, float x, float y) {
            hide();
        }
    };

    public BonusPopup(ScreenContext screenContext) {
        super(screenContext);

        homeScene = (HomeScene) screenContext;
        I18NBundle bundle = assets.getBundle("strings");

        assets.loadAtlas("atlas/common.atlas");
        TextureAtlas atlasHome = assets.getAtlas("atlas/home.atlas");

        // Everything hide removes in one step: a dimming layer, the bonus background, a 200x200
        // badge centred on screen, and two captions placed 55 units above and 80 units below the
        // centre.
        overlay = new GroupBuilder().setParent(this)
                .setBounds(0, 0, worldWidth, worldHeight).build();

        new ImageBuilder().setParent(overlay)
                .setBounds(0, 0, worldWidth, worldHeight)
                .build(assets.skin.getDrawable("transparent_light"));

        new ImageBuilder().setParent(overlay)
                .setBounds(0, 0, worldWidth, worldHeight)
                .build(assets.getRegion("bonus_bg.png"));

        new ImageBuilder().setParent(overlay)
                .setBounds((worldWidth - 200) / 2, (worldHeight - 200) / 2, 200, 200)
                .build(assets.getRegion("bonus_blue.png"));

        new LabelBuilder().setLabelFactory(context).setParent(overlay)
                .setBounds(0, 55 + worldHeight / 2, worldWidth, 40)
                .setAlignment(Align.center).setColor(Color.WHITE)
                .build(bundle.get("BONUS"), 24);

        new LabelBuilder().setLabelFactory(context).setParent(overlay)
                .setBounds(0, worldHeight / 2 - 80, worldWidth, 35)
                .setAlignment(Align.center).setColor(Color.WHITE)
                .build(bundle.get("GOLDS"), 14);

        // Kept outside the overlay so it stays visible while flying off after the overlay is
        // hidden; transform plus a centred origin make the scale actions grow and shrink it around
        // its middle.
        bonusGroup = new GroupBuilder().setParent(this)
                .setBounds((worldWidth - bonusSize.width) / 2,
                        (worldHeight - bonusSize.height) / 2,
                        bonusSize.width, bonusSize.height).enableTransform().centerOrigin().build();

        new ImageBuilder().setParent(bonusGroup)
                .setBounds(0, 0, bonusSize.width, bonusSize.height)
                .build(atlasHome.findRegion("bonus_gold"));

        amountLabel = new LabelBuilder().setLabelFactory(context).setParent(bonusGroup)
                .setBounds(0, 0, bonusSize.width, bonusSize.height)
                .setAlignment(Align.center).setColor(Palette.TEXT)
                .build("", 22);
    }

    public final void hide() {
        overlay.setVisible(false);

        // Removing the listener means further taps during the 0.4-second exit do nothing, and
        // clearing actions stops the endless pulse so it cannot fight the scaleTo below.
        bonusGroup.removeListener(this.clickListener);
        bonusGroup.clearActions();
        // The coin flies down while shrinking, then the popup closes
        bonusGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(bonusGroup.getX(), 0, 0.4f),
                        Actions.scaleTo(0.2f, 0.2f, 0.4f),
                        Actions.fadeIn(0.4f)),
                Actions.run(hideAction)));
    }

    public final void show(long amount) {
        // The amount is printed as a plain number, so 2500 shows as 2500.
        amountLabel.setText(String.valueOf(amount));

        setVisible(true);
        overlay.setVisible(true);
        bonusGroup.addListener(this.clickListener);
        bonusGroup.setVisible(true);
        // Scale and bounds are reset because an earlier hide left the coin at y = 0 with scale
        // 0.2.
        bonusGroup.setScale(1);
        bonusGroup.setBounds((worldWidth - bonusSize.width) / 2,
                (worldHeight - bonusSize.height) / 2,
                bonusSize.width, bonusSize.height);
        // Each cycle lasts one second, 0.5 s up to 1.1x and 0.5 s back to 1x, and repeats until
        // hide clears it.
        bonusGroup.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f))));
    }

    public static final class Builder {
        BonusPopup popup;

        public final Builder createIn(ScreenContext screenContext) {
            popup = new BonusPopup(screenContext);
            return this;
        }

        public final Builder withBounds(float width, float height) {
            popup.setBounds(0, 0, width, height);
            return this;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(popup);
            return this;
        }

        public final BonusPopup build() {
            // The popup starts hidden and only show makes it visible.
            popup.setVisible(false);
            return popup;
        }
    }
}
