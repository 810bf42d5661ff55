/*
 * Makes a row clickable through an invisible actor laid over it. Touches on that actor can swap a
 * normal image for a pressed one, and a completed click passes the row's action id to a
 * StringCallback. Builder creates the row in withScene, so that call must come first. setBounds
 * must come before build, because setup sizes the touch area from the row's size at that moment.
 */
package com.evnonex.rummy.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.util.StringCallback;

public class ActionRow extends BaseScreen
{
    /**
     * A plain Actor that draws nothing and serves only as the hit area for the listener.
     */
    Actor touchArea;
    StringCallback handler;
    String actionId;

    public ActionRow(ScreenContext scene)
    {
        super(scene);
        touchArea = new Actor();
    }

    public final void setTouchWidth(float width)
    {
        // The height is fixed at 43, whatever the row's height is.
        touchArea.setBounds(0, 0, width, 43);
    }

    public final void setup(final StringCallback handler, final Image normalImage, final Image pressedImage)
    {
        this.handler = handler;
        addActor(touchArea);
        // Uses the row's current size, so a later setBounds on the row does not resize the touch
        // area; only setTouchWidth can widen it afterwards.
        touchArea.setBounds(0, 0, getWidth(), getHeight());

        touchArea.addListener(new ClickListener()
        {
            @Override
            public final void clicked(InputEvent event, float x, float y)
            {
                // The handler is read at the moment of the click, so a row with a null handler
                // simply ignores clicks.
                if (getHandler() != null)
                {
                    getHandler().onSelect(getActionId());
                }
            }

            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (normalImage != null)
                {
                    normalImage.setVisible(false);
                }
                if (pressedImage != null)
                {
                    pressedImage.setVisible(true);
                }
                // Returning the parent's answer matters: when it is true, the listener keeps
                // receiving this touch's touchUp, which restores the images. clicked then fires
                // only after a release over the area.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                if (normalImage != null)
                {
                    normalImage.setVisible(true);
                }
                if (pressedImage != null)
                {
                    pressedImage.setVisible(false);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Each step returns the builder so the calls chain. build passes null images, so the press
     * handlers in setup change nothing on rows made this way.
     */
    public static final class Builder {
        ActionRow row;

        public final Builder setBounds(float x, float y, float width, float height)
        {
            row.setBounds(x, y, width, height);
            return this;
        }

        public final Builder addTo(Group group)
        {
            group.addActor(row);
            return this;
        }

        public final Builder withScene(ScreenContext scene)
        {
            row = new ActionRow(scene);
            return this;
        }

        public final Builder withActionId(String actionId)
        {
            row.setActionId(actionId);
            return this;
        }

        public final ActionRow build(StringCallback callback)
        {
            row.setup(callback, null, null);
            return row;
        }
    }

    public final String getActionId()
    {
        return actionId;
    }

    public final void setActionId(String actionId)
    {
        this.actionId = actionId;
    }

    public final StringCallback getHandler()
    {
        return handler;
    }
}
