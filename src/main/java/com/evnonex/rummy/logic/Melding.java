/*
 * Finds melds in a list of cards. buildMelds groups cards into runs (type 0: same suit,
 * consecutive ranks) or sets (type 1: equal rank). findAllMelds applies one grouping twice, and
 * findBestMelds follows it with the other grouping on the leftovers. bestMelds and
 * bestMeldsByPoints try both orders and keep the better one, by melded cards or by melded points.
 * isSet and isRun test a single candidate list, and handValue totals card points.
 */
package com.evnonex.rummy.logic;

import com.evnonex.rummy.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Melding {
	private final static String[] suits = { "clubs", "diamonds", "hearts", "spades" };
	private final static int[] ranksAscending = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	private final static int[] ranksDescending = { 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };

	public final static Comparator<Card> byRankAscending = new Comparator<Card>() {
		public int compare(Card o1, Card o2) {
			return o1.rank > o2.rank ? 1 : o1.rank < o2.rank ? -1 : 0;
		}
	};

	public final static Comparator<Card> byRankDescending = new Comparator<Card>() {
		public int compare(Card o1, Card o2) {
			return o1.rank > o2.rank ? -1 : o1.rank < o2.rank ? 1 : 0;
		}
	};

	public final static Comparator<Card> bySuit = new Comparator<Card>() {
		public int compare(Card o1, Card o2) {
			return o1.suit.compareTo(o2.suit);
		}
	};

	private static MeldSet buildMelds(List<Card> cards, int type) {
		List<Card> unmelds = new ArrayList<Card>();
		List<Card> dup = new ArrayList<Card>();
		for (Card card : cards) {
			// Null entries are skipped and appear in neither the working list nor the leftovers.
			if (card == null) {
				continue;
			}
			dup.add(card);
			unmelds.add(card);
		}
		Collections.sort(dup, byRankDescending);
		// Collections.sort is stable, so sorting by suit after sorting by descending rank groups
		// cards by suit, each group still in descending rank.
		Collections.sort(dup, bySuit);

		List<Card> dups = new ArrayList<Card>();
		// When an adjacent pair matches, the first card is taken out of the working list, so only
		// one copy joins a group; unmelds still holds both copies.
		for (int i = 0; i < dup.size() - 1; i++) {
			Card c1 = dup.get(i);
			Card c2 = dup.get(i + 1);
			if (c1.matches(c2)) {
				dups.add(c1);
			}
		}
		for (Card card : dups) {
			dup.remove(card);
		}

		if (type == 1) {
			// For sets the cards are re-sorted to descending rank with suits kept in order inside
			// each rank, so equal ranks sit next to each other.
			Collections.sort(dup, bySuit);
			Collections.sort(dup, byRankDescending);
		}

		List<List<Card>> all = new ArrayList<List<Card>>();
		List<Card> list = new ArrayList<Card>();
		int count = dup.size();
		// Walks adjacent pairs: a card extends the open group when the next card continues it, and
		// otherwise closes it. E.g. runs on hearts 9, 8, 7, 5: 9→8 and 8→7 extend, 7→5 closes
		// [9,8,7], and the final card 5 forms a group alone. A list of one card never enters the
		// loop.
		for (int i = 0; i < count - 1; i++) {
			Card c1 = dup.get(i);
			Card c2 = dup.get(i + 1);
			if ((type == 0) && c1.suit.equalsIgnoreCase(c2.suit) && (c1.rank == (c2.rank + 1))) {
				list.add(c1);
			} else if ((type == 1) && (c1.rank == c2.rank)) {
				list.add(c1);
			} else {
				list.add(c1);
				all.add(list);
				list = new ArrayList<Card>();
			}
			// A group is cut at 13 cards, the size of one suit.
			if (list.size() == 13) {
				all.add(list);
				list = new ArrayList<Card>();
			}
			// On the last pair the second card is added to the open group, and that group is
			// stored.
			if ((i + 1) == (count - 1)) {
				// end case
				list.add(c2);
				all.add(list);
			}
		}

		MeldSet result = new MeldSet(3);
		// Only groups of three or more become melds. Runs are reversed to ascending rank, e.g.
		// [9,8,7] becomes [7,8,9]. Each meld's cards are removed from the leftovers.
		for (List<Card> lst : all) {
			if (lst.size() >= 3) {
				if (type == 0) {
					Collections.reverse(lst);
				}
				result.melds.add(lst);
				for (Card card : lst) {
					unmelds.remove(card);
				}
			}
		}
		Collections.sort(unmelds, byRankAscending);
		result.unmelded = unmelds;
		return result;
	}

	public static boolean isSet(List<Card> cards) {
		// A set holds 3 or 4 cards of one rank in distinct suits. After sorting by suit, any
		// neighbours that share a suit or differ in rank fail it.
		if ((cards.size() < 3) || (cards.size() > 4)) {
			return false;
		}

		boolean result = true;
		List<Card> dup = new ArrayList<Card>(cards);
		Collections.sort(dup, bySuit);
		for (int i = 0; i < dup.size() - 1; i++) {
			Card c1 = dup.get(i);
			Card c2 = dup.get(i + 1);
			if (c1.suit.equalsIgnoreCase(c2.suit) || (c1.rank != c2.rank)) {
				result = false;
				break;
			}
		}
		dup.clear();
		return result;
	}

	public static boolean isRun(List<Card> cards) {
		int count = cards.size();
		if ((count < 3) || (count > 13)) {
			return false;
		}

		// Every card must share the first card's suit, compared ignoring case.
		Card firstCard = cards.get(0);
		for (int i = 1; i < cards.size(); i++) {
			Card card = cards.get(i);
			if (!firstCard.suit.equalsIgnoreCase(card.suit)) {
				return false;
			}
		}

		/**
		 * Slides over the ascending and the descending rank tables; the cards
		 * form a run if they match either table at some offset.
		 */
		boolean result = true;
		// len is the last start offset at which count ranks still fit in the 13-entry tables, e.g.
		// count 3 allows offsets 0 to 10. Cards must already be in sequence. Ranks 5, 6, 7 match
		// the ascending table at offset 4, and 7, 6, 5 match the descending table at offset 6.
		// Ranks 12, 13, 1 match neither table, so ace is low only.
		int len = ranksAscending.length - count;
		for (int i = 0; i <= len; i++) {
			// asc case
			int index = i;
			int matches = 0;
			for (int j = 0; j < cards.size(); j++) {
				Card card = cards.get(j);
				int rank = ranksAscending[index];
				matches = card.rank == rank ? (matches + 1) : matches;
				index++;
			}
			if (matches == count) {
				return true;
			}

			// desc case
			index = i;
			matches = 0;
			for (int j = 0; j < cards.size(); j++) {
				Card card = cards.get(j);
				int rank = ranksDescending[index];
				matches = card.rank == rank ? (matches + 1) : matches;
				index++;
			}
			if (matches == count) {
				return true;
			}
			result = false;
		}
		return result;
	}

	private static MeldSet findBestMelds(List<Card> cards, int type) {
		// With type 0, runs are found first and sets are found on the leftovers; with type 1 the
		// order is reversed, since 1 - type switches the grouping.
		MeldSet set = findAllMelds(cards, type);
		MeldSet toAdd = findAllMelds(set.unmelded, 1 - type);
		set.melds.addAll(toAdd.melds);
		set.unmelded = toAdd.unmelded;
		toAdd.release();
		return set;
	}

	private static MeldSet findAllMelds(List<Card> cards, int type) {
		MeldSet set = buildMelds(cards, type);
		// A second pass of the same grouping on the leftovers can form groups from the duplicate
		// copies that the first pass set aside.
		MeldSet toAdd = buildMelds(set.unmelded, type);
		set.melds.addAll(toAdd.melds);
		set.unmelded = toAdd.unmelded;
		toAdd.release();
		return set;
	}

	public static MeldSet bestMeldsByPoints(List<Card> cards) {
		// keep the arrangement with more melded points; ties go to the second one
		byte type = 0;
		MeldSet set = findBestMelds(cards, type);
		MeldSet set2 = findBestMelds(cards, 1 - type);

		if (set.meldedPoints() > set2.meldedPoints()) {
			set2.release();
			return set;
		}
		set.release();
		return set2;
	}

	/**
	 * Returns meld set by searching for best case scenario.
	 */
	public static MeldSet bestMelds(List<Card> cards) {
		// keep the arrangement with more melded cards; ties go to the second one
		byte type = 0;
		MeldSet set = findBestMelds(cards, type);
		MeldSet set2 = findBestMelds(cards, 1 - type);

		if (set.meldedCardCount() > set2.meldedCardCount()) {
			set2.release();
			return set;
		}
		set.release();
		return set2;
	}

	public static int handValue(List<Card> cards) {
		// Sums getPoints over the cards; an empty list totals 0.
		int total = 0;
		if (!cards.isEmpty()) {
			for (Card card : cards) {
				total += card.getPoints();
			}
		}
		return total;
	}
}
