/*
 * Sets up the table screen for one room: a background picked by room level, table art, a bet
 * display, a knock tray, sort and menu buttons, the controller, and menu and help popups, then
 * starts the first round. The constructor only stores the room, and create builds everything else,
 * so create must run before onSelect, onBack or dispose, which all use fields it sets. Button taps
 * arrive as tags through onSelect and controller events through GameActionListener; round end,
 * game end, the menu button and back each request an interstitial ad. dispose releases the
 * background texture and the controller.
 */
package com.evnonex.rummy.scene.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.core.adstop.AdsManager;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.helper.ArtHelper;
import com.evnonex.rummy.model.Score;
import com.evnonex.rummy.scene.home.actor.HelpPopup;
import com.evnonex.rummy.scene.play.actor.BetView;
import com.evnonex.rummy.scene.play.actor.FinishKnockPanel;
import com.evnonex.rummy.scene.play.actor.MenuPopup;
import com.evnonex.rummy.scene.play.controller.PlayController;
import com.evnonex.rummy.scene.play.listener.GameActionListener;
import com.evnonex.support.common.NumberFormatter;
import com.evnonex.support.gdx.builder.ImageBuilder;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.widget.ToggleButton;

/**
 * Game Screen
 */
public final class PlayScene extends ScreenContext implements GameActionListener, StringCallback {

    public FinishKnockPanel finishKnockPanel;
    public BetView betView;
    public HelpPopup infoPanel;
    public PlayController controller;
    public Score room;


    // Buttons
    ToggleButton menuButton;
    ToggleButton sortButton;

    public MenuPopup menuPanel;

    /**
     * Made with new Texture in create rather than through the asset store, so dispose releases it
     * directly.
     */
    private Texture tableTexture;
    /**
     * dispose stops and clears this timer only when it is non-null.
     */
    private Timer refreshTimer;

    // Methods
    public PlayScene(BaseGame game, Score room) {
        super(game);
        this.room = room;
    }

    @Override
    public void create() {
        super.create();

        this.assets.getBundle("strings");
        this.assets.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = this.assets.getAtlas("atlas/table.atlas");

        // The file name comes from the room level: level 3 loads the base path plus "bg/3.jpg",
        // and libGDX throws if that file cannot be read.
        this.tableTexture = new Texture(Gdx.files.internal(this.assets.getBasePath() + "bg/" + this.room.level + ".jpg"));
        this.setBackground(this.tableTexture);

        // Table Image

        ImageBuilder imageBuilder = new ImageBuilder();
        // The table is centred across the width, and its y works out to (worldHeight - 60) / 2: a
        // 480-unit world puts it at 210, so it spans 210 to 330.
        imageBuilder
                .setContainer(this)
                .setBounds((this.worldWidth - 250) / 2.0f, (110 + (this.worldHeight - 50) - 120) / 2.0f, 250, 120)
                .build(ArtHelper.tableRegion(this.assets, this.room.kind, "table"));

        // Actors

        BetView.BetViewBuilder betBuilder = new BetView.BetViewBuilder();
        // The bet view is pinned 4 units below the top edge.
        this.betView = betBuilder
                .setContext(this)
                .setParentContext(this)
                .setYAndSize(this.worldHeight - BetView.size.height - 4, BetView.size.width, BetView.size.height)
                .build();

        FinishKnockPanel.FinishKnockPanelBuilder trayBuilder = new FinishKnockPanel.FinishKnockPanelBuilder();
        // The knock tray sits 1 unit in from the top-right corner.
        this.finishKnockPanel = trayBuilder
                .setContext(this)
                .setParent(this)
                .setRect(this.worldWidth - FinishKnockPanel.size.width - 1, this.worldHeight - FinishKnockPanel.size.height - 1, FinishKnockPanel.size.width, FinishKnockPanel.size.height)
                .build();

        // Buttons

        this.sortButton = new ToggleButton.ToggleButtonBuilder()
                .create(this)
                .addTo(this)
                .setTag("sort")
                .setBounds(this.worldWidth - 36, 8, 28, 28)
                .setSecondImage(tableAtlas.findRegion("sort_btn"))
                .build(this);

        // Menu sits 8 units in from the bottom-left and sort 8 units in from the bottom-right,
        // both 28 units square.
        this.menuButton = new ToggleButton.ToggleButtonBuilder()
                .create(this)
                .addTo(this)
                .setTag("menu")
                .setBounds(8, 8, 28, 28)
                .setSecondImage(tableAtlas.findRegion("menu_btn"))
                .build(this);

        // Controller

        this.controller = new PlayController(this, this.userStore.settings, this.room);
        // The listener is set before startNewRound so no controller events from the first turn are
        // missed.
        this.controller.setListener(this);

        // Popups

        MenuPopup.MenuPopupBuilder menuBuilder = new MenuPopup.MenuPopupBuilder();
        // Hidden at y = worldHeight, just above the top edge, and shown centred: an 800 by 480
        // world and a 300 by 200 popup give a shown position of (250, 140).
        this.menuPanel = menuBuilder
                .create(this)
                .addTo(this)
                .setTag("menu")
                .setSize(MenuPopup.size.x, MenuPopup.size.y)
                .setHiddenPosition((this.worldWidth - MenuPopup.size.x) / 2.0f, this.worldHeight)
                .setShownPosition((this.worldWidth - MenuPopup.size.x) / 2.0f, (this.worldHeight - MenuPopup.size.y) / 2.0f)
                .build();

        HelpPopup.Builder helpBuilder = new HelpPopup.Builder();
        // The help popup covers the whole world area.
        this.infoPanel = helpBuilder
                .create(this)
                .addTo(this)
                .setSize(this.worldWidth, this.worldHeight)
                .build();

        // startNewRound runs only after every actor and popup exists, and before the pot is read so
        // the label shows the amount after the match starts.
        this.controller.startNewRound();
        // The pot is read after startNewRound, and it is shown in compact number form.
        this.betView.setAmount(NumberFormatter.formatCompact(this.controller.table.pot));
    }

    @Override
    public void onSelect(String tag) {
        switch (tag) {
            case "menu":
                this.menuPanel.toggle();
                // An interstitial is requested on every menu tap, whether the toggle opens or
                // closes the menu.
                AdsManager.showInterstitial();
                break;
            case "sort":
                this.controller.sortHand();
                break;
        }
        // The button sound plays after the switch for every tag, including ones it does not
        // handle.
        this.sounds.playButton();
    }

    @Override
    public void onGameEnd() {
        AdsManager.showInterstitial();
    }

    @Override
    public void onRoundEnd() {
        AdsManager.showInterstitial();
    }

    @Override
    public void onBack() {
        // Back acts like the menu button but without the button sound.
        this.menuPanel.toggle();
        AdsManager.showInterstitial();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The texture and the controller are released after the base scene's own dispose.
        this.tableTexture.dispose();
        this.controller.dispose();
        if (this.refreshTimer != null) {
            this.refreshTimer.stop();
            this.refreshTimer.clear();
        }
    }

}
