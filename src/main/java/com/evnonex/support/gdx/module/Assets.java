/*
 * Wraps an AssetManager. The load methods queue files under fixed folders, and the matching get
 * methods fetch them by the same path once loading has finished. Fonts are generated from .ttf or
 * .otf files by the FreeType loaders registered in the constructor, at the pixel size taken from
 * DisplayConfig. The constructor also builds a Skin of small solid-colour textures that needs no
 * loading.
 */
package com.evnonex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.evnonex.support.gdx.util.Palette;

public final class Assets {

	public AssetManager manager;

	/**
	 * Folder prefix for textures and atlases; fonts and sounds use their own folders.
	 */
	String basePath;

	TextureLoader.TextureParameter textureParams;

	/**
	 * Must name a font loaded with loadFont before loadDefaultFont or the default
	 * LabelFactory.createLabel is called.
	 */
	public String fontName;

	public Skin skin;

	DisplayConfig settings;

	public Assets(DisplayConfig settings) {
		this.settings = settings;
		manager = new AssetManager();
		basePath = "source/";
		textureParams = new TextureLoader.TextureParameter();
		textureParams.minFilter = Texture.TextureFilter.Linear;
		textureParams.magFilter = Texture.TextureFilter.Linear;

		InternalFileHandleResolver resolver = new InternalFileHandleResolver();

		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		// AssetManager chooses among BitmapFont loaders by file suffix, so each extension needs
		// its own mapping.
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		manager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));

		createSkin();

		Gdx.app.debug("Assets", "initialized");
	}

	/**
	 * AssetManager throws if the font has not finished loading. Integer positions are turned off
	 * because these fonts are drawn scaled, where snapping to whole units would misplace glyphs.
	 */
	public final BitmapFont getFont(String name) {
		BitmapFont font = manager.get("font/" + name, BitmapFont.class);
		font.setUseIntegerPositions(false);
		return font;
	}

	public final BitmapFont loadDefaultFont() {
		BitmapFont defaultFont = getFont(fontName);
		defaultFont.setUseIntegerPositions(false);
		// unitScale is 1/fontSize, so glyphs generated at fontSize pixels come out about 16 world
		// units tall; fontSize 50 gives scale 0.32.
		defaultFont.getData().setScale(16 * settings.unitScale);
		return defaultFont;
	}

	/**
	 * Builds small solid-colour textures for the skin. A managed Texture reloads from its data's
	 * pixmap when the context is lost, so each one gets a pixmap of its own.
	 */
	private void createSkin() {
		skin = new Skin();
		Pixmap pixmap;
		PixmapTextureData data;
		// Tries formats from richest to plainest, falling back whenever the pixmap or its data
		// throws IllegalStateException. The data arguments mean no mipmaps, the pixmap is not
		// disposed, and the texture is managed.
		try {
			pixmap = new Pixmap(4, 2, Pixmap.Format.RGBA8888);
			data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888, false, false, true);
		} catch (IllegalStateException e) {
			try {
				pixmap = new Pixmap(4, 2, Pixmap.Format.RGBA4444);
				data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA4444, false, false, true);

			} catch (IllegalStateException g) {
				try {
					pixmap = new Pixmap(4, 2, Pixmap.Format.RGB888);
					data = new PixmapTextureData(pixmap, Pixmap.Format.RGB888, false, false, true);
				} catch (IllegalStateException h) {
					pixmap = new Pixmap(4, 2, Pixmap.Format.RGB565);
					data = new PixmapTextureData(pixmap, Pixmap.Format.RGB565, false, false, true);
				}
			}
		}
		pixmap.setColor(Color.GRAY);
		pixmap.fill();
		skin.add("slider_gray_4", new Texture(data));
		// Later textures reuse whichever format succeeded, so the fallback runs once per size.
		pixmap = new Pixmap(4, 2, pixmap.getFormat());
		data = new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true);
		pixmap.setColor(Color.GREEN);
		pixmap.fill();
		skin.add("slider_green_4", new Texture(data));
		pixmap = new Pixmap(4, 2, pixmap.getFormat());
		data = new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true);
		pixmap.setColor(Color.YELLOW);
		pixmap.fill();
		skin.add("slider_yellow_4", new Texture(data));
		pixmap = new Pixmap(4, 2, pixmap.getFormat());
		data = new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true);
		pixmap.setColor(Color.GOLD);
		pixmap.fill();
		skin.add("slider_gold_4", new Texture(data));

		// The 4x4 backgrounds repeat the same fallback.
		try {
			pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
			data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888, false, false, true);
		} catch (IllegalStateException e) {
			try {
				pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
				data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA4444, false, false, true);

			} catch (IllegalStateException g) {
				try {
					pixmap = new Pixmap(4, 4, Pixmap.Format.RGB888);
					data = new PixmapTextureData(pixmap, Pixmap.Format.RGB888, false, false, true);
				} catch (IllegalStateException h) {
					pixmap = new Pixmap(4, 4, Pixmap.Format.RGB565);
					data = new PixmapTextureData(pixmap, Pixmap.Format.RGB565, false, false, true);
				}
			}
		}
		pixmap.setColor(Palette.SHADOW_94);
		pixmap.fill();
		skin.add("transparent_dark", new Texture(data));
		pixmap = new Pixmap(4, 4, pixmap.getFormat());
		data = new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true);
		pixmap.setColor(Palette.SHADOW_80);
		pixmap.fill();
		skin.add("transparent_black", new Texture(data));
		pixmap = new Pixmap(4, 4, pixmap.getFormat());
		data = new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true);
		pixmap.setColor(Palette.SHADOW_67);
		pixmap.fill();
		skin.add("transparent_light", new Texture(data));
		// These three share one pixmap: each Texture uploads the pixels when it is constructed, so
		// refilling the pixmap afterwards gives the next texture its own colour.
		pixmap = new Pixmap(4, 4, pixmap.getFormat());
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		skin.add("white", new Texture(pixmap));
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		skin.add("black", new Texture(pixmap));
		pixmap.setColor(Color.FIREBRICK);
		pixmap.fill();
		skin.add("fire", new Texture(pixmap));
	}

	public final I18NBundle getBundle(String name) {
		// The folder is written literally here, though it equals basePath.
		return manager.get("source/" + name, I18NBundle.class);
	}

	public final TextureAtlas getAtlas(String name) {
		return manager.get(basePath + name, TextureAtlas.class);
	}

	public final String getBasePath() {
		return basePath;
	}

	public final Sound getSound(String name) {
		return manager.get("sound/" + name, Sound.class);
	}

	public final Texture getTexture(String name) {
		return manager.get(basePath + name, Texture.class);
	}

	/**
	 * Creates a new region over the whole texture on each call.
	 */
	public final TextureRegion getRegion(String name) {
		return new TextureRegion(getTexture(name));
	}

	public final void loadAtlas(String name) {
		manager.load(basePath + name, TextureAtlas.class);
	}

	/**
	 * Queues the font under the same key getFont reads, with linear filtering. The extra letters
	 * are appended to the default character set so they are rasterised too.
	 */
	public final void loadFont(String name) {
		FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		params.fontFileName = "font/" + name;
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = settings.fontSize;
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.characters = parameter.characters + "çğıöşüÇĞİÖŞÜ";
		params.fontParameters = parameter;
		manager.load("font/" + name, BitmapFont.class, params);
	}

	public final void loadSound(String name) {
		manager.load("sound/" + name, Sound.class);
	}

	/**
	 * Linear min and mag filters smooth textures drawn at scale.
	 */
	public final void loadTexture(String name) {
		manager.load(basePath + name, Texture.class, textureParams);
	}
}
