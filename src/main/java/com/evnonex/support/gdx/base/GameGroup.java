package com.evnonex.support.gdx.base;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evnonex.support.gdx.module.Assets;
import com.evnonex.support.gdx.module.DisplayConfig;
import com.evnonex.support.gdx.module.LabelFactory;

/**
 * Base group for scene widgets, holding the scene's display, assets and label factory plus the
 * world size.
 */
public class GameGroup
        extends Group
        implements Disposable
{
    public final float worldWidth;
    public final float worldHeight;
    public Assets assets;
    public LabelFactory labels;
    public String actorName;
    public DisplayConfig display;
    public Viewport viewport;

    public GameGroup(GameScene scene)
    {
        actorName = getClass().getSimpleName();

        this.display = scene.display;
        this.assets = scene.assets;
        this.labels = scene.labels;
        this.viewport = display.viewport;

        worldWidth = viewport.getWorldWidth();
        worldHeight = viewport.getWorldHeight();
        // With transform off, children draw without their own matrix, which ignores rotation and
        // scale.
        setTransform(false);
    }

    /**
     *
     * @param x x-axis
     * @param y y-axis
     * @param width width
     * @param height height
     */
    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        super.setBounds(x, y, width, height);
    }

    /**
     * sets actor x-axis and y-axis position
     * @param x x-axis
     * @param y y-axis
     */
    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
    }

    /**
     * sets actor alpha transparency value
     * @param alpha color alpha
     */
    public final void setAlpha(float alpha)
    {
        setColor(getColor().r, getColor().g, getColor().b, alpha);
    }

    /**
     * removes actor from stage and disposes it
     */
    @Override
    public void dispose()
    {
        // Detaches from the parent before clearing its children, so a disposed group is no longer
        // drawn.
        Group root = getParent();
        if (root != null)
        {
            root.removeActor(this);
        }
        clear();
        display = null;
        assets = null;
        labels = null;
    }
}
