/*
 * Builds a draggable card whose layers are, from back to front, a shadow, a highlight frame, the
 * card face, a back cover and four indicator strips, all made in the constructor from the card's
 * suit and rank. Later children draw over earlier ones, and the methods only switch visibility:
 * setActive toggles the frame, showBack covers the face, and setIndicator shows at most one strip.
 * CardActorBuilder creates the actor from a context and card, then applies bounds and attaches it
 * to a parent group.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.model.Card;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.dynamiclistview.DraggableItem;
import com.evnonex.support.gdx.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class CardActor extends DraggableItem {

    Image shadow;
    Image activeFrame;
    Image face;
    Image back;

    List<Image> indicators;

    public ScreenContext context;
    public Card card;
    public boolean selected;

    public static final Size size2 = new Size(55, 75);

    public boolean hovered;

    public CardActor(ScreenContext context, Card card) {
        this.context = context;
        this.card = card;

        final TextureAtlas cards = this.context.assets.getAtlas("atlas/cards.atlas");
        final TextureAtlas table = this.context.assets.getAtlas("atlas/table.atlas");

        // Shadow reaches 3 units past each edge: for the 55-wide card it spans x from -3 to 58.
        shadow = new ImageBuilder()
                .setParent(this)
                .setBounds(-3, -3, size2.width + 6, size2.height + 6)
                .build(table.findRegion("card_shadow"));

        // Frame reaches 5 units past each edge, beyond the shadow, so it shows around it when
        // active.
        activeFrame = new ImageBuilder()
                .setParent(this)
                .setBounds(-5, -5, 10 + size2.width, 10 + size2.height)
                .build(table.findRegion("card_active"));

        final String rankName = this.card.rankName;

        // The region name is the suit followed by the rank name, so the cards atlas needs one
        // region for each such pair.
        final String regionName = this.card.suit + rankName;
        face = new ImageBuilder()
                .setParent(this)
                .setFillParent()
                .build(cards.findRegion(regionName));

        // Added after the face so that, once shown, it draws over it; it starts hidden.
        back = new ImageBuilder()
                .setParent(this)
                .setFillParent()
                .build(table.findRegion("card_back"));
        back.setVisible(false);

        indicators = new ArrayList<>();
        // All four strips share the same top band, y from 70 to 75, and use atlas region indices 1
        // to 4, so list index i maps to region i + 1.
        for (int i = 0; i < 4; ++i) {
            final Image indicator = new ImageBuilder()
                    .setParent(this)
                    .setBounds(0, size2.height - 5, size2.width, 5)
                    .build(table.findRegion("card_indicator", i + 1));

            indicator.setVisible(false);
            indicators.add(indicator);
        }
        
        // The highlight frame starts hidden.
        setActive(false);
    }

    public void showBack() {
        back.setVisible(true);
    }

    /**
     * Hides every strip first so at most one is visible; a value outside 0 to 3, such as -1,
     * leaves them all hidden.
     */
    public void setIndicator(int suggestion) {
        for (int i = 0; i < 4; ++i) {
            indicators.get(i).setVisible(false);
        }

        if (suggestion >= 0 && suggestion < 4) {
            indicators.get(suggestion).setVisible(true);
        }
    }

    public void setActive(boolean active) {
        activeFrame.setVisible(active);
    }

    /**
     * Only resets the flag; nothing visible changes here.
     */
    public void clearSelected() {
        selected = false;
    }
    
    public void setHovered(boolean hover) {
        this.hovered = hover;
    }

    @Override
    public void dispose() {
        super.dispose();
        card = null;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    public static final class CardActorBuilder {
        float x;
        float y;
        float width;
        float height;
        Group parent;
        CardActor actor;
        ScreenContext parentContext;
        ScreenContext context;
        Card card;

        public CardActorBuilder setBounds(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public CardActorBuilder setParent(Group parent) {
            this.parent = parent;
            return this;
        }

        public CardActorBuilder setContext(ScreenContext context) {
            this.context = context;
            return this;
        }

        public CardActorBuilder setCard(Card card) {
            this.card = card;
            return this;
        }

        /**
         * Face and back fill the actor, while shadow, frame and strips are placed from size2, so
         * bounds other than 55 by 75 leave those layers out of line with the face.
         */
        public CardActor build() {
            actor = new CardActor(context, card);
            actor.setBounds(x, y, width, height);
            if (parentContext != null) {
                parentContext.addToStage(actor);
            } else if (parent != null) {
                parent.addActor(actor);
            }
            return actor;
        }

    }
}
