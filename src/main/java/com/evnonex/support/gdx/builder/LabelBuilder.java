/*
 * Builds scene2d Labels through the label factory of a GameScene, then applies optional bounds,
 * position, color and alignment and attaches the label to the parent group or the stage. The
 * setters only store settings, and the two build methods supply text and font size and then call
 * createLabel, so setLabelFactory must be called first. Settings stay in the fields after a build,
 * so a later build reuses them, including a color passed to an earlier build.
 */
package com.evnonex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evnonex.support.gdx.base.GameScene;

public final class LabelBuilder {
    GameScene labelFactory;
    Group parent;
    GameScene container;

    String text;
    Label label;
    int fontSize;
    String fontName;

    Rectangle bounds;
    Vector2 position;
    Color color;
    int alignment = -1;

    private Label createLabel() {
        if (fontName != null) {
            label = labelFactory.labels.createLabel(text, fontSize, fontName);
        } else {
            label = labelFactory.labels.createLabel(text, fontSize);
        }

        if (bounds != null) {
            label.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        // Position is applied after bounds, so when both are set the position wins and the bounds
        // supply only width and height.
        if (position != null) {
            label.setPosition(position.x, position.y);
        }

        if (color != null) {
            label.setColor(color);
        }

        if (alignment != -1) {
            label.setAlignment(alignment);
        }

        if (parent != null) {
            parent.addActor(label);
        } else if (container != null) {
            container.addToStage(label);
        }

        // Labels are always made untouchable, so touches pass through to the actors beneath them.
        label.setTouchable(Touchable.disabled);

        return label;
    }

    public final Label build(String text, int fontSize) {
        this.text = text;
        this.fontSize = fontSize;
        return createLabel();
    }

    public final Label build(String text, int fontSize, Color color) {
        this.text = text;
        this.fontSize = fontSize;
        this.color = color;
        return createLabel();
    }

    public final LabelBuilder setBounds(float x, float y, float width, float height) {
        this.bounds = new Rectangle(x, y, width, height);
        return this;
    }


    public final LabelBuilder setParent(Group parent) {
        this.parent = parent;
        return this;
    }

    public final LabelBuilder setLabelFactory(GameScene labelFactory) {
        this.labelFactory = labelFactory;
        return this;
    }


    public final LabelBuilder setAlpha(float alpha) {
        // The color is white with the given alpha; it replaces any color set before, and a later
        // setColor replaces it in turn.
        this.color = new Color(1.0f, 1.0f, 1.0f, alpha);
        return this;
    }

    public final LabelBuilder setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public final LabelBuilder setColor(Color color) {
        this.color = color;
        return this;
    }
}
