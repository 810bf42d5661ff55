package com.evnonex.rummy;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Runs the game in a desktop window, twice the 480x270 world of DisplayConfig. */
public class DesktopLauncher {

  public static void main(String[] args) {
    Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
    config.setTitle("Gin Rummy");
    config.setWindowedMode(960, 540);
    // The Lwjgl3Application constructor runs the game loop itself and returns only when the window
    // closes.
    new Lwjgl3Application(new RummyGame(), config);
  }
}
