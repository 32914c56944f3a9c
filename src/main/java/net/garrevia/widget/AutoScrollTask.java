/*
 * Advances an auto-scrolling gallery by one item every 7000 ms, jumping back to the first item
 * from the last. It stops reposting itself when the gallery is empty, or when a step throws, in
 * which case it removes the gallery's autoScrollTast callbacks.
 */
package net.garrevia.widget;

import android.view.KeyEvent;

class AutoScrollTask implements Runnable {
		final AutoScrollGallery view;

		AutoScrollTask(AutoScrollGallery view) {
			this.view = view;
		}

		@Override
		public void run() {
			int total = view.getCount();
			try {
				if (total > 0) {
					if (view.currentPosition == (view.getAdapter().getCount() - 1)) {
						view.setSelection(0);
					} else {
						view.onScroll(null, null, 1, 0);
						view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
					view.handler.postDelayed(this, 7000L);
				}
			} catch (Exception ex) {
				view.handler.removeCallbacks(view.autoScrollTast);
			}
		}
	}
