/*
 * Collects settings for a scene2d Group through chained setters and applies them in build, which
 * makes a new Group on each call, so one builder can produce several groups with the same
 * settings. The group is attached to the parent group if one is set, otherwise to the scene's
 * stage, and to neither if both are null.
 */
package com.evnonex.support.gdx.builder;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameScene;

public final class GroupBuilder {
    float x, y, width, height;
    Touchable touchable;
    /**
     * -1 means no origin was chosen, so build leaves the group's default origin.
     */
    int origin = -1;
    boolean visible = true;
    boolean transform = false;
    Group actor;
    Group parent;

    GameScene container;

    public final Group build() {
        actor = new Group();
        actor.setBounds(x, y, width, height);
        actor.setVisible(visible);
        actor.setTransform(transform);
        if (parent != null) {
            parent.addActor(actor);
        } else if (container != null) {
            container.addToStage(actor);
        }

        if (touchable != null) {
            actor.setTouchable(touchable);
        }

        // The origin is applied after setBounds because an alignment origin is worked out from the
        // current width and height; centerOrigin on a 100 by 40 group gives an origin of 50, 20.
        if (origin != -1) {
            actor.setOrigin(origin);
        }

        return actor;
    }

    public final GroupBuilder setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public final GroupBuilder setParent(Group parent) {
        this.parent = parent;
        return this;
    }

    public final GroupBuilder setTouchable(Touchable touchable) {
        this.touchable = touchable;
        return this;
    }

    public final GroupBuilder enableTransform() {
        this.transform = true;
        return this;
    }

    public final GroupBuilder setContainer(GameScene container) {
        this.container = container;
        return this;
    }

    public final GroupBuilder hide() {
        this.visible = false;
        return this;
    }

    public final GroupBuilder centerOrigin() {
        this.origin = Align.center;
        return this;
    }
}
