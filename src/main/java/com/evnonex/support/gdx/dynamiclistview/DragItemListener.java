package com.evnonex.support.gdx.dynamiclistview;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the drag input.
 * <p/>
 * A static flag is used whether any other item is being dragged; if this is the case the touch down ignores.
 * The reorderListeners are attached to a list to allow multiple listeners with multiple triggers.
 */
public final class DragItemListener extends DragListener {
    DraggableItem item;
    List<ReorderListener> listeners;
    /**
     * Static and shared by all instances. It is reset in touchUp, or at once when the touch is
     * declined, so a drag that never ends blocks every item.
     */
    static boolean dragActive = false;
    float startX;
    float startY;


    public DragItemListener(DraggableItem item) {
        this.item = item;
        startX = item.getX();
        startY = item.getY();
        this.listeners = new ArrayList<ReorderListener>();
    }

    public final void clearReorderListeners() {
        listeners.clear();
    }

    public final void addReorderListener(ReorderListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public final void removeReorderListener(ReorderListener reorderListener) {
        listeners.remove(reorderListener);
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false declines the touch, so no drag, touchDragged or touchUp events follow
        // for it.
        if (dragActive) return false;
        dragActive = true;

        // Attach to where we've grabbed this item at, since these are absolute coordinates, subtract our x,y (Position)
        startX = event.getStageX() - item.getX();
        startY = event.getStageY() - item.getY();

        for (ReorderListener listener : listeners) {
            // The first listener that returns true stops the remaining listeners from being
            // notified.
            if (listener.canStartDrag(item)) break;
        }

        // A touch that DragListener declines (another button) gets no touchUp, so the lock is
        // kept only for a touch it takes.
        dragActive = super.touchDown(event, x, y, pointer, button);
        return dragActive;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        item.setPosition(event.getStageX() - startX, event.getStageY() - startY);

        // Translate the event to our interested parties.
        for (ReorderListener l : listeners)
            l.onDragUpdate(item);
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The lock is released before the listeners run, so a new drag can begin even if a
        // listener throws.
        dragActive = false;
        // Only the first listener that reports a drop target triggers onOthersShifted, and that
        // listener is skipped. If none reports one, nothing is notified.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (!(listeners.get(i)).isDropTarget(item)) continue;

            for (int j = 0; j < size; j++) {
                if (j != i) listeners.get(j).onOthersShifted(item);
            }
            break;
        }

        super.touchUp(event, x, y, pointer, button);
    }
}
