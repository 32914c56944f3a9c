/*
 * Close handler for UpDateActivity. A click finishes the activity without logging or downloading
 * anything.
 */
package net.garrevia.widget;

import android.view.View;

class UpdateCloseListener implements View.OnClickListener {
		final UpDateActivity activity;

		UpdateCloseListener(UpDateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();

		}
	}
