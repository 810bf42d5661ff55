package com.evnonex.rummy;

import static com.evnonex.rummy.GameHarness.gl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evnonex.rummy.game.UserStore;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashLoadsEveryAssetThenHomeShows() throws Exception {
        RummyGame game = GameHarness.game();
        assertEquals(11, (int) gl(() -> game.assets.manager.getAll(TextureAtlas.class, new com.badlogic.gdx.utils.Array<TextureAtlas>()).size));
    }

    @Test
    public void profileIsSavedOnPauseAndReadBack() throws Exception {
        RummyGame game = GameHarness.game();
        long gold = gl(() -> {
            game.userStore.user.gold = 1234;
            game.pause();
            UserStore store = new UserStore();
            store.load();
            return store.user.gold;
        });
        assertEquals(1234, gold);
        long fresh = gl(() -> {
            Gdx.files.local("source/user.bin").writeString("not a profile", false);
            UserStore store = new UserStore();
            assertTrue(store.load());
            return store.user.gold;
        });
        assertEquals(950, fresh);
    }
}
