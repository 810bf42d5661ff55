/*
 * Plays a computer-controlled seat's gin rummy turn using two libGDX timers. After a random delay,
 * the draw step either takes the top ground card or draws from the deck. A second delayed task
 * then runs the discard step, which may declare gin or knock and otherwise chooses a card to
 * throw. The two steps share gameState.discardCount (-1 during a normal draw; any other value
 * means the seat is deciding on the offered discard) and lastDrawn (the card just taken from the
 * ground pile). When the discard step returns false, controller.nextTurn is called.
 */
package com.evnonex.rummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.logic.Melding;
import com.evnonex.rummy.logic.MeldSet;
import com.evnonex.rummy.logic.TurnAnalyzer;
import com.evnonex.rummy.logic.TurnResult;
import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Game;
import com.evnonex.rummy.model.Hand;
import com.evnonex.rummy.model.Phase;
import com.evnonex.rummy.model.Turn;
import com.evnonex.rummy.scene.play.actor.CardActor;

import java.util.List;

public final class AiTurnController implements Disposable {

  public ScreenContext gameScreen;
  private PlayController controller;
  private Game gameState;
  private Timer mainTimer, followUpTimer;
  private Card lastDrawn;

  public AiTurnController(final ScreenContext gameScreen, final PlayController controller) {
    this.gameScreen = gameScreen;
    this.controller = controller;
    this.gameState = controller.table;
    this.mainTimer = new Timer();
    this.followUpTimer = new Timer();
  }

  public final void takeTurn(final int seat) {

    // MathUtils.random(2, 6) returns an int from 2 to 6 inclusive, so the turn starts 0.6 to 1.8
    // seconds after the call.
    final float start = .3f * MathUtils.random (2, 6);
    mainTimer.scheduleTask(new Timer.Task() {
      @Override
      public final void run() {

        final float delay = AiTurnController.this.drawTurn (seat);
        followUpTimer.scheduleTask(new Timer.Task() {
          @Override
          public final void run() {
            // done is true only after a gin or knock has been settled, so the turn does not
            // advance in that case.
            final boolean done = AiTurnController.this.discardTurn (seat);
            if (controller != null && !done) {
              controller.nextTurn ();
            }
          }
        }, delay);
      }
    }, start);
  }

  private float drawTurn(final int seat) {

    float delay = 0f;

    // The default wait before the discard step is 0.6 to 1.2 seconds, from 0.3 times an int
    // between 2 and 4.
    delay = .3f * MathUtils.random (2, 4);

    final Turn turn = gameState.getTurn (seat);
    if (gameState.discardCount == -1) {
      if (shouldTakeDiscard (turn)) {
        drawFromGround (seat);
      } else {
        // If the deck is empty, nothing is drawn and the phase stays unchanged, but the discard
        // step still runs.
        if (!gameState.deck.isEmpty()) {
          final Card card = gameState.deck.draw();

          gameState.getTurn (seat).hand.add (card);
          gameState.getTurn (seat).phase = Phase.MOVE;

          // A deck card may be discarded straight away, so nothing is held back in the discard
          // step.
          lastDrawn = null;
          controller.seats.dealToSeat (seat, card);
          controller.updateDeckCount ();
          gameScreen.sounds.playBotCardDraw ();
        }
      }
    } else {
      if (shouldTakeDiscard (turn)) {
        drawFromGround (seat);
        // Taking the offered card ends the decision phase, so the discard step goes ahead instead
        // of returning early.
        gameState.discardCount = -1;
      } else {
        // Passing on the discard bumps the counter and plays the button sound. The later discard
        // step then returns without discarding.
        gameState.discardCount++;
        gameScreen.sounds.playButton ();
        delay = .5f;
      }
    }
    return delay;
  }

  /**
   * Decides by comparing the best meld layout of the current hand with that of a copy holding the
   * top ground card.
   */
  private boolean shouldTakeDiscard(final Turn turn) {

    final TableScene scene = controller.actionPanel;
    if (scene.groundCards.isEmpty()) return false;

    final Hand hand = turn.hand;
    final Hand checkHand = new Hand (hand);
    final Card discard = scene.topGroundCard();
    checkHand.add (discard);

    final MeldSet before = TurnAnalyzer.applyBestMelds (hand);
    final MeldSet after = TurnAnalyzer.applyBestMelds (checkHand);

    if (after.meldedCardCount() > before.meldedCardCount()) { return true; }

    // On a tie, a take happens about 30% of the time if any unmelded card is worth more points
    // than the ground card. If the ground pile holds a single card, there is another chance of
    // about 20%.
    if (after.meldedCardCount() == before.meldedCardCount()) {
      boolean deadwood = false;
      for (int i = before.unmelded.size() - 1; i >= 0; i--) {
        if (before.unmelded.get (i).getPoints() > discard.getPoints()) {
          deadwood = true;
          break;
        }
      }

      if (deadwood && MathUtils.random (0, 100) > 70) { return true; }
      if (scene.groundCards.size() == 1 && MathUtils.random (0, 100) < 20) { return true; }
    }

    return false;
  }

  private void drawFromGround(final int seat) {

    final CardActor ground = controller.actionPanel.takeGroundCard();
    // The hand gets a new Card built from the actor's card, while the actor itself is moved to the
    // seat.
    final Card card = new Card (ground.card);
    gameState.getTurn (seat).hand.add (card);
    gameState.getTurn (seat).phase = Phase.MOVE;
    lastDrawn = card;
    controller.seats.moveToSeat (seat, ground);
    gameScreen.sounds.playBotCardDraw ();
  }

  private boolean discardTurn(final int seat) {

    boolean done = false;

    // While the seat is deciding on the offered discard, nothing is thrown and false is returned,
    // so the turn passes on.
    if (gameState.discardCount != -1) return false;

    Card discard = null;
    final Hand hand = gameState.getTurn (seat).hand;
    TurnAnalyzer.applyBestMelds (hand);
    TurnResult result;

    // Gin and knock are only checked at 11 cards, that is, right after a draw. Layoff and any
    // other result are treated as a plain discard.
    if (hand.size() == 11) {
      result = TurnAnalyzer.evaluateTurn (gameState, seat);
      switch (result.turnType) {
      case GIN:
      case KNOCK:
        break;
      case LAYOFF:
        result = null;
        break;
      default:
        result = null;
      }
    } else {
      result = null;
    }

    if (result != null && result.discard != null) {
      switch (result.turnType) {
      case GIN:
        controller.seats.showGoingGin (seat);
        gameScreen.sounds.playButton ();
        done = true;
        break;
      case KNOCK:
        // With exactly one unmelded card, a knock is skipped about half the time so the seat plays
        // on.
        if ( ! (result.unmelded.size() == 1 && MathUtils.random (100) > 50)) {
          controller.seats.showKnock (seat);
          gameScreen.sounds.playButton ();
          done = true;
        }
        break;
      default:
      }
    }

    if (!done) {
      final Turn turn = gameState.getTurn (seat);
      final MeldSet bestMelds = TurnAnalyzer.applyBestMelds (turn.hand);
      // Without gin or knock, the discard is normally the last card of the regrouped leftover
      // cards.
      MeldSet melds = Melding.bestMeldsByPoints (bestMelds.unmelded);
      if (!melds.unmelded.isEmpty()) {
        if (lastDrawn != null) {
          // keep the card just taken from the discard pile out of the candidates
          Card last = null;
          int index = -1;
          for (int i = melds.unmelded.size() - 1; i >= 0; i--) {
            last = melds.unmelded.get (i);
            if (lastDrawn.index == last.index) {
              index = i;
              break;
            }
          }
          // The card just taken from the ground is taken out of the candidates and put back after
          // the choice, so it is never thrown on the same turn.
          if (index >= 0) last = melds.unmelded.remove (index);
          final int lastIndex = melds.unmelded.size() - 1;
          int rIndex = MathUtils.random (0, lastIndex);
          // The second random call picks between the first pick and the end, which biases the
          // random choice toward later cards. For example, with lastIndex 3, index 3 comes up more
          // often than index 0.
          rIndex = MathUtils.random (rIndex, lastIndex);
          // sometimes have the AI discard a random card
          if (MathUtils.random (100) < 28) {
            discard = melds.unmelded.remove (rIndex);
          } else {
            discard = melds.unmelded.remove (lastIndex);
          }
          if (index >= 0) {
            melds.unmelded.add (last);
          }
        } else {
          final int index = melds.unmelded.size() - 1;
          int rIndex = MathUtils.random (0, index);
          rIndex = MathUtils.random (rIndex, index);
          // sometimes have the AI discard a random card
          if (MathUtils.random (100) < 28) {
            discard = melds.unmelded.remove (rIndex);
          } else {
            discard = melds.unmelded.remove (index);
          }
        }
      } else {
        // If every card is melded, the first melded card that is not lastDrawn is thrown. When
        // lastDrawn is null this picks nothing, and the fallback below applies.
        if (bestMelds.unmelded.isEmpty()) {
          outer: for (final List<Card> set : bestMelds.melds) {
            for (final Card card : set) {
              if (lastDrawn != null) {
                if (lastDrawn.index != card.index) {
                  discard = card;
                  break outer;
                }
              }
            }
          }
        } else {
          final int index = bestMelds.unmelded.size() - 1;
          int rIndex = MathUtils.random (0, index);
          rIndex = MathUtils.random (rIndex, index);
          // sometimes have the AI discard a random card
          if (MathUtils.random (100) < 28) {
            discard = bestMelds.unmelded.remove (rIndex);
          } else {
            discard = bestMelds.unmelded.remove (index);
          }
        }
      }

      // Fallback: throw the last card in the hand.
      if (discard == null) discard = turn.hand.getCard (turn.hand.size() - 1);

      // The card is matched by its index field rather than by object, because the discard may be a
      // different instance from the one in the hand.
      for (final Card card : turn.hand.cards) {
        if (card.index == discard.index) {
          turn.hand.cards.remove (card);
          break;
        }
      }
      lastDrawn = null;
      turn.phase = Phase.WAITING;
      controller.seats.discardFromSeat (seat, discard);
      gameScreen.sounds.playBotCardMove ();
      return done;
    }
    // Reached only after gin or knock.
    controller.settleHand (seat);
    return true;
  }

  @Override
  public final void dispose() {

    // Both timers are cleared and stopped so that no scheduled step runs after disposal.
    if (followUpTimer != null) {
      followUpTimer.clear();
      followUpTimer.stop();
    }
    if (mainTimer != null) {
      mainTimer.clear();
      mainTimer.stop();
    }
  }
}
