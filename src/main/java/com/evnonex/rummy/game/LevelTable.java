package com.evnonex.rummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.evnonex.rummy.model.Score;

import java.util.ArrayList;
import java.util.List;

public final class LevelTable {
  /**
   * Rows are kept in ascending level order. randomStake matches on level exactly, and
   * buildLevelList compares the player's level against it.
   */
  public static final Score[] LEVELS = {
    new Score(1, 10, 50, 10),
    new Score(2, 30, 100, 10),
    new Score(3, 50, 200, 10),
    new Score(4, 50, 300, 50),
    new Score(5, 100, 500, 50),
    new Score(7, 100, 800, 100),
    new Score(9, 200, 1000, 100),
    new Score(11, 300, 2000, 100),
    new Score(13, 500, 3000, 500),
    new Score(15, 1000, 5000, 500),
    new Score(17, 2000, 10000, 1000),
    new Score(20, 5000, 20000, 1000),
    new Score(25, 10000, 30000, 1000),
    new Score(30, 20000, 40000, 2000),
    new Score(35, 30000, 50000, 2000),
    new Score(40, 40000, 60000, 5000),
    new Score(45, 50000, 75000, 5000),
    new Score(50, 100000, 200000, 10000),
    new Score(60, 200000, 300000, 10000),
    new Score(70, 300000, 400000, 10000),
    new Score(80, 400000, 500000, 10000),
    new Score(90, 500000, 800000, 50000),
    new Score(100, 500000, 1000000, 50000),
    new Score(101, 500000, 2000000, 100000),
    new Score(120, 1000000, 10000000, 1000000),
    new Score(140, 10000000, 100000000, 10000000)
  };

  /**
   * Returns the shared LEVELS objects themselves, not copies. Setting index and unlocked changes
   * the static table for every caller. index becomes the row index, 0 to 25.
   */
  public static List<Score> buildLevelList(int level) {
    List<Score> scores = new ArrayList<Score>();
    Score score;
    for (int i = 0; i < LEVELS.length; i++) {
      score = LEVELS[i];
      score.index = i;
      score.unlocked = level >= score.level;
      scores.add(score);
    }
    return scores;
  }

  /**
   * The level must equal some row's level exactly. Otherwise the first row is used, giving 10 ×
   * 90 to 150, that is 900 to 1500.
   */
  public static long randomStake(int level) {
    for (int i = 0; i < LEVELS.length; ++i) {
      if (LEVELS[i].level == level) {
        return LEVELS[i].minBet * MathUtils.random(90, 150);
      }
    }
    return LEVELS[0].minBet * MathUtils.random(90, 150);
  }

  public static int randomRange(int level) {
    return MathUtils.random(level, level + 2);
  }

  /** Returns 50 * sqrt(index), rounded up. */
  public static int scoreFor(int index) {
    // For example, index 3 gives ceil(86.6) = 87 and index 0 gives 0. A negative index gives NaN,
    // which casts to 0.
    return (int) Math.ceil(50.0 * Math.sqrt(index));
  }
}
