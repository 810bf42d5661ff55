/*
 * Builds a 310 by 40 strip with an avatar frame at each end, a name above a score beside each
 * frame, and a hidden crown for each player. updatePlayers fills these from the first two turns,
 * formats each score with an optional target, and shows the crown only for the winner index.
 * Per-player widgets are kept in parallel lists, indexed 0 and 1 in the order they are added.
 */
package com.evnonex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.BaseScreen;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.helper.ArtHelper;
import com.evnonex.rummy.model.Turn;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Top strip showing both players' avatars, names and scores, with a crown marking the winning
 * player. Index 0 is the left player, index 1 the right.
 */
public final class PlayerInfoPanel extends BaseScreen {

    public static final Size size = new Size(310, 40);
    I18NBundle strings = assets.getBundle("strings");
    Image background;
    List<Image> avatars;
    List<Image> avatarImages;
    List<Image> crowns;
    List<Label> nameLabels;
    List<Label> scoreLabels;
    List<Label> pointLabels;

    public PlayerInfoPanel(ScreenContext parent) {
        super(parent);
        TextureAtlas uiAtlas = assets.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = assets.getAtlas("atlas/table.atlas");
        background = new ImageBuilder().setParent(this).setBounds(0, 0, size.width, size.height)
              .build(assets.getRegion("end_top.png"));
        avatars = new ArrayList<>();
        avatarImages = new ArrayList<>();
        crowns = new ArrayList<>();
        nameLabels = new ArrayList<>();
        scoreLabels = new ArrayList<>();
        pointLabels = new ArrayList<>();
        // Frames are 44 pixels and overhang the strip: the left one starts at x -5 and the right
        // one at 5 + 310 - 44 = 271, so it ends 5 pixels past the right edge.
        Image lft = new ImageBuilder().setParent(this).setBounds(-5, -2, 44, 44)
                .build(uiAtlas.findRegion("avatar_bg"));
        Image rgt = new ImageBuilder().setParent(this).setBounds(5 + size.width - 44, -2, 44, 44)
                .build(uiAtlas.findRegion("avatar_bg"));
        // Avatar images are inset 1 pixel inside each frame (42 by 42) and stay empty until
        // updatePlayers sets a drawable.
        avatarImages.add(new ImageBuilder().setParent(this)
                .setBounds(lft.getX() + 1,lft.getY() + 1, lft.getWidth() - 2,
                        lft.getHeight() - 2).build());
        avatarImages.add(new ImageBuilder().setParent(this)
                .setBounds(rgt.getX() + 1, rgt.getY() + 1, rgt.getWidth() - 2,
                        rgt.getHeight() - 2).build());
        crowns.add(new ImageBuilder().setParent(this)
                .setBounds(lft.getX() - 13, lft.getY() + lft.getHeight() - 10, 30, 26).hide()
                .build(tableAtlas.findRegion("crown_icon")));
        crowns.add(new ImageBuilder().setParent(this)
                .setBounds(rgt.getX() + rgt.getWidth() - 18, rgt.getY() + rgt.getHeight() - 9,
                        30, 26).hide().build(tableAtlas.findRegion("crown_icon")));
        // Only the right crown is rotated, by -60 degrees about its own center.
        crowns.get(1).setOrigin(Align.center);
        crowns.get(1).setRotation(-60f);
        scoreLabels.add(new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(lft.getX() + lft.getWidth() + 4, 0, 64, 20)
                .setAlignment(Align.left | Align.center).build("55", 10));
        // Right-side labels end 4 pixels short of the right frame: x = 271 - 68 = 203, spanning to
        // 267.
        scoreLabels.add(new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(rgt.getX() - 64 - 4, 0, 64, 20)
                .setAlignment(Align.right | Align.center).build("55", 10));
        // Names take the upper row at y 20, and scores take the lower row at y 0.
        nameLabels.add(new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(lft.getX()+ lft.getWidth() + 4, 20, 64, 20)
                .setAlignment(Align.left | Align.center).build("Unnamed", 10));
        nameLabels.add(new LabelBuilder().setLabelFactory(context).setParent(this)
                .setBounds(rgt.getX() - 64 - 4, 20, 64, 20)
                .setAlignment(Align.right | Align.center).build("Unnamed", 10));
    }

    /**
     * Reads turns 0 and 1 only, so the list needs at least two entries. With tgt 100 and a score
     * of 35 the label reads "35/100 pts"; with tgt 0 it reads just "35 pts".
     */
    public final void updatePlayers(List<Turn> turns, int tgt, int winner) {
        for (int i = 0; i < 2; i++) {
            Turn turn = turns.get(i);
            avatarImages.get(i).setDrawable(ArtHelper.avatarDrawable(assets, turn.player));
            nameLabels.get(i).setText(turn.player.name);
            String s = "" +turn.score;
            if (tgt > 0) {
                s += "/" + tgt;
            }
            s += " pts";
            scoreLabels.get(i).setText(s);
            // Every crown is hidden first, so a previous winner's crown does not linger.
            crowns.get(i).setVisible(false);
        }
        // Any winner outside 0..1, such as -1, leaves both crowns hidden.
        if (winner >= 0 && winner <= 1) {
            crowns.get(winner).setVisible(true);
        }
    }
}
