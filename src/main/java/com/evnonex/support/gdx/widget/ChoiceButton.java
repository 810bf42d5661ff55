/*
 * A pressable image with an optional caption that hands a string key to a StringCallback when
 * clicked. Pressing scales the face image up around its centre with a bounce and releasing scales
 * it back, both only while the disabled flag is clear. The builder drives setup: create must run
 * first, since every other step uses the button. setBounds fixes the size before setImage and
 * caption, which size their new children to the current bounds, and layout, offset and
 * layoutCaption then reposition those children.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.StringCallback;

public final class ChoiceButton extends GameGroup
{
    // Whether a click is being handled
    boolean busy;

    // Key passed to the listener
    String key;

    // Listener
    StringCallback listener;

    // Main image of the button
    Image faceImage;

    // Image used as button shadow or outline
    Image shadowImage;

    // Text displayed under image
    String captionText;
    Label caption;

    // Scale factor while pressed
    float pressScale = 1.2f;

    // Scale duration
    float scaleDuration = 0.2f;

    // When set, presses are ignored
    boolean disabled;


    public ChoiceButton(GameScene context)
    {
        // Until setKey is called, the listener receives "unknown".
        this(context, "unknown");
    }

    private ChoiceButton(GameScene context, String key)
    {
        super(context);
        this.key = key;
    }

    /**
     * Clearing busy reopens the button for the next click; the current key is then passed on only
     * if a listener is set.
     */
    public final void onComplete()
    {
        busy = false;

        if (listener != null)
        {
            listener.onSelect(this.key);
        }
    }

    /**
     * The origin is re-centred on every call, so the face image grows about its middle even after
     * layoutImages or moveImages has resized or moved it.
     */
    public final void animatePress(float scale)
    {
        faceImage.setOrigin(Align.center);
        faceImage.addAction(Actions.scaleTo(scale, scale, scaleDuration, Interpolation.bounceOut));
    }

    public final void setFaceImage(TextureRegion region)
    {
        // The image covers the button at its size at this moment, so setBounds has to come first;
        // a button still at size 0 gets a zero-size image until layoutImages runs.
        faceImage = new Image(region);
        faceImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(faceImage);
    }

    public final void setListener(StringCallback listener)
    {
        this.listener = listener;

        addListener(new ClickListener()
        {
            public final void clicked(InputEvent event, float x, float y)
            {
                // busy is cleared again inside onComplete, so it only stays set when the disabled
                // flag is set, after which clicks are ignored.
                if (!busy)
                {
                    // Update state
                    busy = true;

                    // Notify listener
                    if (!isDisabled())
                    {
                        ChoiceButton.this.onComplete();
                    }
                }
            }

            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // The press animation follows the same rule and runs only while disabled is false.
                if (!isDisabled())
                {
                    ChoiceButton.this.animatePress(pressScale);
                }
                // super.touchDown returns true for a press the ClickListener accepts, which is
                // what lets touchUp and clicked reach this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!isDisabled())
                {
                    ChoiceButton.this.animatePress(1.0f);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final void setCaption(String text)
    {
        this.captionText = text;
        caption = labels.createLabel(text, 14);
        caption.setBounds(0, 0, getWidth(), getHeight());
        caption.setAlignment(Align.bottom | Align.center);
        addActor(caption);
    }

    public final boolean isDisabled()
    {
        return disabled;
    }

    public final void layoutImages()
    {
        float width = 130;
        float height = 100;
        // Centres a fixed 130 by 100 box: on a 200 by 150 button x is 35 and y is 25, and at the
        // builder's 130 by 100 both are 0.
        float x = (getWidth() - width) * 0.5f;
        float y = (getHeight() - height) * 0.5f;

        // Update face
        faceImage.setSize(width, height);
        faceImage.setPosition(x, y);

        // Update shadow
        if (shadowImage != null)
        {
            shadowImage.setSize(width, height);
            shadowImage.setPosition(x, y);
        }
    }

    /**
     * The offset is added to the current y, so two calls move the images twice; calling
     * layoutImages again restores the centred position.
     */
    public final void moveImages(float offsetY)
    {
        // Reposition face image
        faceImage.setPosition(faceImage.getX(), faceImage.getY() + offsetY);

        // Reposition shadow image
        if (shadowImage != null)
        {
            shadowImage.setPosition(shadowImage.getX(), shadowImage.getY() + offsetY);
        }
    }

    public final void layoutCaption()
    {
        float width = 130;
        float x = (getWidth() - width) * 0.5f;
        // Shrinks the caption from the full-button size given by setCaption to a 130 by 20 strip
        // at the bottom, centred horizontally.
        caption.setSize(width, 20);
        caption.setPosition(x, 0);
    }

    public final static class ChoiceButtonBuilder
    {
        ChoiceButton button;


        public final ChoiceButtonBuilder layout()
        {
            button.layoutImages();
            return this;
        }

        public final ChoiceButtonBuilder offset(float offsetY)
        {
            button.moveImages(offsetY);
            return this;
        }

        public final ChoiceButtonBuilder setBounds(float x, float y)
        {
            // Always 130 by 100, the same box layoutImages uses, so at this size the images fill
            // the button exactly.
            button.setBounds(x, y, 130, 100);
            return this;
        }

        public final ChoiceButtonBuilder setImage(TextureRegion region)
        {
            button.setFaceImage(region);
            return this;
        }

        public final ChoiceButtonBuilder addTo(Group parent)
        {
            parent.addActor(button);
            return this;
        }

        public final ChoiceButtonBuilder create(GameScene context)
        {
            button = new ChoiceButton(context);
            return this;
        }

        public final ChoiceButtonBuilder setKey(String key)
        {
            button.setKey(key);
            return this;
        }

        public final ChoiceButton build(StringCallback listener)
        {
            // The click listener is attached only here, so a button taken before build does not
            // react to clicks.
            button.setListener(listener);
            return button;
        }

        public final ChoiceButtonBuilder layoutCaption()
        {
            button.layoutCaption();
            return this;
        }

        public final ChoiceButtonBuilder caption(String captionText)
        {
            button.setCaption(captionText);
            return this;
        }
    }
}
