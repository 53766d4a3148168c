/*
 * Draws an animated countdown to 25 December of the current year. On each timer tick, update
 * recomputes the time remaining or elapsed and moves the falling sparkles and drifting clouds.
 * Each draw then paints the message and the current date with a shadow, followed by the sparkles
 * and clouds. viewSize is written by draw and read by update, so nothing moves until the first
 * draw has happened.
 */
package com.garlador.countdowntoxmas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.garlador.model.FrameState;
import com.garlador.model.Size;
import com.garlador.render.CanvasRenderer;
import com.garlador.util.MathUtil;
import com.garlador.util.ResourceUtil;
import com.garlador.view.AnimatedView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CountdownView extends AnimatedView {
	/**
	 * These bitmaps and the font are shared by every instance, and each constructor loads them
	 * again.
	 */
	private static Bitmap sparkleSmall;
	private static Bitmap sparkleLarge;
	
	private static Bitmap cloudImage;
	
	private static Typeface font;
	
	private Context context;
	
	private List sparkles = new ArrayList();
	private List clouds = new ArrayList();
	
	/**
	 * Set by each draw from the canvas size; update hands it to sparkles and clouds, which stay
	 * still while it is null.
	 */
	Size viewSize = null;
	
	/**
	 * True once the current time is after local midnight at the start of 25 December of this year.
	 */
	boolean passed = false;
	
	/**
	 * True only on 25 December itself, that is, while passed holds and less than one whole day has
	 * elapsed.
	 */
	boolean christmasToday = false;
	
	int hour;
	int minute;
	int second;
	
	/**
	 * The remaining or elapsed time, split into whole days plus the leftover hours, minutes and
	 * seconds.
	 */
	long daysLeft;
	long hoursLeft;
	long minutesLeft;
	long secondsLeft;
	
	public CountdownView(Context context) {
		super(context);
		
		initialize(context);
	}

	void initialize(Context context) {
		this.context = context;
		
		sparkleSmall = ResourceUtil.loadBitmap(this.context, "sparkle1");
		sparkleLarge = ResourceUtil.loadBitmap(this.context, "sparkle2");
		
		cloudImage = ResourceUtil.loadBitmap(this.context, "cloud1");
		
		font = Typeface.createFromAsset(context.getAssets(), "fonts/elephnti.ttf");
		
		// Scatters 150 sparkles over and above the view, and about 99 in 100 of them use the small
		// image.
		for (int i = 0; i < 150; i++) {			
			float x = MathUtil.randomRange(-50, 500);
			float y = MathUtil.randomRange(-250, 700);
			
			if (MathUtil.randomRange(0, 1) < 0.99)
				sparkles.add(new Sparkle(this, sparkleSmall, x, y));
			else
				sparkles.add(new Sparkle(this, sparkleLarge, x, y));
		}

		// Adds a single cloud just off the left edge, near the top.
		for (int i = 0; i < 1; i++) {			
			float x = MathUtil.randomRange(-10, 0);
			float y = MathUtil.randomRange(0, 100);
			float speed = 0;
			
			if (1 > 0.5)
				speed = MathUtil.randomRange(0.01f, 0.5f);
			else
				speed = MathUtil.randomRange(-0.5f, -0.01f);
			
			clouds.add(new Cloud(this, cloudImage, x, y, speed));
		}

		// Timer ticks do nothing until running is set here.
		start();
	}
	
	@Override
	protected void draw(CanvasRenderer renderer) {
		viewSize = renderer.getSize();
		
		renderer.setTypeface(font);
		renderer.setColors(0xffffff, 0x0f0f0f);
		renderer.setTextSize(33.0f);
		String strMessage = "";
		
		// The message sits 100 pixels above the bottom edge, and the date sits 50 pixels below the
		// message.
		float yPos = viewSize.height - 100.0f;
		
		if (christmasToday) {
			strMessage = "Merry Xmas everyone...";
		} else {
			if (!passed)
				strMessage = String.format("%d days %02d hours %02d minutes to go...", daysLeft, hoursLeft, minutesLeft, secondsLeft);
			else
				strMessage = String.format("%d days %02d hours %02d minutes passed!", daysLeft, hoursLeft, minutesLeft, secondsLeft);
		}
		
		// An alpha of 0.95 becomes (int)(0.95 * 255) = 242 inside the renderer.
		renderer.drawText(strMessage, 100, yPos, 0.95f);
		
		Date date = new Date();
		renderer.drawText(date.toLocaleString(), 100, yPos + 50.0f, 0.95f);
		
		// Sparkles are drawn before clouds, so the clouds appear on top of them.
		for (final Iterator iterator = sparkles.iterator(); iterator
				.hasNext();) {
			final Sparkle sparkle = (Sparkle) iterator.next();

			sparkle.draw(renderer);
		}
		
		for (final Iterator iterator = clouds.iterator(); iterator
				.hasNext();) {
			final Cloud cloud = (Cloud) iterator.next();

			cloud.draw(renderer);
		}
	}
		
	@Override
	protected void update(FrameState frame) {
		Date date = new Date();
		hour = date.getHours();
		minute = date.getMinutes();
		second = date.getSeconds();
		
		int year = date.getYear();
		int month = date.getMonth();
		int dayOfWeek = date.getDay();
		
		// Local midnight on 25 December of the current year; months count from zero, so 11 is
		// December.
		Date christmasDate = new Date(year, 11, 25);
		
		long diff = christmasDate.getTime() - date.getTime();
		
		// Past that instant the difference is negative, so its magnitude is used. From 1 January
		// the date is this year's Christmas again, which is not passed.
		if (diff < 0){
			passed = true;
			diff *= -1;
		} else {
			passed = false;
		}
		
		// Worked example: a diff of 90,061,000 ms gives 1 second, 1 minute, 1 hour and 1 day.
		secondsLeft = (diff / 1000) % 60;
		minutesLeft = (diff / (60 * 1000)) % 60;
		hoursLeft = (diff / (60 * 60 * 1000)) % 24;
		daysLeft = diff / (24 * 60 * 60 * 1000);

		if (daysLeft == 0 && passed)
			christmasToday = true;
		else
			christmasToday = false;
		
		// This runs on the timer thread while draw runs on the UI thread; both walk the same
		// lists, which are only filled in initialize.
		for (final Iterator iterator = sparkles.iterator(); iterator
				.hasNext();) {
			final Sparkle sparkle = (Sparkle) iterator.next();

			sparkle.update(viewSize);
		}
		
		for (final Iterator iterator = clouds.iterator(); iterator
				.hasNext();) {
			final Cloud cloud = (Cloud) iterator.next();

			cloud.update(viewSize);
		}
	}
			
}
