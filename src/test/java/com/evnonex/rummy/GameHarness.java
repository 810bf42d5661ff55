package com.evnonex.rummy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.base.SceneGame;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Runs the game as DesktopLauncher does, once per test JVM, and lets tests act on its GL thread. */
public final class GameHarness {
    /**
     * Started once and shared by every test in this JVM; only the synchronized game() sets it.
     */
    private static RummyGame game;

    public static synchronized RummyGame game() throws Exception {
        if (game == null) {
            Gdx.files = null;
            // Deletes any profile saved by an earlier run, so the game starts with a fresh one.
            new java.io.File("source/user.bin").delete();
            final RummyGame started = new RummyGame();
            // The constructor never returns while the game runs, so it gets a daemon thread that
            // cannot keep the JVM alive after the tests.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                    config.setWindowedMode(960, 540);
                    config.disableAudio(true);
                    new Lwjgl3Application(started, config);
                }
            });
            thread.setDaemon(true);
            thread.start();
            // Set before the wait because scene() returns null while game is null.
            game = started;
            long end = System.currentTimeMillis() + 60000;
            // Polls for up to 60 seconds until the home scene is current.
            while (!(scene() instanceof com.evnonex.rummy.scene.home.HomeScene)) {
                if (System.currentTimeMillis() > end) throw new AssertionError("the home scene never showed");
                Thread.sleep(100);
            }
            // Lets ten more frames run before any test acts on the home scene.
            frames(10);
        }
        return game;
    }

    /** Runs the call on the GL thread and returns its result. */
    public static <T> T gl(Callable<T> call) throws Exception {
        // get rethrows the call's exception wrapped in ExecutionException, and times out after 20
        // seconds instead of hanging.
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    public static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each empty runnable returns only after the GL thread has run it, which waits out at
            // least one frame.
            gl(() -> null);
        }
    }

    /** Waits up to the given seconds of game time for the condition, read on the GL thread. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // Timed by wall-clock milliseconds, with each check run on the GL thread and 50 ms between
        // checks.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (gl(condition)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    public static GameScene scene() throws Exception {
        if (game == null || Gdx.app == null) return null;
        // currentScene is not accessible from here, so it is read by reflection.
        Field field = SceneGame.class.getDeclaredField("currentScene");
        field.setAccessible(true);
        return (GameScene) field.get(game);
    }

    /** Taps the middle of the actor the way a finger does: through the stage's hit detection. */
    public static void tap(Actor actor) throws Exception {
        tap(actor, 0.5f);
    }

    /** Taps the actor at the given fraction of its width, at half its height. */
    public static void tap(Actor actor, float fx) throws Exception {
        gl(() -> {
            Stage stage = actor.getStage();
            // The point is converted from stage coordinates to screen coordinates because
            // touchDown and touchUp take screen pixels.
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(point);
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
        // Two frames let actions started by the tap begin before the caller checks.
        frames(2);
    }

    /** The first actor of the given class below the group, depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        // A child is tested before its descendants, so a matching group wins over matches inside
        // it.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
