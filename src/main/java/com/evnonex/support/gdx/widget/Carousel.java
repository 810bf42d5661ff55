/*
 * Shows one actor of a list at a time inside a clipped area and moves between them with horizontal
 * flings. A fling faster than 200 to the left calls showNext and one faster than 200 to the right
 * calls showPrevious. Each of these either slides the current item out while its neighbour slides
 * and fades in, or, at the end of the list, bounces the current item out and back. The animating
 * flag blocks further moves until onSlideEnd runs at the end of the animation, hides the item that
 * left and clears the flag.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.Palette;

import java.util.ArrayList;
import java.util.List;

public final class Carousel extends GameGroup
{
    // Whether the carousel is busy animating
    boolean animating;

    // Reference to scene
    GameScene context;

    // Items to put in list
    List<Actor> items;

    // Tracks current index
    int index = 0;

    // Previous index
    int previousIndex = -1;

    // Slide duration
    float slideDuration = 0.3f;

    // Bounce duration
    float bounceDuration = 0.2f;

    // ClipBounds cache
    private final Rectangle scissors = new Rectangle();
    /**
     * Both rectangles are reused on every draw so clipping creates no new objects per frame;
     * clipBounds holds the carousel's rectangle in its parent's coordinates and scissors receives
     * the screen-space result.
     */
    private final Rectangle clipBounds = new Rectangle();

    /**
     * velocityX is negative for a leftward fling: -350 moves to the next item, while 150 or -150
     * does nothing.
     */
    private final ActorGestureListener flingListener = new ActorGestureListener()
    {
        public final void fling(InputEvent event, float velocityX, float velocityY, int button)
        {
            if (velocityX < -200)
            {
                showNext();
            }
            else if (velocityX > 200)
            {
                showPrevious();
            }
        }
    };

    /**
     * previousIndex is read when the animation ends rather than when it starts, so it names the
     * item that has just slid away.
     */
    private final Runnable onSlideEnd = new Runnable()
    {
        public final void run()
        {
            // Hide previous item
            if (previousIndex >= 0)
            {
                items.get(previousIndex).setVisible(false);
            }

            // No longer animating
            Carousel.this.animating = false;
        }
    };


    public Carousel(GameScene context)
    {
        super(context);

        // Cache context
        this.context = context;

        // Ensure not null
        this.items = new ArrayList<Actor>();

        // Add listener
        this.addListener(flingListener);
    }

    private boolean hasNext()
    {
        // With 3 items, index 1 gives 3 > 2, true, and index 2 gives 3 > 3, false, which makes
        // showNext bounce.
        return items.size() > index + 1;
    }

    private boolean hasPrevious()
    {
        return items.size() > 0 && index - 1 >= 0;
    }

    /**
     * A fling while a slide or bounce runs is ignored, as the animating flag is still set.
     */
    public final void showNext()
    {
        if ((items != null) && !items.isEmpty() && !animating)
        {
            if (hasNext())
            {
                // Update state
                animating = true;

                // Move out old
                Actor oldActor = items.get(index);
                // The outgoing item slides left by its own width while fading; it has no end
                // callback, as the incoming item's sequence carries onSlideEnd.
                oldActor.addAction(Actions.parallel(
                        Actions.moveTo(-oldActor.getWidth(), oldActor.getY(), slideDuration),
                        Actions.fadeOut(slideDuration)
                ));

                // Move in new
                Actor newActor = items.get(index + 1);
                Palette.applyAlpha(newActor, 0);
                newActor.setVisible(true);
                // The incoming item starts at the carousel's right edge and moves to x 0; y is
                // kept, so items keep their own vertical placement.
                newActor.setPosition(getWidth(), newActor.getY());
                newActor.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(0, newActor.getY(), slideDuration),
                                Actions.fadeIn(slideDuration)
                        ),
                        Actions.run(onSlideEnd)));

                // Update state
                if (hasNext())
                {
                    // index moves as soon as the slide starts, so the next call sees the new
                    // position, and previousIndex keeps the item that onSlideEnd will hide.
                    previousIndex = index;
                    index++;
                }
            }
            else if (items.size() > 0)
            {
                // Update state
                animating = true;

                // Apply bounce effect
                Actor oldActor = items.get(index);
                // At the last item the item moves to x -40 and back, each leg taking
                // bounceDuration, and onSlideEnd releases the lock; index does not change.
                oldActor.addAction(Actions.sequence(
                        Actions.moveTo(-40, oldActor.getY(), bounceDuration),
                        Actions.moveTo(0, oldActor.getY(), bounceDuration),
                        Actions.run(onSlideEnd)));
            }
        }
    }

    public final void setItems(List<Actor> items)
    {
        // Hide all items
        for (Actor actor : items)
        {
            actor.setVisible(false);
        }

        // Earlier items leave the group with any slide of theirs, whose end would read the old
        // list's index.
        clearChildren();
        previousIndex = -1;
        animating = false;

        // Update state
        this.items = items;

        // Add actors to carousel
        if (!this.items.isEmpty())
        {
            // Each actor is detached from any group it is in and added here; index is not reset,
            // so the item shown afterwards is the one at the old index, and the list needs more
            // than index entries.
            for (Actor actor : this.items)
            {
                // Remove from existing group
                Group group = actor.getParent();
                if (group != null)
                {
                    group.removeActor(actor);
                }

                // Add to this group
                addActor(actor);
            }

            // Show current item
            this.items.get(index).setVisible(true);
        }
    }

    public final void showPrevious()
    {
        if ((items != null) && !items.isEmpty() && !animating)
        {
            if (hasPrevious())
            {
                // Update state
                animating = true;

                // Move out old
                Actor oldActor = items.get(index);
                // Mirror of showNext: the old item slides right to the carousel's width and the
                // earlier item enters from minus its own width.
                oldActor.addAction(Actions.parallel(
                        Actions.moveTo(getWidth(), oldActor.getY(), slideDuration),
                        Actions.fadeOut(slideDuration)
                ));

                // Move in new
                Actor newActor = items.get(index - 1);
                Palette.applyAlpha(newActor, 0);
                newActor.setVisible(true);
                newActor.setPosition(-newActor.getWidth(), newActor.getY());
                newActor.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(0, newActor.getY(), slideDuration),
                                Actions.fadeIn(slideDuration)
                        ),
                        Actions.run(onSlideEnd)));

                // Update state
                if (hasPrevious())
                {
                    previousIndex = index;
                    index--;
                }
            }
            else if (items.size() > 0)
            {
                // Update state
                animating = true;

                // Apply bounce effect
                Actor oldActor = items.get(index);
                // At the first item the bounce goes to x 40 instead.
                oldActor.addAction(Actions.sequence(
                        Actions.moveTo(40, oldActor.getY(), bounceDuration),
                        Actions.moveTo(0, oldActor.getY(), bounceDuration),
                        Actions.run(onSlideEnd)));
            }
        }
    }

    @Override
    public final void draw(Batch batch, float alpha)
    {
        clipBounds.set(getX(), getY(), getWidth(), getHeight());
        ScissorStack.calculateScissors(context.viewport.getCamera(), batch.getTransformMatrix(), clipBounds, scissors);

        // Flushing first draws everything already batched without the clip, and the flush after
        // super.draw makes the children render before the scissor is popped; when pushScissors
        // returns false the area is empty and nothing is drawn.
        batch.flush();
        if (ScissorStack.pushScissors(scissors))
        {
            super.draw(batch, alpha);
            batch.flush();
            ScissorStack.popScissors();
        }
    }
}
