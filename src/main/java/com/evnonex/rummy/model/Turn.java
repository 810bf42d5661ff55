package com.evnonex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model: the current turn
 * 
 */
public final class Turn
{
    public Hand hand;
    public PlayerProfile player;
    public Phase phase;
    public int drawCount;
    public int xp;
    public int seat;
    public List<Integer> roundScores;
    public int score;
    public Turn()
    {
        seat = -1;
        hand = new Hand();
        player = new PlayerProfile();
        roundScores = new ArrayList<Integer>();
        // reset clears the hand and round scores, so fields assigned before this call need to exist
        // first.
        reset();
    }
    public final void reset()
    {
        resetPhase();
        score = 0;
        xp = 0;
        roundScores.clear();
        hand.clear();
    }
    public final void resetPhase()
    {
        drawCount = 0;
        phase = Phase.WAITING;
        // Also empties the hand, so a call to reset clears it twice.
        hand.clear();
    }
}
