/*
 * Runs the two-seat card table. It builds the deck, the discard pile, the pass, knock and gin
 * buttons and one card row per seat, and keeps the local player's hand as the draggable items of
 * the inherited list. dealHand schedules the hand cards one by one, and the last of them starts
 * the turn through the controller. Drag, drop, hover and click callbacks decide whether a card was
 * drawn, taken from the pile or discarded, and report that to the controller; onChanged and
 * sortHand keep the Hand object in the same order as the on-screen actors. dealRound and
 * dealAfterDraw shrink the piles, chain animateDeal calls whose returned delay counts steps of 0.1
 * seconds, and run a callback when they finish. groundCards is the discard stack, and every
 * instance shares the static bounds rectangles.
 */
package com.evnonex.rummy.scene.play.controller;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.logic.TurnAnalyzer;
import com.evnonex.rummy.logic.TurnResult;
import com.evnonex.rummy.model.Card;
import com.evnonex.rummy.model.Hand;
import com.evnonex.rummy.model.Phase;
import com.evnonex.rummy.scene.play.actor.CardActor;
import com.evnonex.rummy.scene.play.actor.DeckActor;
import com.evnonex.rummy.scene.play.other.HorizontalCardRow;
import com.evnonex.rummy.widget.ActionRow;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.dynamiclistview.DraggableItem;
import com.evnonex.support.gdx.dynamiclistview.DynamicList;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

/**
 * Extends DynamicList so the local hand cards are the list items, and implements StringCallback so
 * the deck, the pile widget and the three buttons report their tags to onSelect.
 */
public final class TableScene extends DynamicList implements StringCallback
{
    final float dealDelay = 0.2F;
    ScreenContext game;
    PlayController controller;
    public DeckActor deckActor;
    Image cardHolder;
    /**
     * Indexed by seat: row 0 sits near the bottom at y 35 and row 1 near the top, matching the
     * seat numbers that animateDeal and dealOpponent use.
     */
    public List<HorizontalCardRow> opponentRows;
    /**
     * Discard stack, with the top card last; placeOnGround pushes, and takeGroundCard, handleDrag
     * and handleDrop remove.
     */
    public List<DraggableItem> groundCards;
    ActionRow groundWidget;
    public ToggleButton passButton;
    public ToggleButton knockButton;
    public ToggleButton ginButton;
    /**
     * Set only by dealHand; onChanged and sortHand use it, so they need dealHand to have run
     * first.
     */
    public Hand hand;
    /**
     * Shared static rectangles: every TableScene instance moves the same bounds, and the
     * constructor, shrinkPiles and restorePiles all overwrite their x and y.
     */
    public static Rectangle deckBounds = new Rectangle(50.0F, -1.0F, 55.0F, 80.0F);
    /**
     * Also the discard drop zone: handleDrag and handleDrop test a dragged card's handle against
     * these bounds.
     */
    public static Rectangle groundBounds = new Rectangle(365.0F, -1.0F, 65.0F, 85.0F);

    public TableScene(ScreenContext game, Group container, PlayController controller)
    {
        super();
        this.game = game;
        // container is an inherited field, and it must be set before the builders below attach
        // actors to it.
        this.container = container;
        this.controller = controller;

        TextureAtlas atlas = this.game.assets.getAtlas("atlas/table.atlas");

        setCenterX(this.game.worldWidth/2.0F);
        setOverlap();
        groundCards = new ArrayList<>();

        // Vertical centre of the pile row; with a world height of 480 it is (480 - 50 + 110) / 2 =
        // 270, so the deck's y becomes 230 and the pile's y becomes 227.5, centring both piles on
        // that line.
        float rowY = (this.game.worldHeight - 50.0F + 110.0F)/2.0F;

        deckBounds.y = rowY - deckBounds.height/2.0F;
        groundBounds.y = rowY - groundBounds.height/2.0F;
        // The x values are reset here because shrinkPiles may have moved them to 10 and 405
        // before a new scene was built.
        deckBounds.setX(50.0F);
        groundBounds.setX(365.0F);

        deckActor = new DeckActor.DeckActorBuilder().create(this.game)
                .setParent(container).setTag("drawDeck")
                .setBounds(deckBounds.x, deckBounds.y, deckBounds.width, deckBounds.height)
                .setRegion(atlas.findRegion("deck_btn")).build(this);
        deckActor.setOrigin(Align.center);

        cardHolder = new ImageBuilder().setParent(container)
                .setBounds(groundBounds.x, groundBounds.y, groundBounds.width, groundBounds.height)
                .build(atlas.findRegion("card_holder"));
        cardHolder.setOrigin(Align.center);

        // The clickable widget is 5 units larger than the holder on every side, so it covers the
        // holder and the ground cards that sit at the +5 offset; its "drawGround" tag goes to
        // onDiscardClicked.
        groundWidget = new ActionRow.Builder()
                .withScene(this.game).addTo(container).withActionId("drawGround")
                .setBounds(groundBounds.x - 5, groundBounds.y - 5,
                        groundBounds.width + 10, groundBounds.height + 10).build(this);
        groundWidget.setOrigin(Align.center);

        // All three buttons share one square centred on the row (x 200 for a width of 480) and
        // start hidden; setDeckInteractive shows pass only when the deck is locked.
        passButton = new ToggleButton.ToggleButtonBuilder()
                .create(this.game).addTo(container).setTag("pass")
                .setBounds((this.game.worldWidth - 80.0F)/2.0F, rowY - 40.0F, 80.0F, 80.0F)
                .setSecondImage(atlas.findRegion("pass_btn")).build(this);

        knockButton = new ToggleButton.ToggleButtonBuilder()
                .create(this.game).addTo(container).setTag("knock")
                .setBounds(passButton.getX(), passButton.getY(), 80.0F, 80.0F)
                .setSecondImage(atlas.findRegion("knock_btn")).build(this);

        ginButton = new ToggleButton.ToggleButtonBuilder()
                .create(this.game).addTo(container).setTag("gin")
                .setBounds(passButton.getX(), passButton.getY(), 80.0F, 80.0F)
                .setSecondImage(atlas.findRegion("gin_btn")).build(this);
        ginButton.setVisible(false);
        knockButton.setVisible(false);
        passButton.setVisible(false);

        // Both rows are centred on the world's horizontal middle and use the overlap gap;
        // disposeCards resets the gap back to it.
        opponentRows = new ArrayList<>();
        opponentRows.add(new HorizontalCardRow(container));
        opponentRows.get(0).setPosition(this.game.worldWidth/2.0F, 35.0F);
        opponentRows.get(0).useOverlapGap();
        opponentRows.get(0).setNarrowWidth();

        opponentRows.add(new HorizontalCardRow(container));
        opponentRows.get(1).setPosition(this.game.worldWidth/2.0F, this.game.worldHeight - 96.0F);
        opponentRows.get(1).useOverlapGap();
        opponentRows.get(1).setNarrowWidth();
    }

    /**
     * Rebuilds one seat's row from a turn result. It first disposes the hand actors, including a
     * held active item, then creates one actor per meld card and unmelded card, each added to the
     * row after 0.1 * delay seconds. delay rises by one per card and is returned so the next call
     * carries on the timing. Starting at 0.3 with one three-card meld and two loose cards, the
     * cards land at 0.13 to 0.53 seconds and 5.3 is returned.
     */
    private float animateDeal(int seat, TurnResult turn, int discardSeat, float delay)
    {
        List<DraggableItem> list = detachItems();
        // The item being dragged or hovered is held outside items, so it has to be collected
        // separately or it would not be disposed.
        if (activeItem != null)
        {
            list.add(activeItem);
            activeItem = null;
        }

        for (DraggableItem item : list)
        {
            ((CardActor) item).dispose();
        }

        list.clear();
        // Seat 0 cards fly in from the bottom centre and seat 1 cards from the top, 60 units below
        // the world's upper edge.
        Vector2 origin = new Vector2((this.game.worldWidth - CardActor.size2.width)/2.0F, 10.0F);
        if (seat == 1)
        {
            origin.set((this.game.worldWidth - CardActor.size2.width)/2.0F, this.game.worldHeight - 60.0F);
        }

        // Only the seat named by discardSeat shows its discard, and it takes one delay step ahead
        // of that seat's meld cards.
        if (seat == discardSeat && turn.discard != null)
        {
            delay += 1.0F;
            Card discardCard = turn.discard;
            CardActor actor = (new CardActor.CardActorBuilder()).setContext(this.game)
                    .setCard(discardCard).setBounds(origin.x, origin.y, CardActor.size2.width, CardActor.size2.height).build();
            actor.clearListeners();
            actor.setScale(0.9F);
            container.addAction(delay(0.1F * delay, run(new Runnable()
            {
                @Override
                public void run()
                {
                    TableScene.this.placeOnGround(actor);
                }
            })));
        }

        opponentRows.get(0).setMoveDuration(0.2F);
        opponentRows.get(1).setMoveDuration(0.2F);
        // Cards in the same meld share one margin and each later meld shifts by step, so seat 0
        // gets 0, 5, 10 and seat 1 gets 0, -5, -10; loose cards take the value after the last
        // meld, which is 10 for two melds at seat 0.
        float step = (float) (5 * (seat == 0 ? 1 : -1));
        float offset = 0.0F;

        int cardIndex;
        for (int meldIndex = 0; meldIndex < turn.melds.size(); ++meldIndex)
        {
            List<Card> meld = turn.melds.get(meldIndex);

            for (cardIndex = 0; cardIndex < meld.size(); ++cardIndex)
            {
                delay += 1.0F;

                Card card = meld.get(cardIndex);
                CardActor actor = (new CardActor.CardActorBuilder()).setContext(this.game)
                        .setCard(card).setBounds(origin.x, origin.y, CardActor.size2.width, CardActor.size2.height).build();
                actor.margin = offset;
                actor.clearListeners();
                // The indicator records the meld number; loose cards are not given one.
                actor.setIndicator(meldIndex);

                container.addAction(delay(0.1F * delay, run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TableScene.this.opponentRows.get(seat).addItem(actor);
                    }
                })));
            }

            offset += step;
        }

        // Loose cards continue the same delay count, so they arrive after every meld card.
        for (cardIndex = 0; cardIndex < turn.unmelded.size(); ++cardIndex)
        {
            delay += 1.0F;

            Card card = turn.unmelded.get(cardIndex);
            CardActor actor = (new CardActor.CardActorBuilder()).setContext(this.game)
                    .setCard(card).setBounds(origin.x, origin.y, CardActor.size2.width, CardActor.size2.height).build();
            actor.margin = offset;
            actor.clearListeners();
            container.addAction(delay(0.1F * delay, run(new Runnable()
            {
                @Override
                public void run()
                {
                    TableScene.this.opponentRows.get(seat).addItem(actor);
                }
            })));
        }

        return delay;
    }

    /**
     * Clears every meld marker, then marks the actor of each card in each meld that TurnAnalyzer
     * finds in hand with that meld's number. It finds the actor through card.pileIndex, so that
     * index must match the card's position in items.
     */
    private void layoutItems()
    {
        for (DraggableItem item : items)
        {
            ((CardActor) item).setIndicator(-1);
        }

        List<List<Card>> melds = TurnAnalyzer.findMelds(hand);

        for (int i1 = 0; i1 < melds.size(); ++i1)
        {
            for (Card card : melds.get(i1))
            {
                // The break only leaves the inner loop, so with no items each meld is skipped in
                // turn rather than the whole search ending.
                if (items.isEmpty())
                {
                    break;
                }

                ((CardActor) items.get(card.pileIndex)).setIndicator(i1);
            }
        }
    }

    /**
     * Moves the deck and pile outward (deck 50 to 10, pile 365 to 405) and shrinks them to 0.8 to
     * make room for the dealt rows. restorePiles undoes this.
     */
    private void shrinkPiles()
    {
        deckBounds.setX(10.0F);
        groundBounds.setX(405.0F);
        deckActor.addAction(parallel(moveTo(deckBounds.x, deckBounds.y, 0.3F), scaleTo(0.8F, 0.8F, 0.3F)));
        cardHolder.addAction(parallel(moveTo(groundBounds.x, groundBounds.y, 0.3F), scaleTo(0.8F, 0.8F, 0.3F)));
        groundWidget.addAction(parallel(moveTo(groundBounds.x - 5.0F, groundBounds.y - 5.0F, 0.3F), scaleTo(0.8F, 0.8F, 0.3F)));

        // Ground cards follow the pile to the same +5 offset that placeOnGround uses, and shrink
        // with it.
        for (DraggableItem item : groundCards)
        {
            item.setOrigin(Align.center);
            item.addAction(parallel(moveTo(groundBounds.x + 5.0F, groundBounds.y + 5.0F, 0.3F), scaleTo(0.8F, 0.8F, 0.3F)));
        }
    }

    /**
     * Moves the cards of a turn result from the other seat's row into this seat's row. A first
     * pass gives each matching card in the other row its meld margin and marker. A second pass
     * schedules the moves in melds-then-loose order, 0.5 * delay seconds out, one delay step per
     * matched card; cards found in neither row add no step. Starting at 2.0 with two matches, the
     * moves run at 1.0 and 1.5 seconds and 4.0 is returned.
     */
    public final float dealOpponent(int seat, TurnResult turn, float delay)
    {
        HorizontalCardRow mine = opponentRows.get(seat);
        final HorizontalCardRow theirs = opponentRows.get(seat == 0 ? 1 : 0);
        List<Card> list = new ArrayList<>();

        for (List<Card> meld : turn.melds)
        {
            list.addAll(meld);
        }

        list.addAll(turn.unmelded);
        float step = (float) (5 * (seat == 0 ? 1 : -1));
        float offset = 0.0F;

        for (int meldIndex = 0; meldIndex < turn.melds.size(); ++meldIndex)
        {
            for (Card card : turn.melds.get(meldIndex))
            {
                // Cards are matched by card.index, not by object identity, because the actors in
                // the rows hold their own card references.
                for (DraggableItem item : theirs.items)
                {
                    final CardActor actor = (CardActor) item;
                    if (card.index == actor.card.index)
                    {
                        actor.margin = offset;
                        actor.setIndicator(meldIndex);
                        break;
                    }
                }
            }

            offset += step;
        }

        // A slower move than the 0.2 that animateDeal sets, so the cards slide visibly across the
        // table.
        mine.setMoveDuration(0.5F);

        for (int i2 = 0; i2 < list.size(); ++i2)
        {
            Card card = list.get(i2);

            for (int i3 = 0; i3 < theirs.getSize(); ++i3)
            {
                final CardActor actor = (CardActor) theirs.items.get(i3);
                if (card.index == actor.card.index)
                {
                    // position is the card's place in the combined order, so the cards end up in
                    // this row sorted meld by meld.
                    final int position = i2;
                    // move the matching card from the other row into this row at its sorted position
                    container.addAction(delay(delay * 0.5F, run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Removes by the actor's index field when the action runs, not by i3
                            // from now, so the row has to keep that field current as earlier moves
                            // take cards out.
                            CardActor removed = (CardActor) theirs.removeItem(actor.index);
                            mine.insertItem(removed, position);
                        }
                    })));
                    ++delay;
                    break;
                }
            }
        }

        return delay;
    }

    /**
     * Disposes every card actor the scene owns: the hand, the discard stack, both rows and any
     * held item. It empties each collection afterwards.
     */
    public final void disposeCards()
    {
        List<DraggableItem> dealtItems = detachItems();

        for (DraggableItem item : dealtItems)
        {
            ((CardActor) item).dispose();
        }

        dealtItems.clear();

        for (DraggableItem item : groundCards)
        {
            ((CardActor) item).dispose();
        }

        groundCards.clear();

        for (HorizontalCardRow row : opponentRows)
        {
            for (DraggableItem item : row.clearItems())
            {
                ((CardActor) item).dispose();
            }

            row.useOverlapGap();
        }

        if (activeItem != null)
        {
            ((CardActor) activeItem).dispose();
            activeItem = null;
        }
    }

    /**
     * delay here is in seconds, while animateDeal and dealOpponent count steps, so callers scale
     * by 0.1 or 0.5 first.
     */
    public final void runAfter(float delay, Runnable callback)
    {
        container.addAction(delay(delay, run(callback)));
    }

    /**
     * Shows a round's end. The knocker's seat is dealt first from step 0.3, together with its
     * discard, and the other seat continues from the step that call returned. After all of that,
     * dealOpponent moves the knocker's layoff result across, and onDone runs once those moves
     * finish. With one discard and ten cards per seat the steps reach 21.3, so the layoff starts
     * at 2.13 seconds.
     */
    public final void dealRound(
            final int seat, final TurnResult knocker, final TurnResult knockerAfterLayoff, TurnResult other,
            final TurnResult otherAfterLayoff, final Runnable onDone)
    {
        shrinkPiles();
        controller.seats.shrinkSeats();
        float total;
        if (seat == 0)
        {
            total = animateDeal(1, other, seat, animateDeal(0, knocker, seat, 0.3F));
        }
        else
        {
            total = animateDeal(0, other, seat, animateDeal(1, knocker, seat, 0.3F));
        }

        container.addAction(delay(total * 0.1F, run(new Runnable()
        {
            @Override
            public void run()
            {
                TableScene table = TableScene.this;
                float duration = table.dealOpponent(seat, knockerAfterLayoff, 2.0F);
                table.runAfter(duration * 0.5F, onDone);
            }
        })));
    }

    public final void dealAfterDraw(TurnResult seat1Result, TurnResult seat0Result, Runnable onDone)
    {
        shrinkPiles();
        controller.seats.shrinkSeats();
        // Seat 1 is dealt first from step 0, together with its discard if it has one; seat 0 never
        // shows one, because discardSeat is 1 for both calls.
        float total = animateDeal(0, seat0Result, 1, animateDeal(1, seat1Result, 1, 0.0F));
        runAfter(total * 0.1F, onDone);
    }

    /**
     * Hides the action buttons, then creates the card at the pile position; placeOnGround detaches
     * it from container again and inserts it at its stacked z position.
     */
    public final void showGroundCard(Card card)
    {
        ginButton.setVisible(false);
        knockButton.setVisible(false);
        passButton.setVisible(false);
        placeOnGround((new CardActor.CardActorBuilder()).setContext(game).setParent(container)
                .setCard(card).setBounds(groundBounds.x, groundBounds.y, CardActor.size2.width, CardActor.size2.height).build());
    }

    public final void placeHandCard(Card card, int index, float x, float y)
    {
        // insertItem places the new actor at index in the hand list; it starts from the given
        // coordinates.
        insertItem((new CardActor.CardActorBuilder()).setContext(game)
                .setBounds(x, y, CardActor.size2.width, CardActor.size2.height)
                .setCard(card).build(), index);
    }

    /**
     * Card i is placed after 0.1 * (i + 1) seconds, so a ten-card hand lands from 0.1 to 1.0
     * seconds, and the last card also calls startTurn. Each Action returns true, so it finishes
     * after one act call.
     */
    public final void dealHand(final Hand hand, final float x, final float y)
    {
        this.hand = hand;
        final List<Card> cards = hand.toList();
        final int count = cards.size();

        for (int cardIndex = 0; cardIndex < count; ++cardIndex)
        {
            final Card card = cards.get(cardIndex);
            if (card != null)
            {
                if (cardIndex == count - 1)
                {
                    final int index = cardIndex;
                    container.addAction(delay(0.1F*(cardIndex + 1), new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            TableScene.this.placeHandCard(card, index, x, y);
                            TableScene.this.controller.startTurn();
                            return true;
                        }
                    }));
                }
                else
                {
                    final int index = cardIndex;
                    container.addAction(delay(0.1F*(cardIndex + 1), new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            TableScene.this.placeHandCard(card, index, x, y);
                            return true;
                        }
                    }));
                }
            }
        }
    }

    public final void placeOnGround(CardActor actor)
    {
        // The card may still belong to a row or a parent group, so it is detached before being
        // added again at a chosen z index.
        if (actor.getParent() != null)
        {
            actor.getParent().removeActor(actor);
        }

        // Only the new top card stays interactive: every earlier pile card is deactivated and
        // loses its listeners.
        for (int i1 = 0; i1 < groundCards.size(); ++i1)
        {
            CardActor groundCard = (CardActor) groundCards.get(i1);
            groundCard.setActive(false);
            groundCard.clearListeners();
        }

        actor.setItemName("ground");
        groundCards.add(actor);
        // The card goes above the holder and the earlier pile cards, and the widget is raised
        // above the card so clicks on the pile still reach drawGround.
        container.addActorAt(groundCards.size() + cardHolder.getZIndex(), actor);
        groundWidget.setZIndex(actor.getZIndex() + 1);
        actor.setTargetPosition(groundBounds.x + 5.0F, groundBounds.y + 5.0F);
        actor.setTargetSize(CardActor.size2.width, CardActor.size2.height);
        actor.setDragging(false);
        actor.setOrigin(Align.center);
        // random(-5, 5) returns an integer from -5 to 5, so the tilt runs from -30 to 30 degrees
        // in steps of 6.
        float angle = (float) (MathUtils.random(-5, 5) * 6);
        actor.addAction(parallel(moveTo(groundBounds.x + 5.0F, groundBounds.y + 5.0F, 0.2F), rotateTo(angle, 0.3F)));
        actor.addReorderListener(this);
        actor.setIndicator(-1);
        // hovered marks the card as the pile card, and handleDrop and handleHover use it to
        // recognise a card taken from the pile.
        actor.setHovered(true);
    }

    @Override
    public final void onSelect(String action)
    {
        // Clicks are ignored while a card is held or hovered, because handleHover sets activeItem
        // and only handleDrop clears it.
        if (activeItem == null)
        {
            switch (action)
            {
            case "drawDeck":
                controller.onDeckClicked();
                game.sounds.playCardDraw();
                break;
            // Unlike the other tags, taking from the pile plays no sound here.
            case "drawGround":
                controller.onDiscardClicked();
                break;
            case "pass":
                controller.onPassClicked();
                game.sounds.playButton();
                break;
            case "knock":
                controller.onKnockClicked();
                game.sounds.playButton();
                break;
            case "gin":
                controller.onGinClicked();
                game.sounds.playButton();
            }
        }
    }

    public final void setDeckInteractive(boolean active)
    {
        // discardCount == -1 gives the normal deck draw. Otherwise the deck is locked and pass is
        // offered instead.
        if (controller.table.discardCount == -1)
        {
            deckActor.setActive(active);
        }
        else
        {
            deckActor.setActive(false);
            passButton.setVisible(active);
        }

        // The widget sits above the top card in z order, so it is hidden while that card is active
        // to let the drag reach the card, and shown again otherwise.
        if (groundCards.size() != 0)
        {
            for (int i1 = 0; i1 < groundCards.size(); ++i1)
            {
                CardActor groundCard = (CardActor) groundCards.get(i1);
                groundCard.setActive(false);
                groundCard.clearListeners();
            }

            CardActor groundCard = (CardActor) groundCards.get(groundCards.size() - 1);
            groundCard.setActive(active);
            if (active) groundCard.attachDragListener();
            groundWidget.setVisible(!active);
        }
    }

    /**
     * Returns true when the parent list handles the drag or the card is over the pile in an
     * allowed state. Over the pile it returns false unless it is seat 0's turn in the move phase.
     * A hand card allowed there gets reorderable set, and a card moved off the pile has the flag
     * cleared. A pile card moved off is also removed from groundCards and straightened as it is
     * lifted.
     */
    @Override
    public final boolean handleDrag(DraggableItem item)
    {
        boolean result = true;
        if (!super.handleDrag(item))
        {
            if (item.handle.overlaps(groundBounds))
            {
                // only the local player may discard, and only in the move phase
                if (controller.table.turnSeat != 0)
                {
                    result = false;
                }
                else if (controller.table.getTurn(0).phase != Phase.MOVE)
                {
                    result = false;
                }
                else if (!item.matchesName("ground"))
                {
                    if (!item.reorderable)
                    {
                        item.setReorderable(true);
                    }
                }
            }
            else
            {
                if (!item.handle.overlaps(groundBounds))
                {
                    if (item.reorderable)
                    {
                        item.setReorderable(false);
                    }

                    if (item.matchesName("ground"))
                    {
                        CardActor actor = (CardActor) item;
                        groundCards.remove(actor);
                        actor.setDragging(true);
                        actor.addAction(rotateTo(0.0F, 0.2F));
                    }
                }
                result = false;
            }
        }
        return result;
    }

    public final Card topGroundCard()
    {
        return groundCards.isEmpty() ? null : ((CardActor) groundCards.get(groundCards.size() - 1)).card;
    }

    /**
     * Ends a drag and picks an outcome. If the parent list took the card, it may show a turn or
     * phase message, and then registers a card taken from the pile (hovered) or a card drawn from
     * the deck (selected). Otherwise a hand card dropped on the pile is discarded, a still-hovered
     * pile card goes into the hand, a lifted pile card returns to the pile, and a selected deck
     * card is added to the hand.
     */
    @Override
    public final boolean handleDrop(DraggableItem item)
    {
        // The drag is over, so activeItem is cleared first and onSelect accepts clicks again.
        activeItem = null;
        CardActor actor = (CardActor) item;
        boolean result;
        if (super.handleDrop(item))
        {
            result = true;
            if (item.handle.overlaps(groundBounds) && !item.matchesName("ground"))
            {
                if (controller.table.turnSeat != 0)
                {
                    controller.messageActor.showMessage("notYourTurn");
                }

                // The turn check and the phase check are independent, so both messages can appear
                // for one drop.
                if (controller.table.getTurn(0).phase == Phase.DRAW)
                {
                    controller.messageActor.showMessage("drawCardFirst");
                }
            }

            if (actor.hovered)
            {
                actor.setHovered(false);
                groundCards.remove(item);
                controller.onGroundCardTaken();
            }

            if (actor.selected)
            {
                actor.clearSelected();
                controller.finishDraw();
            }
        }
        else if (item.handle.overlaps(groundBounds) && !item.matchesName("ground"))
        {
            item.setReorderable(false);
            placeOnGround(actor);
            result = true;
            controller.onCardDiscarded();
        }
        else if (item.matchesName("ground") && actor.hovered)
        {
            actor.setHovered(false);
            groundCards.remove(actor);
            addItem(actor);
            result = true;
            controller.onGroundCardTaken();
        }
        else if (item.matchesName("ground") && !item.reorderable)
        {
            // dragging was set when the card left the pile in handleDrag; a card that never left
            // simply slides back to its target.
            if (item.dragging)
            {
                placeOnGround(actor);
            }
            else
            {
                item.animateToTarget();
            }
            result = true;
        }
        else if (item.matchesName("deck") && actor.selected)
        {
            actor.clearSelected();
            addItem(actor);
            result = true;
            controller.finishDraw();
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Rebuilds hand from the actors in their on-screen order after a reorder.
     */
    @Override
    public final void onChanged()
    {
        hand.clear();

        for (int i1 = 0; i1 < items.size(); ++i1)
        {
            Card card = ((CardActor) items.get(i1)).card;
            hand.add(card);
        }

        // Meld markers are recomputed from the new order before the controller refreshes the
        // action buttons.
        layoutItems();
        controller.updateActionButtons();
    }

    @Override
    public final boolean handleHover(DraggableItem item)
    {
        // Setting activeItem here blocks onSelect until handleDrop clears it.
        activeItem = item;
        CardActor actor = (CardActor) item;
        game.sounds.playCardMove();

        boolean result;
        if (super.handleHover(item))
        {
            result = true;
        }
        else if (actor.hovered)
        {
            actor.setActive(false);
            passButton.setVisible(false);
            result = false;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Pops the top pile card, or returns null when the pile is empty. Its running move and rotate
     * actions are cleared and it is marked as dragging.
     */
    public final CardActor takeGroundCard()
    {
        CardActor result;
        int size;
        if ((size = groundCards.size()) == 0)
        {
            result = null;
        }
        else
        {
            result = (CardActor) groundCards.remove(size - 1);
            result.setDragging(true);
            result.clearActions();
        }

        return result;
    }

    @Override
    public final boolean onOthersShifted(DraggableItem item)
    {
        ((CardActor) item).setIndicator(-1);
        return super.onOthersShifted(item);
    }

    /**
     * Reverses shrinkPiles: the piles go back to x 50 and 365 at full scale over 0.3 seconds, and
     * the ground cards follow.
     */
    public final void restorePiles()
    {
        deckBounds.setX(50.0F);
        groundBounds.setX(365.0F);
        deckActor.addAction(parallel(moveTo(deckBounds.x, deckBounds.y, 0.3F), scaleTo(1.0F, 1.0F, 0.3F)));
        cardHolder.addAction(parallel(moveTo(groundBounds.x, groundBounds.y, 0.3F), scaleTo(1.0F, 1.0F, 0.3F)));
        groundWidget.addAction(parallel(moveTo(groundBounds.x - 5.0F, groundBounds.y - 5.0F, 0.3F), scaleTo(1.0F, 1.0F, 0.3F)));

        for (DraggableItem item : groundCards)
        {
            item.setOrigin(Align.center);
            item.addAction(parallel(moveTo(groundBounds.x + 5.0F, groundBounds.y + 5.0F, 0.3F), scaleTo(1.0F, 1.0F, 0.3F)));
        }
    }

    /**
     * Lets TurnAnalyzer reorder hand.cards into its best melds, then rebuilds items in that card
     * order by matching card.index. After that it lays the list out again, refreshes the meld
     * markers and updates the buttons.
     */
    public final void sortHand()
    {
        TurnAnalyzer.applyBestMelds(hand);
        List<DraggableItem> ordered = new ArrayList<>();

        // reorder the hand actors to follow the card order of the hand
        for (Card card : hand.cards)
        {
            for (DraggableItem item : items)
            {
                CardActor actor = (CardActor) item;
                if (card == null || actor == null || actor.card == null)
                {
                    // Returning here leaves items untouched, because the list is only replaced
                    // further down.
                    return;
                }

                if (card.index == actor.card.index)
                {
                    ordered.add(item);
                    break;
                }
            }
        }

        // Cards with no matching actor are left out, so any actor whose card is not in hand
        // drops out of items.
        items.clear();

        for (DraggableItem item : ordered)
        {
            items.add(item);
        }

        ordered.clear();
        relayout();
        layoutItems();
        controller.updateActionButtons();
    }
}
