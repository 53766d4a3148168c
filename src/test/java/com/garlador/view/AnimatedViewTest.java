/*
 * Checks the timer life cycle of AnimatedView with a subclass that only counts update calls.
 * resume alone does not tick and start does, while pause halts updates. Window visibility toggles
 * the countdown's paused flag, and destroying the host activity ends the timer so a later resume
 * does not revive it. Checks wait with real sleeps because the timer runs in real time.
 */
package com.garlador.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.garlador.countdowntoxmas.MainActivity;
import com.garlador.model.FrameState;
import com.garlador.render.CanvasRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnimatedViewTest {
	static class CountingView extends AnimatedView {
		/**
		 * The timer calls update while the test thread sleeps, so the count is read across
		 * threads.
		 */
		volatile int updates;

		CountingView() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		protected void draw(CanvasRenderer renderer) {
		}

		@Override
		protected void update(FrameState frame) {
			updates++;
		}
	}

	@Test
	public void timerTicksOnlyAfterStartAndNotWhilePaused() throws InterruptedException {
		CountingView view = new CountingView();
		view.resume();
		// Nothing in 700 ms shows that resume before start does not begin ticking.
		Thread.sleep(700);
		assertEquals(0, view.updates);

		view.start();
		Thread.sleep(200);
		assertTrue(view.updates > 0);

		view.pause();
		// The short wait lets a tick already under way finish before the baseline is read.
		Thread.sleep(50);
		int updates = view.updates;
		Thread.sleep(200);
		assertEquals(updates, view.updates);
	}

	@Test
	public void hidingTheWindowPausesTheCountdownAndShowingItResumes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		AnimatedView countdown = (AnimatedView) content.getChildAt(1);
		View decor = activity.getWindow().getDecorView();

		decor.dispatchWindowVisibilityChanged(View.GONE);
		assertTrue(countdown.paused);
		decor.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertFalse(countdown.paused);
	}

	@Test
	public void destroyingTheActivityEndsTheTimer() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		CountingView view = new CountingView();
		// Attaching the view to the activity lets its destruction reach the view.
		controller.get().addContentView(view, new ViewGroup.LayoutParams(1, 1));
		view.start();
		controller.destroy();
		// resume after destruction must not restart the timer.
		view.resume();
		Thread.sleep(50);
		int updates = view.updates;
		Thread.sleep(700);
		assertEquals(updates, view.updates);
	}
}
