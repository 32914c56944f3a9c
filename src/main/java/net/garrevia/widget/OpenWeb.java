/*
 * Shows the intent's "path" URL in a WebView under a 44 dp title bar built in code. The view
 * client is given the activity and the chrome client is given the title bar, so page events can
 * update the title and the loading indicator. getLoadingView hands the progress bar to them. The
 * WebView and the spinner share one RelativeLayout, with the spinner centred on top of the page.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garrevia.main.AppUtils;

/**
 * The in-app web page of the extra "path": a title bar (close button, page title), the page, and a
 * loading view until the page has loaded.
 */
public class OpenWeb extends Activity {
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView; the bar built below takes the place of the
		// system title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);

		// The chrome client writes the page title into the title bar's second child.
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(0xFF333333);
		TextView close = new TextView(this);
		close.setText("X");
		close.setTextSize(20f);
		close.setTextColor(Color.WHITE);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new OpenWebCloseListener(this, this));
		// The close button is added first so that the page title becomes the bar's second child,
		// the one the chrome client writes; swapping these addView calls would send the title to
		// the wrong view.
		titleBar.addView(close, new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 44), AppUtils.dpToPx(this, 44)));
		TextView title = new TextView(this);
		title.setTextSize(18f);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(title, titleParams);
		column.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(this, 44)));

		RelativeLayout page = new RelativeLayout(this);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new OpenWebViewClient(this));
		webView.setWebChromeClient(new OpenWebChromeClient(this, titleBar));
		page.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		loadingView = new ProgressBar(this);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		page.addView(loadingView, loadingParams);
		// Height 0 with weight 1 gives the page all of the height left under the 44 dp bar.
		column.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));

		setContentView(column);
		// Loading starts only after both clients are attached and the layout is set, so their
		// callbacks see the page's first events.
		webView.loadUrl(getIntent().getStringExtra("path"));
	}

	static View getLoadingView(OpenWeb owner) {
		return owner.loadingView;
	}
}
