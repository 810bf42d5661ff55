/*
 * A small panel that shows one page image between a back arrow and a next arrow and changes the
 * page on each arrow click. A click moves pageIndex one step, wrapping within pageCount, then asks
 * the PageSource for the region at pageKey and that index, and puts any returned region into
 * pageImage. Pressing an arrow scales it up about its centre and releasing scales it back. In the
 * builder, create comes first and setBounds precedes the texture setters, since each new image
 * takes the panel's current size. The texture setters precede layout, layoutPage and build, which
 * place those images or attach listeners to them.
 */
package com.evnonex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.base.GameGroup;
import com.evnonex.support.gdx.base.GameScene;

public final class PageFlipper extends GameGroup
{
    // Whether a page change is in progress
    boolean animating;

    // Key of page
    String pageKey = "unknown";

    // Image showing page
    Image pageImage;

    // Page count
    int pageCount = 0;

    // Page index
    int pageIndex = 0;

    // Direction of movement
    Direction direction = Direction.NONE;

    // Background of pane
    Image background;

    // Source of pages
    PageSource pageSource;

    // Button
    Image nextButton;
    Image backButton;


    public PageFlipper(GameScene context)
    {
        super(context);
    }

    public final void layoutButtons()
    {
        // Both arrows are 30 by 60 and vertically centred; in the builder's 130 by 60 panel y is
        // 0, next sits at x 100 and back at x 0.
        float y = (getHeight() - 60) * 0.5f;

        nextButton.setBounds(
                getWidth() - 30,
                y,
                30,
                60);
        backButton.setBounds(
                0,
                y,
                30,
                60);
        backButton.setOrigin(Align.center);
        // Rotating the back arrow half a turn about its centre lets both buttons share one texture
        // yet point opposite ways.
        backButton.setRotation(180);
    }

    public final void pulseButton(float scale, Direction direction)
    {
        // Any direction other than BACK, NONE included, picks the next button.
        Actor button = direction == Direction.BACK ? backButton : nextButton;

        button.setOrigin(Align.center);
        button.addAction(Actions.scaleTo(
                scale,
                scale,
                0.2f,
                Interpolation.bounceOut));
    }

    public final void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public final void setBackground(TextureRegion region)
    {
        background = new Image(region);
        background.setBounds(0, 0, getWidth(), getHeight());
        addActor(background);
    }

    public final void setPageSource(PageSource pageSource)
    {
        this.pageSource = pageSource;

        // Listeners go on the button images made by setButtonTextures, so that call has to come
        // before this one.
        nextButton.addListener(new ClickListener()
        {
            public final void clicked(InputEvent event, float x, float y)
            {
                if (!animating)
                {
                    animating = true;
                    // direction is set to NEXT just before it is tested, so this handler takes the
                    // increment branch, and animating is false again by the time the page changes.
                    direction = PageFlipper.Direction.NEXT;
                    animating = false;

                    // Evaluate next page
                    if (direction == Direction.BACK)
                    {
                        pageIndex--;

                        if (pageIndex < 0)
                        {
                            pageIndex = Math.max(0, pageCount - 1);
                        }
                    }
                    else
                    {
                        // Stepping past the last page wraps to 0: with pageCount 46, index 45
                        // becomes 46 and then 0, and with pageCount 0 every click leaves the index
                        // at 0.
                        pageIndex++;

                        if (pageIndex >= pageCount)
                        {
                            pageIndex = 0;
                        }
                    }

                    if (PageFlipper.this.pageSource != null)
                    {
                        // A null region leaves the old picture in place although pageIndex has
                        // already moved; pageImage must already exist from setPageImage.
                        TextureRegion pageRegion = PageFlipper.this.pageSource.getPage(pageKey, pageIndex);

                        if (pageRegion != null)
                        {
                            pageImage.setDrawable(new TextureRegionDrawable(pageRegion));
                        }
                    }
                }
            }

            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                pulseButton(1.2f, Direction.NEXT);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                pulseButton(1.0f, Direction.NEXT);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        backButton.addListener(new ClickListener()
        {
            public final void clicked(InputEvent event, float x, float y)
            {
                if (!animating)
                {
                    animating = true;
                    // This handler sets direction to BACK, so it takes the decrement branch.
                    direction = PageFlipper.Direction.BACK;
                    animating = false;

                    // Evaluate next page
                    if (direction == Direction.BACK)
                    {
                        pageIndex--;

                        if (pageIndex < 0)
                        {
                            // Stepping below 0 wraps to the last page: with pageCount 46, index 0
                            // becomes -1 and then 45, while Math.max keeps it at 0 when pageCount
                            // is 0.
                            pageIndex = Math.max(0, pageCount - 1);
                        }
                    }
                    else
                    {
                        pageIndex++;

                        if (pageIndex >= pageCount)
                        {
                            pageIndex = 0;
                        }
                    }

                    if (PageFlipper.this.pageSource != null)
                    {
                        TextureRegion pageRegion = PageFlipper.this.pageSource.getPage(pageKey, pageIndex);

                        if (pageRegion != null)
                        {
                            pageImage.setDrawable(new TextureRegionDrawable(pageRegion));
                        }
                    }
                }
            }

            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                pulseButton(1.2f, Direction.BACK);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                pulseButton(1.0f, Direction.BACK);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public final void setPageKey(String pageKey)
    {
        this.pageKey = pageKey;
    }

    public final void layoutPage()
    {
        // The page frame is a centred 60 by 60 square: in a 130 by 60 panel x is 35 and y is 0,
        // and the page image sits 2 units inside each edge, at 37, 2 with size 56.
        float x = (getWidth() - 60) * 0.5f;
        float y = (getHeight() - 60) * 0.5f;

        if (background != null)
        {
            background.setBounds(x, y, 60, 60);
        }

        pageImage.setBounds(x + 2, y + 2, 56, 56);
    }

    public final void setButtonTextures(TextureRegion region)
    {
        nextButton = new Image(region);
        // Both arrows start at the panel's full size from one texture; layoutButtons later shrinks
        // and places them.
        nextButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(nextButton);

        backButton = new Image(region);
        backButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(backButton);
    }

    public final void resetPageCount()
    {
        // The page count is set here as a fixed value, not taken from the PageSource.
        this.pageCount = 46;
    }

    public final void setPageImage(TextureRegion pageRegion)
    {
        pageImage = new Image(pageRegion);
        pageImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(pageImage);
    }

    enum Direction
    {
        NONE,
        BACK,
        NEXT
    }

    public interface PageSource
    {
        /**
         * May return null; the click handlers then keep the current image.
         */
        TextureRegion getPage(String pageKey, int pageIndex);
    }

    public final static class PageFlipperBuilder
    {
        PageFlipper panel;


        public final PageFlipperBuilder layout()
        {
            panel.layoutButtons();
            return this;
        }

        public final PageFlipperBuilder setBounds(float x, float y)
        {
            // 130 by 60 fits the arithmetic in layoutButtons and layoutPage: a 30-wide arrow at
            // each end and a 60-wide page square centred with 35 on each side.
            panel.setBounds(x, y, 130, 60);
            return this;
        }

        public final PageFlipperBuilder setPageIndex(int pageIndex)
        {
            panel.setPageIndex(pageIndex);
            return this;
        }

        public final PageFlipperBuilder setBackground(TextureRegion textureRegion)
        {
            panel.setBackground(textureRegion);
            return this;
        }

        public final PageFlipperBuilder addTo(Group parent)
        {
            parent.addActor(panel);
            return this;
        }

        public final PageFlipperBuilder create(ScreenContext context)
        {
            panel = new PageFlipper(context);
            return this;
        }

        public final PageFlipperBuilder setPageKey(String pageKey)
        {
            panel.setPageKey(pageKey);
            return this;
        }

        public final PageFlipper build(PageFlipper.PageSource source)
        {
            // Button listeners are attached here, so build has to follow setButtonTextures, and
            // page changes work only once setPageImage has also run.
            panel.setPageSource(source);
            return panel;
        }

        public final PageFlipperBuilder layoutPage()
        {
            panel.layoutPage();
            return this;
        }

        public final PageFlipperBuilder setButtonTextures(TextureRegion buttonRegion)
        {
            panel.setButtonTextures(buttonRegion);
            return this;
        }

        public final PageFlipperBuilder pageCount()
        {
            panel.resetPageCount();
            return this;
        }

        public final PageFlipperBuilder setPageImage(TextureRegion pageRegion)
        {
            panel.setPageImage(pageRegion);
            return this;
        }
    }
}
