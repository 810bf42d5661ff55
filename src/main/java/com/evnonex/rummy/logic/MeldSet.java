/*
 * Holds one arrangement of cards as meld lists plus leftover cards. Its helpers count and score
 * only the lists of three or more cards, and sort the arrangement for display.
 */
package com.evnonex.rummy.logic;

import com.evnonex.rummy.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MeldSet {
	public List<List<Card>> melds;
	public List<Card> unmelded;
	public final static Comparator<List<Card>> bySizeDescending = new Comparator<List<Card>>() {
		public int compare(List<Card> o1, List<Card> o2) {
			// Larger lists sort first, e.g. sizes 3, 5, 4 become 5, 4, 3.
			return o1.size() > o2.size() ? -1 : o1.size() < o2.size() ? 1 : 0;
		}
	};
	public int minMeldSize;

	public MeldSet() {
		this.melds = new ArrayList<>();
		this.unmelded = new ArrayList<Card>();
		this.minMeldSize = 0;
	}

	public MeldSet(int minMeldSize) {
		this();
		this.minMeldSize = 3;
	}

	public final int meldedCardCount() {
		int result = 0;
		for (List<Card> lst : melds) {
			// Lists shorter than three are not counted as melds.
			if (3 <= lst.size()) {
				result += lst.size();
			}
		}
		return result;
	}

	/**
	 * Drops both lists once an arrangement is discarded; any later use of this set throws
	 * NullPointerException.
	 */
	public final void release() {
		this.melds = null;
		this.unmelded = null;
	}

	public final void sortMelds() {
		Collections.sort(this.melds, bySizeDescending);
		Collections.sort(this.unmelded, Melding.byRankAscending);
	}

	public final int meldedPoints() {
		int result = 0;
		for (List<Card> lst : this.melds) {
			if (3 <= lst.size()) {
				for (Card card : lst) {
					result += card.getPoints();
				}
			}
		}
		return result;
	}

}
