package com.garlador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.garlador.model.FrameState;
import com.garlador.model.Size;
import com.garlador.render.CanvasRenderer;

import java.util.Timer;

/**
 * This view allows us to write a custom view
 * and draw it on an animation frame event.
 */
public abstract class AnimatedView extends View {
	private Timer timer = null;
	
	// The timer thread reads these flags, so writes on the UI thread must be visible to it.
	protected volatile boolean running = false;
	protected volatile boolean paused = true;
	
	public AnimatedView(Context context) {
		super(context);
		
		scheduleTicks();
	}
	
	private void scheduleTicks() {
		timer = new Timer();
		// The first tick comes after 500 ms, then one every 33 ms, about 30 per second. Ticks run
		// on the timer thread, which is why postInvalidate is used.
		timer.schedule(new RedrawTask(this), 500, 33);
	}

	/**
	 * Nothing is updated until start() has set running.
	 */
	final void tick() {
		if (running) {
			FrameState frameState = new FrameState();
			update(frameState);
			postInvalidate();
		}
	}
	
	public void start() {
		running = true;
		paused = false;
	}
	
	protected abstract void draw(CanvasRenderer renderer);
	
	protected abstract void update(FrameState frame);
	
	public void pause() {
		paused = true;
	}
	
	public void resume() {
		paused = false;
	}
	
    @Override 
    protected void onDraw(Canvas canvas) {
    	// The renderer is built for each draw, from the canvas it is given and its size, since a
    	// later draw may come with another canvas.
    	Size size = new Size();
    	size.width = canvas.getWidth();
    	size.height = canvas.getHeight();
    	CanvasRenderer renderer = new CanvasRenderer(canvas, size);
    	
    	draw(renderer);
    }   
    
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	    // Ticks stop while the window is hidden and resume when it is visible again.
	    if (visibility == AnimatedView.VISIBLE) {
	        resume();
	    }
	    else {
	        pause();
	    }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is cancelled with the view, so its thread no longer holds the view and context.
		timer.cancel();
	}

}
