package com.evnonex.rummy.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Model: card deck.
 * 
 */
public final class Deck
{
	/** The cards in the deck. */
	private List<Card> cards;

	/** Create new deck of cards. */
	private Deck(List<Card> cards)
	{
		this.cards = cards;
	}

	public static Deck newShuffled()
	{
		Random rand = new Random();
		List<Card> list = new ArrayList<Card>();

		List<Integer> ranks = new ArrayList<Integer>();
		List<String> suits = new ArrayList<String>();

		for (int i = 0; i < Card.RANK_NAMES.length; i++)
		{
			ranks.add(i + 1);
		}

		Collections.addAll(suits, Card.SUIT_NAMES);

		Collections.shuffle(ranks, rand);

		for (int r = 0; r < ranks.size(); r++)
		{
			for (int s = 0; s < suits.size(); s++)
			{
				list.add(new Card(ranks.get(r), suits.get(s)));
			}
		}

		Collections.reverse(list);
		Collections.shuffle(list, rand);

		// Index records the position after the first shuffle, before any later shuffle or reverse.
		for (int i = 0; i < list.size(); i++)
		{
			list.get(i).index = i;
		}

		// Roughly two times in three a second shuffle runs after the indexes are set, so index
		// then no longer follows list order.
		if (rand.nextInt(100) > 33)
		{
			Collections.shuffle(list, rand);
		}

		Collections.reverse(list);

		return new Deck(list);
	}

	/** Draw the first card from the deck, or null if there is none. */
	public final Card draw()
	{
		Card card = null;
		if (cards != null && !cards.isEmpty())
		{
			// Removing from the front shifts every remaining element, so each draw costs time in
			// proportion to the deck size.
			card = cards.remove(0);
		}
		return card;
	}

	/** True if the deck of cards is empty. */
	public final boolean isEmpty()
	{
		// Unlike draw, this assumes the list is never null.
		return cards.isEmpty();
	}

	/** Return the total number of cards in the deck. */
	public final int size()
	{
		return cards.size();
	}
}
