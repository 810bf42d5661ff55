package com.evnonex.rummy.model;

/**
 * Model: store last results.
 * 
 */
public final class Score
{
    public enum ScoreKind
    {
        GIN,
        STRAIGHT,
        HOLLYWOOD,
        OKLAHOMA
    }

    public ScoreKind kind;

    public int points;

    public float betStep;

    public long minBet;

    public long maxBet;

    public long bet;

    public int index;
    
    public boolean unlocked;

    public Score()
    {
    }

    /**
     * The long betStep is stored in a float, and bet starts equal to minBet, not zero.
     */
    public Score(int points, long minBet, long maxBet, long betStep)
    {
        this.points = points;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.betStep = betStep;
        this.bet = minBet;
        this.kind = ScoreKind.GIN;
    }
}
