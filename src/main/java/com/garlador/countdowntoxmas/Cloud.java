package com.garlador.countdowntoxmas;

import android.graphics.Bitmap;

import com.garlador.model.Size;
import com.garlador.render.CanvasRenderer;
import com.garlador.util.MathUtil;

class Cloud {
	final CountdownView view;
	
	private Bitmap bitmap;
	
	private float x, y;
	private float width, height;
	private float speed;
	
	Cloud(CountdownView view, Bitmap bitmap, float x, float y, float speed){
		this.view = view;
		this.bitmap = bitmap;
		
		this.x = x;
		this.y = y;

		this.speed = speed;

		// Each cloud is drawn at 0.75 to 1.45 times the bitmap size.
		float scale = MathUtil.randomRange(0.75f, 1.45f);

		this.width = bitmap.getWidth() * scale;
		this.height = bitmap.getHeight() * scale;
	}

	void draw(CanvasRenderer renderer) {
		renderer.drawBitmap(bitmap, x, y, width, height);
	}

	void update(Size viewSize) {
		if (viewSize != null){
			x += speed;
			
			// Once fully off the left edge, the cloud re-enters from beyond the right edge, moving
			// left.
			if (x < - width){
				x = viewSize.width + MathUtil.randomRange(width, 3 * width);
				speed = MathUtil.randomRange(-0.75f, -0.01f);
			}
			
			// Once off the right edge while moving right, the cloud restarts at the left, moving
			// right, at a new height. One that has just come back beyond the right edge moves left.
			if (speed > 0 && x > viewSize.width + width){
				x = MathUtil.randomRange(-200, -100);
				speed = MathUtil.randomRange(0.01f, 0.75f);
				y = MathUtil.randomRange(0, 100);
			}
		}
	}
}
