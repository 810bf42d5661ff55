/*
 * Lays out draggable items as a row centred on a point and bent into a shallow arc, then reorders,
 * inserts and removes them as they are dragged. The items, their slot rectangles and their hit
 * rectangles are parallel lists kept index-aligned. Every change to membership detaches all items,
 * re-places them one by one, then runs layoutItems, computeArc, animateItems, rotateItems and
 * updateZIndex in that order, since each step reads what the previous one wrote. Drag callbacks
 * come in through the ReorderListener methods and go on to handleHover, handleDrag and handleDrop.
 */
package com.evnonex.support.gdx.dynamiclistview;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DynamicList implements ReorderListener {

	final static float animDuration = 0.2f;

	float spacing = 0f;
	/**
	 * Degrees of tilt added per slot away from the centre.
	 */
	final float tiltStep = 5f;

	/**
	 * Must be assigned before any item is added, since placeItem adds items to it as children.
	 */
	public Group container;
	/**
	 * Entry i here, in itemBounds and in itemHitBounds describes the same slot, and each item's
	 * index field is kept equal to its position in this list.
	 */
	public List<DraggableItem> items = new ArrayList<DraggableItem>();
	public DraggableItem activeItem;

	/**
	 * Slot rectangles stay fixed during a drag swap, so items move between slots rather than slots
	 * moving.
	 */
	List<Rectangle> itemBounds = new ArrayList<Rectangle>();
	List<Rectangle> itemHitBounds = new ArrayList<Rectangle>();
	/**
	 * Filled by computeArc; they are left as they were when the list is empty, because computeArc
	 * skips that case.
	 */
	List<Float> angles = new ArrayList<Float>();
	List<Float> offsets = new ArrayList<Float>();

	Rectangle bounds = new Rectangle();
	Rectangle tempRect = new Rectangle();

	/**
	 * x is the row's horizontal centre and y its baseline.
	 */
	Vector2 position = new Vector2(0, 0);

	/**
	 * Also resets the baseline to 30; neither value moves anything until the next insert or
	 * relayout.
	 */
	public final void setCenterX(float x) {
		this.position.set(x, 30f);
	}

	public final void addItem(DraggableItem item) {
		insertItem(item, items.size());
	}


	/**
	 * Returns false and changes nothing when index is outside 0..size. Every item is re-placed
	 * because placeItem derives each slot from the width of the items already placed. For example,
	 * insertItem(x, 0) on [a, b] places x, a, b with indices 0, 1, 2.
	 */
	public final boolean insertItem(DraggableItem item, int index) {
		boolean ret = false;
		if (index <= items.size() && index >= 0) {
			List<DraggableItem> localItems;
			localItems = detachItems();

			localItems.add(index, item);

			for (DraggableItem layoutItem : localItems) {
				placeItem(layoutItem);
			}

			localItems.clear();

			layoutItems();
			computeArc();
			animateItems();
			rotateItems();
			updateZIndex();
			onChanged();
			ret = true;
		}
		return ret;
	}

	/**
	 * Appends one item after the current row. With no items, updateWidth returns minus spacing, so
	 * x equals bounds.x; with n items of total width W, x is bounds.x + W + n*spacing. The
	 * bottom-centre origin makes later rotations pivot there.
	 */
	private void placeItem(DraggableItem item) {
		int index = items.size();
		float x = bounds.getX() + updateWidth() + spacing;
		float y = bounds.getY();
		float handleSize = item.handleSize;

		item.setTargetPosition(x, y);
		item.setTargetSize(item.getWidth(), item.getHeight());
		item.setOrigin(Align.center | Align.bottom);
		item.setIndex(index);
		container.addActorAt(index, item);

		updateWidth();
		updateHeight();

		items.add(item);

		itemBounds.add(new Rectangle(x,
				y,
				item.getWidth(),
				item.getHeight()));

		// The hit rectangle is inset by half the handle plus one unit on each side, and widened
		// horizontally by half the spacing.
		itemHitBounds.add(new Rectangle(x + handleSize * 0.5f - spacing * 0.5f + 1,
				y + handleSize * 0.5f + 1,
				item.getWidth() - handleSize + spacing - 2,
				item.getHeight() - handleSize - 2));

		item.setDragging(false);
		item.setItemName("list");
		item.addReorderListener(this);
	}

	/**
	 * Stops the actions of every item, unregisters this listener, removes each item from the
	 * container and returns them in order for re-placing. Afterwards the width is minus spacing
	 * and the height is zero.
	 */
	public final List<DraggableItem> detachItems() {
		for (DraggableItem item : items) {
			item.clearActions();
			item.removeReorderListener(this);
			container.removeActor(item);
		}
		List<DraggableItem> itemsList = new ArrayList<DraggableItem>(items);
		items.clear();
		itemBounds.clear();
		itemHitBounds.clear();
		updateWidth();
		updateHeight();
		return itemsList;
	}

	/**
	 * Centres the row on position.x and resets every slot to position.y, so animateItems never
	 * subtracts an offset twice. Example: with centre 240 and three items 60 wide at spacing 0,
	 * the slots start at 150, 210 and 270.
	 */
	private void layoutItems() {
		updateWidth();
		updateHeight();

		float x = position.x - bounds.getWidth() / 2f;
		float y = position.y;
		bounds.setPosition(x, y);

		updateWidth();
		updateHeight();

		for (int i = 0; i < items.size(); i++) {
			DraggableItem item = items.get(i);
			Rectangle itemBound = itemBounds.get(i);
			Rectangle itemHitBound = itemHitBounds.get(i);
			float handleSize = item.handleSize;

			float itemX = i * (item.getWidth() + spacing) + x;
			float itemY = position.y;

			itemBound.setPosition(itemX, itemY);
			itemHitBound.setPosition(itemX + handleSize * 0.5f - spacing * 0.5f + 1, itemY + handleSize * 0.5f + 1);
		}
	}

	/**
	 * Outer slots have larger offsets, so the row drops at both ends around the centre.
	 */
	private void animateItems() {
		for (int i = 0; i < items.size(); i++) {
			DraggableItem item = items.get(i);
			Rectangle itemBound = itemBounds.get(i);
			Rectangle itemHitBound = itemHitBounds.get(i);
			// offset for arc calculation
			float offset = offsets.get(i);
			itemBound.setY(itemBound.getY() - offset);
			itemHitBound.setY(itemHitBound.getY() - offset);
			item.setTargetPosition(itemBound.x, itemBound.y);
			item.addAction(Actions.moveTo(itemBound.x, itemBound.y, animDuration));
		}
	}

	private float updateHeight() {
		float height = 0;
		for (DraggableItem item : items) {
			if (height < item.getHeight()) {
				height = item.getHeight();
			}
		}
		bounds.setHeight(height);
		return height;
	}

	/**
	 * For an empty list this is minus spacing, which placeItem relies on to start the first item
	 * at bounds.x.
	 */
	private float updateWidth() {
		float width = 0;
		for (DraggableItem item : items) {
			width += item.getWidth();
		}
		width = width + (items.size() - 1) * spacing;
		bounds.setWidth(width);
		return width;
	}

	/**
	 * Builds offsets and angles symmetric about the middle: 5 items get angles 10, 5, 0, -5, -10,
	 * and 4 items get 10, 5, -5, -10. Each offset is radius*(1 - cos angle), and only the first
	 * item's width shapes the arc.
	 */
	private void computeArc() {
		if (items.size() > 0) {
			int itemsSize = items.size();
			int peak = MathUtils.floor(itemsSize / 2);
			boolean odd = itemsSize % 2 == 1;
			float itemWidth = items.get(0).getWidth();
			float circleArea = 480;
			// arc angle in radians, from how many items fit across half the width
			float angle = MathUtils.floor(((circleArea - itemWidth) / (itemWidth + spacing) + 1) / 2) * 5 * MathUtils.PI / 180f;
			// Example: width 60 and spacing 0 give floor((420/60 + 1)/2) = 4, which is 20 degrees,
			// so the radius is 480/(2 sin 20°) ≈ 702, and the 10 and 5 degree slots sit about 10.7
			// and 2.7 units lower.
			float radius = circleArea / (MathUtils.sin(angle) * 2);
			List<Float> sideOffsets = new ArrayList<Float>();
			List<Float> sideAngles = new ArrayList<Float>();

			for (int i = 0; i < peak; i++) {
				float degree = (peak - i) * tiltStep;
				float realAngle = degree * MathUtils.PI / 180f;
				sideOffsets.add(radius * (1 - MathUtils.cos(realAngle)));
				sideAngles.add(degree);
			}
			offsets.clear();
			angles.clear();
			for (int i = 0; i < sideOffsets.size(); i++) {
				offsets.add(sideOffsets.get(i));
				angles.add(sideAngles.get(i));
			}
			if (odd) {
				offsets.add(0f);
				angles.add(0f);
			}
			for (int i = sideOffsets.size() - 1; i >= 0; i--) {
				offsets.add(sideOffsets.get(i));
				angles.add(sideAngles.get(i) * -1);
			}
			sideOffsets.clear();
			sideAngles.clear();
		}
	}

	private void rotateItems() {
		for (int i = 0; i < items.size(); i++) {
			DraggableItem item = items.get(i);
			item.addAction(Actions.rotateTo(angles.get(i), animDuration));
		}
	}

	public DynamicList() {

	}

	/**
	 * Always returns false, whatever handleDrag returned.
	 */
	@Override
	public final boolean onDragUpdate(DraggableItem draggedItem) {
		activeItem = draggedItem;
		handleDrag(draggedItem);
		return false;
	}

	@Override
	public final boolean isDropTarget(DraggableItem draggedItem) {
		activeItem = null;
		return handleDrop(draggedItem);
	}

	@Override
	public final boolean canStartDrag(DraggableItem itemToDrag) {
		return handleHover(itemToDrag);
	}

	@Override
	public boolean onOthersShifted(DraggableItem draggedItem) {
		return false;
	}

	/**
	 * Reads draggedItem.index, so the indices must already be current.
	 */
	private void enlargeScale(DraggableItem draggedItem) {
		draggedItem.setScaleCentered(1.15f);
		if (draggedItem.index > 0) {
			items.get(draggedItem.index - 1).setScaleCentered(1.05f);
		}
		if (draggedItem.index < items.size() - 1) {
			items.get(draggedItem.index + 1).setScaleCentered(1.05f);
		}
	}

	private void updateZIndex() {
		for (DraggableItem item : items) {
			item.setZIndex(item.index + 100);
		}
	}

	/**
	 * Must run before the dragged item's index changes, or its old neighbours keep their 1.05
	 * scale.
	 */
	private void resetScale(DraggableItem draggedItem) {
		draggedItem.setScaleCentered(1f);
		if (draggedItem.index > 0 && items.size() > 0) {
			items.get(draggedItem.index - 1).setScaleCentered(1f);
		}
		if (draggedItem.index < items.size() - 1) {
			items.get(draggedItem.index + 1).setScaleCentered(1f);
		}
	}

	public boolean handleHover(DraggableItem draggedItem) {
		if (draggedItem.handle.overlaps(bounds)) {
			enlargeScale(draggedItem);
			return true;
		}
		return false;
	}

	public boolean handleDrag(DraggableItem draggedItem) {
		boolean hit = false;
		boolean ret = false;
		// Taking the absolute value means a negative overlap spacing still widens the zone.
		float spacing = Math.abs(this.spacing);

		// The catch zone is bounds widened by |spacing| on each side and stretched down by
		// position.y. With bounds at y 30 and height 80, it spans y 0 to 110.
		tempRect.set(bounds.getX() - spacing, bounds.getY() - position.y, bounds.getWidth() + 2 * spacing, bounds.getHeight() + position.y);

		if (draggedItem.handle.overlaps(tempRect)) {
			for (int i = 0; i < itemBounds.size(); i++) {
				Rectangle b = itemHitBounds.get(i);
				tempRect.set(b.getX(), b.getY(), b.getWidth(), b.getHeight());
				// The end slots reach outward by the spacing, so a handle just past either end
				// still hits.
				if (i == 0) {
					tempRect.setX(b.getX() - spacing);
					tempRect.setWidth(b.getWidth() + spacing);
				} else if (i == itemBounds.size() - 1) {
					tempRect.setWidth(b.getWidth() + spacing);
				}
				if (items.contains(draggedItem)) {  // item already in the list: reorder
					if (draggedItem.index != i && draggedItem.handle.overlaps(tempRect)) { // it's swap
						hit = true;
					} else {
						continue;
					}
				} else if (draggedItem.handle.overlaps(tempRect)) { // it's insertion
					insertItem(draggedItem, i);
					// Clears the move action that insertItem queued, so the item stays under the
					// pointer. This also clears its rotation, which is why rotation runs again.
					draggedItem.clearActions();
					computeArc();
					rotateItems();
					enlargeScale(draggedItem);
					return true;
				}
				if (hit) {
					// Items between the two positions slide one slot toward the old index, then
					// adjacent swaps carry the dragged item to i. Example: moving from index 1 to
					// 3 sends items 3 and 2 to slots 2 and 1, then swaps (1,2) and (2,3).
					if (draggedItem.index != i && i < items.size()) {
						resetScale(draggedItem);
						float tmpx = itemBounds.get(i).getX();
						float tmpY = itemBounds.get(i).getY();
						if (draggedItem.index < i) {
							for (int j = i; j > draggedItem.index; j--) {
								DraggableItem itemToMove = items.get(j);
								Rectangle itemTargetBounds = itemBounds.get(j - 1);
								itemToMove.setTargetPosition(itemTargetBounds.getX(), itemTargetBounds.getY());
								itemToMove.addAction(Actions.moveTo(itemTargetBounds.getX(), itemTargetBounds.getY(), DynamicList.animDuration));
							}
							for (int j = draggedItem.index; j < i; j++) {
								Collections.swap(items, j, j + 1);
							}
						} else if (draggedItem.index > i) {
							for (int j = i; j < draggedItem.index; j++) {
								DraggableItem itemToMove = items.get(j);
								Rectangle itemTargetBounds = itemBounds.get(j + 1);
								itemToMove.setTargetPosition(itemTargetBounds.getX(), itemTargetBounds.getY());
								itemToMove.addAction(Actions.moveTo(itemTargetBounds.getX(), itemTargetBounds.getY(), DynamicList.animDuration));
							}
							for (int j = draggedItem.index; j > i; j--) {
								Collections.swap(items, j, j - 1);
							}
						}
						// The dragged item only gets a target here; handleDrop's animateToTarget
						// moves it there.
						draggedItem.setTargetPosition(tmpx, tmpY);
						draggedItem.setDragging(false);
						// Reindexing comes before enlargeScale so that the new neighbours are
						// enlarged; updateZIndex then overwrites these z-indices.
						for (int j = 0; j < items.size(); j++) {
							DraggableItem item = items.get(j);
							item.setIndex(j);
							item.setZIndex(j);
						}
						enlargeScale(draggedItem);
						computeArc();
						rotateItems();
						updateZIndex();
						onChanged();
					}
					ret = true;
					break;
				}
			}
		} else if (draggedItem.matchesName("list") && !draggedItem.dragging) {
			int index = draggedItem.index;
			if (index < items.size() && index >= 0) {
				resetScale(items.get(index));
				DraggableItem removedItem = items.remove(index);
				removedItem.setDragging(true);
				removedItem.addAction(Actions.rotateTo(0, animDuration));
				relayout();
				onChanged();
				onOthersShifted(removedItem);
			}
			// Returns true even when the index was out of range.
			return true;
		}
		return ret;
	}

	/**
	 * Empty hook, called after each insertion, swap and removal.
	 */
	public void onChanged() {

	}

	/**
	 * An item over the row, or one labelled "list", is accepted. If it was pulled out, it is
	 * reinserted at its old index; insertItem refuses when that index now exceeds the size.
	 */
	public boolean handleDrop(DraggableItem draggedItem) {
		boolean ret = false;
		if (draggedItem.handle.overlaps(bounds)) {
			draggedItem.setReorderable(false);
		}
		if (!draggedItem.reorderable && (draggedItem.handle.overlaps(bounds) || draggedItem.matchesName("list"))) {
			if (draggedItem.dragging) {
				insertItem(draggedItem, draggedItem.index);
			}
			draggedItem.animateToTarget();
			resetScale(draggedItem);
			updateZIndex();
			ret = true;
		}
		return ret;
	}

	/**
	 * Takes effect at the next insert or relayout.
	 */
	public final void setOverlap() {
		spacing = -30f;
	}

	/**
	 * Does the same as insertItem, without adding an item or calling onChanged.
	 */
	public final void relayout() {
		List<DraggableItem> localItems;
		localItems = detachItems();
		for (DraggableItem layoutItem : localItems) {
			placeItem(layoutItem);
		}
		layoutItems();
		computeArc();
		animateItems();
		rotateItems();
		updateZIndex();
	}

}
