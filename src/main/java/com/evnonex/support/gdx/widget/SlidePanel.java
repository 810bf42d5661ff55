/*
 * A group that slides between a hidden and a shown position, fading as it moves unless fading is
 * off. toggle flips shown at once, calls the before hook and queues the move. After the move, a
 * RunnableAction clears animating, calls the after hook and passes the tag to the listener. While
 * a slide runs, further toggle calls are ignored.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.VisibilityListener;

public class SlidePanel extends GameGroup {

    /**
     * Only fading starts true; shown and animating start false, which matches the hidden start.
     */
    boolean shown, animating, fading = true;
    float duration = 0.3f;
    Interpolation interpolation = Interpolation.linear;
    String tag = "unknown";
    VisibilityListener listener;
    Vector2 shownPosition, hiddenPosition;
    /**
     * These two actions are created once and reused by every toggle.
     */
    private final RunnableAction onShownAction = new RunnableAction() {
        @Override
        public final void run() {
            animating = false;

            onShown();

            if (getListener() != null) {
                getListener().onShown(getTag());
            }
        }
    };

    private final RunnableAction onHiddenAction = new RunnableAction() {
        @Override
        public final void run() {
            // Hiding waits for the slide to end, so the panel stays visible while it moves out.
            setVisible(false);
            animating = false;

            onHidden();
            if (getListener() != null) {
                getListener().onHidden(getTag());
            }
        }
    };

    public SlidePanel(GameScene container) {
        super(container);

        // Both positions stay at the origin until they are set.
        hiddenPosition = new Vector2();
        shownPosition = new Vector2();
        setVisible(false);
    }

    /**
     * Set the position where will hide
     */
    public final void setHiddenPosition(float x, float y) {
        // Also moves the panel there at once, so the first show starts from this spot; call it
        // before the first toggle.
        hiddenPosition = new Vector2(x, y);
        setPosition(x, y);
    }

    /**
     * Set the position where will be shown
     */
    public final void setShownPosition(float x, float y) {
        // Unlike setHiddenPosition, this does not move the panel.
        shownPosition = new Vector2(x, y);
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    public final VisibilityListener getListener() {
        return listener;
    }

    public final void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * This method will be trigger before hide
     */
    public void beforeHide() {}

    /**
     * This method will be trigger before show
     */
    public void beforeShow() {}

    /**
     * This method will be trigger after completely show
     */
    public void onShown() {}

    /**
     * This method will be trigger after completely hide
     */
    public void onHidden() {}

    /**
     * Toggle this view. if is already hidden, show it. otherwise, hide it.
     */
    public final void toggle() {
        // Calls made during a slide are dropped rather than queued.
        if (!animating) {
            animating = true;

            if (!shown) {
                // shown changes before the slide starts, so isShown reports where the panel is
                // heading.
                shown = true;
                // The panel must be visible before the move so the slide in is drawn.
                setVisible(true);
                beforeShow();

                if (fading) {
                    // Move and fade run together and share one duration; the callback runs once
                    // both finish. The fade starts from clear, also on the first show.
                    getColor().a = 0;
                    addAction(Actions.sequence(Actions.parallel(
                            Actions.moveTo(shownPosition.x, shownPosition.y, duration, interpolation),
                            Actions.fadeIn(duration)), onShownAction));
                } else {
                    // Without fading, only the position changes and alpha stays as it is.
                    addAction(Actions.sequence(Actions.moveTo(shownPosition.x, shownPosition.y, duration, interpolation),
                            onShownAction));
                }
            } else {
                shown = false;
                beforeHide();

                if (fading) {
                    // fadeOut runs from the current alpha over the same duration as the move.
                    addAction(Actions.sequence(Actions.parallel(
                            Actions.moveTo(hiddenPosition.x, hiddenPosition.y, duration, interpolation),
                            Actions.fadeOut(duration)), onHiddenAction));
                } else {
                    addAction(Actions
                            .sequence(
                                    Actions.moveTo(hiddenPosition.x, hiddenPosition.y, duration, interpolation),
                                    onHiddenAction));
                }

            }
        }
    }
}
