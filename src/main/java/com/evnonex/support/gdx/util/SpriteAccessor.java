/*
 * Lets the Universal Tween Engine animate Sprite instances. The engine calls getValues to read the
 * start values for a tween type into its array and learn how many slots were written. It then
 * calls setValues with interpolated values on each step, so both switches must use the same slot
 * count and order for each type.
 */
package com.evnonex.support.gdx.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * This accessor will be able to tween Sprite instances.
 * 
 */
public class SpriteAccessor implements TweenAccessor {

    /**
     * Tween type ids. POSITION, CENTER and SCALE use two slots, ROTATE and OPACITY use one, and
     * RGB uses three.
     */
    public final static int POSITION = 1, CENTER = 2, SCALE = 3, ROTATE = 4, OPACITY = 5, RGB = 6;

    @Override
    public final int getValues(Object object, int tweenType, float[] returnValues) {

        // The default covers the two-value types; the one-value and three-value cases overwrite
        // it.
        int rtnSize = 2;
        Sprite sprite = (Sprite) object;

        switch (tweenType) {
            case POSITION:
                returnValues[0] = sprite.getX();
                returnValues[1] = sprite.getY();
                break;
            case CENTER:
                // The center uses the unscaled size: x 10 and width 40 give 30.
                returnValues[0] = sprite.getX() + sprite.getWidth() * 0.5f;
                returnValues[1] = sprite.getY() + sprite.getHeight() * 0.5f;
                break;
            case SCALE:
                returnValues[0] = sprite.getScaleX();
                returnValues[1] = sprite.getScaleY();
                break;
            case ROTATE:
                returnValues[0] = sprite.getRotation();
                rtnSize = 1;
                break;
            case OPACITY:
                returnValues[0] = sprite.getColor().a;
                rtnSize = 1;
                break;
            case RGB:
                returnValues[0] = sprite.getColor().r;
                returnValues[1] = sprite.getColor().g;
                returnValues[2] = sprite.getColor().b;
                rtnSize = 3;
                break;
            default:
                assert false;
                // With assertions off, an unknown type returns -1 and writes nothing.
                rtnSize = -1;
                break;
        }

        return rtnSize;
    }

    @Override
    public final void setValues(Object object, int tweenType, float[] newValues) {

        Sprite sprite = (Sprite) object;

        switch (tweenType) {
            case POSITION:
                sprite.setPosition(newValues[0], newValues[1]);
                break;
            case CENTER:
                // Inverts CENTER: a centre of 30 with width 40 puts x back at 10.
                sprite.setPosition(newValues[0] - sprite.getWidth() * 0.5f, newValues[1] - sprite.getHeight() * 0.5f);
                break;
            case SCALE:
                sprite.setScale(newValues[0], newValues[1]);
                break;
            case ROTATE:
                sprite.setRotation(newValues[0]);
                break;
            case OPACITY: {
                // Keeps the current red, green and blue and replaces alpha, then passes the color
                // back through setColor.
                Color c = sprite.getColor();
                c.set(c.r, c.g, c.b, newValues[0]);
                sprite.setColor(c);
            }
                break;
            case RGB:
                Color c = sprite.getColor();
                // RGB does the reverse and keeps alpha.
                c.set(newValues[0], newValues[1], newValues[2], c.a);
                sprite.setColor(c);
                break;
            default:
                assert false;
                break;
        }
    }
}
