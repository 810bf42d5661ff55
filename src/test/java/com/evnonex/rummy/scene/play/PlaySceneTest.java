/*
 * Plays a gin rummy match through the scene's own stage, the way a player would, and checks the
 * table model after each step. start builds a PlayScene from a copy of the first LevelTable row,
 * can plant an up-card, and waits for the deal. drag and tap feed touch events, while hand, cards
 * and showdown replace hands to force a knock, gin, undercut or dead hand. Game state is read and
 * written inside gl calls, and waitFor polls until the animations and the bot's turn have run. The
 * shared game outlives each test, so home switches it back to a home scene afterwards.
 */
package com.evnonex.rummy.scene.play;

import static com.evnonex.rummy.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evnonex.rummy.RummyGame;
import com.evnonex.rummy.game.LevelTable;
import com.evnonex.rummy.model.*;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.scene.play.actor.CardActor;
import com.evnonex.rummy.scene.play.controller.PlayController;
import com.evnonex.rummy.scene.play.controller.TableScene;
import com.evnonex.support.gdx.widget.TextPanel;
import com.evnonex.support.gdx.widget.ToggleButton;
import com.evnonex.rummy.logic.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Covers the cast of the reflected deck list to List<Card> in start.
 */
@SuppressWarnings("unchecked")
public class PlaySceneTest {

    /**
     * Shared by every test. start reassigns it, and tests that read gold before the match assign
     * it first, so the reading and the match use the same game.
     */
    static RummyGame game;

    /** Starts a match as BetPopup does: a copy of a LevelTable row, the mode, the bet. */
    static PlayController start(Score.ScoreKind kind) throws Exception {
        return start(kind, null);
    }

    /** The up-card, when given, is put on top of the deck before the deal ends and turns it. */
    static PlayController start(Score.ScoreKind kind, String upCard) throws Exception {
        game = com.evnonex.rummy.GameHarness.game();
        gl(() -> {
            Score row = LevelTable.LEVELS[0];
            // A fresh Score is built from the row's values, so setting kind below changes only
            // this room and not LevelTable.LEVELS[0].
            Score room = new Score(row.level, row.minBet, row.maxBet, (long) row.betStep);
            room.kind = kind;
            game.setScene(new PlayScene(game, room));
            // Deck keeps its cards in a private field, so the card is inserted at index 0 by
            // reflection once the scene is set.
            if (upCard != null) {
                Field f = Deck.class.getDeclaredField("cards");
                f.setAccessible(true);
                ((java.util.List<Card>) f.get(((PlayScene) scene()).controller.table.deck)).add(0, cards(upCard).get(0));
            }
            return null;
        });
        PlayController c = ((PlayScene) scene()).controller;
        // The deal is over once the pile holds the single up-card and the hand area shows ten
        // cards; without this wait a test would act mid-deal.
        assertTrue("the deal ends with the up-card", waitFor(() -> c.actionPanel.groundCards.size() == 1 && c.actionPanel.items.size() == 10, 10));
        return c;
    }

    @After
    public void home() throws Exception {
        // Leaves the play scene so that the next test's start builds a new match; three frames are
        // run after the switch.
        gl(() -> { game.setScene(new HomeScene(game, "play")); return null; });
        frames(3);
    }

    @Test
    public void matchStartsWithFeeDealAndUpCard() throws Exception {
        game = com.evnonex.rummy.GameHarness.game();
        long gold = gl(() -> game.userStore.user.gold);
        PlayController c = start(Score.ScoreKind.GIN);
        // The first room costs the player 10 gold, and the pot holds 20.
        assertEquals(gold - 10, (long) gl(() -> game.userStore.user.gold));
        assertEquals(20, c.table.pot);
        assertEquals(10, c.table.getTurn(0).hand.size());
        assertEquals(10, c.table.getTurn(1).hand.size());
        // 52 cards less 10 and 10 dealt and the up-card leaves 31.
        assertEquals(52 - 21, c.table.deck.size());
        assertTrue(gl(() -> c.actionPanel.passButton.isVisible()));
    }

    /**
     * Drags the actor through the stage as a finger does, so that its centre ends at the stage
     * point. The finger holds the card near its top edge: the player's seat panel covers the lower
     * half of the hand.
     */
    static void drag(Actor actor, float x, float y) throws Exception {
        waitFor(() -> !actor.hasActions(), 2); // the card has come to rest, as a player waits
        // lift is 35% of the card's height. The press point sits that far above the centre, and
        // the target is raised by the same amount, so the grab offset is kept and the centre lands
        // on (x, y).
        float lift = gl(() -> actor.getHeight() * 0.35f);
        float toX = x, toY = y + lift;
        Vector2 from = gl(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2 + lift)));
        Stage stage = gl(actor::getStage);
        // Thirteen steps: step 0 presses, steps 1 to 12 move by equal twelfths of the path, and
        // step 12 also releases at the target. Step 6, for example, is the midpoint. One frame
        // runs between events.
        for (int i = 0; i <= 12; i++) {
            final int step = i;
            gl(() -> {
                // Stage.touchDown, touchDragged and touchUp take screen coordinates, so each stage
                // point is converted first.
                Vector2 p = stage.stageToScreenCoordinates(new Vector2(from.x + (toX - from.x) * step / 12, from.y + (toY - from.y) * step / 12));
                if (step == 0) stage.touchDown((int) p.x, (int) p.y, 0, 0);
                else stage.touchDragged((int) p.x, (int) p.y, 0);
                if (step == 12) stage.touchUp((int) p.x, (int) p.y, 0, 0);
                return null;
            });
            frames(1);
        }
        // Twenty more frames pass before the caller reads the result.
        frames(20);
    }

    static void dropOnPile(PlayController c, int handIndex) throws Exception {
        Actor card = gl(() -> (Actor) c.actionPanel.items.get(handIndex));
        // The target lies 32 and 42 units in from the corner of TableScene.groundBounds, where a
        // drop lands on the discard pile.
        drag(card, TableScene.groundBounds.x + 32, TableScene.groundBounds.y + 42);
    }

    static CardActor pileTop(PlayController c) {
        // The last ground card is the top of the pile; on an empty pile, get(-1) throws.
        return (CardActor) c.actionPanel.groundCards.get(c.actionPanel.groundCards.size() - 1);
    }

    /** Waits until the bot has played and it is the player's draw. */
    static void awaitMyDraw(PlayController c) throws Exception {
        // All three must hold at once: seat 0 has the turn, its phase is DRAW, and discardCount is
        // -1.
        assertTrue("the bot played its turn", waitFor(() -> c.table.turnSeat == 0 && c.table.getTurn(0).phase == Phase.DRAW && c.table.discardCount == -1, 10));
    }

    @Test
    public void takeUpCardReorderSortAndDiscardThenBotPlays() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        Card up = gl(() -> pileTop(c).card);
        // A right-button press on the card, which the drag declines, leaves dragging free.
        gl(() -> {
            Actor top = pileTop(c);
            Vector2 p = top.getStage().stageToScreenCoordinates(top.localToStageCoordinates(new Vector2(top.getWidth() / 2, top.getHeight() * 0.85f)));
            return top.getStage().touchDown((int) p.x, (int) p.y, 0, com.badlogic.gdx.Input.Buttons.RIGHT);
        });
        // (240, 40) is in the player's hand area. The asserts below show that dropping the up-card
        // there moves it from the pile into the hand, giving 11 cards and the MOVE phase.
        drag(gl(() -> pileTop(c)), 240, 40);
        assertEquals(11, (int) gl(() -> c.table.getTurn(0).hand.size()));
        assertTrue(gl(() -> c.table.getTurn(0).hand.cards.contains(up) && c.actionPanel.groundCards.isEmpty()));
        assertEquals(Phase.MOVE, gl(() -> c.table.getTurn(0).phase));
        // reorder: the first card is dragged onto the sixth slot
        Card first = gl(() -> c.table.getTurn(0).hand.getCard(0));
        Actor firstActor = gl(() -> (Actor) c.actionPanel.items.get(0));
        // The sixth card's centre, taken from its position and size.
        Vector2 slot = gl(() -> { Actor a = (Actor) c.actionPanel.items.get(5); return new Vector2(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() / 2); });
        drag(firstActor, slot.x, slot.y);
        // The dragged card no longer heads the hand, and the size stays 11, so the reorder neither
        // adds nor drops a card.
        assertNotSame(first, gl(() -> c.table.getTurn(0).hand.getCard(0)));
        assertEquals(11, (int) gl(() -> c.table.getTurn(0).hand.size()));
        // sort puts the melds first, in the order the analyzer picks
        tap(gl(() -> ((PlayScene) scene()).sortButton));
        // A copy of the hand sorted by TurnAnalyzer.applyBestMelds gives the expected order. Each
        // of the 11 slots must match it by card index, and each actor must hold the very card in
        // its slot.
        gl(() -> {
            Hand sorted = new Hand(c.table.getTurn(0).hand);
            TurnAnalyzer.applyBestMelds(sorted);
            for (int i = 0; i < 11; i++) {
                assertEquals(sorted.getCard(i).index, c.table.getTurn(0).hand.getCard(i).index);
                assertSame(c.table.getTurn(0).hand.getCard(i), ((CardActor) c.actionPanel.items.get(i)).card);
            }
            return null;
        });
        Card gone = gl(() -> c.table.getTurn(0).hand.getCard(10));
        // The last card, at index 10, is discarded, and the turn passes to seat 1, the bot.
        dropOnPile(c, 10);
        assertSame(gone, gl(() -> pileTop(c).card));
        assertEquals(10, (int) gl(() -> c.table.getTurn(0).hand.size()));
        assertEquals(1, c.table.turnSeat);
        awaitMyDraw(c);
        // After the bot's turn both hands hold 10 again, and the new top card is in neither hand,
        // so the bot drew and then discarded.
        gl(() -> {
            assertEquals(10, c.table.getTurn(0).hand.size());
            assertEquals(10, c.table.getTurn(1).hand.size());
            assertFalse(c.table.getTurn(0).hand.cards.contains(pileTop(c).card));
            for (Card card : c.table.getTurn(1).hand.cards) assertNotEquals(card.index, pileTop(c).card.index);
            return null;
        });
    }

    @Test
    public void passThenDiscardBeforeDrawShowsBannerThenDeckDraw() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        // Passing on the up-card gives the bot the next choice; awaitMyDraw then waits until the
        // player must draw.
        tap(gl(() -> c.actionPanel.passButton));
        awaitMyDraw(c);
        int pile = gl(() -> c.actionPanel.groundCards.size());
        // A drop on the pile during the DRAW phase is refused: a banner shows, and the pile and
        // the hand stay unchanged.
        dropOnPile(c, 0);
        assertTrue(gl(() -> c.messageActor.isVisible()));
        assertEquals("Draw a card first", gl(() -> String.valueOf(find(c.messageActor, com.badlogic.gdx.scenes.scene2d.ui.Label.class).getText())));
        assertEquals(pile, (int) gl(() -> c.actionPanel.groundCards.size()));
        assertEquals(10, (int) gl(() -> c.table.getTurn(0).hand.size()));
        int deck = gl(() -> c.table.deck.size());
        // Tapping the deck draws one card: the hand goes to 11, the deck shrinks by one, and the
        // phase becomes MOVE.
        tap(gl(() -> c.actionPanel.deckActor));
        assertEquals(11, (int) gl(() -> c.table.getTurn(0).hand.size()));
        assertEquals(deck - 1, (int) gl(() -> c.table.deck.size()));
        assertEquals(Phase.MOVE, gl(() -> c.table.getTurn(0).phase));
    }

    /** Cards such as "2c 10s 13h": rank then suit letter; indices above the deck's keep them apart. */
    static List<Card> cards(String spec) {
        List<Card> list = new ArrayList<>();
        for (String t : spec.split(" ")) {
            // The suit index comes from the last letter: c=0, d=1, h=2, s=3. A letter outside
            // "cdhs" gives -1, and SUIT_NAMES[-1] throws. For "10s", suit 3 and rank 10 give index
            // 100 + 39 + 10 = 149.
            int suit = "cdhs".indexOf(t.charAt(t.length() - 1));
            Card card = new Card(Integer.parseInt(t.substring(0, t.length() - 1)), Card.SUIT_NAMES[suit]);
            card.index = 100 + suit * 13 + card.rank;
            list.add(card);
        }
        return list;
    }

    static void hand(PlayController c, int seat, String spec) throws Exception {
        gl(() -> {
            // The seat's cards are replaced in place, then updateActionButtons runs for the new
            // hand; its result is returned only because gl needs a value.
            c.table.getTurn(seat).hand.cards.clear();
            c.table.getTurn(seat).hand.cards.addAll(cards(spec));
            return c.updateActionButtons();
        });
    }

    static final String KNOCK = "2c 3c 4c 7h 7d 7s 9s 10s 11s 1d 2h"; // deadwood 1 after the 2h goes
    /**
     * Melds 2c-4c, three sevens and 9s-12s, so discarding the 13d leaves no deadwood.
     */
    static final String GIN = "2c 3c 4c 7h 7d 7s 9s 10s 11s 12s 13d";
    static final String UNDERCUT = "2c 3c 4c 7h 7d 7s 9s 10s 11s 9h 13d"; // deadwood 9
    static final String BOT = "13h 13c 13s 4h 5h 6h 5c 7c 12s 8d"; // lays off 5c 7c 12s, keeps 8
    static final String BOT_LOW = "13h 13c 13s 4h 5h 6h 1d 2d 3d 8d"; // deadwood 8, nothing to lay off

    /** The player takes the up-card, gets the given hands and presses the button the hand shows. */
    static void showdown(PlayController c, String mine, String bot, boolean gin) throws Exception {
        // The up-card is taken first, which puts the player in the MOVE phase. The player's
        // 11-card hand is set last, after the bot's.
        drag(gl(() -> pileTop(c)), 240, 40);
        hand(c, 1, bot);
        hand(c, 0, mine);
        assertTrue(gl(() -> (gin ? c.actionPanel.ginButton : c.actionPanel.knockButton).isVisible()));
        tap(gin ? c.actionPanel.ginButton : c.actionPanel.knockButton);
    }

    static void awaitRoundEnd(PlayController c) throws Exception {
        // Waits until the dialog is visible, its pulse is shown and the pulse has no actions left.
        assertTrue("the round dialog shows", waitFor(() -> c.roundEndDialog.isVisible() && c.roundEndDialog.pulse.isShown() && !c.roundEndDialog.pulse.hasActions(), 20));
    }

    static int last(PlayController c, int seat) throws Exception {
        // The seat's score for the latest round; with no rounds, get(-1) throws.
        return gl(() -> { List<Integer> l = c.table.getTurn(seat).roundScores; return l.get(l.size() - 1); });
    }

    /** A button of the group by its tag (menu and dialog buttons are not fields the test can see). */
    static Actor button(com.badlogic.gdx.scenes.scene2d.Group group, String tag) {
        // Searches the children depth-first. The first ToggleButton or TextPanel with the tag is
        // returned, and null means none exists at any depth.
        for (Actor a : group.getChildren()) {
            if (a instanceof ToggleButton && tag.equals(((ToggleButton) a).getTag())) return a;
            if (a instanceof TextPanel && tag.equals(((TextPanel) a).getTag())) return a;
            if (a instanceof com.badlogic.gdx.scenes.scene2d.Group && button((com.badlogic.gdx.scenes.scene2d.Group) a, tag) != null)
                return button((com.badlogic.gdx.scenes.scene2d.Group) a, tag);
        }
        return null;
    }

    static boolean shows(com.badlogic.gdx.scenes.scene2d.Group group, String text) {
        for (Actor a : group.getChildren()) {
            // True when a Label at any depth has exactly this text.
            if (a instanceof Label && text.equals(((Label) a).getText().toString())) return true;
            if (a instanceof com.badlogic.gdx.scenes.scene2d.Group && shows((com.badlogic.gdx.scenes.scene2d.Group) a, text)) return true;
        }
        return false;
    }

    @Test
    public void knockLaysOffThenRoundDialogContinues() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        showdown(c, KNOCK, BOT, false);
        // The player knocks with deadwood 1 once the 2h goes. The bot lays off 5c, 7c and 12s and
        // keeps the 8d, so the knocker scores 8 - 1 = 7 and the bot scores 0.
        assertEquals(7, last(c, 0));
        assertEquals(0, last(c, 1));
        assertEquals(0, c.table.winnerSeat);
        // The first opponent row is centred on the world width, within half a unit.
        assertEquals(c.scene.worldWidth / 2, gl(() -> c.actionPanel.opponentRows.get(0).getCenterX()), 0.5f);
        awaitRoundEnd(c);
        // The player's seat panel shows the total as 7/100.
        assertTrue(gl(() -> shows(c.seats.seats[0], "7/100")));
        tap(gl(() -> button(c.roundEndDialog, "continue")));
        // Continue deals round 2: a new up-card, the dialog hidden, the bot to start, and a
        // 10-card hand.
        assertTrue(waitFor(() -> c.table.roundNumber == 2 && c.actionPanel.groundCards.size() == 1 && !c.roundEndDialog.isVisible(), 10));
        assertEquals(1, c.table.turnSeat);
        assertEquals(10, (int) gl(() -> c.table.getTurn(0).hand.size()));
    }

    @Test
    public void ginAddsTwentyFiveAndUndercutGoesToDefender() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        showdown(c, GIN, BOT_LOW, true);
        // Gin scores the bot's deadwood of 8 plus the bonus of 25.
        assertEquals(8 + 25, last(c, 0));
        // A second match on the same game; start replaces the scene.
        PlayController u = start(Score.ScoreKind.GIN);
        showdown(u, UNDERCUT, BOT_LOW, false);
        assertEquals(0, last(u, 0));
        // The knocker's deadwood of 9 is more than the bot's 8, so the bot scores 9 - 8 = 1 plus
        // 25 and takes the round.
        assertEquals(1 + 25, last(u, 1));
        assertEquals(1, u.table.winnerSeat);
    }

    @Test
    public void straightIsGinOnlyAndOklahomaSpadeDoubles() throws Exception {
        PlayController c = start(Score.ScoreKind.STRAIGHT);
        // Straight has a knock limit of 0, so the KNOCK hand with deadwood 1 shows no knock
        // button, while the GIN hand shows the gin button.
        assertEquals(0, c.table.knockLimit);
        hand(c, 0, KNOCK);
        assertFalse(gl(() -> c.actionPanel.knockButton.isVisible()));
        hand(c, 0, GIN);
        assertTrue(gl(() -> c.actionPanel.ginButton.isVisible()));
        // A 5 as the up-card sets the Oklahoma knock limit to 5, and as a spade it shows the
        // double icon and doubles the knock: 7 becomes 14.
        PlayController o = start(Score.ScoreKind.OKLAHOMA, "5s");
        assertEquals(5, o.table.knockLimit);
        assertTrue(gl(() -> o.doubleIcon.isVisible()));
        showdown(o, KNOCK, BOT, false);
        assertEquals(14, last(o, 0));
    }

    @Test
    public void botGoesGinWhenItsHandIsMelded() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        tap(gl(() -> c.actionPanel.passButton));
        awaitMyDraw(c);
        // Three kings, 4h-6h and 1d-4d leave the bot no deadwood. After the player draws and
        // discards, the bot goes gin and scores more than the bonus of 25.
        hand(c, 1, "13h 13c 13s 4h 5h 6h 1d 2d 3d 4d");
        tap(gl(() -> c.actionPanel.deckActor));
        assertEquals(11, (int) gl(() -> c.table.getTurn(0).hand.size()));
        dropOnPile(c, 0);
        assertEquals("the player discarded", 1, c.table.turnSeat);
        assertTrue("the bot went gin", waitFor(() -> c.table.winnerSeat == 1, 10));
        assertTrue(last(c, 1) > 25);
    }

    @Test
    public void matchWinPaysPotXpAndLevelThenPlayAgainAndSaves() throws Exception {
        game = com.evnonex.rummy.GameHarness.game();
        // The balance and purchase count are set before the match, and copy keeps the gold, wins
        // and losses for the comparisons below.
        Profile before = gl(() -> { Profile p = game.userStore.user; p.balance = 40; p.purchaseCount = 1; return copy(p); });
        PlayController c = start(Score.ScoreKind.GIN);
        // An earlier round of 95 means the knock's 7 brings the total to 102 and ends the match.
        gl(() -> c.table.getTurn(0).roundScores.add(95));
        showdown(c, KNOCK, BOT, false);
        assertTrue("the result dialog shows", waitFor(() -> c.resultDialog.isVisible(), 25));
        Profile p = game.userStore.user;
        assertEquals(0, c.table.matchWinner);
        // Gold is the start, minus the fee of 10, plus the pot of 20.
        assertEquals(before.gold - 10 + 20, p.gold);
        assertEquals(2, p.purchaseCount);
        assertEquals(40 + 19 - 50, p.balance);
        assertEquals(before.wins + 1, p.wins);
        assertEquals(before.losses + 1, p.losses);
        assertEquals(102, p.bestStreak);
        assertTrue("the round dialog's last row holds the totals", gl(() -> shows(c.roundEndDialog, "102")));
        // Play again starts a new match, and the bot answers with one of six bundle strings. The
        // new fee brings gold back to the start: -10 + 20 - 10.
        tap(gl(() -> button(c.resultDialog, "play")));
        assertTrue("the bot congratulates", waitFor(() -> {
            for (String key : new String[] {"congratulations", "bravo", "wellPlayed", "veryGood", "veryNice", "excellent"})
                if (shows(c.seats.seats[1], game.assets.getBundle("strings").get(key))) return true;
            return false;
        }, 5));
        assertTrue(waitFor(() -> c.actionPanel.groundCards.size() == 1 && c.table.getTurn(0).score == 0, 10));
        assertTrue("the new match starts at 0 points", gl(() -> shows(c.seats.seats[0], "0/100")));
        assertEquals(before.gold, p.gold);
        assertEquals(before.losses + 2, p.losses);
        // game.pause() is called, then a new UserStore loads what was stored, and its fields must
        // match the live profile.
        Profile saved = gl(() -> { game.pause(); com.evnonex.rummy.game.UserStore s = new com.evnonex.rummy.game.UserStore(); s.load(); return s.user; });
        assertEquals(p.gold, saved.gold);
        assertEquals(p.balance, saved.balance);
        assertEquals(p.purchaseCount, saved.purchaseCount);
        assertEquals(p.wins, saved.wins);
    }

    /**
     * Copies only the three fields the match-win test compares.
     */
    static Profile copy(Profile p) {
        Profile c = new Profile();
        c.gold = p.gold; c.wins = p.wins; c.losses = p.losses;
        return c;
    }

    @Test
    public void matchDrawRefundsTheBetThenQuitGoesHome() throws Exception {
        game = com.evnonex.rummy.GameHarness.game();
        long gold = gl(() -> game.userStore.user.gold);
        PlayController c = start(Score.ScoreKind.GIN);
        // The player's 93 + 7 reaches 100 and the bot already has 100, so the match is drawn
        // (matchWinner -1) and gold ends where it began.
        gl(() -> { c.table.getTurn(0).roundScores.add(93); return c.table.getTurn(1).roundScores.add(100); });
        showdown(c, KNOCK, BOT, false);
        assertTrue("the result dialog shows", waitFor(() -> c.resultDialog.isVisible(), 25));
        assertEquals(-1, c.table.matchWinner);
        assertEquals(gold, (long) gl(() -> game.userStore.user.gold));
        tap(gl(() -> button(c.resultDialog, "quit")));
        assertTrue(waitFor(() -> scene() instanceof HomeScene, 5));
    }

    @Test
    public void menuOpensOnBackTogglesSoundShowsHelpAndQuits() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        PlayScene s = (PlayScene) scene();
        // ESCAPE opens the menu, and the wait lasts until its show animation has ended.
        gl(() -> s.getStage().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE));
        assertTrue(waitFor(() -> s.menuPanel.isShown() && !s.menuPanel.hasActions(), 5));
        boolean sound = gl(() -> game.userStore.user.soundOn);
        // Sound is tapped twice, so the stored setting ends as it began.
        tap(gl(() -> button(s.menuPanel, "sound")));
        assertEquals(!sound, gl(() -> game.userStore.user.soundOn));
        tap(gl(() -> button(s.menuPanel, "sound")));
        tap(gl(() -> button(s.menuPanel, "help")));
        assertTrue(gl(() -> s.infoPanel.isVisible()));
        // With help hidden, ESCAPE closes the menu.
        gl(() -> { s.infoPanel.hide(); return s.getStage().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE); });
        assertTrue(waitFor(() -> !s.menuPanel.isShown() && !s.menuPanel.isVisible(), 5));
        gl(() -> s.getStage().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE));
        assertTrue(waitFor(() -> s.menuPanel.isShown() && !s.menuPanel.hasActions(), 5));
        tap(gl(() -> button(s.menuPanel, "quit")));
        assertTrue(scene() instanceof HomeScene);
    }

    @Test
    public void deadHandEndsTheRoundWithNoScore() throws Exception {
        PlayController c = start(Score.ScoreKind.GIN);
        drag(gl(() -> pileTop(c)), 240, 40);
        // The deck is drawn down to 2 cards, so the next discard ends the round with no winner,
        // both seats score 0, and the match total stays 0.
        gl(() -> { while (c.table.deck.size() > 2) c.table.deck.draw(); return null; });
        dropOnPile(c, 0);
        assertEquals(-1, c.table.winnerSeat);
        assertEquals(0, last(c, 0));
        assertEquals(0, last(c, 1));
        awaitRoundEnd(c);
        assertEquals(0, (int) gl(() -> c.table.getTurn(0).score));
    }
}
