/*
 * Runs one table of the card game on a scene2d stage: the constructor builds the overlay, card and
 * click layers, the panels and dialogs, then seats the local player at seat 0 and the opponents
 * after it. A game starts with startNewRound, and each later round with continueRound; both reset
 * Game state, take a deck from Deck.newShuffled and deal ten cards per seat, and startTurn then
 * draws the up card, sets the knock limit and opens play. The local player's clicks move seat 0
 * through DRAW, MOVE and WAITING, nextTurn rotates the seat and hands seats other than 0 to the AI
 * controller, and gin or knock calls settleHand. settleHand scores the ending seat against the
 * other of seats 0 and 1, lays deadwood off and queues finishRound, which sums round scores and
 * ends either the round or the game with coins and XP.
 */
package com.evnonex.rummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.event.AnalyticsEvent;
import com.evnonex.rummy.game.LevelTable;
import com.evnonex.rummy.game.PlayerFactory;
import com.evnonex.rummy.game.TableLimits;
import com.evnonex.rummy.logic.Melding;
import com.evnonex.rummy.logic.TurnAnalyzer;
import com.evnonex.rummy.logic.TurnResult;
import com.evnonex.rummy.logic.TurnType;
import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Deck;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.model.Hand;
import com.evnonex.rummy.model.Phase;
import com.evnonex.rummy.model.PlayerProfile;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.model.Turn;
import com.evnonex.rummy.scene.play.PlayScene;
import com.evnonex.rummy.scene.play.actor.CardActor;
import com.evnonex.rummy.scene.play.actor.MessageBanner;
import com.evnonex.rummy.scene.play.actor.ResultDialog;
import com.evnonex.rummy.scene.play.actor.RoundEndDialog;
import com.evnonex.rummy.scene.play.actor.ScoreDisplay;
import com.evnonex.rummy.scene.play.listener.GameActionListener;
import com.evnonex.support.common.EventBus;
import com.evnonex.support.gdx.builder.GroupBuilder;
import com.evnonex.support.gdx.builder.ImageBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the Game model and all table widgets, so every round-flow method here reads and writes
 * table directly; dispose releases only the AI controller.
 */
public final class PlayController implements Disposable {

    /**
     * Cast from the ScreenContext given to the constructor, so any other context type fails the
     * cast there.
     */
    public PlayScene scene;

    /**
     * maxPlayers decides how many opponents are created, how seats rotate in nextTurn and how many
     * seats finishRound scans.
     */
    public TableLimits limits;
    /**
     * level picks the opponent profiles, and bet is the entry fee taken in startNewRound and
     * returned on a draw.
     */
    public Score room;

    /**
     * Game state shared with the panels, seats and AI controller; the turns, scores, counters and
     * deck that the methods below change all live here.
     */
    public Game table;

    /**
     * False from dealing until startTurn finishes, so updateActionButtons shows no gin or knock
     * button while cards are still being dealt.
     */
    boolean knockAllowed;

    /**
     * Full-world light overlay, hidden until settleHand or a drawn-out deck shows it, and hidden
     * again when the next round is dealt.
     */
    public Image overlay;
    /**
     * Small marker at the top right, shown only when the Oklahoma up card is a spade, the same
     * case in which settleHand doubles deadwood.
     */
    public Image doubleIcon;

    /**
     * childrenOnly lets touches reach the card actors while the empty area of the group takes
     * none.
     */
    public Group cardLayer;
    /**
     * Not added to any container here; setClickLayerVisible adds it to the stage while dealing and
     * settling and removes it when startTurn opens play.
     */
    public Group clickLayer;

    public TableScene actionPanel;

    public AiTurnController aiController;
    public SeatController seats;

    public ScoreDisplay scoreDisplay;
    public MessageBanner messageActor;
    public RoundEndDialog roundEndDialog;
    public ResultDialog resultDialog;
    private GameActionListener tableListener;

    /**
     * Widgets are built in stage order, overlay and marker first and the card layer after, so
     * later actors draw above them; createPlayers runs last because it needs seats already built.
     */
    public PlayController(ScreenContext ctx, TableLimits limits, Score room) {
        this.scene = (PlayScene) ctx;
        this.limits = limits;
        this.room = room;

        this.table = new Game(this.room);

        this.overlay = new ImageBuilder()
            .setContainer(scene)
            .hide()
            .setBounds(0, 0, scene.worldWidth, scene.worldHeight)
            .build(scene.assets.skin.getDrawable("transparent_light"));
        this.doubleIcon = new ImageBuilder()
            .setContainer(scene)
            .hide()
            .setBounds(scene.worldWidth - 20, scene.worldHeight - 54, 20, 20)
            .build(scene.assets.getTexture("x2.png"));

        this.cardLayer = new GroupBuilder()
            .setContainer(scene)
            .setBounds(0, 0, scene.worldWidth, scene.worldHeight)
            .setTouchable(Touchable.childrenOnly)
            .build();

        this.clickLayer = new GroupBuilder()
            .setBounds(0, 0, scene.worldWidth, scene.worldHeight)
            .setTouchable(Touchable.enabled)
            .build();

        // The panel, AI controller and seats all receive this controller and call back into it.
        this.actionPanel = new TableScene(scene, cardLayer, this);
        this.aiController = new AiTurnController(scene, this);
        this.seats = new SeatController(scene, this);
        this.scoreDisplay = new ScoreDisplay(scene);

        this.messageActor = new MessageBanner.MessageBannerBuilder()
            .setContext(scene)
            .setParent(scene)
            .setY(scene.worldHeight - 20f)
            .build();

        this.roundEndDialog = new RoundEndDialog.Builder()
            .create(scene)
            .addTo(scene)
            .setSize(scene.worldWidth, scene.worldHeight)
            .build();

        this.roundEndDialog.setController(this);

        this.resultDialog = new ResultDialog.ResultDialogBuilder()
            .create(scene)
            .addTo(scene)
            .setSize(scene.worldWidth, scene.worldHeight)
            .build();

        this.resultDialog.setController(this);

        createPlayers();
    }


    /**
     * Queues block as a stage action, so it runs on the render thread once the stage has acted for
     * delay seconds; finishRound is scheduled this way.
     */
    public final void runAfterDelay(float delay, Runnable block) {
        scene.getStage().addAction(Actions.delay(delay, Actions.run(block)));
    }

    public final void setListener(GameActionListener listener) {
        tableListener = listener;
    }

    /**
     * Active means timer restarted and phase DRAW, inactive means timer hidden and phase WAITING.
     * Only seat 0 also toggles deck clicks, because the other seats' moves come from the AI
     * controller.
     */
    private void setPlayerTurn(int seatIndex, boolean active) {
        if (seatIndex == 0) {
            if (active) {
                seats.seats[0].resetTimer();
                table.getTurn(0).phase = Phase.DRAW;
                actionPanel.setDeckInteractive(active);
            }
            else {
                seats.seats[0].hideTimer();
                table.getTurn(0).phase = Phase.WAITING;
                actionPanel.setDeckInteractive(active);
            }
        } else {
            if (active) {
                seats.seats[seatIndex].resetTimer();
                table.getTurn(seatIndex).phase = Phase.DRAW;
            }
            else {
                seats.seats[seatIndex].hideTimer();
                table.getTurn(seatIndex).phase = Phase.WAITING;
            }
        }
    }

    /**
     * Removal needs a parent, so hiding the layer a second time does nothing.
     */
    private void setClickLayerVisible(boolean givenVisible) {
        if (givenVisible) scene.addToStage(clickLayer);
        else if (clickLayer.getParent() != null)
            clickLayer.getParent().removeActor(clickLayer);
    }

    /**
     * Rebuilds each seat's score from zero as the sum of its roundScores, so repeated calls give
     * the same totals; entries 12, 0 and 27 give 39.
     */
    private void updateScores() {
        for (Turn turn : table.turns) {
            turn.score = 0;
            for (int points : turn.roundScores) {
                turn.score += points;
            }
        }
        // Seat 0's running total is kept as the best score.
        final int coins = table.getTurn(0).score;
        scene.userStore.user.setBestStreak(coins);
    }

    /**
     * Deals ten cards to each seat in seat order, one whole hand at a time; a null draw is
     * skipped, so a short deck leaves a hand with fewer cards.
     */
    private void dealCards() {
        for (Turn turn : table.turns) {
            for (int i = 0; i < 10; i++) {
                Hand hand = turn.hand;
                Card card = table.deck.draw();
                if (card != null) {
                    // pileIndex records the slot the card was dealt into, the same index it is
                    // inserted at in the hand.
                    card.location = Card.Location.HAND;
                    card.pileIndex = i;
                    hand.cards.add(i, card);
                }
            }
        }
        // Only seat 0's hand is animated, starting from the deck position.
        actionPanel.dealHand(table.getTurn(0).hand, TableScene.deckBounds.x, TableScene.deckBounds.y);
    }

    /**
     * Seat 0 is the local user, built from the stored user record; opponents take seats 1 upward.
     */
    private void createPlayers() {
        PlayerProfile localPlayer = new PlayerProfile();
        localPlayer.type = PlayerProfile.PlayerType.USER;
        localPlayer.name = scene.userStore.user.name;
        localPlayer.rank = scene.userStore.user.level;
        localPlayer.coins = scene.userStore.user.gold;
        localPlayer.avatar = scene.userStore.user.purchaseCount;

        Turn localTurn = new Turn();
        localTurn.seat = 0;
        localTurn.player = localPlayer;

        table.turns.add(localTurn);

        // Two players give one opponent, four give three, and any other maxPlayers gives none.
        int count = limits.maxPlayers == 2 ? 1 : limits.maxPlayers == 4 ? 3 : 0;

        List<PlayerProfile> opponents = PlayerFactory.createPlayers(count,
            room.level);

        for (int i = 0; i < count; i++) {
            PlayerProfile player = opponents.get(i);

            Turn turn = new Turn();
            turn.seat = i + 1;
            turn.player = player;

            table.turns.add(turn);
        }

        // Stats are shown once every seat exists.
        seats.showPlayerStats(table.turns);
    }

    /**
     * Hands the current seat to the AI controller; callers use it only for seats other than 0.
     */
    private void playAiTurn() {
        aiController.takeTurn(table.turnSeat);
    }

    /**
     * Shows a button only after startTurn has opened play and seat 0 holds 11 cards, that is after
     * drawing and before discarding. Both buttons are hidden first, so any other outcome leaves
     * none shown; true means a gin or knock button is now visible, while LAYOFF and other turn
     * types give false.
     */
    public final boolean updateActionButtons() {
        actionPanel.ginButton.setVisible(false);
        actionPanel.knockButton.setVisible(false);

        Hand playerHand = table.getTurn(0).hand;
        if (knockAllowed && playerHand.size() == 11) {
            TurnResult meldItem = TurnAnalyzer.evaluateTurn(table, 0);
            switch (meldItem.turnType) {
                case GIN:
                    actionPanel.ginButton.setVisible(true);
                    return true;
                case KNOCK:
                    actionPanel.knockButton.setVisible(true);
                    return true;
                case LAYOFF:
                    return false;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Settles the round for the seat that went gin or knocked, against seat 1 when seat 0 ended it
     * and against seat 0 otherwise. It always returns true and finishes asynchronously through the
     * panel animation and finishRound.
     */
    public final boolean settleHand(int seatIndex) {
        // Overlay and click layer go up first so the table stays covered while the hands are laid
        // out.
        overlay.setVisible(true);

        setClickLayerVisible(true);

        Hand turnHand = table.getTurn(seatIndex).hand;

        // Seats other than 0 always take their best melds.
        if (seatIndex != 0) {
            TurnAnalyzer.applyBestMelds(turnHand);
        }

        // The local hand is rearranged only when best melding lowers its deadwood; a preview hand
        // is scored first so a worse arrangement never replaces the player's own.
        if (seatIndex == 0) {
            Hand preview = new Hand(turnHand);
            TurnAnalyzer.applyBestMelds(preview);
            int nextDeadwood = TurnAnalyzer.unmeldedPoints(preview);
            int currentDeadwood = TurnAnalyzer.unmeldedPoints(turnHand);


            if (nextDeadwood < currentDeadwood) {
                TurnAnalyzer.applyBestMelds(turnHand);
            }
        }

        TurnResult playerAction = TurnAnalyzer.evaluateTurn(table, seatIndex);

        int otherSeat = seatIndex == 0 ? 1 : 0;
        Hand otherHand = table.getTurn(otherSeat).hand;

        // When seat 0 is the other side, the card held as the panel's active item is added to its
        // hand before melding, so it counts toward seat 0's melds or deadwood.
        if (otherSeat == 0) {
            if (this.actionPanel.activeItem != null)
                otherHand.add(((CardActor) this.actionPanel.activeItem).card);
            Hand preview = new Hand(otherHand);
            TurnAnalyzer.applyBestMelds(preview);
            int nextDeadwood = TurnAnalyzer.unmeldedPoints(preview);
            int currentDeadwood = TurnAnalyzer.unmeldedPoints(otherHand);


            if (nextDeadwood < currentDeadwood) {
                TurnAnalyzer.applyBestMelds(otherHand);
            }
        } else {
            TurnAnalyzer.applyBestMelds(otherHand);
        }

        TurnResult opponentAction = TurnAnalyzer.evaluateTurn(table, otherSeat);

        // The layoffs below change these results, while playerAction and opponentAction are passed
        // next to them to dealRound.
        TurnResult playerHand = new TurnResult(playerAction);
        TurnResult opponentHand = new TurnResult(opponentAction);

        // Lay the other hand's deadwood off onto the knocker's melds
        if (playerHand.turnType != TurnType.GIN && !opponentHand.unmelded.isEmpty()) {
            // Descending order extends runs downward one card at a time: with a 5-6-7 run, a
            // deadwood 4 is tried before a 3 and both join, while the 3 alone would not fit.
            Collections.sort(opponentHand.unmelded, Melding.byRankDescending);
            for (Iterator<Card> layoffIterator = opponentHand.unmelded.iterator(); layoffIterator.hasNext(); ) {
                Card layoffCard = layoffIterator.next();

                for (List<Card> run : playerHand.melds) {
                    if (Melding.isRun(run)) {
                        // Each card is tried at the front of each run in turn; if the run stops
                        // being valid the card is taken back out, and the first run that accepts
                        // it ends the search for that card.
                        run.add(0, layoffCard);
                        if (Melding.isRun(run)) {
                            layoffIterator.remove();
                            break;
                        } else {
                            run.remove(0);
                        }
                    }
                }
            }

            // The second pass extends runs upward the same way, so an 8 is tried before a 9
            // against a 5-6-7 run.
            Collections.sort(opponentHand.unmelded, Melding.byRankAscending);
            for (Iterator<Card> layoffIterator = opponentHand.unmelded.iterator(); layoffIterator.hasNext(); ) {
                Card layoffCard = layoffIterator.next();

                for (List<Card> run : playerHand.melds) {
                    if (Melding.isRun(run)) {
                        run.add(layoffCard);
                        if (Melding.isRun(run)) {
                            layoffIterator.remove();
                            break;
                        } else {
                            run.remove(run.size() - 1);
                        }
                    }
                }
            }

            // The last pass adds leftover cards to sets of fewer than four cards, so a set can
            // grow from three to four but no further.
            for (Iterator<Card> layoffIterator = opponentHand.unmelded.iterator(); layoffIterator.hasNext(); ) {
                Card layoffCard = layoffIterator.next();

                for (List<Card> set : playerHand.melds) {
                    if (set.size() < 4 && Melding.isSet(set)) {
                        set.add(layoffCard);
                        if (Melding.isSet(set)) {
                            layoffIterator.remove();
                            break;
                        } else {
                            set.remove(set.size() - 1);
                        }
                    }
                }
            }
        }

        // Deadwood is counted from what is still unmelded after any layoffs; a gin ender gets no
        // layoffs at all.
        int playerDeadwood = Melding.handValue(playerHand.unmelded);
        int opponentDeadwood = Melding.handValue(opponentHand.unmelded);

        int bonus = 0;
        int winnerSeat;
        int loserSeat;
        boolean initialOverride = false;
        boolean ginBonus = false;

        // Under Oklahoma scoring a spade up card doubles both totals: deadwood 8 and 6 become 16
        // and 12, which doubles the settlement too.
        if (table.scoring.kind == Score.ScoreKind.OKLAHOMA) {
            int multi = 1;
            if (table.upCardSuit.equalsIgnoreCase("spades")) {
                multi = 2;
            }
            opponentDeadwood *= multi;
            playerDeadwood *= multi;
        }

        // Positive means the other side holds more deadwood than the ender. Example: ender 5 and
        // other 15 give 10 to the ender, and a gin ender adds the 25 bonus for 35.
        int settlement = opponentDeadwood - playerDeadwood;
        int absSettlement = Math.abs(settlement);

        // An ender who did not go gin and whose deadwood is not lower loses the round to the other
        // side, which gets the difference plus 25: ender 8 and other 6 give 2 + 25 = 27. Equal
        // deadwood goes this way too, giving 25.
        if (settlement <= 0 && playerHand.turnType != TurnType.GIN) {
            initialOverride = true;
            winnerSeat = otherSeat;
            loserSeat = seatIndex;

            bonus = 25;

            // Each seat gets one entry per round, a zero for the loser, so roundScores stays a
            // per-round score list that updateScores sums.
            table.getTurn(winnerSeat).roundScores.add(absSettlement + bonus);
            table.getTurn(loserSeat).roundScores.add(0);
        } else {
            winnerSeat = seatIndex;
            loserSeat = otherSeat;

            if (playerHand.turnType == TurnType.GIN) {
                bonus = 25;
                ginBonus = true;
            }

            table.getTurn(winnerSeat).roundScores.add(absSettlement + bonus);
            table.getTurn(loserSeat).roundScores.add(0);
        }

        // Read by finishRound, which copies it into lastWinner when the game goes on.
        table.winnerSeat = winnerSeat;

        // This is always seat 0's deadwood, whichever seat ended the round.
        int finalPlayerDeadwood = seatIndex == 0 ? playerDeadwood : opponentDeadwood;

        int finalOpponentDeadwood = seatIndex == 1 ? playerDeadwood : opponentDeadwood;

        int baseSettlement = absSettlement;

        int settlementAmount = baseSettlement + bonus;

        // Screen points the score display animates from: the first and second opponent rows, and a
        // centre point near the bottom edge when seat 0 won or near the top otherwise.
        Vector2 opponentOrigin = new Vector2(actionPanel.opponentRows.get(0).getCenterX(), 110f);
        Vector2 partnerOrigin = new Vector2(actionPanel.opponentRows.get(1).getCenterX(),
            scene.worldHeight - 130f);
        float originX = (scene.worldWidth / 2) - 66f;
        float originY = winnerSeat == 0 ? 10f : scene.worldHeight - 10f;
        Vector2 winnerOrigin = new Vector2(originX, originY);
        // Final copies so the anonymous Runnable below can capture them.
        final int bonusPoints = bonus;
        final boolean override = initialOverride;
        final boolean wonWithGin = ginBonus;
        // Once the hands are laid out, the score display runs and finishRound is queued half a
        // second after the duration it returns.
        this.actionPanel.dealRound(seatIndex, playerAction, playerHand, opponentAction, opponentHand,
            new Runnable() {
                @Override
                public void run() {
                    float delay = scoreDisplay.showRoundScores(finalPlayerDeadwood, finalOpponentDeadwood, baseSettlement,
                        bonusPoints, settlementAmount, opponentOrigin, partnerOrigin, winnerOrigin,
                        override, wonWithGin);
                    runAfterDelay(delay + 0.5f, finishRound);
                }
            });

        return true;
    }

    /**
     * Ends the current seat's turn, then either ends the round as a tie when the deck is nearly
     * empty or moves play to the next seat.
     */
    public final void nextTurn() {
        // Passing counts up from 0 after dealing to 1 and 2; at 2 it becomes -1, the value
        // onDeckClicked requires before the deck can be drawn from.
        if (table.discardCount == 2) {
            table.discardCount = -1;
        }

        // The outgoing seat is made inactive before any round-end or rotation step.
        setPlayerTurn(table.turnSeat, false);

        boolean ended = false;
        // With two or fewer cards left the round ends with no winner: every seat gets a zero entry
        // and both matchWinner and winnerSeat are set to -1.
        if (table.deck.size() <= 2) {
            ended = true;
            table.matchWinner = -1;
            table.winnerSeat = -1;
            for (Turn turn : table.turns) {
                turn.roundScores.add(0);
            }
            overlay.setVisible(true);
            setClickLayerVisible(true);
            final Vector2 origin = new Vector2(actionPanel.deckActor.getX() + 50,
                actionPanel.deckActor.getY() + 16);

            // Seats 1 and 0 are both evaluated so the panel can lay their hands out before the tie
            // is shown; finishRound follows 5.8 seconds later.
            TurnResult playerAction = TurnAnalyzer.evaluateTurn(table, 1);
            TurnResult opponentAction = TurnAnalyzer.evaluateTurn(table, 0);
            actionPanel.dealAfterDraw(playerAction, opponentAction, new Runnable() {
                @Override
                public void run() {
                    scoreDisplay.showTie(origin);
                    runAfterDelay(5.8f, finishRound);
                }
            });
        }

        if (!ended) {
            // Seats rotate from 0 to maxPlayers - 1 and wrap back to 0; seat 0 waits for the
            // local player and any other seat is played by the opponent controller.
            table.turnSeat = (table.turnSeat == (limits.maxPlayers - 1)) ? 0 : table.turnSeat + 1;
            setPlayerTurn(table.turnSeat, true);
            if (table.turnSeat != 0) {
                playAiTurn();
            }
        }
    }

    /**
     * Starts a new game: charges every seat the room bet, resets round state, deals a new deck and
     * leaves play closed until startTurn.
     */
    public final void startNewRound() {
        table.matchCount++;
        // A new game resets round state; matchTarget 100 is the score compared in finishRound,
        // and lastWinner -1 means no previous winner yet.
        table.roundNumber = 1;
        table.startSeat = 0;
        table.turnSeat = 0;
        table.matchWinner = -1;
        table.discardCount = 0;
        // The pot is every seat's fee: two players at a bet of 50 give 100, which finishRound pays
        // to a sole winner.
        table.pot = limits.maxPlayers * room.bet;
        table.matchTarget = 100;
        table.knockLimit = 10;

        // deduct is called for the fee; the balance event is posted when it returns true.
        boolean hasBalance = scene.userStore.user.deduct(room.bet);
        if (hasBalance) {
            EventBus.post(new AnalyticsEvent("User", "Balance", "Zero"));
        }
        // Every seat's profile coins drop by the fee, while only the local user's stored balance
        // goes through deduct.
        for (Turn turn : table.turns) {
            turn.player.coins = turn.player.coins - room.bet;
        }
        // Old card actors are removed before the new deck is built and dealt.
        actionPanel.disposeCards();

        knockAllowed = false;

        table.deck = Deck.newShuffled();

        for (Turn turn : table.turns) turn.reset();
        seats.showPlayerStats(table.turns);
        seats.updatePlayerPoints(table.turns);
        updateDeckCount();
        roundEndDialog.setFinalResults(table);
        scene.userStore.user.addLoss();
        // The first game opens with the start line; later games speak the win line only when seat
        // 0 won the last one, and lastWinner is cleared after this check.
        if (table.matchCount == 1) {
            seats.speakStart();
        } else {
            if (table.lastWinner == 0) {
                seats.speakWin();
            }
        }
        table.lastWinner = -1;

        // The click layer stays up from dealing until startTurn removes it.
        setClickLayerVisible(true);
        dealCards();
        actionPanel.restorePiles();
        seats.restoreSeats();
        overlay.setVisible(false);
        doubleIcon.setVisible(false);
    }

    /**
     * Starts the next round of the same game: fees, pot and matchCount are untouched, and only the
     * round counters, deck and hands are renewed.
     */
    public final void continueRound() {
        // Seat 1 opens after a round won by seat 0; after any other winner, or a tie with -1, seat
        // 0 opens.
        table.startSeat = table.lastWinner == 0 ? 1 : 0;
        table.roundNumber = table.roundNumber + 1;
        table.turnSeat = table.startSeat;
        table.discardCount = 0;
        table.matchWinner = -1;

        actionPanel.disposeCards();

        knockAllowed = false;

        table.deck = Deck.newShuffled();

        for (Turn turn : table.turns) turn.resetPhase();
        seats.showPlayerStats(table.turns);
        updateDeckCount();
        // startTurn is still needed after this to draw the up card and open play for startSeat.
        seats.speakContinue();

        setClickLayerVisible(true);
        dealCards();
        actionPanel.restorePiles();
        seats.restoreSeats();
        overlay.setVisible(false);
        doubleIcon.setVisible(false);
    }

    @Override
    public final void dispose() {
        // Releases the AI controller.
        aiController.dispose();
    }

    /**
     * Keeps the deck actor's counter in step with the deck after deals and draws.
     */
    public final void updateDeckCount() {
        actionPanel.deckActor.setCount(table.deck.size());
    }

    /**
     * Opens play after a deal: draws the up card, sets the knock limit, activates the starting
     * seat, starts the AI if that seat is not 0, then removes the click layer and allows knocking.
     */
    public final void startTurn() {
        // The first card drawn after dealing sets the knock limit: 10 for gin, 0 for straight, and
        // the card's points and suit for the third kind.
        Card trumpCard = table.deck.draw();

        switch (table.scoring.kind) {
            case GIN:
                table.knockLimit = 10;
                break;
            case STRAIGHT:
                table.knockLimit = 0;
                break;
            case OKLAHOMA:
                table.knockLimit = trumpCard.getPoints();
                table.upCardSuit = trumpCard.suit;
                if (table.upCardSuit.equalsIgnoreCase("spades")) {
                    doubleIcon.setVisible(true);
                }
                break;
        }
        // The knock panel gets the game target, the knock limit and whether the up card is a
        // spade.
        scene.finishKnockPanel.setValues(table.matchTarget, table.knockLimit, table.upCardSuit.equalsIgnoreCase("spades"));

        actionPanel.showGroundCard(trumpCard);

        setPlayerTurn(table.turnSeat, true);
        updateDeckCount();
        if (table.turnSeat != 0)
            playAiTurn();
        // These two steps come last, after the turn state is set, so buttons and touches only open
        // once the turn has begun.
        setClickLayerVisible(false);
        knockAllowed = true;
    }

    /**
     * Runs after each round's scoring animation or tie display. It totals the scores and, while
     * seats 0 and 1 stay under matchTarget, shows the round results; otherwise it ends the game,
     * picks a sole winner or a draw, moves coins and XP, and opens the result dialog.
     */
    final Runnable finishRound = new Runnable() {
        @Override
        public void run() {
            updateScores();
            seats.updatePlayerPoints(table.turns);
            // Totals are read after updateScores, so they already include this round's entry.
            int leaderScore = table.getTurn(0).score;
            int opponentScore = table.getTurn(1).score;

            // The game continues while matchTarget is positive and seats 0 and 1 both stay under it;
            // only those two seats are compared against this target.
            if ((table.matchTarget > 0) && ((leaderScore < table.matchTarget)
                && (opponentScore < table.matchTarget))) {
                updateScores();
                roundEndDialog.setRoundResults(table);
                // lastWinner decides who opens the next round in continueRound.
                table.lastWinner = table.winnerSeat;
                roundEndDialog.showResultButtons();

                if (tableListener != null) {
                    tableListener.onRoundEnd();
                }

                scene.sounds.playTilesFinish();

            } else {
                updateScores();
                roundEndDialog.setRoundResults(table);
                // Takes the first seat with the highest score; scores 40 and 105 pick seat 1.
                int maxScore = 0;
                for (int i = 0; i < limits.maxPlayers; i++) {
                    if (table.getTurn(i).score > table.getTurn(maxScore).score)
                        maxScore = i;
                }
                int winningScore = table.getTurn(maxScore).score;
                // A shared top score means no single winner
                for (int i = 0; i < limits.maxPlayers; i++) {
                    // Scores 110 and 110 set maxScore to -1, which then leads to the draw path
                    // below.
                    if (i != maxScore && table.getTurn(i).score == winningScore) {
                        maxScore = -1;
                        break;
                    }
                }
                // matchWinner holds the game winner here, or -1 for a shared top score, and
                // lastWinner keeps it so the next round knows who won.
                table.matchWinner = maxScore;
                table.lastWinner = table.matchWinner;

                // A draw returns the entry fee to every seat; a single winner instead takes
                // the pot, which startNewRound sets to maxPlayers times the fee.
                if (table.matchWinner == -1) {
                    for (Turn turn : table.turns) {
                        turn.player.coins = turn.player.coins + room.bet;
                    }
                    // Only the local user's stored gold is refunded here, next to the profile
                    // coins of every seat.
                    scene.userStore.user.addGold(room.bet);
                } else {
                    table.getTurn(table.matchWinner).player.coins = table.getTurn(table.matchWinner).player.coins
                        + table.pot;
                    // Stored gold grows only when seat 0 takes the pot.
                    if (table.matchWinner == 0) {
                        scene.userStore.user.addGold(table.pot);
                    }
                }

                int t = table.matchWinner;
                // Example: round 5 gives ceil(2.5) = 3, so a winner gets 21, others 7 and each
                // seat 9 on a draw.
                int baseRate = MathUtils.ceil(table.roundNumber / 2f);
                if (t == -1) {
                    for (Turn turn : table.turns) {
                        turn.xp = baseRate + 6;
                    }
                    // The stored user's balance gains the same amount that seat 0's xp is set to.
                    scene.userStore.user.balance = scene.userStore.user.balance + baseRate + 6;
                } else {
                    table.getTurn(t).xp = baseRate + 18;
                    if (t == 0) {
                        scene.userStore.user.balance = scene.userStore.user.balance + baseRate + 18;
                    }
                    for (int i = 0; i < limits.maxPlayers; i++) {
                        if (i == t) continue;
                        table.getTurn(i).xp = baseRate + 4;
                        if (i == 0) {
                            scene.userStore.user.balance = scene.userStore.user.balance + baseRate + 4;
                        }
                    }
                }

                // The score looked up for the current purchaseCount is passed to trySpend; when
                // that returns true, seat 0's avatar takes purchaseCount as read afterwards.
                int coins = LevelTable.scoreFor(scene.userStore.user.purchaseCount);
                boolean hasBalance = scene.userStore.user.trySpend(coins);
                if (hasBalance) {
                    table.getTurn(0).player.avatar = scene.userStore.user.purchaseCount;
                }
                // A stored win is recorded only for seat 0, and the result dialog then picks draw,
                // win or loss from matchWinner.
                if (table.matchWinner == 0)
                    scene.userStore.user.addWin();
                roundEndDialog.hide();
                if (table.matchWinner == -1) {
                    resultDialog.showDraw(table);
                } else if (table.matchWinner == 0) {
                    resultDialog.showWin(table);
                } else {
                    resultDialog.showLoss(table);
                }
                if (tableListener != null) {
                    tableListener.onGameEnd();
                }
                scene.sounds.playFinishGame();
                // Applause plays only on a seat 0 win.
                if (table.matchWinner == 0) {
                    scene.sounds.playApplause();
                }
            }
        }
    };

    /**
     * Draws for seat 0 only on its turn, once passing is over with discardCount at -1 and the
     * phase is DRAW; a MOVE phase gets a hint message and WAITING does nothing.
     */
    public final void onDeckClicked() {
        if (table.turnSeat != 0) {
            messageActor.showMessage("notYourTurn");
        } else {
            if (table.discardCount == -1) {
                Phase phase = table.getTurn(0).phase;
                if (phase != Phase.DRAW) {
                    if (phase == Phase.MOVE) {
                        messageActor.showMessage("moveCard");
                    }
                } else {
                    // An empty deck does nothing, and a null draw passes the turn on.
                    if (!table.deck.isEmpty()) {
                        Card card = table.deck.draw();
                        if (card == null) {
                            nextTurn();
                        } else {
                            // The new card actor starts at the deck position and is handed to the
                            // panel.
                            CardActor slot = new CardActor.CardActorBuilder()
                            .setContext(scene)
                            .setParent(cardLayer)
                            .setCard(card)
                            .setBounds(TableScene.deckBounds.x, TableScene.deckBounds.y, CardActor.size2.width, CardActor.size2.height)
                            .build();
                            actionPanel.addItem(slot);
                            actionPanel.deckActor.setCount(table.deck.size());
                            
                            finishDraw();
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the draw step for seat 0: deck clicks stop, phase becomes MOVE so further draw clicks
     * only get the hint, and passing is no longer offered.
     */
    public final void finishDraw() {
        actionPanel.setDeckInteractive(false);
        table.getTurn(0).phase = Phase.MOVE;
        actionPanel.passButton.setVisible(false);
    }

    /**
     * Taking the ground card ends any passing stage by setting discardCount to -1; in DRAW phase
     * the panel's ground card, when present, is made inactive and added as seat 0's new item.
     */
    public final void onDiscardClicked() {
        if (table.turnSeat != 0) {
            messageActor.showMessage("notYourTurn");
        } else {
            if (table.discardCount != -1) {
                table.discardCount = -1;
            }
            Phase phase = table.getTurn(0).phase;
            if (phase != Phase.DRAW) {
                if (phase == Phase.MOVE) {
                    messageActor.showMessage("moveCard");
                }
            } else {
                CardActor slot = actionPanel.takeGroundCard();
                if (slot != null) {
                    slot.setActive(false);
                    actionPanel.addItem(slot);
                    finishDraw();
                }
            }
        }
    }

    /**
     * Same turn and phase checks as onDiscardClicked, but no card is taken here; in DRAW phase it
     * only finishes the draw step.
     */
    public final void onGroundCardTaken() {
        if (table.turnSeat != 0) {
            messageActor.showMessage("notYourTurn");
        } else {
            if (table.discardCount != -1) {
                table.discardCount = -1;
            }
            Phase phase = table.getTurn(0).phase;
            if (phase != Phase.DRAW) {
                if (phase == Phase.MOVE) {
                    messageActor.showMessage("moveCard");
                }
            } else {
                finishDraw();
            }
        }
    }

    /**
     * Gin and knock both hide their button, show the call on seat 0 and settle with seat 0 as the
     * ending seat.
     */
    public final void onGinClicked() {
        actionPanel.ginButton.setVisible(false);
        seats.showGoingGin(0);
        settleHand(0);
    }

    public final void onKnockClicked() {
        actionPanel.knockButton.setVisible(false);
        seats.showKnock(0);
        settleHand(0);
    }

    /**
     * Discarding ends seat 0's turn; hiding both buttons keeps them off during the other seats'
     * turns.
     */
    public final void onCardDiscarded() {
        actionPanel.ginButton.setVisible(false);
        actionPanel.knockButton.setVisible(false);
        table.getTurn(0).phase = Phase.WAITING;
        nextTurn();
    }

    /**
     * Each pass counts toward the two that nextTurn turns into -1.
     */
    public final void onPassClicked() {
        table.discardCount += 1;
        actionPanel.passButton.setVisible(false);
        nextTurn();
    }

    public final void sortHand() {
        actionPanel.sortHand();
    }

}
