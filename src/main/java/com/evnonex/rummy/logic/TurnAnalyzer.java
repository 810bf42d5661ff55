/*
 * Analyses a hand for a turn. findMelds scans the hand in its current order for consecutive runs
 * or sets. evaluateTurn uses those melds to find the unmelded cards, a discard, and whether the
 * turn ends in gin or a knock. applyBestMelds instead reorders the hand by the best arrangement
 * Melding finds, and unmeldedPoints totals the points outside findMelds' melds.
 */
package com.evnonex.rummy.logic;

import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.model.Hand;
import com.evnonex.rummy.model.Score.ScoreKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TurnAnalyzer {
	public TurnAnalyzer() {
	}

	public static TurnResult evaluateTurn(Game game, int playerIndex) {
		Hand hand = game.getTurn(playerIndex).hand;
		int count = hand.size();

		// find melds
		List<List<Card>> melds = findMelds(hand);

		// find unmelds
		List<Card> unmelded = new ArrayList<Card>();
		// A card counts as melded when any meld holds a card with the same index, so matching is
		// by index, not by object.
		for (Card card : hand.cards) {
			boolean found = false;
			for (List<Card> lst : melds) {
				for (Card card2 : lst) {
					if (card2.index == card.index) {
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
			if (!found) {
				unmelded.add(card);
			}
		}

		Card discard = null;
		if (unmelded.size() == 0) {
			// every card is melded: discard the highest card of the longest meld
			Collections.sort(melds, MeldSet.bySizeDescending);
			// A discard is chosen only when the hand has more than 10 cards; otherwise discard
			// stays null. The card is removed from the longest meld after sorting it by ascending
			// rank, so the meld stored in the result loses it too.
			if (count > 10) {
				List<Card> lst = melds.get(0);
				Collections.sort(lst, Melding.byRankAscending);
				discard = lst.remove(lst.size() - 1);
			}
		} else {
			// discard the highest unmelded card
			Collections.sort(unmelded, Melding.byRankAscending);
			// The discard is removed before deadwood is counted: with unmelded ranks 2, 3 and 10,
			// the 10 is discarded and only the other two count.
			if (count > 10) {
				discard = unmelded.remove(unmelded.size() - 1);
			}
		}

		ScoreKind scoreKind = game.scoring.kind;
		int value = Melding.handValue(unmelded);
		TurnResult result = new TurnResult();
		result.melds = melds;
		result.unmelded = unmelded;
		result.discard = discard;
		// LAYOFF stays when the hand has 10 or fewer cards or when neither gin nor a knock
		// applies.
		result.turnType = TurnType.LAYOFF;
		result.deadwood = value;

		if (count > 10) {
			// Gin when no deadwood or zero points remain; a knock requires deadwood within
			// knockLimit and is never allowed under STRAIGHT scoring.
			if ((unmelded.size() == 0) || (value == 0)) {
				result.turnType = TurnType.GIN;
			} else if ((value <= game.knockLimit) && (scoreKind != ScoreKind.STRAIGHT)) {
				result.turnType = TurnType.KNOCK;
			}
		}

		return result;
	}

	/**
	 * Returns list of melds formed from set of hand cards.
	 */
	public static List<List<Card>> findMelds(Hand hand) {
		int count = hand.size();
		List<Card> buffer;
		List<List<Card>> melds = new ArrayList<List<Card>>();
		// Grows a buffer from position i one card at a time. From three cards on, it stays open
		// while it is a run or set; when the next card breaks it, that card is dropped and the
		// buffer is kept as a meld. E.g. hand order 5h 6h 7h 9c stores [5h,6h,7h] and resumes at
		// 9c.
		for (int i = 0; i < count;) {
			boolean isFound = false;
			buffer = new ArrayList<Card>();
			for (int j = i; j < count; j++) {
				Card card = hand.getCard(j);
				buffer.add(card);
				if (buffer.size() >= 3) {
					if (Melding.isRun(buffer) || Melding.isSet(buffer)) {
						isFound = true;
						if (j == (count - 1)) {
							melds.add(buffer);
							i = count;
							break;
						}
					} else if (isFound) {
						buffer.remove(buffer.size() - 1);
						melds.add(buffer);
						// A meld longer than three restarts the scan at its own last card, so that
						// card may begin the next meld.
						if (buffer.size() > 3) {
							i = j - 1;
						} else {
							i = j;
						}
						break;
					} else {
						// If the first three cards from i form nothing, scanning restarts one
						// position later.
						i++;
						break;
					}
				} else if (j == (count - 1)) {
					// Fewer than three cards remain, so scanning stops.
					i = count;
					break;
				}
			}
		}

		// fix overlaps
		for (int i = melds.size() - 1; i > 0; i--) {
			List<Card> lst1 = melds.get(i);
			List<Card> lst2 = melds.get(i - 1);
			if ((lst2.size() > 3)) {
				Card c1 = lst1.get(0);
				Card c2 = lst2.get(lst2.size() - 1);
				if (c1.index == c2.index) {
					lst2.remove(lst2.size() - 1);
				}
			}
		}

		return melds;
	}

	public static MeldSet applyBestMelds(Hand hand) {
		List<Card> cards = hand.toList();
		MeldSet set = Melding.bestMelds(cards);
		// prefer the points-based result when it leaves fewer unmelded cards
		MeldSet set2 = Melding.bestMeldsByPoints(cards);
		if (set2.unmelded.size() < set.unmelded.size()) {
			set = set2;
		}
		set.sortMelds();
		// The hand is rebuilt with melds first, largest first, then the leftover cards in
		// ascending rank.
		hand.clear();
		for (List<Card> lst : set.melds) {
			for (Card card : lst) {
				hand.add(card);
			}
		}
		for (Card card : set.unmelded) {
			hand.add(card);
		}
		return set;
	}

	public static int unmeldedPoints(Hand hand) {
		List<Card> unmelded = new ArrayList<Card>();
		List<List<Card>> melds = findMelds(hand);
		for (Card card : hand.cards) {
			boolean found = false;
			for (List<Card> lst : melds) {
				// Unlike evaluateTurn, membership here uses contains, i.e. Card.equals, and no
				// discard is taken out before summing.
				if (lst.contains(card)) {
					found = true;
					break;
				}
			}
			if (!found) {
				unmelded.add(card);
			}
		}
		int result = 0;
		for (Card card : unmelded) {
			result += card.getPoints();
		}
		return result;
	}
}
