/*
 * Shows the user's team as a paged list with level counts in a header, loading pages of up to 30
 * through TeamUdp.getMyTeam. page names the next page to ask for, and isRequest marks a request in
 * flight; updateList or loadFail end a request by clearing it. Pull-to-refresh and the
 * MyTeamInfoReceiver broadcast both go through requestFirstPage, which sets isRefreshPending while
 * a request is running. Further pages are loaded by scroll pre-loading, not by the refresh
 * layout's load-more callback.
 */
package com.id10000.jdd.ui.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.team.MyTeamListAdapter;
import com.id10000.jdd.frame.common.LoadDataInterface;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.InviteNexus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity {
    private MyTeamInfoReceiver receiver;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rl_team_share)
    RelativeLayout rl_team_share;

    /**
     * True from loadData until updateList or loadFail runs, and checked before any new request
     * starts so only one is in flight.
     */
    private boolean isRequest;
    /**
     * Set when a refresh or broadcast arrives during a request; the reply to that request is then
     * dropped and page 1 is asked for instead.
     */
    private boolean isRefreshPending;
    private List<InviteNexus> list = new ArrayList<InviteNexus>();
    private MyTeamListAdapter adapter;
    private TextView tv_level1;
    private TextView tv_level2;
    /**
     * Next page to request. Only updateList advances it, so after loadFail the same page is asked
     * for again.
     */
    private int page = 1;
    private View footerView;
    /**
     * Whether the last reply suggests more pages. It is cleared when a scroll load starts and set
     * again by the reply.
     */
    private boolean isEnableLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);

        initView();
        addListener();

        page = 1;
        loadData(false);
    }

    @Override
    public void initView() {
        tv_top_title.setText(R.string.my_team);
        receiver = new MyTeamInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.id10000.jdd.ui.team.MyTeamActivity.MyTeamInfoReceiver");
        registerReceiver(receiver, filter);

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head_list_my_team, null);
        tv_level1 = headView.findViewById(R.id.tv_level1);
        tv_level2 = headView.findViewById(R.id.tv_level2);
        listView.addHeaderView(headView);
        UIUtil.setTextFont(tv_level1, tv_level2);
        tv_level1.setText(userEntity.getPull_leve1());
        // The second header count is level 2 plus level 3 parsed as integers, so "4" and "3" show
        // "7"; a non-numeric value makes Integer.valueOf throw. Later replies overwrite both
        // counts with the strings passed to updateList.
        tv_level2.setText(String.valueOf(Integer.valueOf(userEntity.getPull_leve2()) + Integer.valueOf(userEntity.getPull_leve3())));
        adapter = new MyTeamListAdapter(list, this, listView);
        listView.setAdapter(adapter);
        footerView = UIUtil.getNoDataFooterView(this);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging is driven by the scroll listener, so this only stops the load-more
                // spinner when nothing is running. During a request, updateList or loadFail stops
                // it.
                if (!isRequest) {
                    MyTeamActivity.this.refreshLayout.finishLoadMore();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;
            private int visibleItemCount;
            private int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // On each idle scroll state, UIUtil.preLoading receives the threshold 6, the
                    // last visible window and isEnableLoadMore to decide whether to call
                    // loadDataFromServer.
                    UIUtil.preLoading(6, firstVisibleItem, visibleItemCount, totalItemCount,
                            isEnableLoadMore, new LoadDataInterface() {
                                @Override
                                public void loadDataFromServer() {
                                    if (!isRequest) {
                                        // Cleared at once so further idle events are not offered
                                        // another load until a reply sets it again.
                                        isEnableLoadMore = false;
                                        Log.e("myteam", "onScroll--" + page);
                                        loadData(false);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstVisibleItem = i;
                visibleItemCount = i1;
                totalItemCount = i2;
            }
        });

        rl_team_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, InviteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every call in this file passes false, and the flag is handed to getMyTeam unchanged.
     */
    public void loadData(boolean isLoading) {
        isRequest = true;
        addUdpHttp(TeamUdp.getInstance().getMyTeam(this, page, isLoading));
    }

    private void requestFirstPage() {
        // A refresh during a request is not sent at once. The running request's reply is dropped,
        // and restartIfRefreshPending asks for page 1 instead.
        if (isRequest) {
            isRefreshPending = true;
            return;
        }
        page = 1;
        loadData(false);
    }

    private boolean restartIfRefreshPending() {
        if (!isRefreshPending) {
            return false;
        }
        // Load-more is finished here but the refresh is not, so that spinner stays until the
        // restarted page-1 reply calls finishRefresh. isRequest stays true because loadData sets
        // it again.
        isRefreshPending = false;
        refreshLayout.finishLoadMore();
        page = 1;
        loadData(false);
        return true;
    }

    public void updateList(List<InviteNexus> list, String level1, String level2) {
        if (restartIfRefreshPending()) {
            return;
        }
        tv_level1.setText(level1);
        tv_level2.setText(level2);
        // page still holds the number just requested, since it is only incremented at the end.
        if (page == 1) {
            this.list.clear();
            refreshLayout.finishRefresh();
            listView.removeFooterView(footerView);
        } else {
            refreshLayout.finishLoadMore();
        }
        this.list.addAll(list);
        // A reply shorter than 30 is taken as the last page. If page 1 returns 30 items, load-more
        // stays on and page becomes 2. If page 2 then returns 12, the list holds 42 and load-more
        // is turned off; because 42 is at least 8, the no-data footer is added.
        if (list.size() < 30) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
            if (this.list.size() >= 8) {
                listView.addFooterView(footerView);
            }
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        if (this.list.size() == 0) {
            // Load state 1 is set only when the whole list is empty.
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
        page++;
        isRequest = false;
    }

    public void loadFail() {
        if (restartIfRefreshPending()) {
            return;
        }
        // Load state 2 is set on every failure. A failed first page empties the list, while a
        // failed later page keeps what was loaded and leaves load-more on, so scrolling can retry
        // the same page.
        adapter.setLoadState(2);
        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        if (list.size() == 0) {
            isEnableLoadMore = false;
            refreshLayout.setEnableLoadMore(false);
        } else {
            isEnableLoadMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        isRequest = false;
    }

    public class MyTeamInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored, and any matching broadcast reloads from page 1.
            requestFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }
}
