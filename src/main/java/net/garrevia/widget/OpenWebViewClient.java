/*
 * Hides the loading view when a page finishes, and loads every link tapped inside the WebView in
 * that same view.
 */
package net.garrevia.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设定浏览时使用的视图客户
 *
 */
class OpenWebViewClient extends WebViewClient{
	final OpenWeb owner;

	/**
	 * 构造函数
	 * @param owner 浏览窗口
	 */
	OpenWebViewClient(OpenWeb owner) {
		this.owner = owner;
	}

	/**
	 * 覆写加载完成后返回，用于关闭等待图标
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		OpenWeb.getLoadingView(owner).setVisibility(View.GONE);
	}

	/**
	 * 覆写URL装载事件，使其在当前网页直接打开而非启动系统浏览器界面
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled here, so no external browser is chosen.
		return true;
	}
}
