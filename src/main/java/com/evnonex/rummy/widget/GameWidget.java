/*
 * A SlidePanel base for game widgets that keeps the scene, its user store and its sound effects
 * from construction. dispose runs the parent's cleanup first, then drops these three references.
 */
package com.evnonex.rummy.widget;

import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.game.SoundEffects;
import com.evnonex.rummy.game.UserStore;
import com.evnonex.support.gdx.widget.SlidePanel;

public class GameWidget extends SlidePanel
{
    public UserStore userStore;
    public SoundEffects sounds;
    public ScreenContext scene;

    public GameWidget(ScreenContext scene)
    {
        super(scene);
        this.scene = scene;
        this.userStore = scene.userStore;
        this.sounds = scene.sounds;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        userStore = null;
        sounds = null;
        scene = null;
    }
}
