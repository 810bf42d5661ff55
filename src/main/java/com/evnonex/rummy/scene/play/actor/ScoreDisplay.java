/*
 * Plays the end-of-round score animation and a tie animation using floating caption labels placed
 * in the screen context. The constructor builds every label once and hides them. showRoundScores
 * sets the texts and positions, stores the undercut and gin flags and the target point, then
 * schedules a chain of runnables on the stage with increasing delays. Each runnable adds fade,
 * scale and move actions to the labels, and the chain ends with hideAllAction. Both show methods
 * return the total delay so the caller can wait for the end.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.support.gdx.util.Palette;
import com.evnonex.support.gdx.widget.CaptionLabel;

import java.util.ArrayList;
import java.util.List;

public final class ScoreDisplay {
    /**
     * These flags and targetPosition are copied from the latest showRoundScores call and read
     * later by the delayed runnables.
     */
    public boolean undercut;
    public boolean gin;
    public List<CaptionLabel> scoreLabels;
    public CaptionLabel centerLabel;
    public CaptionLabel bonusLabel;
    public CaptionLabel totalLabel;
    public CaptionLabel undercutLabel;
    public CaptionLabel tieLabel;
    ScreenContext context;
    /**
     * Spacing in seconds between most steps of the round timeline.
     */
    final float delay = 2.0f;
    public Vector2 targetPosition;

    /**
     * Pops the tie label in while sliding it 50 pixels right of wherever it is when the runnable
     * fires.
     */
    final Runnable showTieAction = new Runnable() {
        @Override
        public final void run() {
            tieLabel.addAction(Actions.parallel(Actions.fadeIn(1.5f), Actions.scaleTo(1.1f, 1.1f, 2.0f,
                            Interpolation.elastic),
                    Actions.moveTo(tieLabel.getX() + 50f, tieLabel.getY(), 1.6f)));

        }
    };
    final Runnable showScoreLabelsAction = new Runnable() {
        @Override
        public final void run() {

            scoreLabels.get(0).addAction(Actions.parallel(Actions.fadeIn(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
            scoreLabels.get(1).addAction(Actions.parallel(Actions.fadeIn(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
        }
    };
    /**
     * Both score labels slide onto the center label's position as they fade out.
     */
    final Runnable hideScoreLabelsAction = new Runnable() {
        @Override
        public final void run() {
            scoreLabels.get(0).addAction(Actions.parallel(Actions.moveTo(centerLabel.getX(),
                    centerLabel.getY(), 2.0f), Actions.fadeOut(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
            scoreLabels.get(1).addAction(Actions.parallel(Actions.moveTo(centerLabel.getX(),
                    centerLabel.getY(), 2.0f), Actions.fadeOut(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
        }
    };
    final Runnable showTotalAction = new Runnable() {
        @Override
        public final void run() {
            centerLabel.addAction(Actions.parallel(Actions.fadeIn(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
            if (undercut || gin) {
                undercutLabel.addAction(Actions.parallel(Actions.fadeIn(1.5f)));
            }
        }
    };
    /**
     * Slides the bonus label from its start at x 400 to 10 pixels right of the center label while
     * it fades in.
     */
    final Runnable moveBonusAction = new Runnable() {
        @Override
        public final void run() {
            bonusLabel.addAction(Actions.parallel(Actions.moveTo(centerLabel.getX() + centerLabel.getWidth() + 10f,
                    bonusLabel.getY(), 2.0f), Actions.fadeIn(1.5f), Actions.scaleTo(1f, 1f, 2.0f,
                    Interpolation.elastic)));
        }
    };
    /**
     * The center and bonus labels slide onto the total label, which sits where the center label
     * started, and fade out while the total fades in and grows to 1.1 scale.
     */
    final Runnable hideTotalsAction = new Runnable() {
        @Override
        public final void run() {
            centerLabel.addAction(Actions.parallel(Actions.moveTo(totalLabel.getX(),
                    totalLabel.getY(), 2.0f), Actions.fadeOut(1.7f)));
            bonusLabel.addAction(Actions.parallel(Actions.moveTo(totalLabel.getX(),
                    totalLabel.getY(), 2.0f), Actions.fadeOut(1.7f)));
            if (undercut || gin) {
                undercutLabel.addAction(Actions.parallel(Actions.fadeOut(1.5f)));
            }
            totalLabel.addAction(Actions.parallel(Actions.fadeIn(1.7f), Actions.scaleTo(1.1f, 1.1f, 2.0f,
                    Interpolation.elastic)));
        }
    };
    /**
     * The total flies to the target point, shrinking to 0.2 scale in 1.6 s while fading over 2 s.
     */
    final Runnable moveToTargetAction = new Runnable() {
        @Override
        public final void run() {
            totalLabel.addAction(Actions.parallel(Actions.moveTo(targetPosition.x, targetPosition.y, 1.6f),
                    Actions.fadeOut(2f), Actions.scaleTo(0.2f, 0.2f, 1.6f)));
        }
    };
    /**
     * Final step of both timelines: hides every label, including the tie label.
     */
    final Runnable hideAllAction = new Runnable() {
        @Override
        public final void run() {
            setLabelsVisible(false);
            tieLabel.setVisible(false);
        }
    };

    public ScoreDisplay(ScreenContext context) {
        this.context = context;
        scoreLabels = new ArrayList();
        scoreLabels.add(new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 80f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.GOLD).
                build("+0", 22));
        scoreLabels.add(new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 80f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.GOLD).
                build("+0", 18));
        centerLabel = new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 80f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.GOLD).
                build("+D", 22);
        bonusLabel = new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 80f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.GOLD).
                build("+B", 22);
        totalLabel = new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 80f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.LIGHT_GREEN).
                build("T", 22);
        undercutLabel = new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 100f, 30f).centerOrigin().setAlignment(Align.center).
                setColor(Palette.CREAM).build("UNDERCUT", 18);
        tieLabel = new CaptionLabel.CaptionLabelBuilder().setContext(this.context).setContainer(this.context).
                setBounds(0f, 0f, 100f, 30f).centerOrigin().setAlignment(Align.center).setColor(Palette.CREAM).
                build("TIE!", 22);
        tieLabel.setVisible(false);
        setLabelsVisible(false);
    }

    /**
     * Alpha 0 is the starting point that the fadeIn actions animate from.
     */
    private void resetLabels() {
        for (CaptionLabel label : scoreLabels) {
            label.setAlpha(0f);
        }
        centerLabel.setAlpha(0f);
        bonusLabel.setAlpha(0f);
        totalLabel.setAlpha(0f);
        undercutLabel.setAlpha(0f);
    }

    private void setLabelsVisible(boolean visible) {
        for (CaptionLabel label : scoreLabels) {
            label.setVisible(visible);
        }
        centerLabel.setVisible(visible);
        bonusLabel.setVisible(visible);
        totalLabel.setVisible(visible);
        undercutLabel.setVisible(visible);
    }

    /**
     * Scale 0.1 is what the elastic scaleTo(1) actions grow from; the undercut label is not shrunk
     * and only fades.
     */
    private void shrinkLabels() {
        for (CaptionLabel label : scoreLabels) {
            label.setScale(0.1f);
        }
        centerLabel.setScale(0.1f);
        bonusLabel.setScale(0.1f);
        totalLabel.setScale(0.1f);
    }

    public final float showRoundScores(final int leftScore, int rightScore, int sum, int bonus,
                                       int total, Vector2 centerTop,
                                       Vector2 centerBottom, Vector2 target,
                                       boolean undercut, boolean gin) {
        scoreLabels.get(0).setText(String.valueOf(leftScore) + " pts");
        scoreLabels.get(1).setText(String.valueOf(rightScore) + " pts");
        centerLabel.setText(String.valueOf(sum) + " pts");
        bonusLabel.setText("+" + bonus + " pts");
        totalLabel.setText("+" + total + " pts");
        // When both flags are set the undercut text wins, because it is written second.
        if (gin) {
            undercutLabel.setText("GiN");
        }
        if (undercut) {
            undercutLabel.setText("UNDERCUT");
        }
        shrinkLabels();
        scoreLabels.get(0).setPosition(centerTop.x, centerTop.y);
        scoreLabels.get(1).setPosition(centerBottom.x, centerBottom.y);
        // The center label is centered horizontally and sits 4 pixels above the vertical midpoint:
        // with centerTop.y 200 and centerBottom.y 100, its y is 200 - 50 + 4 = 154.
        centerLabel.setPosition((context.worldWidth - centerLabel.getWidth()) / 2,
                centerTop.y + (centerBottom.y - centerTop.y) / 2 + 4);
        bonusLabel.setPosition(400f, centerLabel.getY());
        totalLabel.setPosition(centerLabel.getX(), centerLabel.getY());
        undercutLabel.setPosition(centerLabel.getX() - 130, centerLabel.getY());
        this.targetPosition = target;
        this.undercut = undercut;
        this.gin = gin;
        tieLabel.setVisible(false);
        setLabelsVisible(true);
        resetLabels();
        // With delay 2 and a nonzero bonus, the scores appear at 0 s, merge into the sum at 2 s,
        // the bonus moves at 4 s, the totals at 6 s, the flight to the target starts at 8 s and
        // the hide runs at 10 s, so the method returns 10. A zero bonus skips the extra 2 s,
        // giving 0, 2, 2, 4, 6 and 8 and returning 8.
        float totalDelay = 0f;
        // Every step is a delayed action on the stage rather than on the labels, so all offsets
        // count from this call.
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(showScoreLabelsAction)));
        totalDelay += delay;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(hideScoreLabelsAction)));
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(showTotalAction)));
        // With no bonus the label is hidden, so moveBonusAction and hideTotalsAction still animate
        // it but nothing is drawn.
        if (bonus == 0) {
            bonusLabel.setVisible(false);
        } else {
            totalDelay += 2f;
        }
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(moveBonusAction)));
        totalDelay += delay;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(hideTotalsAction)));

        totalDelay += delay;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(moveToTargetAction)));
        totalDelay += delay;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(hideAllAction)));
        return totalDelay;
    }

    /**
     * Tie timeline: the label starts at half scale and transparent, offset 50 pixels left so its
     * 100-pixel width centers on center.x. It animates at 0.6 s and is hidden at 0.6 + 1.2 + 2 =
     * 3.8 s, which is the value returned.
     */
    public final float showTie(Vector2 center) {
        tieLabel.setPosition(center.x - 50f, center.y);
        tieLabel.setVisible(true);
        tieLabel.setScale(0.5f);
        tieLabel.setAlpha(0f);
        float totalDelay = 0.6f;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(showTieAction)));
        totalDelay += 1.2f + delay;
        context.getStage().addAction(Actions.delay(totalDelay, Actions.run(hideAllAction)));
        return totalDelay;
    }
}
