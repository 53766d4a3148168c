/*
 * Tests CanvasRenderer on a 100 by 100 bitmap under legacy graphics, reading back what the canvas
 * shadow recorded. drawBitmap takes a centre and a size and draws nothing for a null bitmap.
 * drawText paints a dark copy one pixel down and right before the light copy, and both copies
 * share the opacity and typeface.
 */
package com.garlador.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.garlador.model.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CanvasRendererTest {
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
	private final CanvasRenderer renderer = new CanvasRenderer(canvas, new Size());

	@Test
	public void drawBitmapCentresItsRectangleAndSkipsANullBitmap() {
		// The description before any draw, so a null bitmap shows up as no change.
		String blank = shadowOf(canvas).getDescription();
		renderer.drawBitmap(null, 50, 40, 20, 10);
		assertEquals(blank, shadowOf(canvas).getDescription());
		renderer.drawBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 50, 40, 20, 10);
		// The centre (50, 40) with size 20 by 10 gives top-left (50-10, 40-5) = (40, 35).
		assertTrue(shadowOf(canvas).getDescription().contains(" at (40.0,35.0) with height=10.0 and width=20.0"));
	}

	@Test
	public void drawTextDrawsTheShadowFirstOnePixelDownAndRight() {
		Typeface font = Typeface.create("serif", Typeface.ITALIC);
		renderer.setTypeface(font);
		// A null typeface does not replace the one already set; both paints below still carry
		// font.
		renderer.setTypeface(null);
		// An opacity of 0.5 of 255 is 127.5, recorded as alpha 127 on both paints.
		renderer.drawText("Hi", 10, 20, 0.5f);

		ShadowCanvas shadow = shadowOf(canvas);
		assertEquals(2, shadow.getTextHistoryCount());
		TextHistoryEvent dark = shadow.getDrawnTextEvent(0);
		TextHistoryEvent light = shadow.getDrawnTextEvent(1);
		assertEquals(11, dark.x, 0);
		assertEquals(21, dark.y, 0);
		assertEquals(10, light.x, 0);
		assertEquals(20, light.y, 0);
		assertEquals(127, light.paint.getAlpha());
		assertEquals(127, dark.paint.getAlpha());
		assertEquals(font, dark.paint.getTypeface());
		assertEquals(font, light.paint.getTypeface());
	}
}
