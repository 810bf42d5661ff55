/*
 * Holds one game's mutable state as public fields, with a list of turns looked up by seat. Both
 * constructors run the same reset to set the starting values, and only the second also sets the
 * scoring.
 */
package com.evnonex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model: encapsulates the game state.
 * 
 */
public final class Game
{
    public List<Turn> turns;
    public long pot;
    public int matchCount;
    public int startSeat;
    public int turnSeat;
    public int roundNumber;
    public int winnerSeat;
    public int matchWinner;
    public int lastWinner;
    public int matchTarget;
    public int discardCount;
    public int knockLimit;
    public Deck deck;
    public Score scoring;
    public String upCardSuit;

    /**
     * Leaves scoring null, and deck stays null after either constructor until something assigns
     * it.
     */
    public Game()
    {
        this.reset();
    }

    public Game(Score scoring)
    {
        this.scoring = scoring;
        this.reset();
    }

    /**
     * Does not touch deck or scoring, so they keep whatever the constructor set, and turns starts
     * as a new empty list.
     */
    private void reset()
    {
        this.turns = new ArrayList<Turn>();
        this.pot = 0;
        this.matchCount = 0;
        this.startSeat = 0;
        this.turnSeat = 0;
        this.roundNumber = 1;
        // A value of -1 means no seat has won yet.
        this.winnerSeat = -1;
        this.matchWinner = -1;
        this.lastWinner = -1;
        this.matchTarget = 0;
        this.discardCount = 0;
        this.knockLimit = 10;
        this.upCardSuit = "";
    }

    /** Returns the turn at the given seat. */
    public final Turn getTurn(int seat)
    {
        // Throws IndexOutOfBoundsException for a seat outside the list, which includes every seat
        // while turns is still empty after reset.
        return turns.get(seat);
    }
}
