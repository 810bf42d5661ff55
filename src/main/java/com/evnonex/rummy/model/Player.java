/*
 * A player profile that also owns its own card list, empty at construction.
 */
package com.evnonex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model: Player
 *
 */
public final class Player extends PlayerProfile
{
    public List<Card> cards;

    public Player()
    {
        this.cards = new ArrayList<Card>();
    }
}
