/*
 * Holds the local user's settings and progress as public fields, with defaults set in the
 * constructor. Its methods adjust counters and two separate currencies: trySpend draws on balance,
 * while deduct and addGold change gold.
 */
package com.evnonex.rummy.model;

/**
 * Model: local user profile.
 *
 */
public class Profile
{
    public int purchaseCount;
    public int wins;
    public int losses;
    public int bestStreak;
    public int tier;
    public int balance;
    public int level;
    public long gold;

    public long lastLogin;
    public long peakGold;
    public String name;
    public boolean vibrateOn;
    public boolean soundOn;
    public boolean musicOn;
    public boolean locked;
    public boolean ranked;

    public PlayerProfile avatarProfile;

    public Profile()
    {
        this.name = "Player";
        this.gold = 950;
        this.level = 1;
        this.purchaseCount = 1;
        this.balance = 0;
        this.bestStreak = 0;
        this.losses = 0;
        this.wins = 0;
        this.peakGold = 0;
        this.soundOn = true;
        this.vibrateOn = true;
        this.musicOn = true;
        this.tier = 1;
        this.lastLogin = -1;
        this.ranked = false;
        this.avatarProfile = null;
        this.locked = false;
    }

    public final void addLoss()
    {
        losses++;
    }

    public final boolean trySpend(int cost)
    {
        boolean ok = false;
        // Succeeds only when balance covers the cost; on success purchaseCount also goes up, and
        // on failure nothing changes.
        if (balance >= cost)
        {
            purchaseCount++;
            balance -= cost;
            ok = true;
        }
        return ok;
    }

    public final boolean deduct(long amount)
    {
        // Gold is never left below 10. For example, gold 50 minus 45 gives 5, so the method
        // returns true and gold is set to 10.
        gold -= amount;
        boolean out = (gold < 10);
        gold = (gold < 10) ? 10 : gold;
        return out;
    }

    public final void addWin()
    {
        wins += 1;
    }

    public final void setBestStreak(int bestStreak)
    {
        // Keeps the larger of the stored streak and the given streak.
        this.bestStreak = (bestStreak > this.bestStreak) ? bestStreak : this.bestStreak;
    }

    public final void addGold(long amount)
    {
        gold += amount;
        // A sum that comes out negative is replaced by Long.MAX_VALUE; peakGold then records the
        // highest gold seen.
        gold = (gold >= 0) ? gold : Long.MAX_VALUE;
        peakGold = (gold > peakGold) ? gold : peakGold;
    }

}
