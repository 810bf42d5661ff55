/*
 * Shows a centered logo and a progress bar on a white background while queuing atlases, textures,
 * sounds, fonts and a string bundle, then lets act drive the loading one step per frame. create
 * only queues the loads. act calls the asset manager's update and mirrors its progress on the bar.
 * On the frame the queue finishes, act fades the logo out and moves to HomeScene, and the loading
 * flag makes that finishing step run once.
 */
package com.evnonex.rummy.scene.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.scene.home.HomeScene;

public final class SplashScene extends ScreenContext
{
    Image logo;
    Texture logoTexture;
    ProgressBar progressBar;
    boolean loading;

    public SplashScene(BaseGame game)
    {
        super(game);
    }

    @Override
    public final void create()
    {
        super.create();
        setBackground(new TextureRegion(assets.skin.getRegion("white")));
        logoTexture = new Texture("source/sng_logo.png");
        logo = new Image(logoTexture);
        // The 100-unit square is centered by subtracting half its size from the world center; with
        // a 480-wide world, x is 480 / 2 - 50 = 190.
        logo.setBounds(viewport.getWorldWidth() / 2 - 50, viewport.getWorldHeight() / 2 - 50, 100, 100);
        addToStage(logo);

        ProgressBar.ProgressBarStyle s = new ProgressBar.ProgressBarStyle();
        s.background = assets.skin.getDrawable("slider_gray_4");
        s.knobBefore = assets.skin.getDrawable("slider_gold_4");
        // The range of 0 to 100 with step 1 matches act, which scales the manager's 0–1 progress
        // by 100. The one-second animate duration smooths the jumps between frames.
        progressBar = new ProgressBar(0, 100, 1f, false, s);
        // Placed at the logo's x and with the logo's width, so the bar lines up under it, 20 units
        // above the bottom.
        progressBar.setBounds(logo.getX(), 20, 100, 4);
        progressBar.setValue(0f);
        progressBar.setAnimateDuration(1f);
        addToStage(progressBar);

        // loading game assets ------------------------------------------------
        assets.loadAtlas("atlas/widgets.atlas");
        assets.loadAtlas("atlas/common.atlas");
        assets.loadAtlas("atlas/home.atlas");
        assets.loadAtlas("atlas/cards.atlas");
        assets.loadAtlas("atlas/seat_timer.atlas");
        assets.loadAtlas("atlas/table.atlas");
        assets.loadAtlas("atlas/levels.atlas");
        assets.loadAtlas("atlas/store.atlas");

        assets.loadAtlas("atlas/avatars_bot_female.atlas");
        assets.loadAtlas("atlas/avatars_bot_male.atlas");
        assets.loadAtlas("atlas/avatars_user.atlas");

        assets.loadTexture("sng_logo.png");
        assets.loadTexture("submenu_bg.png");
        assets.loadTexture("popup_bg.png");
        assets.loadTexture("popup_black_bg.png");
        assets.loadTexture("construction.png");
        assets.loadTexture("bonus_bg.png");
        assets.loadTexture("bonus_blue.png");
        assets.loadTexture("game_title.png");
        assets.loadTexture("scroll_shadow_left.png");
        assets.loadTexture("seat_dialog.png");
        assets.loadTexture("score_title.png");
        assets.loadTexture("score_row.png");
        assets.loadTexture("end_bg.png");
        assets.loadTexture("end_center.png");
        assets.loadTexture("end_winner.png");
        assets.loadTexture("end_top.png");
        assets.loadTexture("x2.png");
        // Queues help/help_page_1.png through help/help_page_8.png.
        for (int i = 1; i <= 8; i++)
        {
            assets.loadTexture("help/help_page_" + i + ".png");
        }

        assets.loadSound("click.mp3");
        assets.loadSound("bonus.mp3");
        assets.loadSound("button.mp3");
        assets.loadSound("gold.mp3");
        assets.loadSound("golds.mp3");
        assets.loadSound("notification.mp3");
        assets.loadSound("gift_accept.mp3");
        assets.loadSound("applause.mp3");
        assets.loadSound("finish_game.mp3");
        assets.loadSound("tiles_finish.mp3");

        // card sounds ---------------------------
        assets.loadSound("card_draw_0.mp3");
        assets.loadSound("card_move_0.mp3");
        assets.loadSound("card_move_1.mp3");
        assets.loadSound("card_move_2.mp3");

        assets.loadSound("card_draw_bot_0.mp3");
        assets.loadSound("card_move_bot_0.mp3");

        assets.fontName = "Roboto-Medium.ttf";
        assets.loadFont(assets.fontName);
        assets.loadFont("adam_gorry_lights.otf");

        assets.manager.load("source/strings", I18NBundle.class);
        // act polls the manager only while this is true, and clears it on the frame loading
        // completes.
        loading = true;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // The asset manager's update loads part of the queue and returns true once all of it is
        // done. Clearing loading here keeps the fade and transition from being scheduled again on
        // later frames.
        if (loading && assets.manager.update()) {
            loading = false;
            // Progress is 1 at this point, so the bar is set to its full 100 before the logo
            // fades.
            progressBar.setValue(assets.manager.getProgress() * 100);
            Gdx.app.debug("Assets", "loaded");
            // The logo waits one second and fades over half a second, then the runnable replaces
            // this scene with HomeScene, passing "splash" as its second argument.
            logo.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            game.transitionTo(new HomeScene(game, "splash"));
                        }
                    }))
            );
        }
        // This is skipped on the finishing frame because loading was just cleared. On earlier
        // frames the bar follows the manager, so a progress of 0.37 shows as 37.
        if (loading) {
            progressBar.setValue(assets.manager.getProgress() * 100);
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        // The logo texture was made with new Texture rather than through the asset manager, so it
        // is released here by hand.
        logoTexture.dispose();
    }

    @Override
    public final void hide()
    {
        super.hide();
    }
}
