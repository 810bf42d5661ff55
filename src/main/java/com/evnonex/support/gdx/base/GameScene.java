/*
 * A base scene that owns a Stage on the shared viewport and copies the game's display, assets and
 * label factory. SceneGame drives it in this order: create builds the stage, show hands input to
 * the stage, and act updates and draws it each frame. hide then takes input away, and dispose
 * frees the stage. The initialized flag lets SceneGame skip create for a scene already built
 * during a transition.
 */
package com.evnonex.support.gdx.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evnonex.support.gdx.module.Assets;
import com.evnonex.support.gdx.module.DisplayConfig;
import com.evnonex.support.gdx.module.LabelFactory;

public class GameScene
{
    public final float worldWidth;
    public final float worldHeight;
    public final String sceneName;
    public DisplayConfig display;
    public Assets assets;
    public LabelFactory labels;
    public Viewport viewport;
    Stage stage;
    SceneGame app;
    Image background;
    private boolean initialized;
    private boolean disposed;

    public GameScene(SceneGame game)
    {
        sceneName = getClass().getSimpleName();

        this.app = game;
        this.display = game.display;
        this.assets = game.assets;
        this.labels = game.labels;
        this.viewport = display.viewport;

        worldWidth = viewport.getWorldWidth();
        worldHeight = viewport.getWorldHeight();
    }

    /** for back button hit inheritors may override */
    public void onBack()
    { }

    public void create()
    {
        Gdx.app.debug("Scene", sceneName + " create");
        // setBackground adds to this stage, so call it only after create; addToStage quietly drops
        // actors passed before the stage exists.
        stage = new Stage(viewport);
        stage.addListener(new InputListener()
        {
            @Override
            public final boolean keyDown(InputEvent event, int keyCode)
            {
                // Android's back key and desktop Escape both route to onBack. Returning false
                // leaves the event unhandled, so other listeners still see it.
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE)
                {
                    onBack();
                }
                return false;
            }
        });
        stage.getRoot().setTransform(false);
        // Input stays detached after create, so a scene built during a transition takes no touches
        // until show attaches its stage.
        Gdx.input.setInputProcessor(null);
    }

    public void act(float delta)
    {
        // Drawing also happens here, which is how SceneGame captures one frame of a scene by
        // calling act inside a frame buffer.
        stage.act(delta);
        stage.draw();
    }

    public final void setBackground(Texture texture)
    {
        background = new Image(texture);
        // A 480 by 360 image is centered vertically; with a 400-high world, y is (400 - 360) * 0.5
        // = 20. Fill scaling keeps the source's aspect ratio while covering those bounds.
        background.setBounds(0f, (viewport.getWorldHeight() - 360) * .5f, 480, 360);
        background.setScaling(Scaling.fill);
        stage.addActor(background);
    }

    public final void setBackground(TextureRegion textureRegion)
    {
        background = new Image(textureRegion);
        background.setBounds(0f, (viewport.getWorldHeight() - 360) * 0.5f, 480f, 360f);
        background.setScaling(Scaling.fill);
        stage.addActor(background);
    }

    public final void addToStage(Actor actor)
    {
        if (stage != null)
            stage.addActor(actor);
    }

    public void dispose()
    {
        Gdx.app.debug("Scene", sceneName + " dispose");
        disposed = true;
        if (stage != null)
        {
            // The stage is null if create never ran, so it is disposed only when present.
            stage.dispose();
        }
        display = null;
        assets = null;
        labels = null;
    }

    public void hide()
    {
        Gdx.app.debug("Scene", sceneName + " hide");
        Gdx.input.setInputProcessor(null);
    }

    public void show()
    {
        Gdx.app.debug("Scene", sceneName + " show");
        Gdx.input.setInputProcessor(stage);
    }

    public final Stage getStage()
    {
        return stage;
    }

    public final boolean isInitialized()
    {
        return initialized;
    }

    public final void markInitialized()
    {
        initialized = true;
    }
}
