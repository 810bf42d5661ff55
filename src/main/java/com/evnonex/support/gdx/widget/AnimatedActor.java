/*
 * A scene2d actor that plays the regions of a TextureAtlas once as a frame animation. act advances
 * the clock only while ANIMATING, and draw takes the key frame for that time and draws it with the
 * actor's transform and tint. Once the clock passes the animation's length, draw switches to
 * STOPPED, hides the actor and calls the listener. play, stop and pause set the state and
 * visibility, and the nested builder creates, sizes and attaches an instance.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evnonex.support.gdx.base.GameScene;

public final class AnimatedActor extends Actor {

    private float frameDuration;
    private TextureAtlas atlas;
    private Animation<TextureRegion> animation;
    private  float stateTime = 0;

    private TextureRegion frame;
    private int frameIndex;

    private AnimationState state;
    private AnimationListener listener;

    private enum AnimationState {
        ANIMATING, PAUSED, STOPPED
    }

    public interface AnimationListener {
        void onAnimationFinished(AnimatedActor actor);
    }

    public AnimatedActor(TextureAtlas textureAtlas, float frameDuration) {
        int regionSize;

        atlas = textureAtlas;
        regionSize = atlas.getRegions().size > 0 ? atlas.getRegions().size : 1;

        // The duration passed in covers the whole run and is split across the regions: 1.0 over 10
        // regions gives 0.1 per frame. An empty atlas divides by 1 instead of 0.
        this.frameDuration = frameDuration / regionSize;
        animation = new Animation<TextureRegion>(this.frameDuration, atlas.getRegions());
        state = AnimationState.STOPPED;
        // Picks the first frame so draw has a region before play is called.
        frame = animation.getKeyFrame(stateTime);
        frameIndex = -1;
        setVisible(false);
    }

    public final void stop() {
        stateTime = 0;
        state = AnimationState.STOPPED;
        setVisible(false);
    }

    public final void play() {
        // Restarts the clock, so play always begins at the first frame.
        stateTime = 0;
        state = AnimationState.ANIMATING;
        setVisible(true);
    }

    /**
     * Hides the actor but leaves stateTime where it is.
     */
    public final void pause() {
        state = AnimationState.PAUSED;
        setVisible(false);
    }

    public final void setFrameIndex(int index) {
        frameIndex = index;
    }

    public final void resume() {
        state = AnimationState.PAUSED;
        setVisible(true);
    }

    public final void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (state == AnimationState.ANIMATING) {
            // The clock stands still in every other state, so a paused actor keeps its place.
            stateTime += delta;
        }
    }
    
    @Override
	public final void draw(Batch batch, float parentAlpha) {
        if (state == AnimationState.ANIMATING) {
            // Outside ANIMATING, the last chosen frame is drawn again.
            frame = animation.getKeyFrame(stateTime);
        }

        // Multiplies in parentAlpha so that fades on parent groups apply.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation());

        // The STOPPED check makes this block run once per finished play.
        if (animation.isAnimationFinished(stateTime) && state != AnimationState.STOPPED) {
            state = AnimationState.STOPPED;
            setVisible(false);

            if (listener != null) {
                listener.onAnimationFinished(this);
            }
        }
    }

    public static final class AnimatedActorBuilder {

        TextureAtlas atlas;
        float frameDuration;
        float x = 0, y = 0, width = 0, height = 0;
        GameScene container;
        Group parent;
        AnimatedActor view;
        int index;

        public final AnimatedActorBuilder setFrameDuration(float duration) {

            frameDuration = duration;

            return this;
        }

        public final AnimatedActorBuilder setParent(Group group) {

            parent = group;

            return this;
        }

        public final AnimatedActorBuilder setAtlas(TextureAtlas atlas) {

            this.atlas = atlas;

            return this;
        }

        /**
         * Besides x, this fixes y at -8 and the size at 47 by 47. Without this call the actor is
         * built 0 by 0 at the origin.
         */
        public final AnimatedActorBuilder setX(float x) {

            this.x = x;
            this.y = -8;
            width = 47;
            height = 47;

            return this;
        }

        public final AnimatedActor build() {

            view = new AnimatedActor(atlas, frameDuration);
            view.setBounds(x, y, width, height);
            view.setFrameIndex(index);

            // The scene is used when set, otherwise the parent group; with neither, the actor is
            // returned unattached.
            if (container != null) {
                container.addToStage(view);
            } else if (parent != null) {
                parent.addActor(view);
            }

            return view;
        }
    }
}
