/*
 * Back-button handler for UpDateActivity. A click only finishes the activity, with no analytics or
 * download.
 */
package net.garrevia.widget;

import android.view.View;

class UpdateBackListener implements View.OnClickListener {
		final UpDateActivity activity;

		UpdateBackListener(UpDateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
