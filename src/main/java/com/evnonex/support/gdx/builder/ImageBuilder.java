/*
 * Creates scene2d Images from stored settings, and every build overload makes a new Image, so the
 * builder can be reused. The Texture and TextureRegion overloads wrap their argument into a
 * drawable and end in build(Drawable), while the no-argument build makes an Image with no
 * drawable. Bounds are applied only when setBounds was called. The image goes to the parent group
 * if one is set, else to the scene's stage.
 */
package com.evnonex.support.gdx.builder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evnonex.support.gdx.base.GameScene;

/**
 * Use this builder to create new Images.
 */
public final class ImageBuilder {
    Image image;
    /**
     * Null until setBounds is called, and then build keeps the Image's own default size.
     */
    Rectangle bounds;
    boolean fillParent;
    Group parent;
    GameScene container;
    GameScene secondaryContainer;
    boolean visible = true;

    public final Image build() {
        image = new Image();
        if (bounds != null) {
            image.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        if (parent != null) {
            parent.addActor(image);
        } else if (container != null) {
            container.addToStage(image);
        }

        // Fill-parent and visibility are set after attaching; with fill-parent on, the image takes
        // its parent's size when laid out, so bounds given earlier can be replaced.
        image.setFillParent(fillParent);
        image.setVisible(visible);

        return image;
    }

    public final Image build(Texture t) {
        TextureRegion textureRegion = new TextureRegion(t);
        return build(textureRegion);
    }

    public final Image build(TextureRegion textureRegion) {
        Drawable drawable = new TextureRegionDrawable(textureRegion);
        return build(drawable);
    }

    public final Image build(Drawable drawable) {
        image = new Image(drawable);
        if (bounds != null) {
            image.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        if (parent != null) {
            parent.addActor(image);
        } else if (container != null) {
            container.addToStage(image);
        }

        image.setFillParent(fillParent);
        image.setVisible(visible);

        return image;
    }

    public final ImageBuilder setBounds(float x, float y, float width, float height) {
        // Each call stores a new Rectangle, so a later call replaces all four earlier values.
        bounds = new Rectangle(x, y, width, height);
        return this;
    }

    public final ImageBuilder setParent(Group parent) {
        this.parent = parent;
        return this;
    }

    public final ImageBuilder setContainer(GameScene container) {
        this.container = container;
        return this;
    }

    public final ImageBuilder setFillParent() {
        fillParent = true;
        return this;
    }

    public final ImageBuilder setSecondaryContainer(GameScene secondaryContainer) {
        this.secondaryContainer = secondaryContainer;
        return this;
    }

    public final ImageBuilder hide() {
        this.visible = false;
        return this;
    }
}
