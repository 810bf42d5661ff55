/*
 * A toggle button for the draw deck that adds a shadow, a highlight frame and a count badge to its
 * own images and can bounce its scale. Children are not made in the constructor:
 * DeckActorBuilder.create makes the bare button, the other builder calls set bounds, parent, tag
 * and second image on it, and build stores the callback before calling createChildren. setCount
 * and setActive use children made by createChildren, so they work only after build.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Size;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

public final class DeckActor extends ToggleButton {
    Image shadow;
    Image activeFrame;

    Image icon;
    Label countLabel;

    ScreenContext context;

    public static final Size size = new Size(55, 80);

    public DeckActor(GameScene scene) {
        super(scene);

        // The scene is cast to ScreenContext, so a GameScene of any other type throws
        // ClassCastException here.
        context = (ScreenContext) scene;
    }


    public void createChildren() {
        final TextureAtlas atlas = assets.getAtlas("atlas/table.atlas");

        shadow = new ImageBuilder()
                .setParent(this)
                .setBounds(-3, -3, 6 + size.width, 6 + size.height)
                .build(atlas.findRegion("card_shadow"));
        // Moved to the back so it draws under the children the button already holds.
        shadow.toBack();

        activeFrame = new ImageBuilder()
                .setParent(this)
                .setBounds(-5, -5, 10 + size.width, 10 + size.height)
                .build(atlas.findRegion("card_active"));
        // One step above the shadow, so the frame sits between the shadow and the other children
        // instead of on top of them all.
        activeFrame.setZIndex(shadow.getZIndex() + 1);

        // Centered across the width: (55 - 19) / 2 = 18 units from the left.
        icon = new ImageBuilder()
                .setParent(this)
                .setBounds((size.width - 19) / 2, 16, 19, 19)
                .build(atlas.findRegion("deck_count"));

        // The 17-wide box starts at (55 - 17) / 2 = 19 and one unit above the icon, so the count
        // sits over the icon.
        countLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(this)
                .setBounds((size.width - 17) / 2, 17, 17, 17)
                .setAlignment(Align.center)
                .setColor(Color.WHITE)
                .build("00", 12);

        // Badge parts ignore touch so taps on them reach the button.
        icon.setTouchable(Touchable.disabled);
        countLabel.setTouchable(Touchable.disabled);

        // Transform must be on for a group's scale to apply to its children, which animateScale
        // relies on.
        setTransform(true);
        setActive(false);
    }

    @Override
    public void animateScale(float toScale) {
        // Scales around pivot over duration with a bounce-out curve; both fields come from the
        // base class.
        setOrigin(pivot);
        addAction(Actions.scaleTo(toScale, toScale,
                duration, Interpolation.bounceOut));
    }

    public void setCount(int count) {
        countLabel.setText(String.valueOf(count));
    }

    public void setActive(boolean active) {
        activeFrame.setVisible(active);
    }

    public static final class DeckActorBuilder {
        DeckActor actor;

        public DeckActorBuilder create(GameScene scene) {
            actor = new DeckActor(scene);
            return this;
        }

        /**
         * Each builder call acts on the actor at once, so create must come first.
         */
        public DeckActorBuilder setBounds(float x, float y, float width, float height) {
            actor.setBounds(x, y, width, height);
            return this;
        }

        public DeckActorBuilder setParent(Group parent) {
            parent.addActor(actor);
            return this;
        }

        public DeckActorBuilder setTag(String value) {
            actor.setTag(value);
            return this;
        }

        public DeckActorBuilder setRegion(TextureRegion region) {
            actor.setSecondImage(region);
            return this;
        }

        /**
         * Children are made only here, after bounds and parent were set, so calling setCount or
         * setActive before build meets null children.
         */
        public DeckActor build(StringCallback callback) {
            actor.setCallback(callback);
            actor.createChildren();
            return actor;
        }
    }
}
