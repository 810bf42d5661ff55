/*
 * A mutable pair of float width and height, with field-by-field equality and a readable toString.
 */
package com.evnonex.support.gdx.util;

public final class Size {

    public float width, height;

    public Size() {
        this(0, 0);
    }

    public Size(float w, float h) {
        width = w;
        height = h;
    }

    /**
     * Compares floats with ==, so a NaN dimension never matches and 0.0 equals -0.0.
     */
    @Override
    public final boolean equals(Object o) {
        boolean succeed = false;
        if (o instanceof Size) {
            Size size = (Size) o;
            succeed = width == size.width && height == size.height;
        }

        return succeed;
    }

    @Override
    public final String toString() {
        return getClass().getName() + "[width=" + width + ",height=" + height + "]";
    }
}
