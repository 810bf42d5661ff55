/*
 * An application listener that builds the shared display, assets and label factory and runs one
 * current scene at a time. setScene swaps scenes at once. transitionTo captures one frame of the
 * old and the new scene into frame buffers, then cross-fades the two images for a second with the
 * tween engine. While that runs, render draws only the two sprites and neither scene updates. The
 * tween's completion callback flags a swap, and the next render frees the transition resources and
 * installs the new scene.
 */
package com.evnonex.support.gdx.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evnonex.support.gdx.module.Assets;
import com.evnonex.support.gdx.module.DisplayConfig;
import com.evnonex.support.gdx.module.LabelFactory;
import com.evnonex.support.gdx.util.SpriteAccessor;

/**
 * Application listener that owns the current scene. {@link #setScene(GameScene)} replaces the scene at once,
 * {@link #transitionTo(GameScene)} cross-fades from the current scene to the new one.
 */
public class SceneGame implements ApplicationListener
{
    /**
     * Made fresh for each transition; it ends the fade by clearing transitioning and raising
     * swapPending.
     */
    private TweenCallback transitionCallback;
    private SpriteBatch batch;
    private TweenManager tweenManager;
    private Sprite currentSprite;
    private Sprite nextSprite;
    private FrameBuffer nextBuffer;
    private FrameBuffer currentBuffer;
    /**
     * Raised by the completion callback and handled on the following render, after the fade's last
     * frame.
     */
    private boolean swapPending;
    private boolean transitioning;
    public Assets assets;
    public DisplayConfig display;
    public Viewport viewport;
    private GameScene currentScene;
    private GameScene nextScene;
    public LabelFactory labels;
    public String name;

    public SceneGame()
    {
        name = getClass().getSimpleName();
    }

    @Override
    public void create()
    {
        // Debug logging is enabled so the scene lifecycle messages appear. The back key is caught
        // so Android delivers it as a key event instead of closing the app.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Gdx.input.setCatchBackKey(true);
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        // display is built first because both the assets and the label factory take it.
        display = new DisplayConfig();
        assets = new Assets(display);
        labels = new LabelFactory(assets, display);
        viewport = display.viewport;
        currentScene = null;
    }

    public final void transitionTo(GameScene scene)
    {
        // A null scene is ignored here, whereas setScene with null disposes the current scene and
        // leaves none.
        if (scene == null)
        {
            return;
        }

        // With no current scene there is nothing to fade from, so the first scene is installed
        // directly.
        if (currentScene == null)
        {
            replaceScene(scene, true);
            return;
        }

        boolean error = false;
        try
        {
            // Each buffer tries RGB888, then RGBA8888, RGBA4444 and RGB565, as far as the device
            // allows, and is sized to the screen in pixels.
            nextBuffer = new FrameBuffer(Pixmap.Format.RGB888, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
        }
        catch (IllegalStateException rgb888Failed)
        {
            try
            {
                nextBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
            }
            catch (IllegalStateException rgba8888Failed)
            {
                try
                {
                    nextBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
                }
                catch (IllegalStateException rgba4444Failed)
                {
                    try
                    {
                        nextBuffer = new FrameBuffer(Pixmap.Format.RGB565, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
                    }
                    catch (IllegalStateException rgb565Failed)
                    {
                        error = true;
                    }
                }
            }
        }

        if (error)
        {
            // When all four formats fail for the new scene's buffer, the scene is switched without
            // a fade.
            replaceScene(scene, true);
            return;
        }

        try
        {
            currentBuffer = new FrameBuffer(Pixmap.Format.RGB888, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
        }
        catch (IllegalStateException rgb888Failed)
        {
            try
            {
                currentBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
            }
            catch (IllegalStateException rgba8888Failed)
            {
                try
                {
                    currentBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
                }
                catch (IllegalStateException rgba4444Failed)
                {
                    currentBuffer = new FrameBuffer(Pixmap.Format.RGB565, viewport.getScreenWidth(), viewport.getScreenHeight(), false);
                }
            }
        }

        Gdx.graphics.setContinuousRendering(false);

        // The old scene loses input before the fade, and it is not hidden again when it is finally
        // replaced.
        currentScene.hide();

        this.nextScene = scene;
        // The new scene is created and marked now, so the later replaceScene only shows it instead
        // of creating it a second time.
        this.nextScene.create();
        this.nextScene.markInitialized();

        batch = new SpriteBatch();
        tweenManager = new TweenManager();

        transitionCallback = new TweenCallback()
        {
            @Override
            public final void onEvent(int type, BaseTween<?> source)
            {
                transitioning = false;
                swapPending = true;
            }
        };

        nextBuffer.begin();
        // One act call draws a single frame of each scene into its buffer; the fade shows these
        // still images.
        this.nextScene.act(Gdx.graphics.getDeltaTime());
        nextBuffer.end();

        nextSprite = new Sprite(nextBuffer.getColorBufferTexture());
        nextSprite.setPosition(0.0f, 0.0f);
        // Frame-buffer textures are upside down relative to sprite coordinates, so each sprite is
        // flipped vertically.
        nextSprite.flip(false, true);

        currentBuffer.begin();
        currentScene.act(Gdx.graphics.getDeltaTime());
        currentBuffer.end();

        currentSprite = new Sprite(currentBuffer.getColorBufferTexture());
        currentSprite.setPosition(0.0f, 0.0f);
        currentSprite.flip(false, true);

        // The sprite accessor is registered with the tween engine only the first time a transition
        // runs.
        if (Tween.getRegisteredAccessor(Sprite.class) == null)
        {
            Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        }

        nextSprite.setAlpha(0.0f);

        // Both tweens run in parallel for one second: the old image's opacity goes from 1 to 0
        // while the new one's goes from 0 to 1. The callback fires only on completion.
        Timeline.createSequence().beginParallel().push(Tween.to(currentSprite, SpriteAccessor.OPACITY, 1.0f).target(0.0f))
                .push(Tween.to(nextSprite, SpriteAccessor.OPACITY, 1.0f).target(1.0f)).end().setCallback(transitionCallback)
                .setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
        transitioning = true;

        Gdx.graphics.setContinuousRendering(true);
    }

    public final void setScene(GameScene scene)
    {
        replaceScene(scene, true);
    }

    private void replaceScene(GameScene scene, boolean hidePrevious)
    {
        // The outgoing scene is always disposed, so a scene object cannot be shown again once
        // another has taken its place.
        if (currentScene != null)
        {
            if (hidePrevious)
            {
                currentScene.hide();
            }
            currentScene.dispose();
            currentScene = null;
        }

        currentScene = scene;

        if (currentScene != null)
        {
            if (!currentScene.isInitialized())
            {
                currentScene.create();
                currentScene.markInitialized();
            }

            currentScene.show();
        }
        // Clearing nextScene after the switch means no later swap can reinstall it.
        nextScene = null;
    }

    @Override
    public void render()
    {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (transitioning)
        {
            // The tween advances by the frame time. The new image is drawn after the old one, so
            // it lies on top.
            tweenManager.update(Gdx.graphics.getDeltaTime());
            batch.begin();
            currentSprite.draw(batch);
            nextSprite.draw(batch);
            batch.end();
        }
        else
        {
            if (swapPending)
            {
                swapPending = false;
                releaseResources();
                // The old scene was already hidden when the transition began, so replaceScene is
                // told not to hide it again.
                replaceScene(nextScene, false);
            }
            if (currentScene != null)
            {
                currentScene.act(Gdx.graphics.getDeltaTime());
            }
        }
    }

    @Override
    public void resize(int width, int height)
    {
        if (viewport != null)
        {
            // The third argument recenters the camera for the new screen size.
            viewport.update(width, height, true);
        }
    }

    @Override
    public void pause()
    {
        if (currentScene != null)
        {
            Gdx.app.debug("Scene", currentScene.sceneName + " pause");
            // Input is detached while the app is paused and handed back to the current scene's
            // stage on resume.
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void resume()
    {
        if (currentScene != null)
        {
            Gdx.app.debug("Scene", currentScene.sceneName + " resume");
            Gdx.input.setInputProcessor(currentScene.stage);
        }
    }

    @Override
    public void dispose()
    {
        if (currentScene != null)
        {
            currentScene.dispose();
        }

        // Transition buffers and sprites are freed as well, in case the app closes in the middle
        // of a fade.
        releaseResources();

        // The shared skin and asset manager are disposed at app exit, and then their fields are
        // cleared.
        if (assets.skin != null)
        {
            assets.skin.dispose();
            assets.skin = null;
        }
        if (assets.manager != null)
        {
            assets.manager.dispose();
            assets.manager = null;
        }
        Gdx.app.debug("Assets", "disposed");
        display = null;
        assets = null;
        labels = null;
    }

    private void releaseResources()
    {
        if (nextBuffer != null)
        {
            nextBuffer.dispose();
            nextBuffer = null;
        }
        if (currentBuffer != null)
        {
            currentBuffer.dispose();
            currentBuffer = null;
        }
        if (nextSprite != null)
        {
            nextSprite.getTexture().dispose();
            nextSprite = null;
        }
        if (currentSprite != null)
        {
            currentSprite.getTexture().dispose();
            currentSprite = null;
        }
        if (batch != null)
        {
            batch.dispose();
            batch = null;
        }
        if (tweenManager != null)
        {
            // Running tweens are killed, but the manager object stays until the next transitionTo
            // replaces it.
            tweenManager.killAll();
        }
    }
}
