package com.evnonex.support.gdx.dynamiclistview;

/**
 * Listener notified by {@link DragItemListener} while a {@link DraggableItem} is being dragged.
 */
public interface ReorderListener {
    /**
     * Called each time the dragged item moves.
     *
     * @param draggedItem item being dragged
     * @return ignored by the caller
     */
    boolean onDragUpdate(DraggableItem draggedItem);

    /**
     * Called on all other listeners once one listener has reported a drop target.
     *
     * @param draggedItem item being dragged
     * @return ignored by the caller
     */
    boolean onOthersShifted(DraggableItem draggedItem);

    /**
     * Called when the dragged item is released.
     *
     * @param draggedItem item being dragged
     * @return true if the dragged item was dropped on this listener's target
     */
    boolean isDropTarget(DraggableItem draggedItem);

    /**
     * Called when the user touches down on the item.
     *
     * @param draggedItem item being dragged
     * @return true to stop notifying the remaining listeners
     */
    boolean canStartDrag(DraggableItem draggedItem);
}
