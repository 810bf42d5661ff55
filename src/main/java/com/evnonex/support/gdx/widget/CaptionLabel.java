/*
 * Wraps a scene2d Label in a transform-enabled group so the text can be scaled or rotated as one
 * actor, and supplies a builder that assembles it. The builder stores optional settings, each left
 * at null or -1 when unset. build then creates the widget and its label, and applies bounds,
 * color, alignment, parent, touchability and origin in that order. The label must exist before the
 * widget's setBounds is called, because the group resizes its label to fill itself.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;

public final class CaptionLabel extends GameGroup
{
    public Label label;


    public CaptionLabel(GameScene context)
    {
        super(context);
        // With transform on, scale and rotation set on this group, about its origin, also apply to
        // the label it holds.
        setTransform(true);
    }

    public final void setText(CharSequence text)
    {
        label.setText(text);
    }

    /**
     * Creates the label through the inherited labels object and adds it as a child; setText and
     * setBounds both use label, so one of the two create methods has to run before them.
     */
    public final void createLabel(String text, int size)
    {
        label = labels.createLabel(text, size);
        addActor(label);
    }

    public final void createStyledLabel(String text, int size, String style)
    {
        label = labels.createLabel(text, size, style);
        addActor(label);
    }

    @Override
    public final void setBounds(float x, float y, float width, float height)
    {
        super.setBounds(x, y, width, height);
        // The label sits at 0,0 in the group's own coordinates at the group's full size, so its
        // alignment works within the widget's bounds.
        label.setBounds(0, 0, width, height);
    }


    public static final class CaptionLabelBuilder
    {
        int alignment = -1;
        int origin = -1;
        String fontName;
        String text;
        int fontSize;
        Color color;
        CaptionLabel widget;
        Rectangle bounds;
        Group parent;
        GameScene container;
        /**
         * Passed to the CaptionLabel constructor in build, so setContext has to be called before
         * build or the widget receives a null context.
         */
        GameScene context;


        public final CaptionLabelBuilder centerOrigin()
        {
            this.origin = Align.center;
            return this;
        }

        public final CaptionLabelBuilder setBounds(float x, float y, float width, float height)
        {
            this.bounds = new Rectangle(x, y, width, height);
            return this;
        }

        public final CaptionLabelBuilder setAlignment(int alignment)
        {
            this.alignment = alignment;
            return this;
        }

        public final CaptionLabelBuilder setColor(Color color)
        {
            this.color = color;
            return this;
        }

        public final CaptionLabelBuilder addTo(Group parent)
        {
            this.parent = parent;
            return this;
        }

        public final CaptionLabelBuilder setContainer(GameScene container)
        {
            this.container = container;
            return this;
        }

        public final CaptionLabelBuilder setFontName(String fontName)
        {
            this.fontName = fontName;
            return this;
        }

        public final CaptionLabel build(String text, int fontSize)
        {
            this.text = text;
            this.fontSize = fontSize;

            // Create widget
            widget = new CaptionLabel(context);

            // Add label
            if (fontName != null)
            {
                widget.createStyledLabel(this.text, this.fontSize, fontName);
            }
            else
            {
                widget.createLabel(this.text, this.fontSize);
            }

            // Apply bounds
            if (bounds != null)
            {
                // Bounds are applied only after the label exists, since the widget's setBounds
                // also sizes the label.
                widget.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            }

            // Apply color
            if (color != null)
            {
                widget.label.setColor(color);
            }

            // Apply alignment
            if (alignment != -1)
            {
                widget.label.setAlignment(alignment);
            }

            // Add to scene
            if (parent != null)
            {
                // A parent group takes precedence over a container; with neither set, the widget
                // is built but attached to nothing.
                parent.addActor(widget);
            }
            else if (container != null)
            {
                container.addToStage(widget);
            }

            // Set touchable
            widget.setTouchable(Touchable.disabled);

            // Set origin
            if (origin != -1)
            {
                // The origin is set last, after the bounds, because an alignment origin is
                // computed from the current width and height; Align.center on a 200 by 40 widget
                // gives origin 100, 20.
                widget.setOrigin(origin);
            }

            return widget;
        }

        public final CaptionLabelBuilder setContext(GameScene context)
        {
            this.context = context;
            return this;
        }
    }
}
