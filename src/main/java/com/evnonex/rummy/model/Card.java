package com.evnonex.rummy.model;

/**
 * Model: playing card.
 *
 */
public final class Card
{
    public enum Location
    {
        DECK,
        GROUND,
        HAND
    }

	/** Rank names. */
	public static String[] RANK_NAMES = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };

	/** Card suits. */
	public static String[] SUIT_NAMES = { "clubs", "diamonds", "hearts", "spades" };

	/** Card index in deck */
	public int index = -1;

	/** Card index in hand */
	public int pileIndex = -1;

	/** Card rank value. */
	public int rank;

	/** Card suit. */
	public String suit;

	/** Card rank name. */
	public String rankName;

	/** Card location. */
	public Location location;

	/** Create new card. */
	public Card(int rank, String suit)
	{
		this.rank = rank;
		this.suit = suit;
		// Rank must be in the range 1 to 13, or the lookup throws an out-of-bounds exception.
		this.rankName = Card.RANK_NAMES[rank - 1];
		this.location = Card.Location.DECK;
	}

	/** Copy card. */
	public Card(final Card other)
	{
		// Copies every field, including location and both indexes, so the copy reports the same
		// position as the source.
		this.index = other.index;
		this.pileIndex = other.pileIndex;
		this.rank = other.rank;
		this.suit = other.suit;
		this.rankName = other.rankName;
		this.location = other.location;
	}
	/** Returns the card's point value. */
	public final int getPoints()
	{
		// ranks above 10 count as 10
		return rank <= 10 ? rank : 10;
	}

	/** Returns true if other is the same card. */
	public final boolean matches(final Card other)
	{
		// Suit compares without case, so "Hearts" matches "hearts"; a null suit on this card
		// throws.
		return rank == other.rank && suit.equalsIgnoreCase(other.suit);
	}
}
