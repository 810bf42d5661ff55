/*
 * Builds a horizontal scene2d Slider running from 1 to 10 in steps of 1, at a fixed x, width and
 * height. The calls need an order: setOwner creates the style that setKnob and setBackground fill,
 * the size setters need those drawables already set, createSlider makes the slider from the style,
 * and setY must give bounds before build adds the change listener and attaches the slider.
 */
package com.evnonex.support.gdx.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evnonex.support.gdx.base.GameScene;

public final class SliderBuilder {
    Slider slider;
    Slider.SliderStyle style;
    Rectangle bounds;
    Group parent;
    GameScene container;
    GameScene owner;

    public final Slider build(ChangeListener changeListener) {
        slider.addListener(changeListener);
        slider.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        if (parent != null) {
            parent.addActor(slider);
        } else if (container != null) {
            container.addToStage(slider);
        }

        return slider;
    }

    public final SliderBuilder setBackgroundSize() {
        // Changes the minimum size of the drawable already in the style, so setBackground must
        // come first; a later setBackground puts in a new drawable sized from its region.
        style.background.setMinWidth(200);
        style.background.setMinHeight(5);
        return this;
    }

    public final SliderBuilder setY(float y) {
        // Only the y coordinate varies; x is 70, width 225 and height 22.
        bounds = new Rectangle(70, y, 225, 22);
        return this;
    }

    public final SliderBuilder setBackground(TextureRegion back) {
        style.background = new TextureRegionDrawable(back);
        return this;
    }

    public final SliderBuilder setParent(Group parent) {
        this.parent = parent;
        return this;
    }

    public final SliderBuilder setOwner(GameScene gameScene) {
        owner = gameScene;
        style = new Slider.SliderStyle();
        return this;
    }

    public final SliderBuilder setKnobSize() {
        style.knob.setMinWidth(30);
        style.knob.setMinHeight(22);
        return this;
    }

    public final SliderBuilder setKnob(TextureRegion knob) {
        style.knob = new TextureRegionDrawable(knob);
        return this;
    }

    public final SliderBuilder createSlider() {
        this.slider = new Slider(1, 10, 1, false, style);
        return this;
    }
}
