/*
 * Models one falling sparkle that drifts right while swaying on a cosine of a steadily growing
 * angle. The countdown view creates each sparkle, calls update on every tick to move it, and calls
 * draw to paint it centred on its position. Once it falls below the view, it reappears above the
 * top edge near the left side.
 */
package com.garlador.countdowntoxmas;

import android.graphics.Bitmap;
import android.util.FloatMath;

import com.garlador.model.Size;
import com.garlador.render.CanvasRenderer;
import com.garlador.util.MathUtil;

class Sparkle {
	final CountdownView view;

	Bitmap bitmap;
	float angle = 0;
	
	float x, y;
	float width, height;
	
	float driftX;
	float fallSpeed;
	float swayAmplitude;
	float swayPhase;
	
	float spinSpeed;
	
	Sparkle(CountdownView view, Bitmap bitmap, float x, float y) {
		this.view = view;
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		
		// Height equals width, so each sparkle is a square between half and the full size of its
		// image.
		this.width = this.bitmap.getWidth() * MathUtil.randomRange(0.5f, 1.0f);
		this.height = width;
		
		driftX = MathUtil.randomRange(0.0f, 1.5f);
		fallSpeed = MathUtil.randomRange(0.5f, 2.5f);
		swayAmplitude = MathUtil.randomRange(0.05f, 0.75f);
		swayPhase = MathUtil.randomRange(-1.5f, 1.5f);
		
		spinSpeed = MathUtil.randomRange(0.01f, 0.1f);
	}
		
	void draw(CanvasRenderer renderer) {
		renderer.drawBitmap(bitmap, x, y, width, height);
	}

	void update(Size viewSize) {
		if (viewSize != null){
			// Sway adds between -swayAmplitude and +swayAmplitude to the steady driftX each tick,
			// and the phase keeps sparkles out of step with one another.
			x += driftX + (swayAmplitude * FloatMath.cos(angle + swayPhase));
			y += fallSpeed;
			angle += spinSpeed;

			// Reset only once the sparkle is 50 pixels past the bottom edge, so it has fully left
			// the view first.
			if (y >  viewSize.height + 50f){
				x = MathUtil.randomRange(-20, 250);
				y = MathUtil.randomRange(-250, -10);
			}
		}
	}
}
