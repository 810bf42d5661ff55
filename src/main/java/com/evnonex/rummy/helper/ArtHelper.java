/*
 * Resolves texture art from loaded atlases: table regions chosen by scoring kind and region type,
 * and avatar regions chosen by player type and rank, which are wrapped as scene2d Drawables.
 */
package com.evnonex.rummy.helper;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evnonex.rummy.model.PlayerProfile;
import com.evnonex.rummy.model.PlayerProfile.PlayerType;
import com.evnonex.rummy.model.Score.ScoreKind;
import com.evnonex.support.gdx.module.Assets;

public final class ArtHelper {
	/**
	 * Returns the region of the table atlas for the given game kind and region type.
	 */
	public static TextureRegion tableRegion(Assets assets, ScoreKind kind, String type) {
		TextureAtlas atlas = assets.getAtlas("atlas/table.atlas");
		// Any kind other than STRAIGHT, HOLLYWOOD or OKLAHOMA, null included, falls back to the
		// gin regions; e.g. HOLLYWOOD with type "bg" looks up "hollywood_bg".
		String prefix = "gin";
		if (kind == ScoreKind.STRAIGHT) {
			prefix = "straight";
		} else if (kind == ScoreKind.HOLLYWOOD) {
			prefix = "hollywood";
		} else if (kind == ScoreKind.OKLAHOMA) {
			prefix = "oklahoma";
		}
		// libGDX findRegion returns null when no region has that name, so an unknown type reaches
		// the caller as null.
		TextureRegion bg = atlas.findRegion(prefix + "_" + type);
		return bg;
	}

	public static Drawable avatarDrawable(Assets assets, PlayerProfile player) {
		TextureRegion region = avatarRegion(assets, player);
		// A missing avatar gives a null Drawable rather than an empty one.
		if (region == null) {
			return null;
		}
		TextureRegionDrawable drawable = new TextureRegionDrawable(region);
		return drawable;
	}

	private static TextureRegion avatarRegion(Assets assets, PlayerProfile player) {
		TextureAtlas.AtlasRegion region = null;
		try {
			if (player.type == PlayerType.BOT_FEMALE) {
				// findRegion(name, index) picks the "avatar" region whose atlas index equals the
				// player's rank. Any type other than the two bot types uses the user atlas.
				region = assets.getAtlas("atlas/avatars_bot_female.atlas").findRegion("avatar", player.rank);
			} else if (player.type == PlayerType.BOT_MALE) {
				region = assets.getAtlas("atlas/avatars_bot_male.atlas").findRegion("avatar", player.rank);
			} else {
				region = assets.getAtlas("atlas/avatars_user.atlas").findRegion("avatar", player.rank);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			region = null;
		}
		return region;
	}
}
