/*
 * A 143x110 bar that shows either a gift icon with a no-gift message or a sender's avatar with a
 * have-gift message. setGift switches between the two states by swapping the avatar images against
 * the gift icon and rewriting the label. setClickListener passes the normal and pressed bar
 * images, together with the callback, to ActionRow's setup.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.helper.ArtHelper;
import com.evnonex.rummy.model.PlayerProfile;
import com.evnonex.rummy.widget.ActionRow;
import com.evnonex.support.gdx.util.StringCallback;

public final class GiftPanel extends ActionRow {
    Image giftBarImage;
    Image giftBarPressedImage;
    Image avatarBackground;
    Image avatarImage;
    Image giftIcon;
    Label giftLabel;

    public GiftPanel(ScreenContext screenContext) {
        super(screenContext);

        // The group itself ignores touches and only children can receive them; the bar image just
        // below is excluded as well.
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = assets.getBundle("strings");
        TextureAtlas atlasHome = assets.getAtlas("atlas/home.atlas");
        TextureAtlas atlasCommon = assets.getAtlas("atlas/common.atlas");

        giftBarImage = new Image(atlasHome.findRegion("gift_bar"));
        giftBarImage.setBounds(0, 0, 143, 110);
        giftBarImage.setTouchable(Touchable.disabled);
        addActor(giftBarImage);

        // Hidden at first, with the same bounds as the normal bar so the two line up exactly when
        // swapped.
        giftBarPressedImage = new Image(atlasHome.findRegion("gift_bar_pressed"));
        giftBarPressedImage.setBounds(0, 0, 143, 110);
        giftBarPressedImage.setVisible(false);
        addActor(giftBarPressedImage);

        // The background is 40x40 at (97, 4) and the avatar 38x38 at (98, 5), leaving a one-unit
        // frame around the picture; both start hidden and share the corner with the gift icon.
        avatarBackground = new Image(atlasCommon.findRegion("avatar_bg"));
        avatarBackground.setBounds(97, 4, 40, 40);
        avatarBackground.setVisible(false);
        addActor(avatarBackground);

        avatarImage = new Image();
        avatarImage.setBounds(98, 5, 38, 38);
        avatarImage.setVisible(false);
        addActor(avatarImage);

        giftIcon = new Image(atlasHome.findRegion("gift_icon"));
        giftIcon.setBounds(100, 5, 36, 40);
        addActor(giftIcon);

        // Wraps inside the 86-unit strip left of the icon and sits in its bottom-right corner.
        giftLabel = labels.createLabel(bundle.get("noGift"), 10);
        giftLabel.setBounds(6, 4, 86, 40);
        giftLabel.setWrap(true);
        giftLabel.setAlignment(Align.bottomRight);
        addActor(giftLabel);
    }

    public final void showNoGift() {
        avatarBackground.setVisible(false);
        avatarImage.setVisible(false);
        giftIcon.setVisible(true);
        I18NBundle bundle = assets.getBundle("strings");
        giftLabel.setText(bundle.format("noGift"));
    }

    /**
     * A null profile means no gift and falls back to showNoGift; otherwise the profile's name
     * fills the haveGift message and ArtHelper supplies the avatar.
     */
    public final void setGift(PlayerProfile profile) {
        if (profile == null) {
            showNoGift();
        } else {
            avatarBackground.setVisible(true);
            avatarImage.setVisible(true);
            giftIcon.setVisible(false);
            I18NBundle bundle = assets.getBundle("strings");
            giftLabel.setText(bundle.format("haveGift", profile.name));
            Drawable drawable = ArtHelper.avatarDrawable(assets, profile);
            avatarImage.setDrawable(drawable);
        }
    }

    /**
     * Needs the bar images built in the constructor; the Builder calls it from build, which is
     * therefore the step that attaches the callback.
     */
    public final void setClickListener(StringCallback callback) {
        setup(callback, giftBarImage, giftBarPressedImage);
        setTouchWidth(143);
    }

    public static final class Builder {
        GiftPanel panel;

        public final Builder createIn(ScreenContext screenContext) {
            panel = new GiftPanel(screenContext);
            return this;
        }

        public final Builder atX(float x) {
            // Only x is free: the panel always sits at y = 0 at its full 143x110 size.
            panel.setBounds(x, 0, 143, 110);
            return this;
        }

        public final Builder addTo(ScreenContext screenContext) {
            screenContext.addToStage(panel);
            return this;
        }

        public final Builder withText(String text) {
            panel.setActionId(text);
            return this;
        }

        public final Builder withGift(PlayerProfile gift) {
            panel.setGift(gift);
            return this;
        }

        public final GiftPanel build(StringCallback listener) {
            panel.setClickListener(listener);
            return panel;
        }
    }
}
