/*
 * A horizontal paging strip. A ScrollPane wraps a VerticalGroup of one or two HorizontalGroup
 * rows, thin edge images sit over the pane's sides, and two arrow images scroll it by a fixed step
 * when clicked. The builder chains the setup calls, and their order matters. setEdgeTexture and
 * setArrowRegion create the images that layoutScroll and layoutArrows then place. useTwoRows must
 * come before applyPadding and setItems, which read the rows list. setItems finally spreads the
 * given actors over the rows.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.util.Palette;

import java.util.ArrayList;
import java.util.List;

public final class PageView extends GameGroup {

    /**
     * The list given to setItems, kept by reference.
     */
    List<Actor> items;
    PageHandler handler;
    List<HorizontalGroup> rows;
    VerticalGroup columns;
    ScrollPane scroll;
    /**
     * rows stays empty until useTwoRows() fills it, and setItems reads one group per row, so it
     * must be called before setItems; setItems adds the one group a single row needs.
     */
    int rowCount = 1;
    /**
     * The number of pixels moved per arrow click; setWideStep raises it to 150.
     */
    float scrollStep = 100.0f;
    Image leftEdge, rightEdge;
    Image nextArrow, prevArrow;
    private ClickListener itemClickListener = new ClickListener() {
        @Override
        public final void clicked(InputEvent event, float x, float y) {
            if (getHandler() != null) {
                getHandler();
                event.getListenerActor();
            }
        }
    };

    enum ArrowDirection {
        NONE, BACK, NEXT
    }

    public interface PageHandler {

    }

    public PageView(GameScene container) {
        super(container);

        rows = new ArrayList<HorizontalGroup>();
        columns = new VerticalGroup();
        // Neither group uses transforms. childrenOnly lets touches reach the items while the
        // groups themselves take none.
        columns.setTransform(false);
        columns.setTouchable(Touchable.childrenOnly);
        scroll = new ScrollPane(columns);
        addActor(scroll);
    }

    /**
     * Pads only the rows that exist at call time. The default row that setItems creates later gets
     * no spacing.
     */
    public final void applyPadding() {
        for (HorizontalGroup group : rows) {
            group.space(6.0f).pad(3.0f);
        }

        columns.padLeft(6.0f);
        columns.padRight(6.0f);
    }

    public final void setWideStep() {
        scrollStep = 150.0f;
    }

    /**
     * Centres a fixed 400 by 208 pane; in the builder's 470 by 210 view that gives x 35 and y 1.
     * The edge images, which setEdgeTexture must create first, become 4-wide strips on each side.
     * The right one is turned 180 degrees about its centre to mirror the left.
     */
    public final void layoutScroll() {
        float x = (getWidth() - 400.0f) * 0.5f;
        float y = (getHeight() - 208.0f) * 0.5f;

        scroll.setBounds(x, y, 400.0f, 208.0f);

        leftEdge.setBounds(scroll.getX(), scroll.getY(), 4.0f, scroll.getHeight());
        rightEdge.setBounds(scroll.getX() + scroll.getWidth() - 4.0f, scroll.getY(), 4.0f, scroll.getHeight());
        rightEdge.setOrigin(Align.center);
        rightEdge.setRotation(180);
    }

    /**
     * Places 33 by 70 arrows at both ends, centred vertically: in a 470 by 210 view, next sits at
     * x 437 and both sit at y 70. prev is turned 180 degrees to point the other way.
     * setArrowRegion must run first.
     */
    public final void layoutArrows() {
        float x = getWidth() - 33;
        float width = 33;
        float height = 70;
        float y = (getHeight() - height) * 0.5f;

        nextArrow.setBounds(x, y, width, height);
        prevArrow.setBounds(0, y, width, height);
        prevArrow.setOrigin(Align.center);
        prevArrow.setRotation(180);
    }

    public final void animateArrow(float scale, ArrowDirection direction) {
        Actor arrow;

        // Any direction other than BACK, NONE included, animates the next arrow.
        if (direction == ArrowDirection.BACK) {
            arrow = prevArrow;
        } else {
            arrow = nextArrow;
        }

        // Setting the origin to the centre makes the arrow grow in place rather than from its
        // corner.
        arrow.setOrigin(Align.center);
        arrow.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.bounceOut));
    }

    public final PageHandler getHandler() {

        return handler;
    }

    /**
     * Sets rowCount and appends two configured rows. A second call appends two more, while
     * setItems still reads only the first two.
     */
    public final void useTwoRows() {
        HorizontalGroup horizontalGroup;
        rowCount = 2;

        for (int index = 0; index < rowCount; index++) {
            horizontalGroup = new HorizontalGroup();
            horizontalGroup.setTransform(false);
            horizontalGroup.setTouchable(Touchable.childrenOnly);
            rows.add(horizontalGroup);
        }
    }

    public final void setEdgeTexture(Texture texture) {
        TextureRegion region;

        region = new TextureRegion(texture);

        leftEdge = new Image(region);
        // Both edges share one region and cover the whole view until layoutScroll resizes them.
        leftEdge.setBounds(0, 0, getWidth(), getHeight());

        addActor(leftEdge);

        rightEdge = new Image(region);
        rightEdge.setBounds(0, 0, getWidth(), getHeight());

        addActor(rightEdge);
    }

    public final void setArrowRegion(TextureRegion region) {
        // arrows
        nextArrow = new Image(region);
        // Each arrow covers the whole view until layoutArrows places it. The arrows are added
        // after the earlier children, so they draw above them.
        nextArrow.setBounds(0, 0, getWidth(), getHeight());
        addActor(nextArrow);

        prevArrow = new Image(region);
        prevArrow.setBounds(0, 0, getWidth(), getHeight());
        addActor(prevArrow);

        nextArrow.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click moves the content by one scrollStep; prevArrow's listener mirrors this
                // backward.
                scroll.setScrollX(scroll.getScrollX() + scrollStep);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Press feedback grows the arrow to 1.2 and dims it to 0.9, and touchUp restores
                // both. The super calls keep ClickListener's press tracking, which it needs in
                // order to report clicked.
                animateArrow(1.2f, ArrowDirection.NEXT);

                Palette.applyAlpha(nextArrow, 0.9f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                animateArrow(1.0f, ArrowDirection.NEXT);

                Palette.applyAlpha(nextArrow, 1.0f);

                super.touchUp(event, x, y, pointer, button);
            }
        });

        prevArrow.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                scroll.setScrollX(scroll.getScrollX() - scrollStep);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                animateArrow(1.2f, ArrowDirection.BACK);

                Palette.applyAlpha(prevArrow, 0.9f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                animateArrow(1.0f, ArrowDirection.BACK);

                Palette.applyAlpha(prevArrow, 1.0f);

                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Rebuilds the layout from scratch. Every row and the column are cleared first, so items from
     * an earlier call are dropped before the new ones go in.
     */
    public final void setItems(List<Actor> actors) {
        int size, perRow, currentIndex;

        for (HorizontalGroup group : rows) {
            group.clear();
        }

        columns.clear();

        // The default single row gets its group here; useTwoRows builds the groups for two.
        if (rows.isEmpty()) rows.add(new HorizontalGroup());

        items = actors;
        size = items.size();
        // Items fill rows in order, one full row at a time; 5 items over 2 rows gives perRow 3, so
        // the first row holds items 0 to 2 and the second holds 3 and 4.
        perRow = MathUtils.ceil((float) size / rowCount);

        // An empty list gives perRow 0, so each row is added to the column empty.
        for (int index = 0; index < rowCount; index++) {
            HorizontalGroup group = rows.get(index);

            for (int subIndex = 0; subIndex < perRow; subIndex++) {
                currentIndex = index * perRow + subIndex;
                // The last row may come up short, and this check skips the slots past the end, for
                // example index 5 when 5 items fill 2 rows of 3.
                if (currentIndex < size) {
                    group.addActor(actors.get(currentIndex));
                }
            }

            // Rows stack from top to bottom in the vertical group.
            columns.addActor(group);
        }
    }

    /**
     * create must be called first, since every other step uses the view it makes.
     */
    public static final class PageViewBuilder {
        PageView view;

        public final PageViewBuilder setWideStep() {

            view.setWideStep();

            return this;
        }

        public final PageViewBuilder layoutScroll() {

            view.layoutScroll();

            return this;
        }

        public final PageViewBuilder setArrowRegion(TextureRegion region) {

            view.setArrowRegion(region);

            return this;
        }

        public final PageViewBuilder layoutArrows() {

            view.layoutArrows();

            return this;
        }

        public final PageViewBuilder applyPadding() {

            view.applyPadding();

            return this;
        }

        public final PageViewBuilder useTwoRows() {

            view.useTwoRows();

            return this;
        }

        public final PageViewBuilder setBounds(float x, float y) {

            // The view size is fixed at 470 by 210; only the position is chosen.
            view.setBounds(x, y, 470, 210);

            return this;
        }

        public final PageViewBuilder addTo(Group group) {

            group.addActor(view);

            return this;
        }

        public final PageViewBuilder setEdgeTexture(Texture texture) {

            view.setEdgeTexture(texture);

            return this;
        }

        public final PageView get() {
            return view;
        }

        public final PageViewBuilder create(GameScene container) {

            view = new PageView(container);

            return this;
        }

    }
}
