/*
 * Builds a centred scene2d TextField with a fixed size. setOwner must come first because it
 * creates the style that the font, color, background, cursor and selection setters write into, and
 * setBounds must be called before build. build makes the field from the stored text and style,
 * names it, attaches it to the parent group or otherwise to the scene's stage, and then sets the
 * listener.
 */
package com.evnonex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameScene;

public final class TextFieldBuilder {
    TextField field;
    Rectangle bounds;
    /**
     * Default name used when setName is not called; build always sets the field's name.
     */
    String name = "unknown";
    String text = "";
    Group parent;
    TextField.TextFieldStyle style;
    GameScene container;
    GameScene owner;
    int maxLength = 0;

    public final TextField build(TextField.TextFieldListener listener) {
        field = new TextField(text, style);
        field.setAlignment(Align.center);
        field.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        field.setName(name);

        if (parent != null) {
            parent.addActor(field);
        } else {
            // This branch has no null check, so either a parent or a container has to be set.
            container.addToStage(field);
        }
        field.setTextFieldListener(listener);
        return field;
    }

    public final TextFieldBuilder setMaxLength() {
        this.maxLength = 13;
        return this;
    }

    public final TextFieldBuilder setBounds(float x, float y) {
        // Width 130 and height 26 are fixed; only the position is chosen.
        this.bounds = new Rectangle(x, y, 130, 26);
        return this;
    }

    public final TextFieldBuilder setFontColor(Color color) {
        style.fontColor = color;
        return this;
    }

    public final TextFieldBuilder setFont(BitmapFont font) {
        style.font = font;
        return this;
    }

    public final TextFieldBuilder setBackground(TextureRegion background) {
        style.background = new TextureRegionDrawable(background);
        return this;
    }

    public final TextFieldBuilder setParent(Group parent) {
        this.parent = parent;
        return this;
    }

    public final TextFieldBuilder setOwner(GameScene scene) {
        owner = scene;
        style = new TextField.TextFieldStyle();
        return this;
    }

    public final TextFieldBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final TextFieldBuilder setCursor(TextureRegion cursor) {
        TextureRegionDrawable region = new TextureRegionDrawable(cursor);
        // A region width of 1 makes the cursor one texel wide, taken from the left edge of the
        // region.
        region.getRegion().setRegionWidth(1);
        style.cursor = region;
        return this;
    }

    public final TextFieldBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final TextFieldBuilder setSelection(TextureRegion back) {
        style.selection = new TextureRegionDrawable(back);
        return this;
    }
}
