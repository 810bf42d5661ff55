/*
 * A Group that can be dragged and reordered: its constructor attaches a DragItemListener, to which
 * reorder listeners are handed on, and it keeps a bounds rectangle and a small centred handle
 * square in step with its position and size. The move, resize and draw overrides each refresh
 * those rectangles, and draw does so every frame. A reordering caller sets a target position and
 * size and calls animateToTarget, which resizes at once and slides to the target over 0.2 seconds.
 * dispose detaches the item and drops its actions and listeners.
 */
package com.evnonex.support.gdx.dynamiclistview;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.evnonex.support.gdx.util.Size;

/**
 * A group holding a DragItemListener, overriding the Group methods to track position/bounds/size of the draggable items.
 */
public class DraggableItem extends Group implements Disposable {
    public DragItemListener dragListener;
    public boolean reorderable;
    public Vector2 targetPosition;
    public Size size;

    public Rectangle handle;
    public Rectangle bounds;
    public float handleSize = 4;
    public float margin = 0;
    public String name;
    public boolean dragging;

    public int index = 0;

    public DraggableItem() {
        targetPosition = new Vector2(0, 0);
        size = new Size(0, 0);
        bounds = new Rectangle();
        handle = new Rectangle();

        // We are handling touch events.
        dragListener = new DragItemListener(this);
        addListener(dragListener);

        // Transform is enabled so that the scale set by setScaleCentered also applies to how the
        // children are drawn.
        setTransform(true);
    }

    public final void setScaleCentered(float scale) {
        // Horizontally centered, bottom-aligned origin.
        setOrigin(Align.center | Align.bottom);
        setScale(scale);
    }

    public final void setTargetPosition(float x, float y) {
        targetPosition.set(x, y);
    }

    public final void addReorderListener(ReorderListener reorderListener) {
        dragListener.addReorderListener(reorderListener);
    }

    public final boolean matchesName(String other) {
        // name must be set by setItemName before this is called; the match ignores case, so "Item"
        // matches "ITEM".
        return this.name.equalsIgnoreCase(other);
    }


    public final void setTargetSize(float width, float height) {
        size.width = width;
        size.height = height;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void removeReorderListener(ReorderListener reorderListener) {
        dragListener.removeReorderListener(reorderListener);
    }

    public final void setItemName(String name) {
        this.name = name;
    }

    public final void attachDragListener() {
        // dispose removes all listeners; this adds the kept dragListener back, whose reorder list
        // dispose has emptied.
        addListener(dragListener);
    }

    public final void setReorderable(boolean reorderable) {
        this.reorderable = reorderable;
    }

    public final void animateToTarget() {
        setSize(size.width, size.height);
        this.addAction(Actions.moveTo(targetPosition.x, targetPosition.y, 0.2f));
    }

    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void dispose() {
        if (getParent() != null)
            getParent().removeActor(this);
        clearActions();
        clearListeners();
        // The reorder list is emptied as well, since the DragItemListener object stays in the
        // dragListener field.
        dragListener.clearReorderListeners();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Update the dimensions we hold.
        bounds.set(getX(), getY(), getWidth(), getHeight());
        // The handle is centred in the item: at x 10, y 20, width 100, height 40 and handleSize 4
        // it sits at 58, 38.
        handle.set(getX() + (getWidth() - handleSize) * 0.5f, getY() + (getHeight() - handleSize) * 0.5f, handleSize, handleSize);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // Update the dimensions we hold.
        bounds.set(x, y, width, height);
        handle.set(x + (width - handleSize) * 0.5f, y + (height - handleSize) * 0.5f, handleSize, handleSize);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Update the dimensions we hold.
        bounds.setPosition(x, y);
        handle.setPosition(x + (getWidth() - handleSize) * 0.5f, y + (getHeight() - handleSize) * 0.5f);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Update the dimensions we hold.
        bounds.setSize(width, height);
        // Only the handle's size is set here; its position is recentred on the next setPosition,
        // setBounds or draw.
        handle.setSize(handleSize);
    }
}
