/*
 * A ToggleButton variant whose press animation scales the whole panel, label included, and which
 * can show centred text; its builder supplies a fixed 80 by 30 size, a background region, a tag
 * and the callback.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.StringCallback;

public final class TextPanel extends ToggleButton
{
    String text;
    Label label;


    public TextPanel(GameScene context)
    {
        super(context);
        // Transform is needed so the scale applied in animateScale reaches the label and any other
        // child.
        setTransform(true);
    }

    @Override
    public final void animateScale(float scale)
    {
        // The origin comes from the inherited pivot, so the panel scales about that point rather
        // than its corner.
        setOrigin(pivot);
        addAction(Actions.scaleTo(scale, scale, duration, Interpolation.bounceOut));
    }

    public final void setText(String text)
    {
        this.text = text;
        label = labels.createLabel(text, 14);
        // The label fills the panel at its size at this moment, so setBounds must precede label in
        // the builder chain; with touchability off, presses on the text reach the panel instead.
        label.setBounds(0, 0, getWidth(), getHeight());
        label.setTouchable(Touchable.disabled);
        label.setAlignment(Align.center);
        addActor(label);
    }

    public final static class TextPanelBuilder
    {
        TextPanel panel;


        public final TextPanelBuilder enable()
        {
            // Sets scaleBack on the parent toggle.
            panel.scaleBack = true;
            return this;
        }

        public final TextPanelBuilder addTo(Group parent)
        {
            parent.addActor(panel);
            return this;
        }

        public final TextPanelBuilder caption(String text)
        {
            // The text goes to setTag, not to the visible label; on-screen text comes only from
            // label.
            panel.setTag(text);
            return this;
        }

        public final TextPanelBuilder setBackground(TextureRegion region)
        {
            panel.setSecondImage(region);
            return this;
        }

        public final TextPanel build(StringCallback listener)
        {
            panel.setCallback(listener);
            return panel;
        }

        public final TextPanelBuilder create(GameScene context)
        {
            panel = new TextPanel(context);
            return this;
        }

        public final TextPanelBuilder setBounds(float x, float y)
        {
            panel.setBounds(
                    x,
                    y,
                    80,
                    30);
            return this;
        }

        public final TextPanelBuilder label(String text)
        {
            panel.setText(text);
            return this;
        }
    }
}
