/*
 * Holds the player's Profile and table settings and saves the Profile to a local file. save turns
 * it into JSON and XORs the bytes with a fixed key, and load reverses both steps. A missing file
 * leaves the current Profile in place, and unreadable data is replaced with a new Profile. The
 * settings object is never written or read.
 */
package com.evnonex.rummy.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.evnonex.rummy.model.Profile;

public final class UserStore {
  private static final String USER_ENCRYPT = "source/user.bin";
  private Json json;
  public Profile user;
  public TableLimits settings;

  public UserStore() {
    json = new Json();
    user = new Profile();
    settings = new TableLimits();
  }

  /**
   * Works in place: output is the input array, so the caller's bytes change. Byte i is XORed with
   * key[i % key.length], so with a 4-byte key, byte 5 uses key[1]. Applying it twice with the same
   * key restores the data.
   */
  private static byte[] xor(byte[] input, byte[] key) {
    byte[] output = input;
    for (int i = 0; i < input.length; ++i) {
      output[i] = (byte) (input[i] ^ key[i % key.length]);
    }
    return output;
  }

  public final boolean load() {
    FileHandle file = Gdx.files.local(USER_ENCRYPT);

    if (!file.exists()) {
      Gdx.app.debug("Database", "new user");
    } else {
      // Both load and save convert between String and bytes with the platform default charset, so
      // the round trip relies on the same charset each time.
      String text =
          new String(xor(file.readBytes(), "CHANGE_ME_USER_KEY".getBytes()));

      try {
        user = json.fromJson(Profile.class, text);
      } catch (Exception e) {
        user = null;
        e.printStackTrace();
      }

      // Both a parse failure and a null parse result end here with a fresh Profile.
      if (user == null) {
        user = new Profile();
        Gdx.app.debug("Database", "new user*");
      } else {
        Gdx.app.debug("Database", "load user");
      }
    }
    // Returns true on every path, including a missing or unreadable file.
    return true;
  }

  public final boolean save() {
    FileHandle file = Gdx.files.local(USER_ENCRYPT);

    String jsonf = json.toJson(user, Profile.class);
    byte[] data = xor(jsonf.getBytes(), "CHANGE_ME_USER_KEY".getBytes());
    // false overwrites the file instead of appending to it.
    file.writeBytes(data, false);

    Gdx.app.debug("Database", "save user");
    return true;
  }
}
