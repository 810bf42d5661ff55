/*
 * Chooses a viewport, a density label and a font pixel size from the screen, then sets unitScale
 * to 1/fontSize so generated fonts scale back to world units. Without Gdx.graphics it falls back
 * to xhdpi and size 50.
 */
package com.evnonex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class DisplayConfig {

	public OrthographicCamera camera;

	public Viewport viewport;

	public String densityBucket;

	public int fontSize;

	public float unitScale;

	public DisplayConfig() {
		camera = new OrthographicCamera();
		// The world is always 480 units wide, with a height between 270 and 360.
		viewport = new ExtendViewport(480f, 270f, 480f, 360f, camera);
		viewport.apply(true);

		if (Gdx.graphics == null) {
			densityBucket = "xhdpi";
		}
		float density = Gdx.graphics == null ? 1f : Gdx.graphics.getDensity();

		if (density <= 1f) {
			densityBucket = "xhdpi";
		} else if (density <= 2f) {
			densityBucket = "xhdpi";
		} else {
			densityBucket = "xxhdpi";
		}

		computeFontSize();

		unitScale = 1 / (float) fontSize;
	}

	/**
	 * Example: density 2 gives 50, so unitScale is 0.02. A low-density screen whose diagonal is at
	 * least 7 inches gets 25 instead of 16.
	 */
	private void computeFontSize() {
		if (Gdx.graphics == null) {
			fontSize = 50;
			return;
		}
		float density = Gdx.graphics.getDensity();

		float x = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
		float y = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();

		double diagonalInches = Math.sqrt((x * x) + (y * y));

		if (density <= 1f && diagonalInches >= 7) {
			fontSize = 25;
		} else if (density <= 1f) {
			fontSize = 16;
		} else if (density <= 1.5f) {
			fontSize = 25;
		} else if (density <= 2f) {
			fontSize = 50;
		} else if (density <= 3f) {
			fontSize = 80;
		} else {
			fontSize = 100;
		}

		Gdx.app.debug("Display", "fontSize:" + fontSize);

	}

}
