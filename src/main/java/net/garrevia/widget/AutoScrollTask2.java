/*
 * Advances the gallery one item every 7 s and re-posts itself after each step. Any exception while
 * selecting cancels further runs.
 */
package net.garrevia.widget;

/**
 * Auto scroll banner every 7000 millisecond.
 * 
 */
class AutoScrollTask2 implements Runnable {
	final AutoScrollGallery2 gallery2;

	AutoScrollTask2(AutoScrollGallery2 gallery2) {
		this.gallery2 = gallery2;
	}

	public void run() {
		if(gallery2.getCount() > 0) {
			try {
				if (gallery2.selectedPosition == gallery2.getAdapter().getCount()-1)
				    gallery2.setSelection(0);
				// scrollCount grows on each run: at 4 it selects 4 % getCount() + 1 = 5, with
				// animation.
				gallery2.setSelection(gallery2.scrollCount++ % gallery2.getAdapter().getCount() + 1, true);
				gallery2.handler.postDelayed(this, 7000L);
			} catch (Exception e) {
				gallery2.handler.removeCallbacks(gallery2.scrollTask);
			}
		}
	}
}
