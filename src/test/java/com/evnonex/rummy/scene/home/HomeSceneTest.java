/*
 * Drives the home scene of the running desktop game through GameHarness. Actors are tapped through
 * stage hit detection, and the scene's package-private fields are read by reflection. Each test
 * starts from a new HomeScene over a fresh Profile that openHome lets the test configure. Work
 * that touches scene2d runs on the GL thread, and popups that animate are polled for a few seconds
 * instead of being read once.
 */
package com.evnonex.rummy.scene.home;

import static com.evnonex.rummy.GameHarness.find;
import static com.evnonex.rummy.GameHarness.frames;
import static com.evnonex.rummy.GameHarness.gl;
import static com.evnonex.rummy.GameHarness.tap;
import static com.evnonex.rummy.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evnonex.rummy.GameHarness;
import com.evnonex.rummy.RummyGame;
import com.evnonex.rummy.event.RedirectEvent;
import com.evnonex.rummy.game.SoundEffects;
import com.evnonex.rummy.model.Profile;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.scene.play.PlayScene;
import com.evnonex.rummy.widget.FadePanel;
import com.evnonex.support.common.EventBus;
import com.evnonex.support.gdx.widget.Carousel;
import com.evnonex.support.gdx.widget.PageView;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** The home scene driven by taps on its real actors, in the game the desktop start runs. */
public class HomeSceneTest {
    RummyGame game;
    /**
     * Replaced by each openHome call; taps and field reads target this instance.
     */
    HomeScene home;
    /**
     * The same object as the game's user, so the test reads the scene's changes to the profile
     * straight from it.
     */
    Profile user;

    @Before
    public void freshHome() throws Exception {
        // The game starts once per JVM, so all tests share it, and only the scene and the profile
        // are renewed.
        game = GameHarness.game();
        openHome(u -> { });
    }

    /** A new home scene, as the splash opens it, for a fresh profile the caller sets up. */
    void openHome(Consumer<Profile> setup) throws Exception {
        // The profile is configured before HomeScene is built, so the scene's widgets are created
        // from those values. All of this runs on the GL thread.
        home = gl(() -> {
            user = game.userStore.user = new Profile();
            setup.accept(user);
            game.setScene(new HomeScene(game, "splash"));
            return (HomeScene) GameHarness.scene();
        });
        // Two frames let the new scene lay out and run its first actions before any tap.
        frames(2);
    }

    /** A package-private field of a home actor, read the way the scene holds it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks up the class chain, because getDeclaredField sees only a class's own fields and a
        // widget may inherit the one asked for.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Wraps a side effect in the Callable that gl expects, so it runs on the GL thread.
     */
    static void on(Runnable act) throws Exception {
        gl(() -> {
            act.run();
            return null;
        });
    }

    static String text(Object owner, String label) throws Exception {
        return gl(() -> ((Label) field(owner, label)).getText().toString());
    }

    /** The touch area an ActionRow adds last. */
    static Actor touchArea(Group row) {
        // peek returns the last child, so this relies on ActionRow adding its touch area after all
        // other children.
        return row.getChildren().peek();
    }

    static boolean shown(FadePanel panel) throws Exception {
        // Checked for up to three seconds, because a FadePanel becomes visible before its fade-in
        // sets shown.
        return waitFor(() -> panel.isVisible() && (Boolean) field(panel, "shown"), 3);
    }

    static boolean hidden(Actor panel) throws Exception {
        return waitFor(() -> !panel.isVisible(), 3);
    }

    /**
     * Redirects System.out into a buffer while the act runs and restores it in finally, so a
     * failing tap cannot leave output captured.
     */
    static String captured(Callable<Void> act) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            act.call();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void profileBarShowsThePlayerAndSlidesTheStats() throws Exception {
        openHome(u -> {
            u.name = "Ann";
            u.level = 2;
            u.purchaseCount = 4;
            u.balance = 25;
            u.wins = 2;
            u.losses = 5;
        });
        assertEquals("Ann", text(home.profileBar, "nameLabel"));
        // The level label shows purchaseCount, 4, while the level field, 2, picks the avatar
        // region with index 2.
        assertEquals("4", text(home.profileBar, "levelLabel"));
        // The progress bar shows the balance of 25.
        assertEquals(25, ((ProgressBar) field(home.profileBar, "progressBar")).getValue(), 0.01f);
        Image avatar = field(home.profileBar, "avatarImage");
        assertEquals(2, ((AtlasRegion) ((TextureRegionDrawable) avatar.getDrawable()).getRegion()).index);
        tap(touchArea(home.profileBar));
        // The stats panel slides in and comes to rest at y = 30, so the test waits for both
        // conditions.
        assertTrue(waitFor(() -> home.profileStatsPanel.isShown() && home.profileStatsPanel.getY() == 30, 3));
        assertEquals("Level: 4", text(home.profileStatsPanel, "levelLabel"));
        assertEquals("Games played: 5", text(home.profileStatsPanel, "playsLabel"));
        assertEquals("Games won: 2", text(home.profileStatsPanel, "winsLabel"));
        tap(touchArea(home.profileBar));
        assertTrue(hidden(home.profileStatsPanel));
        // When hidden, the panel rests one world height below the bottom of the screen.
        assertEquals(-home.worldHeight, home.profileStatsPanel.getY(), 0.01f);
    }

    @Test
    public void quickPlayOffersTheBestTableThePlayerCanAfford() throws Exception {
        openHome(u -> {
            u.purchaseCount = 5;
            u.gold = 60;
        });
        tap(field(home.playMenu, "playButton"));
        assertTrue(shown(home.betPopup));
        Slider slider = field(home.betPopup, "betSlider");
        // With purchaseCount 5 and 60 gold, quick play picks a table whose bets run from 50 to
        // 300, not the first table's 10 to 50 seen in the slider test.
        assertEquals(50, slider.getMinValue(), 0);
        assertEquals(300, slider.getMaxValue(), 0);
    }

    @Test
    public void tablesListShowsLocksAndStakesAndOpensTheBet() throws Exception {
        tap(field(home.playMenu, "tablesButton"));
        // The list popup rests at y = 0 once it has slid in.
        assertTrue(waitFor(() -> home.levelListPopup.isShown() && home.levelListPopup.getY() == 0, 3));
        List<Actor> tables = field(home.levelListPopup, "items");
        // A fresh profile sees 26 tables. The first shows its minimum stake, the second its unlock
        // level, and the last label ends in 140.
        assertEquals(26, tables.size());
        assertEquals("Min: 10 gold", gl(() -> find((Group) tables.get(0), Label.class).getText().toString()));
        assertEquals("Level 2", gl(() -> find((Group) tables.get(1), Label.class).getText().toString()));
        assertTrue(gl(() -> find((Group) tables.get(25), Label.class).getText().toString()).endsWith(" 140"));
        tap(tables.get(1));
        // The second table is still locked, so tapping it opens no bet popup.
        assertFalse(home.betPopup.isVisible());
        tap(tables.get(0));
        assertTrue(shown(home.betPopup));
        // A page view left at one row lays its items in one row.
        PageView single = gl(() -> new PageView(home));
        on(() -> single.setItems(Arrays.<Actor>asList(new Image(), new Image())));
        // The first column group holds both images, which shows they were laid in a single row.
        assertEquals(2, (int) gl(() -> ((Group) ((Group) field(single, "columns")).getChildren().first()).getChildren().size));
    }

    @Test
    public void aTableThePlayerCannotAffordOpensNoBet() throws Exception {
        // Five gold is below the first table's 10-gold minimum, so neither a table tap nor quick
        // play opens the bet popup.
        openHome(u -> u.gold = 5);
        tap(field(home.playMenu, "tablesButton"));
        assertTrue(waitFor(() -> home.levelListPopup.isShown(), 3));
        List<Actor> tables = field(home.levelListPopup, "items");
        tap(tables.get(0));
        assertFalse(home.betPopup.isVisible());
        tap(field(home.playMenu, "playButton"));
        assertFalse(home.betPopup.isVisible());
    }

    @Test
    public void betSliderStepsBetweenTheTableLimitsAndCloseReturnsHome() throws Exception {
        tap(field(home.playMenu, "playButton"));
        assertTrue(shown(home.betPopup));
        Slider slider = field(home.betPopup, "betSlider");
        // The bet starts at the table minimum of 10.
        assertEquals("10", text(home.betPopup, "betValueLabel"));
        tap(slider, 0.5f);
        // A tap at half width lands midway between 10 and 50, which is 30.
        assertEquals("30", text(home.betPopup, "betValueLabel"));
        tap(slider, 0.99f);
        // A tap near the right end reaches the maximum, and the popup's Score takes the same bet.
        assertEquals("50", text(home.betPopup, "betValueLabel"));
        assertEquals(50, ((Score) field(home.betPopup, "score")).bet);
        tap(field(home.betPopup, "closeButton"));
        assertTrue(hidden(home.betPopup));
        // Closing the popup leaves the home scene current.
        assertTrue(GameHarness.scene() == home);
    }

    @Test
    public void eachModeStartsThePlaySceneWithTheBet() throws Exception {
        String[] buttons = {"ginButton", "straightButton", "oklahomaButton"};
        Score.ScoreKind[] kinds = {Score.ScoreKind.GIN, Score.ScoreKind.STRAIGHT, Score.ScoreKind.OKLAHOMA};
        for (int i = 0; i < 3; i++) {
            // Each earlier pass switched to the play scene, so every later mode needs a new home
            // scene.
            if (i > 0) openHome(u -> { });
            tap(field(home.playMenu, "playButton"));
            assertTrue(shown(home.betPopup));
            // A tap at half width sets the bet to 30, which the room of every mode carries.
            tap(field(home.betPopup, "betSlider"), 0.5f);
            tap(field(home.betPopup, buttons[i]));
            PlayScene play = (PlayScene) GameHarness.scene();
            assertEquals(kinds[i], play.room.kind);
            assertEquals(30, play.room.bet);
        }
    }

    @Test
    public void settingsRenameThePlayerAndPageTheAvatar() throws Exception {
        tap(field(home.homeButtonBar, "optionsButton"));
        assertTrue(waitFor(() -> home.settingsPopup.isShown() && home.settingsPopup.getY() == 0, 3));
        // Tapping near the right edge of the field puts the cursor after the existing name, so the
        // typed X is appended to Player.
        tap(field(home.settingsPopup, "userNameField"), 0.95f);
        gl(() -> home.settingsPopup.getStage().keyTyped('X'));
        assertEquals("PlayerX", user.name);
        // The rename reaches both the profile and the profile bar at once.
        assertEquals("PlayerX", text(home.profileBar, "nameLabel"));
        Object picker = field(home.settingsPopup, "avatarPicker");
        tap(field(picker, "nextButton"));
        // The next button moves a fresh profile's avatar from 1 to 2.
        assertEquals(2, user.level);
        tap(field(picker, "backButton"));
        tap(field(picker, "backButton"));
        // Two steps back from 2 pass 1 and wrap to the last avatar, 46.
        assertEquals(46, user.level);
        tap(field(home.settingsPopup, "closeButton"));
        assertTrue(hidden(home.settingsPopup));
    }

    @Test
    public void soundButtonFlipsTheSettingAndMutesTheEffects() throws Exception {
        tap(field(home.homeButtonBar, "soundButton"));
        assertFalse(user.soundOn);
        // Effects built on no assets at all: any sound they tried to play would throw.
        SoundEffects silent = new SoundEffects(game.userStore, null);
        // These calls run while soundOn is false, so neither may reach the missing assets.
        silent.playClick();
        silent.playGolds();
        tap(field(home.homeButtonBar, "soundButton"));
        assertTrue(user.soundOn);
    }

    @Test
    public void helpPagesGoForwardBackAndClose() throws Exception {
        tap(field(home.homeButtonBar, "helpButton"));
        assertTrue(shown(home.helpPopup));
        // Hiding at once, before the fade-in ends, checks that the next tap can still open the
        // popup.
        on(() -> home.helpPopup.hide());
        tap(field(home.homeButtonBar, "helpButton"));
        assertTrue("help opens again after an instant hide", shown(home.helpPopup));
        Object pager = field(home.helpPopup, "pager");
        List<Actor> pages = field(pager, "items");
        assertEquals(8, pages.size());
        tap(field(home.helpPopup, "rightButton"));
        // Thirty frames let each slide settle, so the next tap starts from a resting page.
        frames(30);
        tap(field(home.helpPopup, "rightButton"));
        frames(30);
        assertEquals(2, (int) (Integer) field(pager, "index"));
        tap(field(home.helpPopup, "leftButton"));
        // The left tap changes the index immediately, so it can be read with no frames in between.
        assertEquals(1, (int) (Integer) field(pager, "index"));
        // New pages replace the old ones, and a bounce at the end reads nothing of the old list.
        List<Actor> two = Arrays.<Actor>asList(new Image(), new Image());
        on(() -> ((Carousel) pager).setItems(two));
        // The carousel's children are now exactly the two new pages.
        assertEquals(2, (int) gl(() -> ((Carousel) pager).getChildren().size));
        on(() -> ((Carousel) pager).showNext());
        // The wait ends only when the last page's actions have finished and the pager's animating
        // flag is clear.
        assertTrue(waitFor(() -> !two.get(1).hasActions() && !(Boolean) field(pager, "animating"), 3));
        tap(field(home.helpPopup, "closeButton"));
        assertTrue(hidden(home.helpPopup));
    }

    public static class Redirects {
        final List<RedirectEvent.RedirectTarget> seen = new ArrayList<>();

        /**
         * Records each redirect target posted on the bus, in order.
         */
        @Subscribe public void on(RedirectEvent event) {
            seen.add(event.target);
        }
    }

    @Test
    public void titleOpensTheCreditsWhoseLogoRedirects() throws Exception {
        tap(field(home.titleButton, "titleButton"));
        assertTrue(shown(home.sngCreditsPopup));
        Redirects redirects = new Redirects();
        EventBus.register(redirects);
        try {
            tap(field(home.sngCreditsPopup, "sngButton"));
        } finally {
            // Unregistering in finally keeps this subscriber off the static bus for later tests.
            EventBus.unregister(redirects);
        }
        assertEquals(1, redirects.seen.size());
        // The logo posts exactly one redirect, and its target is SNG_PAGE.
        assertEquals(RedirectEvent.RedirectTarget.SNG_PAGE, redirects.seen.get(0));
    }

    @Test
    public void adButtonsReachTheAdsManager() throws Exception {
        // The three taps report through printed lines, which this captures.
        String out = captured(() -> {
            tap(field(home.homeButtonBar, "facebookButton"));
            tap(field(home.homeButtonBar, "gamesButton"));
            tap(touchArea(home.giftPanel));
            return null;
        });
        assertTrue(out, out.contains("would show the Facebook page"));
        assertTrue(out, out.contains("would show more games"));
        assertTrue(out, out.contains("would show the gift ad"));
        // The stand-in never has an ad ready, so the gift bar offers no gift.
        assertEquals(game.assets.getBundle("strings").get("noGift"), text(home.giftPanel, "giftLabel"));
        assertTrue(((Actor) field(home.giftPanel, "giftIcon")).isVisible());
    }

    @Test
    public void rewardsPayGoldShowTheBonusAndTheCoinUpdatesTheBar() throws Exception {
        // A reward pays 200 on a fresh profile: 950 + 200 = 1150.
        on(() -> home.onRewarded());
        assertEquals(1150, user.gold);
        assertTrue(home.bonusPopup.isVisible());
        assertEquals("200", text(home.bonusPopup, "amountLabel"));
        // Tapping the bonus group dismisses the popup.
        tap(field(home.bonusPopup, "bonusGroup"));
        assertTrue(hidden(home.bonusPopup));
        // A reward of 350 adds to the 1150: 1150 + 350 = 1500.
        on(() -> home.onReward(350));
        assertEquals(1500, user.gold);
        assertEquals("350", text(home.bonusPopup, "amountLabel"));
        // Gold is changed behind the bar's back, so the new value appears only through the
        // dismissal tap that follows.
        on(() -> user.gold = 2345);
        tap(field(home.bonusPopup, "bonusGroup"));
        assertTrue(hidden(home.bonusPopup));
        // The gold bar groups thousands with a dot, so 2345 shows as 2.345.
        assertEquals("2.345", text(home.goldChipBar, "goldsLabel"));
        // Dismissing an ad leaves gold unchanged and does not reopen the bonus popup.
        on(() -> home.onAdDismissed());
        assertEquals(2345, user.gold);
        assertFalse(home.bonusPopup.isVisible());
    }
}
