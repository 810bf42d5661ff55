/*
 * Places the player seats around the table, gives opponent seats random speech bubbles, and
 * animates cards between the deck, the seats and the discard area. The constructor sets the static
 * seat-0 timer length first, then builds the seats and seatBounds arrays that every other method
 * indexes by seat number, then loads the phrase lists from the "strings" bundle. Discards are
 * handed on to the play controller's action panel. The stats and points updates read turns.get(i)
 * for seats[i], so the list must follow seat order and hold at least maxPlayers entries.
 */
package com.evnonex.rummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.game.TableLimits;
import com.evnonex.rummy.helper.ArtHelper;
import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Turn;
import com.evnonex.rummy.scene.play.actor.CardActor;
import com.evnonex.rummy.scene.play.actor.SeatActor;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.widget.AnimatedActor;

import java.util.ArrayList;
import java.util.List;

public final class SeatController implements AnimatedActor.AnimationListener {

    /**
     * Static and overwritten by every controller that is constructed, so the last hand size seen
     * decides the value for all of them. It only applies to seat 0; the other seats use a fixed
     * duration of 10.
     */
    public static float timerDuration = 30;

    public ScreenContext context;

    public PlayController controller;

    public TableLimits limits;

    public Rectangle[] seatBounds;

    public SeatActor[] seats;

    public enum SpeechType {
        ON_START, ON_CONTINUE, ON_WIN
    }

    /**
     * Repeated keys weight the random pick in speak: "hi" fills four of the eight greetings, so it
     * comes up half the time, "hello" three in eight and "hey" one in eight; winPhrases holds six
     * distinct keys, each equally likely.
     */
    List<String> greetings, continuePhrases, winPhrases;

    public SeatController(final ScreenContext context,
                          final PlayController controller) {
        this.context = context;
        this.controller = controller;
        this.limits = controller.limits;
        // This must run before createSeats, because seat 0 reads timerDuration while it is being
        // built.
        computeTimerDuration();
        createSeats();

        final I18NBundle bundle = context.assets.getBundle("strings");
        greetings = new ArrayList<String>();
        greetings.add(bundle.get("hi"));
        greetings.add(bundle.get("hello"));
        greetings.add(bundle.get("hi"));
        greetings.add(bundle.get("hey"));
        greetings.add(bundle.get("hello"));
        greetings.add(bundle.get("hi"));
        greetings.add(bundle.get("hello"));
        greetings.add(bundle.get("hi"));

        continuePhrases = new ArrayList<String>();
        continuePhrases.add(bundle.get("goodLuck"));
        continuePhrases.add(bundle.get("haveFun"));
        continuePhrases.add(bundle.get("goodLuck"));
        continuePhrases.add(bundle.get("haveFun"));
        continuePhrases.add(bundle.get("hereYouGo"));
        continuePhrases.add(bundle.get("bidaha"));
        continuePhrases.add(bundle.get("goodLuck"));
        continuePhrases.add(bundle.get("haveFun"));
        continuePhrases.add(bundle.get("bidaha"));

        winPhrases = new ArrayList<String>();
        winPhrases.add(bundle.get("congratulations"));
        winPhrases.add(bundle.get("bravo"));
        winPhrases.add(bundle.get("wellPlayed"));
        winPhrases.add(bundle.get("veryGood"));
        winPhrases.add(bundle.get("veryNice"));
        winPhrases.add(bundle.get("excellent"));

    }

    private void speak(SpeechType type) {
        List<String> list;
        // seat 0 is the local player; only opponents speak
        for (int i = 1; i < seats.length; i++) {
            final SeatActor seat = seats[i];
            switch (type) {
                case ON_START:
                    list = greetings;
                    break;
                case ON_CONTINUE:
                    list = continuePhrases;
                    break;
                case ON_WIN:
                    list = winPhrases;
                    break;
                default:
                    list = new ArrayList<String>();
                    break;
            }
            // MathUtils.random(int, int) includes both ends, so 0 to size - 1 covers every entry;
            // each opponent draws on its own, so two seats can show the same phrase.
            seat.showBubble(
                    list.get(MathUtils.random(0, list.size() - 1)),
                    true
            );
        }
    }

    private void createSeats() {
        float height, width, padding, seatWidth, seatHeight;
        width = context.worldWidth;
        height = context.worldHeight;
        seatWidth = SeatActor.SIZE.width;
        seatHeight = SeatActor.SIZE.height;
        padding = 2f;
        // The loop below reads every slot of seatBounds, so the switch must fill each index up to
        // maxPlayers - 1; the default branch fills 0 to 3 (bottom, right, top, left), which fits a
        // four-seat table.
        seats = new SeatActor[limits.maxPlayers];
        seatBounds = new Rectangle[limits.maxPlayers];
        int i;
        switch (limits.maxPlayers) {
            case 2:
                // With two players both seats are centered with (width - seatWidth) / 2 and sit
                // flush with the bottom and top edges, e.g. a world 800 wide and seats 100 wide
                // give x = 350.
                seatBounds[0] = new Rectangle((width - seatWidth) / 2, 0, seatWidth, seatHeight);
                seatBounds[1] = new Rectangle((width - seatWidth) / 2, height - seatHeight, seatWidth, seatHeight);
                break;
            default:
                seatBounds[0] = new Rectangle((width - seatWidth) / 2, padding, seatWidth, seatHeight);
                seatBounds[1] = new Rectangle(width - seatWidth - padding, (height - seatHeight) / 2, seatWidth, seatHeight);
                seatBounds[2] = new Rectangle((width - seatWidth) / 2, height - seatHeight - padding, seatWidth, seatHeight);
                seatBounds[3] = new Rectangle(padding, (height - seatHeight) / 2, seatWidth, seatHeight);
                break;
        }
        for (i = 0; i < limits.maxPlayers; i++) {
            final Rectangle seatBound = seatBounds[i];
            // Only seat 0 gets the computed timerDuration; the others get 10. This controller is
            // every seat's listener.
            SeatActor seat = new SeatActor.Builder()
                    .setContainer(context)
                    .setContext(context)
                    .setBounds(seatBound.x, seatBound.y, seatBound.width, seatBound.height)
                    .setSeatIndex(i)
                    .setFrameDuration(i == 0 ? timerDuration : 10)
                    .setTimerListener(this)
                    .build();
            // Transform must be on for the scale actions here and in shrinkSeats and restoreSeats
            // to change how the seat is drawn.
            seat.setTransform(true);
            if (i == 0) {
                seat.setOrigin(Align.center | Align.bottom);
            }
            // Seat 1 is anchored at its top center so scaling pulls it toward the top edge, as
            // seat 0 is pulled toward the bottom, and it rests at 0.9.
            if (i == 1) {
                seat.flipLayout();
                seat.setOrigin(Align.center | Align.top);
                seat.setScale(0.9f);
            }
            seats[i] = seat;
        }
    }

    private void computeTimerDuration() {
        // x is always 10 here, so the ternary gives (16 - 10) * 5 = 30 on every construction.
        int x = 10;
        // For a hand of 10 or fewer the duration is (16 - size) * 5, e.g. 10 cards gives 30 and 7
        // cards gives 45. Above 10 it stays at 30.
        float duration = x > 10 ? 30f : (16 - x) * 5;
        timerDuration = duration;
    }

    /**
     * Seat 1 goes to 0.64, which is 0.8 of its resting 0.9, so both seats lose the same share of
     * their size.
     */
    public final void shrinkSeats() {
        seats[0].addAction(Actions.scaleTo(0.8f, 0.8f, 0.3f));
        seats[1].addAction(Actions.scaleTo(0.64f, 0.64f, 0.3f));
    }

    public final void showGoingGin(int index) {
        seats[index].showBubble("Going Gin", false);
    }

    public final void dealToSeat(int index, Card card) {
        final SeatActor seat = seats[index];
        // A new face-down card starts at the deck, slides for 0.3 seconds to a point centered on
        // the seat and one card height above its bottom, then is disposed, so it exists only for
        // the animation.
        final CardActor card2 = new CardActor.CardActorBuilder()
                .setContext(context)
                .setParent(controller.cardLayer)
                .setCard(card)
                .setBounds(
                        TableScene.deckBounds.x,
                        TableScene.deckBounds.y,
                        CardActor.size2.width,
                        CardActor.size2.height
                )
                .build();
        card2.showBack();
        card2.addAction(
                Actions.sequence(
                        Actions.moveTo(
                                seat.getX() + seat.getWidth() / 2
                                        - CardActor.size2.width / 2,
                                seat.getY() + CardActor.size2.height,
                                0.3f
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                // This runs only after the move ends, and returning true finishes
                                // it on its first frame, so disposal happens once.
                                card2.dispose();
                                return true;
                            }
                        }
                )
        );
    }

    /**
     * Same path and timing as dealToSeat, but for a card actor the caller already made, which is
     * disposed on arrival.
     */
    public final void moveToSeat(
            int index,
            final CardActor cardActor
    ) {
        final SeatActor seat = seats[index];
        cardActor.addAction(
                Actions.sequence(
                        Actions.moveTo(
                                seat.getX() + seat.getWidth() / 2
                                        - CardActor.size2.width / 2,
                                seat.getY() + CardActor.size2.height,
                                0.3f
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                cardActor.dispose();
                                return true;
                            }
                        }
                )
        );
    }

    public final void discardFromSeat(int index, Card card) {
        final SeatActor seat = seats[index];
        float x, y;
        // This is the same spot dealToSeat flies cards to, so a discard appears to leave from
        // where dealt cards arrive.
        x = (seat.getX() + seat.getWidth() / 2) - CardActor.size2.width / 2;
        y = seat.getY() + CardActor.size2.height;
        CardActor card2 = new CardActor.CardActorBuilder()
                .setContext(context)
                .setParent(controller.cardLayer)
                .setCard(card)
                .setBounds(
                        x, y,
                        CardActor.size2.width,
                        CardActor.size2.height
                )
                .build();
        controller.actionPanel.placeOnGround(card2);
    }

    public final void showPlayerStats(List<Turn> turns) {
        int i;
        Turn turn;
        for (i = 0; i < limits.maxPlayers; i++) {
            turn = turns.get(i);
            final SeatActor seat = seats[i];
            seat.hideTimer();
            seat.hideBubble();
            seat.setAvatar(ArtHelper.avatarDrawable(context.assets, turn.player));
            seat.setName(turn.player.name);
            seat.setChips(NumberFormatter.formatCompact(turn.player.coins));
        }
    }

    public final void restoreSeats() {
        // Returns the seats to their sizes from createSeats: 1 for seat 0 and 0.9 for seat 1.
        seats[0].addAction(Actions.scaleTo(1f, 1f, 0.3f));
        seats[1].addAction(Actions.scaleTo(0.9f, 0.9f, 0.3f));
    }

    public final void showKnock(int index) {
        seats[index].showBubble("Knock!", false);
    }

    /**
     * The boolean is ignored; this behaves exactly like the two-argument discardFromSeat.
     */
    public final void discardFromSeat(int index, Card card, boolean unused) {
        discardFromSeat(index, card);
    }

    /**
     * Unlike showPlayerStats it keeps avatar and name, updating chips and showing each score
     * against the table's match target.
     */
    public final void updatePlayerPoints(List<Turn> turns) {
        int i;
        Turn turn;
        for (i = 0; i < limits.maxPlayers; i++) {
            turn = turns.get(i);
            final SeatActor seat = seats[i];
            seat.hideTimer();
            seat.hideBubble();
            seat.setChips(NumberFormatter.formatCompact(turn.player.coins));
            seat.setPoints(turn.score, controller.table.matchTarget);
        }
    }

    public final void speakContinue() {
        speak(SpeechType.ON_CONTINUE);
    }

    public final void speakStart() {
        speak(SpeechType.ON_START);
    }

    public final void speakWin() {
        speak(SpeechType.ON_WIN);
    }

    /**
     * The body is empty, so nothing happens here when a seat's animation finishes.
     */
    @Override
    public void onAnimationFinished(AnimatedActor actor) {
    }
}
