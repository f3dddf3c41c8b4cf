/*
 * Connects eight views of SharePosterActivity to its @BindView fields: the poster ViewPager, the
 * ll_share bar, its ll_wx, ll_pyq, ll_qq, ll_qzone and ll_download buttons, and the download title
 * text. The one-argument constructor searches the window's decor view, and the other searches a
 * given root. Utils.findRequiredViewAsType fails on a missing or wrongly typed view, so the layout
 * must hold every id.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SharePosterActivity_ViewBinding implements Unbinder {
	private SharePosterActivity target;

	@UiThread
	public SharePosterActivity_ViewBinding(SharePosterActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SharePosterActivity_ViewBinding(SharePosterActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
		target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
		target.ll_pyq = Utils.findRequiredViewAsType(source, R.id.ll_pyq, "field 'll_pyq'", LinearLayout.class);
		target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
		target.ll_qzone = Utils.findRequiredViewAsType(source, R.id.ll_qzone, "field 'll_qzone'", LinearLayout.class);
		target.ll_download = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'll_download'", LinearLayout.class);
		target.tv_download_title = Utils.findRequiredViewAsType(source, R.id.tv_download_title, "field 'tv_download_title'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SharePosterActivity target = this.target;
		// Nulling target first turns it into a one-shot flag, so calling unbind twice throws
		// rather than silently clearing already-null fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.ll_share = null;
		target.ll_wx = null;
		target.ll_pyq = null;
		target.ll_qq = null;
		target.ll_qzone = null;
		target.ll_download = null;
		target.tv_download_title = null;
	}
}
