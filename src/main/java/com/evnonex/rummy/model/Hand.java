/*
 * Keeps a player's cards in an ordered list and marks each added card with its hand location and
 * list position.
 */
package com.evnonex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model: player's cards
 *
 */
public final class Hand
{
    public List<Card> cards;
    public Hand()
    {
        clear();
    }
    public Hand(final Hand other)
    {
        this.clear();
        // This is a deep copy because each card goes through Card's copy constructor, so the
        // copies keep the source cards' pileIndex and location.
        for (int i = 0; i < other.size(); i++)
        {
            final Card card = other.getCard(i);
            cards.add(new Card(card));
        }
    }
    public final int size()
    {
        return cards.size();
    }
    /** Returns card in the hand with the indicated index. */
    public final Card getCard(int index)
    {
        return cards.get(index);
    }
    /** Adds a card to your hand. */
    public final void add(final Card card)
    {
        if (card != null)
        {
            card.location = Card.Location.HAND;
            // pileIndex is the size before the add, so the first card gets 0 and the second gets
            // 1; a null card is skipped entirely.
            card.pileIndex = cards.size();
            cards.add(card);
        }
    }
    public final void clear()
    {
        // This is needed because both constructors call clear while cards is still null.
        if (cards == null)
        {
            cards = new ArrayList<Card>();
        }
        cards.clear();
    }

    public final List<Card> toList()
    {
        // Returns a new list that holds the same Card objects, so reordering it leaves the hand
        // alone, but changing a card shows in the hand.
        return new ArrayList<Card>(cards);
    }
}
