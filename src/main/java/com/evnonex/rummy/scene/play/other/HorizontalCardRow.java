/*
 * Lays out draggable card items in one row centered on origin, shrinking the gap when the row
 * would pass maxWidth. Each insert or removal rebuilds the whole row: clearItems detaches every
 * item, placeItem re-adds them in order to group, layoutItems centers them and refreshZIndex
 * restacks them. items and itemBounds stay parallel, and group must be set before adding, since
 * the no-argument constructor leaves it null.
 */
package com.evnonex.rummy.scene.play.other;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.dynamiclistview.DraggableItem;
import com.evnonex.support.gdx.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalCardRow {

    public static final Size cardSize = new Size(44, 60);

    float gap = 0f;

    final float margin = 5;

    float maxWidth = 480f;

    public Vector2 origin;

    public List<DraggableItem> items;

    Rectangle bounds, rowBounds;

    public Group group;

    List<Rectangle> itemBounds;

    public float moveDuration = 0.2f;

    public HorizontalCardRow() {
        initLists();
    }

    public HorizontalCardRow(Group group) {
        this.group = group;
        initLists();
    }


    /**
     * The index is the count before adding, so items get 0, 1, 2 in list order, which
     * refreshZIndex uses for stacking.
     */
    private void placeItem(DraggableItem item) {
        final int index = items.size();

        final float x, y;
        // This x is provisional; with an empty row and gap 0 the width is 0, so the first item
        // starts at rowBounds.x, and layoutItems then moves every item to its centered slot.
        x = rowBounds.getX() + updateWidth() + gap;
        y = rowBounds.getY() + item.margin;

        item.setTargetPosition(x, y);
        item.setTargetSize(cardSize.width, cardSize.height);
        item.setOrigin(Align.center | Align.bottom);
        item.setIndex(index);
        group.addActorAt(index, item);
        final Action action = Actions.parallel(
                Actions.moveTo(x, y, moveDuration),
                Actions.scaleTo(0.9f, 0.9f, moveDuration)
        );
        item.addAction(action);
        updateWidth();
        updateHeight();
        items.add(item);
        itemBounds.add(new Rectangle(x, y, item.getWidth(), item.getHeight()));
        item.setDragging(false);
        item.setItemName("container");
    }

    private float updateHeight() {
        float largest = 0;
        for (DraggableItem item : items) {
            if (largest < item.getHeight()) {
                largest = item.getHeight();
            }
        }
        rowBounds.setHeight(largest);
        return largest;
    }

    private float updateWidth() {
        float sum = 0, t = 0, w;
        for (DraggableItem i : items) {
            t = t + i.getWidth();
        }
        w = t + ((items.size() - 1) * gap);
        // shrink the gap so the row never exceeds the maximum width
        if (w > maxWidth) {
            for (DraggableItem item : items) {
                sum += item.getWidth();
            }
            // E.g. twelve 44-wide cards sum to 528, over the default 480, so gap becomes (480 -
            // 528) / 11, about -4.36, and the cards overlap; the new gap stays for later layouts.
            gap = (maxWidth - sum) / (items.size() - 1);
            w = maxWidth;
        }
        rowBounds.setWidth(w);
        return w;
    }

    private void layoutItems() {
        updateWidth();
        updateHeight();
        // Two 44-wide cards with gap 0 give width 88, so with origin.x 240 the row starts at 196
        // and the cards land at 196 and 240.
        final float x = origin.x - rowBounds.getWidth() / 2;
        final float y = origin.y;
        rowBounds.setPosition(x, y);
        updateWidth();
        updateHeight();

        for (int i = 0; i < items.size(); i++) {
            final DraggableItem item = items.get(i);
            final Rectangle r = itemBounds.get(i);
            final float cx = i * (item.getWidth() + gap) + x;
            final float cy = origin.y + item.margin;
            r.setPosition(cx, cy);
            item.addAction(Actions.moveTo(cx, cy, moveDuration));
        }
    }

    private void initLists() {
        items = new ArrayList<>();
        itemBounds = new ArrayList<>();
        rowBounds = new Rectangle();
        bounds = new Rectangle();
        origin = new Vector2(0, 0);
    }

    private void refreshZIndex() {
        for (DraggableItem item : items) {
            // Higher indices draw over lower ones, which decides the visible card where gaps are
            // negative.
            item.setZIndex(item.index + 10);
        }
    }

    public final DraggableItem removeItem(int index) {
        DraggableItem item;
        if ((index >= items.size()) || (index < 0)) {
            item = null;
        } else {
            // The item leaves items before clearItems runs, so it stays in group with its actions
            // and is returned for the caller to handle; an out-of-range index returns null with no
            // change.
            item = items.remove(index);
            List<DraggableItem> items;
            item.setDragging(true);
            item.addAction(Actions.rotateTo(0, moveDuration));
            items = clearItems();
            for (DraggableItem i : items) {
                placeItem(i);
            }
            layoutItems();
            refreshZIndex();
        }
        return item;
    }

    public final List<DraggableItem> clearItems() {
        for (DraggableItem item : items) {
            item.clearActions();
            group.removeActor(item);
        }
        final List<DraggableItem> list =
                new ArrayList<>(items);
        items.clear();
        itemBounds.clear();
        updateWidth();
        updateHeight();
        return list;
    }

    public final void setMoveDuration(float moveDuration) {
        this.moveDuration = moveDuration;
    }

    public final void setPosition(float x, float y) {
        origin.set(x, y);
    }

    public final void addItem(DraggableItem item) {
        insertItem(item, items.size());
    }

    public final boolean insertItem(DraggableItem item, int index) {
        boolean success = true;
        // index may equal the size, which appends.
        if ((index > items.size()) || (index < 0)) {
            success = false;
        } else {
            final List<DraggableItem> it = clearItems();
            it.add(index, item);
            for (DraggableItem i : it) {
                placeItem(i);
            }
            it.clear();
            layoutItems();
            refreshZIndex();
        }
        return success;
    }

    /**
     * layoutItems centers the row on origin.x, so that is the row's visual center, laid out or
     * still empty.
     */
    public final float getCenterX() {
        return origin.x;
    }

    public final int getSize() {
        return items.size();
    }

    public final void setNarrowWidth() {
        // With 310, eight 44-wide cards (352) already overflow, so gap becomes (310 - 352) / 7 =
        // -6.
        maxWidth = 310;
    }

    public final void useOverlapGap() {
        // Each 44-wide card then advances 14, overlapping the previous one by 30.
        gap = -30;
    }
}
