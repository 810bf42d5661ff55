/*
 * Player-count bounds, 1 to 2 by default, held by UserStore as its settings.
 */
package com.evnonex.rummy.game;

public final class TableLimits {
  public int minPlayers = 1;
  public int maxPlayers = 2;
}
