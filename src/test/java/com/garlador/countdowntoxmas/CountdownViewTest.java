/*
 * Checks the countdown view under Robolectric's legacy graphics. It covers the days, hours and
 * minutes the view computes to this year's December 25 at local midnight, and the lines of text it
 * draws, each with a one-pixel shadow. It also checks how a falling sparkle and a drifting cloud
 * wrap around a 320 by 470 area. Each test gets a fresh, paused view, so only the test changes its
 * fields. Sprite positions are read from public fields, or by catching the coordinates the cloud
 * hands to a CanvasRenderer.
 */
package com.garlador.countdowntoxmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garlador.model.FrameState;
import com.garlador.model.Size;
import com.garlador.render.CanvasRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CountdownViewTest {
	private CountdownView view;
	/**
	 * The area the sprites wrap within; setUp fixes it at 320 by 470 so the edge numbers below are
	 * known.
	 */
	private final Size size = new Size();

	@Before
	public void setUp() {
		view = new CountdownView(RuntimeEnvironment.getApplication());
		// Keeps the timer from updating the view while the test does.
		view.pause();
		size.width = 320;
		size.height = 470;
	}

	@Test
	public void updateCountsTheTimeToLocalMidnightStartingChristmas() {
		// The two clock reads bracket the one inside update, so the check holds even if a minute
		// boundary passes during the call.
		long before = System.currentTimeMillis();
		view.update(new FrameState());
		long after = System.currentTimeMillis();
		// This year's Christmas at local midnight; once it is past, christmas < before, the view
		// must report passed, and the count runs back from it, hence Math.abs.
		long christmas = LocalDate.now().withMonth(12).withDayOfMonth(25)
				.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

		// Folds the fields into total minutes, e.g. 3 days 4 hours 5 minutes gives (3*24+4)*60+5 =
		// 4565.
		long minutes = (view.daysLeft * 24 + view.hoursLeft) * 60 + view.minutesLeft;
		// Integer division keeps whole minutes, and the view's total must lie between the two
		// bracket values.
		long fromBefore = Math.abs(christmas - before) / 60000;
		long fromAfter = Math.abs(christmas - after) / 60000;
		assertTrue(minutes >= Math.min(fromBefore, fromAfter) && minutes <= Math.max(fromBefore, fromAfter));
		// The fields must be normalised, with no hours or minutes left to carry.
		assertTrue(view.hoursLeft < 24 && view.minutesLeft < 60);
		assertEquals(christmas < before, view.passed);
	}

	/**
	 * Text draws are recorded in order by the canvas shadow, which the assertions index into.
	 */
	private ShadowCanvas draw() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	/**
	 * Each string is drawn twice, first a dark copy at (101, y+1) and then the light one at (100,
	 * y); masking with 0xFFFFFF drops alpha so only RGB is compared.
	 */
	private void assertDrawnWithShadow(ShadowCanvas canvas, int index, String text, float y) {
		TextHistoryEvent shadow = canvas.getDrawnTextEvent(index);
		TextHistoryEvent light = canvas.getDrawnTextEvent(index + 1);
		assertEquals(text, shadow.text);
		assertEquals(text, light.text);
		assertEquals(101, shadow.x, 0);
		assertEquals(y + 1, shadow.y, 0);
		assertEquals(100, light.x, 0);
		assertEquals(y, light.y, 0);
		assertEquals(0x0F0F0F, shadow.paint.getColor() & 0xFFFFFF);
		assertEquals(0xFFFFFF, light.paint.getColor() & 0xFFFFFF);
		assertEquals(242, light.paint.getAlpha());
		assertEquals("fonts/elephnti.ttf", shadowOf(light.paint.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void drawWritesTheMessageOfEachBranchAndTheDateUnderIt() {
		// The paused view does not overwrite these fields before draw reads them.
		view.daysLeft = 3;
		view.hoursLeft = 4;
		view.minutesLeft = 5;
		// The drawn date must equal this value or one taken after drawing, which covers a clock
		// tick in between.
		String dateBefore = new Date().toLocaleString();
		ShadowCanvas canvas = draw();
		// Two events for the message and two for the date line.
		assertEquals(4, canvas.getTextHistoryCount());
		// Hours and minutes are padded to two digits, days are not.
		assertDrawnWithShadow(canvas, 0, "3 days 04 hours 05 minutes to go...", 380);
		String date = canvas.getDrawnTextEvent(3).text;
		assertTrue(date.equals(dateBefore) || date.equals(new Date().toLocaleString()));
		assertDrawnWithShadow(canvas, 2, date, 430);

		// passed changes only the ending of the message.
		view.passed = true;
		assertDrawnWithShadow(draw(), 0, "3 days 04 hours 05 minutes passed!", 380);
		// christmasToday wins over passed and replaces the count with the greeting.
		view.christmasToday = true;
		assertDrawnWithShadow(draw(), 0, "Merry Xmas everyone...", 380);
	}

	@Test
	public void sparkleFallsAndRespawnsAboveTheTopOnceMoreThan50pxBelowTheBottom() {
		Sparkle sparkle = new Sparkle(view, Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888), 100, 200);
		// A null size leaves the sparkle where it was placed.
		sparkle.update(null);
		assertEquals(100, sparkle.x, 0);
		assertEquals(200, sparkle.y, 0);

		sparkle.update(size);
		assertEquals(200 + sparkle.fallSpeed, sparkle.y, 0.001);

		// With fallSpeed 2 and y at 470+48 = 518, one step lands on 520, exactly 50 below the
		// bottom, which does not yet respawn.
		sparkle.fallSpeed = 2;
		sparkle.y = size.height + 48;
		sparkle.update(size);
		assertEquals(size.height + 50, sparkle.y, 0);
		// The next step passes 520 and respawns with y in [-250, -10) and x in [-20, 250).
		sparkle.update(size);
		assertTrue(sparkle.y >= -250 && sparkle.y < -10);
		assertTrue(sparkle.x >= -20 && sparkle.x < 250);
	}

	/**
	 * The override records where the cloud asks to draw and never calls super, so the bare Canvas
	 * is never painted.
	 */
	private float[] position(Cloud cloud) {
		final float[] at = new float[2];
		cloud.draw(new CanvasRenderer(new Canvas(), size) {
			@Override
			public void drawBitmap(Bitmap bitmap, float x, float y, float width, float height) {
				at[0] = x;
				at[1] = y;
			}
		});
		return at;
	}

	@Test
	public void cloudReentersAtTheOtherEdgeMovingBack() {
		Bitmap bitmap = Bitmap.createBitmap(280, 120, Bitmap.Config.ARGB_8888);
		// Starts 500 px left of the edge and moves left.
		Cloud left = new Cloud(view, bitmap, -500, 50, -1);
		left.update(null);
		assertEquals(-500, position(left)[0], 0);
		// Once this far off the left edge, the cloud re-enters past the right edge, x > 320, and
		// then keeps moving left.
		left.update(size);
		float x = position(left)[0];
		assertTrue(x > size.width);
		left.update(size);
		assertTrue(position(left)[0] < x);

		// The mirror case lands at x in [-200, -100), with a new y in [0, 100), and then moves
		// right.
		Cloud right = new Cloud(view, bitmap, size.width + 500, 50, 1);
		right.update(size);
		float[] at = position(right);
		assertTrue(at[0] >= -200 && at[0] < -100);
		assertTrue(at[1] >= 0 && at[1] < 100);
		right.update(size);
		assertTrue(position(right)[0] > at[0]);
	}
}
