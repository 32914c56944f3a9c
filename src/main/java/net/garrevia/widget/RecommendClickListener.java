/*
 * Hides the recommendation bar on click by calling hide(true) on its Recommend.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * 关闭推荐栏的点击事件
 * 
 */
class RecommendClickListener implements View.OnClickListener {
	final Recommend recommend;

	RecommendClickListener(Recommend recommend) {
		this.recommend = recommend;
	}


	@Override
	public void onClick(View v) {
		recommend.hide(true);
	}
}
