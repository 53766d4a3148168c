package com.garlador.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.garlador.model.Size;

/**
 * This class renders graphics, images, text etc to a canvas
 * It provides a facility to draw text with a shadow.
 * 
 * Images are drawn into a destination rectangle only, so they are
 * scaled to the requested size when drawn.
 */
public class CanvasRenderer {
	/**
	 * The dark paint draws the shadow and the light paint draws the text on top of it.
	 */
	TextPaint darkText = new TextPaint();
	TextPaint lightText = new TextPaint();
	
	Paint overlayPaint = new Paint();
	
	Paint strokePaint = new Paint();
	
	Size size = null;
	
	private Matrix matrix = new Matrix();
	float points[] = new float[2];
	
	private Canvas canvas;
	
	public CanvasRenderer(Canvas canvas, Size size) {
		this.canvas = canvas;
		
		darkText.setColor(Color.BLACK);
		lightText.setColor(0xFF0976E7);
		overlayPaint.setColor(0x600090F0);
		strokePaint.setColor(0x60A00000);
		strokePaint.setStrokeWidth(2);
		
		darkText.setAntiAlias(true);
		lightText.setAntiAlias(true);
		
		this.size = size;
	}
	
	public Size getSize() {
		return size;
	}
	
	/**
	 * Set text font size
	 * @param size The text size for both the text and its shadow
	 */
	public void setTextSize(float size) {
		darkText.setTextSize(size);
		lightText.setTextSize(size);
	}
	
	public void setColors(int light, int dark){
		darkText.setColor(dark);
		lightText.setColor(light);
	}
	
	/**
	 * Draw a bitmap of a fixed pixel size centred on the specified x,y position
	 * 
	 * @param bitmap The image to paint
	 * @param x The X position of the bitmap's centre
	 * @param y The Y position of the bitmap's centre
	 * @param width The final width 
	 * @param height The final height
	 */
	public void drawBitmap(Bitmap bitmap, float x, float y, float width, float height) {
		if (bitmap != null) {
			// Converts the centre to the top-left corner, e.g. x 100 and width 40 give a left edge
			// of 80.
			float left = x - width / 2.0f;
			float top = y - height / 2.0f;

			// The source covers the whole bitmap, so any bitmap size is stretched to fit the
			// destination rectangle.
			Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF destRect = new RectF(left, top, left + width, top + height);
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
		}
	}  
	
	public void setTypeface(Typeface font) {
		// A null font leaves the current typeface unchanged.
		if (font != null) {
			darkText.setTypeface(font);
			lightText.setTypeface(font);
		}
	}
	
	/**
	 * Draw text at the specified position
	 * This text is always drawn with a drop shadow
	 * This ensures it can be read over all backgrounds
	 * 
	 * @param text The text to paint
	 * @param x The X position to paint the text at
	 * @param y The Y position to paint the text at
	 * @param alpha The opacity of the text, from 0 to 1
	 */
	public void drawText(String text, float x, float y, float alpha) {
		// The cast truncates, e.g. alpha 0.95 gives 242.
		int a = (int)(alpha * 255.0f);
		
		darkText.setAlpha(a);
		lightText.setAlpha(a);
		
		// The shadow is drawn first, one pixel down and right, so the text covers it except along
		// one edge.
		canvas.drawText(text, x + 1, y + 1, darkText);
		canvas.drawText(text, x, y, lightText);
	}
}
