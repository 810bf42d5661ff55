/*
 * Shared color constants and one actor helper. Each Color is built from a packed RGBA8888 int, so
 * the last two hex digits set alpha. TITLE, TEXT and LINK are the same objects as GOLD, DARK_GRAY
 * and STEEL_BLUE.
 */
package com.evnonex.support.gdx.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * This class contains some common colors and utils
 *
 */
public final class Palette {

    /**
     * These are public mutable Color instances shared by every user, so changing one in place
     * changes it everywhere it is read.
     */
    public static final Color LIGHT_GRAY = new Color(0xebebebff);
    public static final Color STEEL_BLUE = new Color(0x115a95ff);
    public static final Color DARK_GRAY = new Color(0x333333ff);
    public static final Color WHITE_TRANSLUCENT = new Color(0xffffff22);
    public static final Color DARK_TRANSLUCENT = new Color(0x111111af);
    public static final Color GOLD = new Color(0xffc864ff);
    public static final Color GREEN = new Color(0x2ed94dff);
    public static final Color LIGHT_GREEN = new Color(0xa1ffadff);
    public static final Color RED = new Color(0xbe0a14ff);
    public static final Color MAROON = new Color(0x800000ff);
    public static final Color CRIMSON = new Color(0x901020ff);
    public static final Color GRAY = new Color(0x888888ff);
    public static final Color SILVER = new Color(0xbdbdbdff);
    public static final Color CREAM = new Color(0xf6f2d4ff);
    public static final Color SHADOW_80 = new Color(0x000000cd);
    public static final Color SHADOW_67 = new Color(0x000000aa);
    public static final Color SHADOW_94 = new Color(0x000000f0);
    public static final Color TITLE = GOLD;
    public static final Color TEXT = DARK_GRAY;
    public static final Color LINK = STEEL_BLUE;

    /**
     * Keeps the actor's current red, green and blue and replaces only alpha, for example 0.9 on
     * press and 1.0 on release in PageView.
     */
    public static void applyAlpha(Actor actor, float alpha) {
        Color color = actor.getColor();
        actor.setColor(color.r, color.g, color.b, alpha);
    }
}
