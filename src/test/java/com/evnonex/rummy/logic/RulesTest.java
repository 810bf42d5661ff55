/*
 * Unit checks of the gin rummy rules with no game running. They cover run and set recognition,
 * picking the melds that leave the least deadwood, and how TurnAnalyzer classifies a hand as gin,
 * knock or layoff under each score kind. They also cover meld-first sorting, the 52-card deck, and
 * profile gold, spending and streak counters.
 */
package com.evnonex.rummy.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Deck;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.model.Profile;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.model.Turn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class RulesTest {

    /**
     * Builds cards from "rank suit" strings such as "13 clubs", and gives each card its list
     * position as its index.
     */
    private static List<Card> cards(String... specs) {
        List<Card> list = new ArrayList<Card>();
        for (String spec : specs) {
            String[] parts = spec.split(" ");
            Card card = new Card(Integer.parseInt(parts[0]), parts[1]);
            card.index = list.size();
            list.add(card);
        }
        return list;
    }

    private static Game game(Score.ScoreKind kind, String... hand) {
        Score score = new Score(1, 50, 500, 10);
        // The kind set here decides which endings evaluateTurn may report for the hand.
        score.kind = kind;
        Game game = new Game(score);
        // A single turn holds the hand, so the analyzer and getTurn work on turn 0.
        Turn turn = new Turn();
        for (Card card : cards(hand)) {
            turn.hand.add(card);
        }
        game.turns.add(turn);
        return game;
    }

    @Test
    public void runsAndSets() {
        assertTrue(Melding.isRun(cards("3 hearts", "4 hearts", "5 hearts")));
        // A run may be given in descending order.
        assertTrue(Melding.isRun(cards("13 clubs", "12 clubs", "11 clubs", "10 clubs")));
        assertFalse(Melding.isRun(cards("3 hearts", "4 spades", "5 hearts")));
        assertFalse(Melding.isRun(cards("3 hearts", "5 hearts", "6 hearts")));
        // Rank 1 does not follow 13, so Q, K, A is not a run.
        assertFalse(Melding.isRun(cards("12 hearts", "13 hearts", "1 hearts")));
        assertTrue(Melding.isSet(cards("7 hearts", "7 spades", "7 clubs")));
        // The same card twice does not form a set, and two cards are too few.
        assertFalse(Melding.isSet(cards("7 hearts", "7 hearts", "7 clubs")));
        assertFalse(Melding.isSet(cards("7 hearts", "7 spades")));
    }

    @Test
    public void bestMeldsLeaveTheDeadwood() {
        // Here 5-6-7 of hearts is a run and the three nines are a set, which leaves the king of
        // spades and the 2 of clubs unmelded.
        MeldSet set = Melding.bestMelds(cards("5 hearts", "6 hearts", "7 hearts", "9 clubs", "9 spades",
                "9 diamonds", "13 spades", "2 clubs"));
        assertEquals(6, set.meldedCardCount());
        // The deadwood is king 10 + two 2 = 12.
        assertEquals(12, Melding.handValue(set.unmelded));
    }

    @Test
    public void ginKnockAndLayoff() {
        // A-2-3 of hearts, three fours and 9 to K of spades meld all eleven cards, which is gin.
        String[] gin = { "1 hearts", "2 hearts", "3 hearts", "4 clubs", "4 spades", "4 diamonds", "9 spades",
                "10 spades", "11 spades", "12 spades", "13 spades" };
        TurnResult result = TurnAnalyzer.evaluateTurn(game(Score.ScoreKind.GIN, gin), 0);
        assertEquals(TurnType.GIN, result.turnType);

        // The same melds leave the 2 of clubs and the king of diamonds. Discarding the king leaves
        // 2 deadwood, so the hand knocks with a discard of rank 13.
        String[] knock = { "1 hearts", "2 hearts", "3 hearts", "4 clubs", "4 spades", "4 diamonds", "9 spades",
                "10 spades", "11 spades", "2 clubs", "13 diamonds" };
        result = TurnAnalyzer.evaluateTurn(game(Score.ScoreKind.GIN, knock), 0);
        assertEquals(TurnType.KNOCK, result.turnType);
        assertEquals(13, result.discard.rank);
        assertEquals(2, result.deadwood);
        // Straight allows gin only.
        assertEquals(TurnType.LAYOFF, TurnAnalyzer.evaluateTurn(game(Score.ScoreKind.STRAIGHT, knock), 0).turnType);

        // No three of these cards form a run or a set, so the only ending is a layoff.
        String[] loose = { "1 hearts", "5 clubs", "9 spades", "2 diamonds", "7 hearts", "11 clubs", "3 spades",
                "8 diamonds", "12 hearts", "6 spades", "13 clubs" };
        assertEquals(TurnType.LAYOFF, TurnAnalyzer.evaluateTurn(game(Score.ScoreKind.GIN, loose), 0).turnType);
    }

    @Test
    public void sortingPutsMeldsFirst() {
        // 5-6-7 of hearts and the three nines meld, which leaves only the 2 of clubs: 2 unmelded
        // points in two melds.
        Game game = game(Score.ScoreKind.GIN, "2 clubs", "5 hearts", "9 spades", "6 hearts", "9 clubs", "7 hearts",
                "9 diamonds");
        TurnAnalyzer.applyBestMelds(game.getTurn(0).hand);
        assertEquals(2, TurnAnalyzer.unmeldedPoints(game.getTurn(0).hand));
        assertEquals(2, TurnAnalyzer.findMelds(game.getTurn(0).hand).size());
    }

    @Test
    public void deckHoldsFiftyTwoDistinctCards() {
        Deck deck = Deck.newShuffled();
        assertEquals(52, deck.size());
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 52; i++) {
            Card card = deck.draw();
            // Suit plus rank name serves as a key, so 52 distinct keys after 52 draws proves the
            // deck has no duplicates.
            seen.add(card.suit + card.rankName);
        }
        assertEquals(52, seen.size());
        assertTrue(deck.isEmpty());
        // An empty deck answers null rather than throwing.
        assertNull(deck.draw());
        // Kings and tens score 10, and a nine scores its rank, 9.
        assertEquals(Arrays.asList(10, 10, 9), Arrays.asList(new Card(13, "clubs").getPoints(),
                new Card(10, "clubs").getPoints(), new Card(9, "clubs").getPoints()));
    }

    @Test
    public void profileGoldAndLevels() {
        Profile profile = new Profile();
        assertFalse(profile.deduct(100));
        assertEquals(850, profile.gold);
        assertTrue(profile.deduct(845));
        assertEquals(10, profile.gold);
        profile.balance = 30;
        assertFalse(profile.trySpend(50));
        // With a balance of 30, spending 50 is refused and spending 20 succeeds, leaving a balance
        // of 10.
        assertTrue(profile.trySpend(20));
        assertEquals(2, profile.purchaseCount);
        assertEquals(10, profile.balance);
        // setBestStreak keeps the larger value, so 40 followed by 20 leaves 40.
        profile.setBestStreak(40);
        profile.setBestStreak(20);
        assertEquals(40, profile.bestStreak);
    }
}
