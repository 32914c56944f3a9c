/*
 * Copies each page title reported by the WebView into the text view of the title bar.
 */
package net.garrevia.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用于设定浏览时使用的视图客户
 *
 */
class OpenWebChromeClient extends WebChromeClient{
	final OpenWeb owner;
	private final RelativeLayout titleBar;
	
	/**
	 * 构造函数
	 * @param owner    浏览窗口
	 * @param titleBar 标题栏
	 */
	OpenWebChromeClient(OpenWeb owner,RelativeLayout titleBar) {
		this.owner = owner;
		this.titleBar = titleBar;
	}

	/**
	 * 覆写获取到标题后调用，用于显示当前网页的标题
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Expects the title bar's child at index 1 to be a TextView; if the layout changes, this
		// cast or the setText call fails.
		TextView titleText = (TextView) titleBar.getChildAt(1);
		titleText.setText(title);
		super.onReceivedTitle(view, title);
	}

}
