package com.id10000.jdd.frame.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout that can start loading the next page before the list reaches its end.
 * preRefresh() starts a load-more straight away when one may run now: load more on, no refresh or
 * load in progress, and more data left. Repeated calls while that load runs do nothing.
 */
public class PreRefreshLayout extends SmartRefreshLayout {

    public PreRefreshLayout(Context context) {
        this(context, null);
    }

    public PreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void preRefresh() {
        if (mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableLoadMore) && !mFooterNoMoreData) {
            setStateDirectLoading(true);
        }
    }

    /**
     * Calls preRefresh while fewer than count rows remain below the last visible one of listView.
     * For example, with 40 rows and rows 28 to 31 on screen, 8 remain and count 9 fires it.
     */
    public void listPreloading(ListView listView, final int count) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && totalItemCount - (firstVisibleItem + visibleItemCount) < count) {
                    preRefresh();
                }
            }
        });
    }
}
