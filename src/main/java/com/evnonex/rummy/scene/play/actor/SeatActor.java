package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.builder.GroupBuilder;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.util.Size;
import com.evnonex.support.gdx.widget.AnimatedActor;

/**
 * Seat actor displayed on the rummy table.
 *
 */
public final class SeatActor extends BaseScreen {

    // size
    public final static Size SIZE = new Size(290, 50);

    // image background
    Image seatBackground;

    // label showing the points progress
    Label progressLabel;

    // progress caption
    Label pointsCaption;

    // image for the user avatar
    Image avatarImage;

    // label for player name
    Label nameLabel;

    // label for player chips
    Label chipsLabel;

    // seat time out
    AnimatedActor seatTimer;

    // chat bubble with text on each seat
    Group bubbleGroup;
    Label bubbleLabel;
    Image bubbleImage;

    // group containing players images, name, timer and chips
    Group seatGroup;

    // seat index
    int seatIndex;

    // default animation duration
    float frameDuration = 10f;

    // seat with a custom timer frame duration
    public SeatActor(ScreenContext c, float dur) {
        super(c);
        // This runs after the 10f field initializer, so it overrides the default. It must come
        // before init(), which reads frameDuration to build the timer.
        frameDuration = dur;
        init();
    }

    // seat with the default timer frame duration
    public SeatActor(ScreenContext c) {
        super(c);
        init();
    }

    /**
     * Init
     */
    private void init() {

        // assets
        TextureAtlas commonAtlas = assets.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = assets.getAtlas("atlas/table.atlas");
        TextureAtlas timerAtlas = assets.getAtlas("atlas/seat_timer.atlas");

        // actor shouldn't respond to gestures
        setTouchable(Touchable.childrenOnly);

        // create the background
        seatBackground = new ImageBuilder()
                .setParent(this)
                .setBounds(0, 0, SIZE.width, SIZE.height)
                .build(tableAtlas.findRegion("seat_bg"));
        // The background is excluded from hit testing so it never swallows touches meant for
        // children.
        seatBackground.setTouchable(Touchable.disabled);

        // seat group
        seatGroup = new GroupBuilder()
                .setParent(this)
                .setBounds(55, 2, 180, 32)
                .build();

        // create the seat timer, by default show the first seat
        AnimatedActor.AnimatedActorBuilder ab = new AnimatedActor.AnimatedActorBuilder();
        // The timer is centered in the 180-wide seat group assuming a 46-wide frame: (180 - 46) /
        // 2 = 67.
        seatTimer = ab
                .setParent(seatGroup)
                .setX((seatGroup.getWidth() - 46) / 2)
                .setAtlas(timerAtlas)
                .setFrameDuration(frameDuration)
                .build();

        // player avatar background
        Image avatarBg = new ImageBuilder()
                .setParent(seatGroup)
                .setBounds(7 + seatTimer.getX(), 0, 32, 32)
                .build(commonAtlas.findRegion("avatar_bg"));

        // player avatar foreground
        avatarImage = new ImageBuilder()
                .setParent(seatGroup)
                .setBounds(avatarBg.getX() + 1, 1, avatarBg.getWidth() - 2, avatarBg.getHeight() - 2)
                .build();

        // player gold icon
        Image goldIcon = new ImageBuilder()
                .setParent(seatGroup)
                .setBounds(avatarBg.getX() + avatarBg.getWidth() + 10, 4, 12, 12)
                .build(commonAtlas.findRegion("gold"));

        // player chips
        chipsLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(seatGroup)
                .setBounds(goldIcon.getX() + goldIcon.getWidth() + 2, 4, 60, 12)
                .setAlignment(Align.center | Align.left)
                .build("000.00G", 9);

        // player name
        nameLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(seatGroup)
                .setBounds(goldIcon.getX(), 18, 64, 12)
                .setAlignment(Align.center | Align.left)
                .build("Unnamed", 10);

        // player progress caption
        pointsCaption = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(seatGroup)
                .setBounds(avatarBg.getX() - 10 - 40, 18, 40, 12)
                .setAlignment(Align.center)
                .setColor(Palette.SILVER)
                .build("Points", 10);

        // player total progress
        progressLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(seatGroup)
                .setBounds(avatarBg.getX() - 10 - 40, 4, 40, 12)
                .setAlignment(Align.center)
                .build("0/100", 9);

        // group for the chat bubble
        bubbleGroup = new GroupBuilder()
                .setParent(seatGroup)
                .setBounds(avatarImage.getX() - 25, 38 + avatarImage.getY(), 80, 20)
                .hide()
                .build();

        // bubble
        bubbleImage = new ImageBuilder()
                .setParent(bubbleGroup)
                .setBounds(0, 0, 80, 20)
                .build(assets.getTexture("seat_dialog.png"));

        // bubble label
        bubbleLabel = new LabelBuilder()
                .setLabelFactory(context)
                .setParent(bubbleGroup)
                .setBounds(1, 7, 74, 14)
                .setAlignment(Align.center)
                .build("", 9);

        // group transform
        bubbleGroup.setTransform(true);
        // Scaling about the bottom center makes the 1.2x enlargement grow upward from the avatar
        // and keeps its base in place.
        bubbleGroup.setOrigin(Align.center | Align.bottom);
        bubbleGroup.setScale(1.2f);

    }

    /**
     * Hide the bubble label
     *
     */
    public void hideBubble() {
        // Actions are cleared first so a pending hideAction from a sequence already running cannot
        // fire later.
        bubbleGroup.clearActions();
        bubbleGroup.setVisible(false);
        bubbleLabel.setText("");
    }

    /**
     * Set the seat index
     *
     * @param i new index
     */
    public void setSeatIndex(int i) {
        seatIndex = i;
        // The timer frame shown follows the seat index.
        seatTimer.setFrameIndex(i);
    }

    /**
     * Set the current points and progress
     *
     * @param i number of points
     * @param j total number for end
     */
    public void setPoints(int i, int j) {
        // number of points
        String str = i + "";

        // append the total
        if (j > 0) {
            str += "/" + j;
        }

        // update the progressLabel
        progressLabel.setText(str);
    }

    /**
     * Set the image drawable
     *
     * @param d image set from drawable
     */
    public void setAvatar(Drawable d) {
        avatarImage.setDrawable(d);
    }

    /**
     * Set the name of the seat image
     *
     * @param s name
     */
    @Override
    public void setName(String s) {
        nameLabel.setText(s);
    }

    /**
     * Set the chips on the seat image
     *
     * @param s chips text
     */
    public void setChips(String s) {
        chipsLabel.setText(s);
    }

    /**
     * Set the listener for the timer element
     *
     * @param l listener
     */
    public void setTimerListener(AnimatedActor.AnimationListener l) {
        seatTimer.setListener(l);
    }

    /**
     * Show the chat bubble for the seat
     *
     * @param s text to show
     * @param r delay it randomly
     */
    public void showBubble(String s, boolean r) {

        // make the bubble transparent and set the text
        Palette.applyAlpha(bubbleGroup, 0);
        bubbleLabel.setText(s);

        // random fade in
        bubbleGroup.setVisible(true);
        // Clearing restarts the sequence if a bubble is already showing. The new text gets a full
        // display time.
        bubbleGroup.clearActions();

        // random time
        if(r) {
            // random(1, 7) is an inclusive int, so the start delay is 0.2 to 1.4 s. The hold is 2
            // or 3 s, then the bubble fades out and is hidden.
            bubbleGroup.addAction(Actions.sequence(
                    Actions.delay(MathUtils.random(1, 7) * 0.2F),
                    Actions.fadeIn(0.2f),
                    Actions.delay(MathUtils.random(2, 3)),
                    Actions.fadeOut(0.2f),
                    Actions.run(hideAction)));
        } else {
            bubbleGroup.addAction(Actions.sequence(
                    Actions.fadeIn(0.2f),
                    Actions.delay(MathUtils.random(2, 3)),
                    Actions.fadeOut(0.2f),
                    Actions.run(hideAction)));
        }
    }

    /**
     * Pause the seat timer
     *
     */
    public void pauseTimer() {
        seatTimer.pause();
    }

    /**
     * Flip the layout vertically
     */
    public void flipLayout() {

        // flip the root background
        seatBackground.setOrigin(Align.center);
        // The background is rotated 180 about its center, so a 50-high seat keeps the same
        // footprint.
        seatBackground.setRotation(180);

        // move to the top
        seatGroup.setY(getHeight() - seatGroup.getHeight() - 2);

        // the bubble
        bubbleImage.setOrigin(Align.center);
        bubbleImage.setRotation(180);
        bubbleLabel.setY(0);
        // When flipped, the bubble goes below the avatar. Its origin moves to the top so scaling
        // grows downward.
        bubbleGroup.setY(avatarImage.getY() - 25);
        bubbleGroup.setOrigin(Align.center | Align.top);
        bubbleGroup.setScale(1.2f);
    }

    /**
     * Resume the seat timer
     *
     */
    public void resumeTimer() {
        seatTimer.resume();
    }

    /**
     * Play the seat timer
     *
     */
    public void resetTimer() {
        seatTimer.play();
    }

    /**
     * Stop the seat timer
     *
     */
    public void hideTimer() {
        seatTimer.stop();
    }

    // seat top hide action
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideBubble();
        }
    };

    /**
     * Design pattern builder for creating a seat actor
     *
     */
    public final static class Builder {

        // built seat
        SeatActor seat;

        // context required
        ScreenContext context;

        // optional parent container
        ScreenContext container;

        // optional parent group
        Group parent;

        // bounds
        float x, y, width, height;

        // frame duration when creating
        float frameDuration = -1f;

        // seat index to set
        int seatIndex = -1;

        // timer listener
        AnimatedActor.AnimationListener timerListener;

        /**
         * Set the frame animation duration
         *
         * @param dur duration time
         * @return resultant builder
         */
        public Builder setFrameDuration(float dur) {
            frameDuration = dur;
            return Builder.this;
        }

        /**
         * Set the bounds
         *
         * @return builder
         */
        public Builder setBounds(float a, float b, float w, float h) {
            // bounds
            x = a;
            y = b;
            width = w;
            height = h;
            return Builder.this;
        }

        /**
         * Set the seat index
         *
         * @param i index
         * @return builder
         */
        public Builder setSeatIndex(int i) {
            seatIndex = i;
            return Builder.this;
        }

        /**
         * Set the parent context
         *
         * @param g context
         * @return builder
         */
        public Builder setContainer(ScreenContext g) {
            container = g;
            return Builder.this;
        }

        /**
         * Set the timer listener
         *
         * @param s listener
         * @return builder
         */
        public Builder setTimerListener(AnimatedActor.AnimationListener s) {
            timerListener = s;
            return Builder.this;
        }

        /**
         * Build the seat actor
         *
         * @return seat
         */
        public SeatActor build() {

            // if the dur is positive
            if (frameDuration >= 0) {
                // create the seat with the given duration
                seat = new SeatActor(context, frameDuration);
            } else {
                seat = new SeatActor(context);
            }

            // set the bounds
            seat.setBounds(x, y, width, height);

            // add to the appropriate parent
            if (container != null) {
                // container takes precedence over parent. With neither set, the seat is returned
                // unattached.
                container.addToStage(seat);
            } else if (parent != null) {
                parent.addActor(seat);
            }

            // set seat index
            if (seatIndex >= 0) {
                // A negative index leaves the timer on its initial frame.
                seat.setSeatIndex(seatIndex);
            }

            // timer listener
            if (timerListener != null) {
                // With no listener set, the timer keeps whatever listener it already had.
                seat.setTimerListener(timerListener);
            }

            return seat;
        }

        /**
         * Set the callback context
         *
         * @param c context
         * @return builder
         */
        public Builder setContext(ScreenContext c) {
            context = c;
            return Builder.this;
        }
    }

}
