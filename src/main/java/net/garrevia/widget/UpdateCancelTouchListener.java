/*
 * Press effect for UpDateActivity's cancel button. Touch-down sets a nine-patch asset as the
 * background, and release or cancel clears it to color 0, which is transparent.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import net.garrevia.main.AppUtils;

class UpdateCancelTouchListener implements View.OnTouchListener {
		final UpDateActivity activity;
		private final Button button;
		private final Context context;

		UpdateCancelTouchListener(UpDateActivity activity, Button button,
				Context context) {
			this.activity = activity;
			this.button = button;
			this.context = context;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(new BitmapDrawable(
						AppUtils.loadAssetBitmap(
								context, "garrevia_select.9.png")));
			}
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				button.setBackgroundColor(0);
			}

			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs after the press effect.
			return false;
		}
	}
