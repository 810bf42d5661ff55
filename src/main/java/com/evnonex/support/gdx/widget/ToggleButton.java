/*
 * An image button with an optional on/off state. secondImage is shown when on, firstImage is the
 * pressed or off image, and an invisible hitArea actor, attached by setCallback, takes all
 * touches. Without firstImage, or with two-state enabled, a press scales the visible image and
 * calls setAlpha. A click then runs reset or animateBack, which flips on in two-state mode and
 * then reports the tag. With firstImage in plain mode, pressing swaps the images and a click
 * reports at once. The builder must create the button and set the second image before build.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.StringCallback;

public class ToggleButton extends GameGroup {

    public Image firstImage, secondImage;
    /**
     * animating blocks new clicks until reset, or the end of animateBack, clears it.
     */
    boolean on, animating, scaleBack, twoState;
    public int pivot = Align.center;
    String tag = "unknown";
    Actor hitArea;
    StringCallback callback;
    /**
     * pressScale is the size reached on press, and duration times each scale step.
     */
    public float pressScale = 1.2f, duration = 0.2f;

    public ToggleButton(GameScene container) {
        super(container);
    }

    public void animateScale(float scale) {
        Actor target;
        
        // Targets the image on screen, which is the first one only when two-state and off.
        if (twoState && !on) {
            target = firstImage;
        } else {
            target = secondImage;
        }

        target.setOrigin(pivot);
        target.addAction(Actions.scaleTo(scale, scale, duration, Interpolation.bounceOut));
    }

    public final void animateBack() {
        Actor target;
        
        if (twoState && !on) {
            target = firstImage;
        } else {
            target = secondImage;
        }
        
        target.setOrigin(pivot);

        // Scales back to full size, then does what reset does: it clears animating, flips on in
        // two-state mode and calls the callback, so the callback fires after the state has
        // changed.
        target.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, duration, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                        
                        if (twoState) {
                            setOn(!isOn());
                        }

                        if (callback != null) {
                            getCallback().onSelect(getTag());
                        }
                    }
                })));
    }

    public final void layoutHitArea() {
        float width = 60, height = 40;
        // Centres a 60 by 40 touch area: a 100 by 80 button gives x 20 and y 20, and touches
        // outside that area are missed.
        float x = (getWidth() - width) * 0.5f;
        float y = (getHeight() - height) * 0.5f;

        hitArea.setBounds(x, y, width, height);
    }

    public final void setSecondImage(TextureRegion region) {
        // The button starts on, matching the second image being the one shown.
        on = true;
        secondImage = new Image(region);
        secondImage.setBounds(0, 0, getWidth(), getHeight());

        // hitArea starts at the full button size and is added to the button only in setCallback;
        // layoutHitArea can shrink it.
        hitArea = new Actor();
        hitArea.setBounds(0, 0, getWidth(), getHeight());

        addActor(secondImage);
    }

    public final void setSecondTexture(Texture texture) {
        setSecondImage(new TextureRegion(texture));
    }

    public final void setFirstImage(TextureRegion region) {
        firstImage = new Image(region);
        firstImage.setBounds(0, 0, getWidth(), getHeight());
        // Hidden at first, since the button starts on.
        firstImage.setVisible(false);

        addActor(firstImage);
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setOn(boolean on) {
        this.on = on;

        // Without a first image nothing is swapped; with one, the second image must also exist.
        if (firstImage != null) {
            secondImage.setVisible(this.on);
            firstImage.setVisible(!this.on);
        }
    }

    public final void reset() {
        animating = false;
        
        // Flips state only in two-state mode; plain buttons just report the tag.
        if (twoState) {
            setOn(!isOn());
        }

        if (callback != null) {
            callback.onSelect(tag);
        }
    }

    public final void setCallback(StringCallback handler) {
        callback = handler;

        // Each call adds hitArea again and attaches another listener to it.
        addActor(hitArea);
        hitArea.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks act only when the button is on or two-state; a plain button that is off
                // ignores them.
                if (isOn() || isTwoState()) {
                    if (firstImage == null || twoState) {
                        // Presses that land while animating are dropped.
                        if (!animating) {
                            animating = true;

                            // scaleBack is only read here, so with it false the press goes through
                            // reset() without the scale-back.
                            if (scaleBack) {
                                animateBack();
                            } else {
                                reset();
                            }
                        }
                    } else {
                        // Plain mode with a first image reports the tag at once, with no animation
                        // or state change.
                        if (getCallback() != null) {
                            getCallback().onSelect(getTag());
                        }
                    }
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isOn() || isTwoState()) {
                    if (firstImage == null || twoState) {
                        // Press feedback passes 0.9 to setAlpha and grows the visible image to
                        // pressScale; touchUp undoes both.
                        setAlpha(0.9f);
                        animateScale(pressScale);
                    } else {
                        // Shows the first image only while the press is held.
                        secondImage.setVisible(false);
                        firstImage.setVisible(true);
                    }
                }

                // The super calls keep ClickListener's press tracking, which clicked depends on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (isOn() || isTwoState()) {
                    if (firstImage == null || twoState) {
                        setAlpha(1.0f);
                        animateScale(1.0f);
                    } else {
                        secondImage.setVisible(true);
                        firstImage.setVisible(false);
                    }
                }

                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // Drops the callback, so later clicks report nothing.
        callback = null;
    }

    public final void usePivotTop() {
        // Anchors scaling at the middle of the top edge instead of the centre.
        pivot = Align.top | Align.center;
    }

    public final void enableTwoState() {
        twoState = true;
    }

    public final String getTag() {
        return tag;
    }

    public final StringCallback getCallback() {
        return callback;
    }

    public final boolean isOn() {
        return on;
    }

    public final boolean isTwoState() {
		return twoState;
	}

	/**
	 * create must run first. build attaches the click handling, so set the images and call layout
	 * before it.
	 */
	public static final class ToggleButtonBuilder {
        ToggleButton button;

        public final ToggleButtonBuilder setOn(boolean on) {
            button.setOn(on);

            return this;
        }

        public final ToggleButtonBuilder layout() {
            button.layoutHitArea();

            return this;
        }

        public final ToggleButtonBuilder addTo(Group widget) {
            widget.addActor(button);

            return this;
        }

        public final ToggleButtonBuilder addTo(ScreenContext context) {
        	context.addToStage(button);

            return this;
        }

        public final ToggleButtonBuilder setTag(String tag) {
            button.setTag(tag);

            return this;
        }

        public final ToggleButtonBuilder usePivotTop() {
            button.usePivotTop();

            return this;
        }

        public final ToggleButtonBuilder enableTwoState() {
            button.enableTwoState();

            return this;
        }

        /**
         * Sets the first image; setTexture below sets the second.
         */
        public final ToggleButtonBuilder setTextureRegion(TextureRegion region) {

            button.setFirstImage(region);

            return this;
        }

        public final ToggleButtonBuilder setTexture(Texture texture) {

            button.setSecondTexture(texture);

            return this;
        }

        public final ToggleButtonBuilder setBounds(float x, float y, float width, float height) {

            button.setBounds(x, y, width, height);

            return this;
        }

        public final ToggleButtonBuilder setSecondImage(TextureRegion region) {

            button.setSecondImage(region);

            return this;
        }

        public final ToggleButton build(StringCallback handler) {

            button.setCallback(handler);

            return button;
        }

        public final ToggleButtonBuilder create(GameScene container) {

            button = new ToggleButton(container);

            return this;
        }

    }

}
