/*
 * Starts the desktop game through GameHarness and checks two things. First, that the splash has
 * loaded the texture atlases and the generated skin textures by the time home shows. Second, that
 * the profile is written on pause and read back, and that an unreadable profile file yields a
 * fresh profile.
 */
package com.evnonex.rummy;

import static com.evnonex.rummy.GameHarness.gl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.rummy.game.UserStore;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashLoadsEveryAssetThenHomeShows() throws Exception {
        RummyGame game = GameHarness.game();
        // Once the home scene shows, the asset manager holds eleven texture atlases.
        assertEquals(11, (int) gl(() -> game.assets.manager.getAll(TextureAtlas.class, new com.badlogic.gdx.utils.Array<TextureAtlas>()).size));
        // A lost context reloads each managed skin texture from its data's pixmap.
        String[] names = {"slider_gray_4", "slider_green_4", "slider_yellow_4", "slider_gold_4", "transparent_dark", "transparent_black", "transparent_light"};
        Color[] colours = {Color.GRAY, Color.GREEN, Color.YELLOW, Color.GOLD, Palette.SHADOW_94, Palette.SHADOW_80, Palette.SHADOW_67};
        for (int i = 0; i < names.length; i++) {
            Texture texture = game.assets.skin.get(names[i], Texture.class);
            // Each texture's top-left pixel must equal its colour packed as an RGBA8888 int, the
            // format getPixel returns.
            assertEquals(names[i], Color.rgba8888(colours[i]), texture.getTextureData().consumePixmap().getPixel(0, 0));
        }
    }

    @Test
    public void profileIsSavedOnPauseAndReadBack() throws Exception {
        RummyGame game = GameHarness.game();
        long gold = gl(() -> {
            game.userStore.user.gold = 1234;
            // pause writes the profile, and a separate UserStore then loads it from the file, so
            // reading 1234 proves the round trip.
            game.pause();
            UserStore store = new UserStore();
            store.load();
            return store.user.gold;
        });
        assertEquals(1234, gold);
        long fresh = gl(() -> {
            // Replacing the file with text that is not a profile still lets load return true, and
            // the user comes back with the fresh gold of 950.
            Gdx.files.local("source/user.bin").writeString("not a profile", false);
            UserStore store = new UserStore();
            assertTrue(store.load());
            return store.user.gold;
        });
        assertEquals(950, fresh);
    }
}
