/*
 * Carries one turn evaluation. The copy constructor makes new outer and inner lists but shares the
 * Card objects, so list edits on a copy leave the original unchanged.
 */
package com.evnonex.rummy.logic;

import com.evnonex.rummy.model.Card;

import java.util.ArrayList;
import java.util.List;

public final class TurnResult {
	public List<List<Card>> melds;
	public List<Card> unmelded;
	public Card discard;
	public TurnType turnType;
	public int deadwood;

	public TurnResult() {
	}

	public TurnResult(TurnResult value) {
		melds = new ArrayList<List<Card>>();
		for (List<Card> list : value.melds) {
			melds.add(new ArrayList<Card>(list));
		}
		unmelded = new ArrayList<Card>(value.unmelded);
		discard = value.discard;
		turnType = value.turnType;
		deadwood = value.deadwood;
	}
}
