/*
 * Builds an emoji panel in code: a bottom bar holds the set toolbar on the left and a delete
 * button on the right, and the page pager sits above it. The pager and toolbar are kept in step
 * both ways: a page change selects the matching toolbar item, and a toolbar click moves the pager
 * to that set. A shared observer list in XemojiUtils triggers a rebuild of the adapter's pages.
 * setAdapter must be called before the panel is usable; it hands one adapter to both the pager and
 * the toolbar and wires the delete button to delListener.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.classic.ClassicToolbar;

/**
 * 表情面板：上方为表情分页，底部为表情栏和删除按钮
 */
public class XemojiFrame extends RelativeLayout {

	/** 分隔线部件ID */
	public final static int ID_DIVIDER = 4;

	public final static int ID_INDICATOR = 3;

	public final static int ID_PAGER = 2;

	/**
	 * View ids used as RelativeLayout anchors; the pager is placed above ID_TOOLBAR.
	 */
	public final static int ID_TOOLBAR = 1;

	public final static int DEFAULT_INDICATOR_MARGIN = 12;
	
	public final static int DEFAULT_PAGER_MARGIN = 15;

	/**
	 * Height of the bottom bar and the toolbar, in dp.
	 */
	public final static int DEFAULT_TOOLBAR_HIGHT = 37;

	/**
	 * Delete button width in dp; its height is half of this, 29 dp.
	 */
	public final static int DEFAULT_TOOLWIDTH = 58;

	private XemojiToolbar xemojiToolbar;

	private XemojiPager xemojiPager;

	private View divider;

	private XemojiFrameAdapter adapter;

	private LinearLayout xemojiDelll;

	public interface XemojiDelListener {
		void onXemojiDelClick();

		void onXemojiDelLongClick();
	}

	public XemojiDelListener delListener;

	public XemojiFrame(Context context) {
		this(context, null);
	}

	public XemojiFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initListener();
	}

	private void initView(Context context) {
		int bgColorResId = R.color.msg_friend_bg;

		RelativeLayout toolbarLayout = new RelativeLayout(context);
		toolbarLayout.setId(ID_TOOLBAR);
		toolbarLayout.setBackgroundResource(bgColorResId);

		toolbarLayout.setPadding(XemojiUtils.dpToPx(getContext(), 3), 0,
				XemojiUtils.dpToPx(getContext(), 10), 0);

		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				XemojiUtils.dpToPx(context, DEFAULT_TOOLBAR_HIGHT));
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		xemojiDelll = new LinearLayout(context);
		xemojiDelll.setGravity(Gravity.CENTER);
		// The fixed id 10 lets the toolbar be placed LEFT_OF the delete button, so the toolbar
		// ends where the button begins.
		xemojiDelll.setId(10);

		RelativeLayout.LayoutParams xemojiToolbarRightParam = new RelativeLayout.LayoutParams(
				XemojiUtils.dpToPx(context, DEFAULT_TOOLWIDTH),
				XemojiUtils.dpToPx(context, DEFAULT_TOOLWIDTH / 2));
		xemojiToolbarRightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		xemojiToolbarRightParam.addRule(RelativeLayout.CENTER_VERTICAL);

		ImageView delIcon = new ImageView(context);
		delIcon.setBackgroundResource(R.drawable.xemoji_del);

		xemojiDelll.addView(delIcon);
		xemojiDelll.setBackgroundResource(R.drawable.btn_round_white15);
		toolbarLayout.addView(xemojiDelll, xemojiToolbarRightParam);

		RelativeLayout.LayoutParams xemojiToolParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				XemojiUtils.dpToPx(context, DEFAULT_TOOLBAR_HIGHT));

		xemojiToolbar = new ClassicToolbar(getContext());
		xemojiToolParam.addRule(RelativeLayout.LEFT_OF, 10);
		xemojiToolParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		toolbarLayout.addView(xemojiToolbar, xemojiToolParam);

		addView(toolbarLayout, toolbarLayoutParams);

		xemojiPager = new XemojiPager(context);
		xemojiPager.setId(ID_PAGER);
		RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored above the bottom bar, so the pages fill the space over it.
		pagerLayoutParams.addRule(RelativeLayout.ABOVE, ID_TOOLBAR);

		addView(xemojiPager, pagerLayoutParams);

	}

	private void initListener() {
		xemojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				XemojiSetEntity xemojiSet = xemojiPager.getCurrentXemojiSet();
				xemojiToolbar.setSelected(xemojiSet);
				if (xemojiDelll != null) {
					// The delete button is shown only while the set named "经典" is current and is
					// hidden for every other set.
					if (xemojiSet.getSetname().equals("经典")) {
						xemojiDelll.setVisibility(VISIBLE);
					} else {
						xemojiDelll.setVisibility(GONE);
					}
				}
			}
		});
		xemojiToolbar.setToolbarSelectListener(new XemojiToolbar.XemojiToolbarSelectListener() {

			@Override
			public void onSelected(XemojiSetEntity xemojiSet) {
				xemojiPager.setCurrentXemojiSet(xemojiSet);
			}
		});

		// The observer is added to a static list shared through XemojiUtils, so set changes
		// reported there rebuild this panel's pages and reselect the current toolbar item.
		XemojiUtils.xemojiSetsObserver.add(new DataSetObserver() {

			@Override
			public void onChanged() {
				// Until setAdapter runs, adapter is null; the resulting exception is caught and
				// printed here like any other.
				try {
					adapter.notifyDataSetChanged();

					XemojiSetEntity xemojiSet = xemojiPager
							.getCurrentXemojiSet();
					xemojiToolbar.setSelected(xemojiSet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void setAdapter(XemojiFrameAdapter adapter,
			XemojiDelListener xemojiDelListener) {
		this.delListener = xemojiDelListener;
		this.adapter = adapter;
		xemojiPager.setAdapter(adapter);
		// The toolbar's setAdapter rebuilds its items and selects set 0 straight away.
		xemojiToolbar.setAdapter(adapter);

		// With no sets, the pager keeps its default page.
		if (adapter.getXemojiSetCount() > 0) {
			xemojiPager.setCurrentXemojiSet(adapter.getXemojiSet(0));
		}
		if (xemojiDelll != null) {
			// The listeners read delListener at click time, so a later setXemojiDelListener takes
			// effect without rewiring them.
			xemojiDelll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (delListener != null) {
						delListener.onXemojiDelClick();
					}
				}
			});
			xemojiDelll.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (delListener != null) {
						delListener.onXemojiDelLongClick();
					}
					// Returning true consumes the long press, so no click is also delivered.
					return true;
				}
			});
		}
	}

	public void setXemojiDelListener(XemojiDelListener listener) {
		this.delListener = listener;
	}

}
