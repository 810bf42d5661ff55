/*
 * Shows a full-screen popup that lists levels as panels in a two-row PageView and passes a tapped
 * level to the bet popup when the player has enough gold. The constructor draws a dark backdrop,
 * the paged list and a close button, then fills the list from LevelTable.buildLevelList using the
 * user's purchase count. populateLevels sets each LevelPanel's fields directly, lays out its
 * children here and attaches its click listener, and panels report taps through onLevelSelected.
 * The nested Builder needs create first, since every other step acts on the popup it stores.
 */
package com.evnonex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.game.LevelTable;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.scene.home.HomeScene;
import com.evnonex.rummy.widget.GameWidget;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.base.GameScene;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.builder.LabelBuilder;
import com.evnonex.support.gdx.util.VisibilityListener;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.PageView;
import com.evnonex.support.gdx.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public final class LevelListPopup extends GameWidget implements LevelPanel.Listener, StringCallback {

    // Context
    HomeScene homeScreen;
    I18NBundle strings;

    // UI
    ToggleButton closeButton;
    PageView levelList;
    /**
     * Reused between fills: populateLevels clears it first, so a repeat call replaces the panels
     * rather than adding to them.
     */
    List<Actor> items;

    // Methods
    public LevelListPopup(ScreenContext screen) {
        super(screen);
        this.homeScreen = (HomeScene) screen;
        this.strings = assets.getBundle("strings");

        TextureAtlas common = assets.getAtlas("atlas/common.atlas");

        ImageBuilder imageBuilder = new ImageBuilder();
        // Added before the list and the close button, so in scene2d's child order it is drawn
        // behind them; it spans the whole world area.
        imageBuilder
                .setParent(this)
                .setBounds(0, 0, worldWidth, worldHeight)
                .build(assets.getTexture("popup_black_bg.png"));

        PageView.PageViewBuilder builder = new PageView.PageViewBuilder();
        // The list's x centres a 470-unit-wide area: with a world width of 800 it starts at 0.5 *
        // 330 = 165, and its y is 218 below the top edge.
        this.levelList = builder
                .create(scene)
                .addTo(this)
                .useTwoRows()
                .setBounds(0.5f * (worldWidth - 470), worldHeight - 208 - 10)
                .setEdgeTexture(assets.getTexture("scroll_shadow_left.png"))
                .setArrowRegion(common.findRegion("right_arrow"))
                .layoutArrows()
                .layoutScroll()
                .applyPadding()
                .setWideStep()
                .get();

        ToggleButton.ToggleButtonBuilder buttonBuilder = new ToggleButton.ToggleButtonBuilder();
        // The close button sits 6 units in from the top-right corner: with an 800 by 480 world it
        // lands at (762, 442).
        this.closeButton = buttonBuilder
                .create((GameScene) scene)
                .addTo((Group) this)
                .setTag("close")
                .setBounds(worldWidth - 38, worldHeight - 38, 32, 32)
                .setSecondImage(common.findRegion("cancel_btn"))
                .build((StringCallback) this);

        this.items = new ArrayList<>();
        // The level list is built once here from purchaseCount, so it reflects the count at the
        // time this popup is constructed.
        this.populateLevels(LevelTable.buildLevelList(userStore.user.purchaseCount));
    }

    @Override
    public void onSelect(String tag) {
        switch (tag) {
            case "close":
                // Toggling switches the popup between its shown and hidden states, so this closes
                // it when it is open.
                this.toggle();
                break;
        }
    }

    private void populateLevels(List<Score> levels) {
        this.items.clear();
        for (Score level : levels) {
            LevelPanel.Builder panelBuilder = new LevelPanel.Builder();
            // The builder's panel field is filled directly rather than through builder methods,
            // and the panel is created on this popup's scene.
            panelBuilder.panel = new LevelPanel(this.scene);
            panelBuilder.panel.levelData = level;
            // Every panel is 110 by 98; the child bounds below are laid out against this size.
            panelBuilder.panel.setBounds(0, 0, 110, 98);
            panelBuilder.panel.listener = this;

            // Lay out the panel: gold limits for open levels, a lock for the others
            LevelPanel panel = panelBuilder.panel;
            // The panel is emptied before any layer is added, so the images and labels below are
            // built on a bare panel.
            panel.clear();
            // The region is looked up by name plus index, using the level number as the index, and
            // it covers the whole panel.
            panel.starIcon = new ImageBuilder()
                    .setParent(panel)
                    .setContainer(panel.context)
                    .setBounds(0, 0, panel.getWidth(), panel.getHeight())
                    .build(panel.levelsAtlas.findRegion("level", panel.levelData.level));
            // Unlocked levels show their minimum and maximum gold limits; all others show a
            // lock and the level number.
            if (panel.levelData.unlocked) {
                // A 33-unit-high strip inset 3 units from the edges forms the dark band behind the
                // two gold labels at y 6 and y 21.
                panel.lockIcon = new ImageBuilder()
                        .setParent(panel)
                        .setContainer(panel.context)
                        .setBounds(3, 3, panel.getWidth() - 6, 33)
                        .build(panel.commonAtlas.findRegion("black_bg_small"));

                // The minimum is read from minBet, the same field onLevelSelected compares
                // against the player's gold.
                String minText = "Min: " + NumberFormatter.formatCompact(panel.levelData.minBet) + " " + panel.bundle.get("golds");
                panel.scoreLabel = new LabelBuilder()
                        .setLabelFactory(panel.context)
                        .setParent(panel)
                        .setBounds(10, 21, 100, 15)
                        .setAlpha(0.9f)
                        .setAlignment(Align.left | Align.center)
                        .build(minText, 11);

                // The max line sits 15 units under the min line, both starting 10 units in and 100
                // wide.
                String maxText = "Max: " + NumberFormatter.formatCompact(panel.levelData.maxBet) + " " + panel.bundle.get("golds");
                panel.nameLabel = new LabelBuilder()
                        .setLabelFactory(panel.context)
                        .setParent(panel)
                        .setBounds(10, 6, 100, 15)
                        .setAlpha(0.9f)
                        .setAlignment(Align.left | Align.center)
                        .build(maxText, 11);
            } else {
                // The lock image covers the panel except a 1-unit border and is drawn over the
                // level image.
                panel.badgeIcon = new ImageBuilder()
                        .setParent(panel)
                        .setContainer(panel.context)
                        .setBounds(1, 1, panel.getWidth() - 2, panel.getHeight() - 2)
                        .build(panel.levelsAtlas.findRegion("level_lock"));

                // For level 7 the text is the bundle's "Level" string, a space and 7.
                String label = panel.bundle.get("Level") + " " + panel.levelData.level;
                panel.numberLabel = new LabelBuilder()
                        .setLabelFactory(panel.context)
                        .setParent(panel)
                        .setBounds(0, 10, panel.getWidth(), 24)
                        .setAlpha(0.8f)
                        .setAlignment(Align.center)
                        .build(label, 13);
            }
            // The click listener is attached after all children exist.
            panelBuilder.panel.attachListener();

            this.items.add(panelBuilder.panel);
        }
        // The list receives the same List object that items holds.
        this.levelList.setItems(this.items);
    }

    @Override
    public void onLevelSelected(Score level) {
        // A level starts only when the gold is at least its minBet value; otherwise the tap
        // does nothing.
        if (this.userStore.user.gold >= level.minBet) {
            // Equal amounts pass: with 500 gold and a minBet of 500 the bet popup gets the whole
            // Score for the level.
            this.homeScreen.betPopup.setSettings(level);
        }
    }

    /**
     * Builder
     */
    public static final class Builder {

        /**
         * Every Builder method reads this field, so create must run before any other call or they
         * throw NullPointerException.
         */
        LevelListPopup attachedPopup;

        public final Builder resetPosition() {
            this.attachedPopup.setShownPosition(0, 0);
            return this;
        }

        public final Builder setOffsetY(float offset) {
            // The popup moves between (0, 0) when shown and (0, offset) when hidden.
            this.attachedPopup.setHiddenPosition(0, offset);
            return this;
        }

        public final Builder setBoundsValues(float y, float width, float height) {
            this.attachedPopup.setBounds(0, y, width, height);
            return this;
        }

        public final Builder attachTo(ScreenContext scene) {
            scene.addToStage(this.attachedPopup);
            return this;
        }

        public final Builder setLabel(String text) {
            this.attachedPopup.setTag(text);
            return this;
        }

        /**
         * The popup gets its visibility listener and is returned; adding it to the stage is left
         * to attachTo.
         */
        public final LevelListPopup build(VisibilityListener listener) {
            this.attachedPopup.setListener(listener);
            return this.attachedPopup;
        }

        public final Builder create(ScreenContext scene) {
            this.attachedPopup = new LevelListPopup(scene);
            return this;
        }
    }

}
