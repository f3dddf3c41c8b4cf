/*
 * Lists the current user's messages from the local database, newest first and ten per page, with
 * pull-to-refresh and automatic loading of the next page near the end of the list. Opening the
 * screen marks all of the user's unread rows as read and sends a type 2 UserInfoBroadcast. pageInt
 * is shared by initData, loadMsg and updateList: each query starts at offset pageCount * pageInt,
 * and updateList appends the rows and advances the page. Pull-to-refresh and MsgBroadcastReceiver
 * reset pageInt to 0 to rebuild the list from the first page.
 */
package com.id10000.jdd.ui.msg;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.header.RefreshView;
import com.id10000.jdd.ui.BaseActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private View footerView;
    /**
     * True only while the last page came back full, and it is passed to preLoading to allow
     * fetching more.
     */
    private boolean isEnableLoadMore;
    /**
     * Set in loadMsg and cleared at the end of updateList, so a scroll-triggered load is skipped
     * while one is running.
     */
    private boolean isRequest;
    private List<MsgEntity> list = new ArrayList<>();

    /**
     * Index of the next page to load. For example, with pageCount 10, page 2 starts at row 20.
     */
    private int pageInt = 0;
    private int pageCount = 10;

    private MsgBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears this app's notifications each time the screen comes to the front.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public void initView() {
        tv_top_title.setText(R.string.msg);
        // Registered here and unregistered in onDestroy. Any broadcast with this action reloads
        // the list from the first page.
        receiver = new MsgBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.id10000.jdd.ui.msg.MsgActivity.MsgBroadcastReceiver");
        registerReceiver(receiver, intentFilter);
        // Load-more stays off until updateList sees a full page.
        refreshLayout.setEnableLoadmore(false);
        RefreshView headerView = new RefreshView(activity);
        headerView.setHeaderBgColor(getResources().getColor(R.color.WHITE));
        refreshLayout.setBottomView(UIUtil.getFooterView(PhoneApplication.getInstance()));
        refreshLayout.setMaxHeadHeight(140.0F);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        footerView = UIUtil.getNoDataFooterView(this);
    }

    @Override
    public void initData() {
        // Marks every unread row of the current user as read with raw SQL, then sends a type 2
        // UserInfoBroadcast before loading the current page.
        daoSession.getDatabase().execSQL("update MSG_ENTITY set read =1 where read =0 and uid =" + StringUtils.getUid());
        Intent intent = new Intent();
        intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
        intent.putExtra("type", 2);
        sendBroadcast(intent);
        updateList(daoSession.getMsgEntityDao().queryBuilder().
                where(MsgEntityDao.Properties.Uid.eq(StringUtils.getUid())).
                orderDesc(MsgEntityDao.Properties.Time).limit(pageCount).offset(pageCount * pageInt).list());
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 0 makes updateList clear the list and remove the end footer before
                // adding the first page.
                pageInt = 0;
                loadMsg();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // preLoading gets a threshold of 6 along with the scroll position. The isRequest
                // check and clearing isEnableLoadMore stop repeated scroll events from loading the
                // same page twice.
                UIUtil.preLoading(6, firstVisibleItem, visibleItemCount, totalItemCount, isEnableLoadMore, new LoadDataInterface() {
                    @Override
                    public void loadDataFromServer() {
                        if (!isRequest) {
                            isEnableLoadMore = false;
                            loadMsg();
                        }
                    }
                });
            }
        });
    }

    private void loadMsg() {
        isRequest = true;
        updateList(daoSession.getMsgEntityDao().queryBuilder().
                where(MsgEntityDao.Properties.Uid.eq(StringUtils.getUid())).
                orderDesc(MsgEntityDao.Properties.Time).limit(pageCount).offset(pageCount * pageInt).list());
    }

    public void finishRefresh() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * Always closes the refresh indicators after 500 ms. A page with fewer than pageCount rows
     * marks the end, which disables load-more and adds the no-more-data footer if at least 3 rows
     * are listed. For example, 23 messages arrive as 10, 10 and 3, and the third page ends
     * loading. A null result adds nothing, but pageInt still advances.
     */
    private void updateList(List<MsgEntity> interviewBookingEntities) {
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 500);
        if (pageInt == 0) {
            list.clear();
            listView.removeFooterView(footerView);
        }
        if (interviewBookingEntities != null) {
            int size = interviewBookingEntities.size();
            list.addAll(interviewBookingEntities);
            if (size < pageCount) {
                isEnableLoadMore = false;
                refreshLayout.setEnableLoadmore(false);
                if (list.size() >= 3) {
                    listView.addFooterView(footerView);
                }
            } else {
                isEnableLoadMore = true;
                refreshLayout.setEnableLoadmore(true);
            }
        }
        pageInt++;
        isRequest = false;
    }


    public class MsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from the first page, and initData also marks any newly arrived messages as
            // read.
            pageInt = 0;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView.
        unregisterReceiver(receiver);
    }
}
