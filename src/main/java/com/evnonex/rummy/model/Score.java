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

    public int level;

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
    public Score(int level, long minBet, long maxBet, long betStep)
    {
        this.level = level;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.betStep = betStep;
        this.bet = minBet;
        this.kind = ScoreKind.GIN;
    }
}
