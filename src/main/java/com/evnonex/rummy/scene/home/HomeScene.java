/*
 * Builds and runs the main menu screen: create constructs the button bar, play menu, popups and
 * panels, then registers the scene for ad and reward callbacks. Reward callbacks add gold to the
 * shared user profile, show the bonus popup and refresh the gold bar. The gift panel shows a newly
 * generated avatar whenever an ad is ready and shows no gift otherwise. show and hide register and
 * unregister the scene on the EventBus, and show posts a ShowAdEvent when the scene was opened in
 * play mode.
 */
package com.evnonex.rummy.scene.home;

import com.ads.adcolony.AdManager;
import com.ads.adcolony.RewardListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.adstop.AdListener;
import com.core.adstop.AdRewardListener;
import com.core.adstop.AdsManager;
import com.evnonex.rummy.RummyGame;
import com.evnonex.rummy.base.BaseGame;
import com.evnonex.rummy.base.ScreenContext;
import com.evnonex.rummy.event.ShowAdEvent;
import com.evnonex.rummy.game.PlayerFactory;
import com.evnonex.rummy.scene.home.actor.BetPopup;
import com.evnonex.rummy.scene.home.actor.BonusPopup;
import com.evnonex.rummy.scene.home.actor.GiftPanel;
import com.evnonex.rummy.scene.home.actor.GoldChipBar;
import com.evnonex.rummy.scene.home.actor.HelpPopup;
import com.evnonex.rummy.scene.home.actor.HomeButtonBar;
import com.evnonex.rummy.scene.home.actor.LevelListPopup;
import com.evnonex.rummy.scene.home.actor.PlayMenu;
import com.evnonex.rummy.scene.home.actor.ProfileBar;
import com.evnonex.rummy.scene.home.actor.ProfileInfoPanel;
import com.evnonex.rummy.scene.home.actor.ProfileStatsPanel;
import com.evnonex.rummy.scene.home.actor.SettingsPopup;
import com.evnonex.rummy.scene.home.actor.SngCreditsPopup;
import com.evnonex.rummy.scene.home.actor.StorePopup;
import com.evnonex.rummy.scene.home.actor.TitleButtonActor;
import com.evnonex.support.common.CommonHelper;
import com.evnonex.support.common.EventBus;
import com.evnonex.support.gdx.util.StringCallback;
import com.evnonex.support.gdx.util.VisibilityListener;

/**
 * Scene: Main menu.
 * 
 */
public final class HomeScene extends ScreenContext implements RewardListener, AdListener, AdRewardListener, StringCallback, VisibilityListener
{
    /**
     * Loaded in create from the asset bundle named strings.
     */
    private I18NBundle bundle;

    public RummyGame rummyGame;

    public TitleButtonActor titleButton;
    public PlayMenu playMenu;
    public GoldChipBar goldChipBar;

    public HomeButtonBar homeButtonBar;

    public ProfileBar profileBar;
    public ProfileStatsPanel profileStatsPanel;

    public GiftPanel giftPanel;
    public ProfileInfoPanel profileInfoPanel;

    public BetPopup betPopup;

    public BonusPopup bonusPopup;
    public SettingsPopup settingsPopup;
    public HelpPopup helpPopup;

    public LevelListPopup levelListPopup;

    public StorePopup storePopup;

    public SngCreditsPopup sngCreditsPopup;

    /**
     * The constructor replaces this default, and show compares it with play, ignoring case.
     */
    String mode = "none";

    public HomeScene(BaseGame game, String mode)
    {
        super(game);
        // The cast requires the game passed in to be a RummyGame; any other BaseGame throws
        // ClassCastException here.
        this.rummyGame = (RummyGame) game;
        this.mode = mode;
    }

    @Override
    public final void onRewarded()
    {
        // Pays a fixed 200 gold, unlike onReward, which pays the amount it is given.
        userStore.user.addGold(200);
        bonusPopup.show(200);
        // Pushes the new total to the bar, so with the default 950 gold one reward shows 1150.
        goldChipBar.setGolds(userStore.user.gold);
    }

    @Override
    public final void onReward(long amount)
    {
        userStore.user.addGold(amount);
        bonusPopup.show(amount);
        // Follows the same steps as onRewarded with an amount from the caller, and addGold clamps
        // a total that wraps negative to Long.MAX_VALUE.
        goldChipBar.setGolds(userStore.user.gold);
    }

    @Override
    public final void onSelect(String key)
    {
        // profile toggles the stats panel and gift requests an ad, each with a click sound; gold
        // and any unknown key do nothing.
        switch (key)
        {
            case "profile":
                profileStatsPanel.toggle();
                sounds.playClick();
                break;
            case "gold":
                break;
            case "gift":
                AdsManager.showAd();
                sounds.playClick();
                break;
        }
    }

    @Override
    public final void onAdReady()
    {
        // Creates one player through PlayerFactory and stores it on the user profile before
        // showing it in the gift panel.
        userStore.user.avatarProfile = PlayerFactory.createPlayers(1, 1).get(0);
        giftPanel.setGift(userStore.user.avatarProfile);
    }

    @Override
    public final void onHidden(final String event)
    {
    }

    @Override
    public final void onAdDismissed()
    {
        // Dismissing an ad pays nothing (onReward pays a completed view); it clears the gift panel.
        giftPanel.showNoGift();
    }

    @Override
    public final void onShown(final String key)
    {
        // Only the store key reacts, by switching the store popup to its coming-soon view; other
        // keys are ignored.
        switch (key)
        {
            case "store":
                storePopup.showComingSoon();
                break;
        }
    }

    @Override
    public final void onAdFinished()
    {
        AdsManager.release();
    }

    @Override
    public final void create()
    {
        // The base create runs first, and the builders below then read worldWidth, worldHeight and
        // the viewport.
        super.create();
        setBackground(new Texture("source/home_bg.png"));
        bundle = assets.getBundle("strings");

        homeButtonBar = new HomeButtonBar.Builder()
                .create(this)
                .attachTo(this)
                .build(worldHeight - 40.0f, worldWidth);

        titleButton = new TitleButtonActor.Builder()
                .create(this)
                .attachTo(this)
                .build(worldWidth / 2.0f - 75.0f, worldHeight - 84.0f);

        playMenu = new PlayMenu.Builder()
                .createIn(this)
                .addTo(this)
                .buildAt(worldHeight / 2.0f - 50.0f, worldWidth);

        // Several popups and panels get a vertical offset of minus the world height, so with a
        // world 480 high the offset is -480.
        settingsPopup = new SettingsPopup.Builder()
                .create(this)
                .addTo(this)
                .setName("options")
                .setSize(worldWidth, worldHeight)
                .setOffsetY(-viewport.getWorldHeight())
                .build()
                .placeAt(this);

        levelListPopup = new LevelListPopup.Builder()
                .create(this)
                .attachTo(this)
                .setLabel("tables")
                .setBoundsValues(-worldHeight, worldWidth, worldHeight)
                .setOffsetY(-viewport.getWorldHeight())
                .resetPosition()
                .build(this);

        betPopup = new BetPopup.Builder()
                .createIn(this)
                .addTo(this)
                .withBounds(worldWidth, worldHeight)
                .build();

        storePopup = new StorePopup.Builder()
                .create(this)
                .addTo(this)
                .setName("store")
                .setSize(-worldHeight, worldWidth, worldHeight)
                .setOffsetY(-worldHeight)
                .build()
                .placeAt(this);

        profileStatsPanel = new ProfileStatsPanel.Builder()
                .create(this)
                .addTo(this)
                .setName("profile")
                .setOffsetY(-worldHeight)
                .setRightOffset(-worldHeight)
                .build()
                .placeAt(this);

        // The info panel sits at worldWidth - 142, one unit to the right of the gift panel's
        // worldWidth - 143.
        profileInfoPanel = new ProfileInfoPanel.Builder()
                .createIn(this)
                .addTo(this)
                .withText("gift")
                .atPosition(
                        worldWidth - 142.0f, -worldHeight)
                .setHiddenPosition(worldWidth - 142.0f, -worldHeight)
                .atX(
                        worldWidth - 142.0f)
                .build(this);

        profileBar = new ProfileBar.Builder()
                .create(this)
                .addTo(this)
                .setName("profile")
                .setPlayer(userStore.user)
                .build()
                .bindListener(this);

        // Starts from the gold value at build time; later changes are shown through
        // goldChipBar.setGolds.
        goldChipBar = new GoldChipBar.Builder()
                .create(this)
                .addTo(this)
                .setName("gold")
                .setGolds(userStore.user.gold)
                .alignRight()
                .build(this);

        // Built with the user's current avatarProfile, which Profile sets to null by default; show
        // then sets or clears the gift.
        giftPanel = new GiftPanel.Builder()
                .createIn(this)
                .addTo(this)
                .withText("gift")
                .withGift(userStore.user.avatarProfile)
                .atX(
                        worldWidth - 143.0f)
                .build(this);

        bonusPopup = new BonusPopup.Builder()
                .createIn(this)
                .addTo(this)
                .withBounds(worldWidth, worldHeight)
                .build();

        helpPopup = new HelpPopup.Builder()
                .create(this)
                .addTo(this)
                .setSize(worldWidth, worldHeight)
                .build();

        sngCreditsPopup = new SngCreditsPopup.Builder()
                .createIn(this)
                .addTo(this)
                .withBounds(worldWidth, worldHeight)
                .build();

        // register for ad callbacks
        AdsManager.addAdListener(this);
        // Registration comes after every actor is built because the callbacks use giftPanel,
        // bonusPopup and goldChipBar, which would still be null if a callback fired earlier.
        AdsManager.addRewardListener(this);
        AdManager.setRewardListener(this);

    }

    @Override
    public final void dispose()
    {
        super.dispose();
    }

    @Override
    public final void hide()
    {
        super.hide();
        // Pairs with the register call in show, so bus events reach the scene only while it is
        // shown.
        EventBus.unregister(this);
    }

    @Override
    public final void show()
    {
        super.show();

        EventBus.register(this);

        // When an ad is ready, a new gift avatar is generated, as onAdReady does; otherwise the
        // panel shows no gift.
        if (AdsManager.isAdReady())
        {
            userStore.user.avatarProfile = PlayerFactory.createPlayers(1, 1).get(0);
            giftPanel.setGift(userStore.user.avatarProfile);
        }
        else
        {
            giftPanel.showNoGift();
        }

        CommonHelper.start();
        new CommonHelper.Task()
        {
        };
        CommonHelper.stop();

        // Opening with mode play, in any letter case, requests an ad through the event bus; none
        // and other modes skip this.
        if (mode.equalsIgnoreCase("play"))
        {
            EventBus.post(new ShowAdEvent());
        }

    }
}
