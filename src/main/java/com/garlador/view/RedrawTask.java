/*
 * Runs on the timer thread and ticks the view while it is not paused.
 */
package com.garlador.view;

import java.util.TimerTask;

class RedrawTask extends TimerTask {
	final AnimatedView view;

	RedrawTask(AnimatedView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if (!view.paused)
			view.tick();
	}

}
