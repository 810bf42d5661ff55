/*
 * An overlay made of a full-world translucent background and a SlidePanel that swings in and out
 * over half a second. The panel registers itself as the SlidePanel's listener. Because of that,
 * shown turns true only when the slide-in finishes, and onHidden hides the whole group once the
 * slide-out ends.
 */
package com.evnonex.rummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.util.VisibilityListener;
import com.evnonex.support.gdx.widget.SlidePanel;

public class FadePanel extends BaseScreen implements VisibilityListener
{
    public Image background;
    public SlidePanel pulse;
    boolean shown;
    /**
     * Read once when the constructor sets the pulse duration, so changing it later only affects
     * the background fades.
     */
    float fadeDuration = 0.5f;

    public FadePanel(ScreenContext scene)
    {
        super(scene);
        setVisible(false);
        background = new Image(assets.skin.getDrawable("transparent_light"));
        // Covers the whole world, starting at the origin.
        background.setBounds(0, 0, worldWidth, worldHeight);
        addActor(background);

        pulse = new SlidePanel(scene);
        pulse.setDuration(fadeDuration);
        pulse.setInterpolation(Interpolation.swing);
        pulse.setListener(this);
        addActor(pulse);
    }

    public final void show()
    {
        setVisible(true);
        background.addAction(Actions.fadeIn(fadeDuration));
        // After hide the pulse may still be shown; it then stays, and the overlay counts as shown.
        if (pulse.isShown()) shown = true;
        else pulse.toggle();
    }

    public final void hide()
    {
        // Hides immediately without animating; pulse is left as it is, and show keeps it.
        setVisible(false);
        shown = false;
    }

    public final void toggle()
    {
        // Only a fully shown overlay slides out; while the slide-in is still running, shown is
        // false, so toggle goes to show instead.
        if (shown)
        {
            pulse.toggle();
            background.addAction(Actions.fadeOut(fadeDuration));
        }
        else
        {
            show();
        }
    }

    @Override
    public void onShown(String tag)
    {
        shown = true;
    }

    @Override
    public void onHidden(String tag)
    {
        setVisible(false);
        shown = false;
    }
}
