/*
 * A widget that grows to 1.2 times its size and dims to 0.9 alpha while pressed, then bounces back
 * on release, and calls onClick on a full click. The listener is added only by attachListener, so
 * a button that never gets that call ignores touches.
 */
package com.evnonex.rummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;

public class ScaleButton extends BaseScreen
{
    float animationDuration = 0.2f;
    float pressedScale = 1.2f;

    public ScaleButton(ScreenContext scene)
    {
        super(scene);
    }

    private ClickListener pressListener = new ClickListener()
    {
        @Override
        public final void clicked(InputEvent event, float x, float y)
        {
            onClick();
        }

        @Override
        public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            animateScale(pressedScale);
            setAlpha(0.9f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            animateScale(1f);
            setAlpha(1f);
            super.touchUp(event, x, y, pointer, button);
        }
    };

    /**
     * Does nothing by default; subclasses override it to react to the click.
     */
    public void onClick()
    {

    }

    public final void animateScale(float scale)
    {
        // The origin is reset to the center on every call, so the scaling stays centered even
        // after the size changes.
        setOrigin(Align.center);
        addAction(Actions.scaleTo(scale, scale, animationDuration, Interpolation.bounceOut));
    }

    public final void attachListener()
    {
        addListener(pressListener);
    }
}
