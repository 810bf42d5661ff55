/*
 * Builds labels with ellipsis enabled, whose font scale is the requested size times unitScale,
 * using the default font or a named one already loaded in Assets.
 */
package com.evnonex.support.gdx.module;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class LabelFactory {

	Assets assets;

	DisplayConfig display;

	public LabelFactory(Assets assets, DisplayConfig display) {
		this.assets = assets;
		this.display = display;
	}

	public final Label createLabel(CharSequence text, int fontSize) {
		Label.LabelStyle cfg = new Label.LabelStyle();
		cfg.font = assets.getFont(assets.fontName);
		Label widget = new Label(text, cfg);
		// Example: size 24 with unitScale 0.02 gives 0.48; scaling the label leaves the shared
		// font's own scale untouched.
		widget.setFontScale(fontSize * display.unitScale);
		widget.setEllipsis(true);
		return widget;
	}

	public final Label createLabel(CharSequence text, int fontSize, String fontName) {
		Label.LabelStyle cfg = new Label.LabelStyle();
		cfg.font = assets.getFont(fontName);
		Label widget = new Label(text, cfg);
		widget.setFontScale(fontSize * display.unitScale);
		widget.setEllipsis(true);
		return widget;
	}
}
