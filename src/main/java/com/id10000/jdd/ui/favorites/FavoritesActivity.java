/*
 * A paged screen of the user's favorite goods (20 per page) with an edit mode for selecting and
 * deleting entries, plus a button that clears all favorites. initRequest fetches a page through
 * FavoritesUdp, and updateData merges the rows into the list shared with FavoritesAdapter. It then
 * shows or hides the top and bottom controls to match the result. Selection lives in each
 * FavoritesResult.isSelect, so the adapter, the select-all toggle and the delete button all read
 * the same flags. rightClick switches edit mode; in edit mode, row clicks toggle selection instead
 * of opening goods info.
 */
package com.id10000.jdd.ui.favorites;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.RequestUtitls;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.FavoritesUdp;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.result.FavoritesResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.favorites.adapter.FavoritesAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

public class FavoritesActivity extends BaseActivity {

    /**
     * current is the last page loaded successfully (1-based). rowCount is the page size sent with
     * every request.
     */
    private int current = 1, rowCount = 20;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.rl_top_right2)
    public RelativeLayout rl_top_right2;
    @BindView(R.id.tv_top_right2)
    public TextView tv_top_right2;
    @BindView(R.id.ll_all_select)
    public LinearLayout ll_all_select;
    @BindView(R.id.iv_all)
    public ImageView iv_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    FavoritesAdapter adapter;
    /**
     * isAll holds whether every row is selected and drives the select-all icon.
     */
    public boolean isAll = false;
    /**
     * The same list instance is handed to the adapter, so changes to its items appear once the
     * adapter is refreshed.
     */
    List<FavoritesResult> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // initView must run before initListener, because it creates the adapter that initListener
        // attaches listeners to.
        init();
        initView();
        initData();
        initListener();
        initRequest(1);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("我的收藏夹");
        rl_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setText("编辑");
        tv_top_right.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_top_right.setPadding(0, 0, 0, 0);

        rl_top_right2.setVisibility(View.VISIBLE);
        tv_top_right2.setVisibility(View.VISIBLE);
        tv_top_right2.setText("清空");
        tv_top_right2.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_top_right2.setPadding(0, 0, 0, 0);

        // Load-more starts disabled here.
        refreshLayout.setEnableLoadMore(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list instance that updateData and the click handlers change.
        adapter = new FavoritesAdapter(this, list, false);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);

        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                final FavoritesResult result = list.get(position);
                // FavoritesActivity.this is needed because the callback's adapter parameter hides
                // the field.
                if (FavoritesActivity.this.adapter.isSelect()) {
                    result.isSelect = !result.isSelect;
                    FavoritesActivity.this.adapter.setData(position, result);
                    isAll();
                } else {
                    addUdpHttp(GoodsGroupUdp.get().getTaoGoodsInfo(result.log_id, 5, activity, true, new DialogListener() {
                        @Override
                        public void setDialog(AlertDialog dialog) {

                        }
                    }));
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Pull-to-refresh always reloads from page 1.
                initRequest(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is current + 1. Because current advances only on success, a failed
                // load-more asks for the same page again.
                initRequest(current + 1);
            }
        });

        rl_top_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the clear succeeds, page 1 is reloaded so the empty state is applied by
                // updateData. Failures are ignored.
                FavoritesUdp.get().clearGroupGoodsFavorites(activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        initRequest(1);
                        UIUtil.toastByText("数据已清空");
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
            }
        });

        ll_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is updated first, then every item gets the new flag, and setList
                // refreshes the rows.
                isAll = !isAll;
                updateSelectView();
                for (FavoritesResult result : list) {
                    result.isSelect = isAll;
                }
                adapter.setList(list);
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated id list, with a comma placed only before the second and
                // later ids. For example, selected ids 12 and 40 give "12,40".
                StringBuffer sf = new StringBuffer();
                for (FavoritesResult result : list) {
                    if (result.isSelect) {
                        if (sf.length() > 0) {
                            sf.append(",");
                        }
                        sf.append(result.favorites_id);
                    }
                }

                // With nothing selected, no request is sent and a hint is shown instead.
                if (sf.length() > 0) {
                    FavoritesUdp.get().delGroupGoodsFavorites(sf.toString(), activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            initRequest(1);
                            UIUtil.toastByText("删除成功");
                        }

                        @Override
                        public void onFailure(String result) {

                        }
                    });
                } else {
                    UIUtil.toastByText("请选择需要删除的数据");
                }


            }
        });
    }

    /**
     * The page argument hides the field. The field changes only in updateData after a successful
     * response. A failure retry restarts from page 1.
     */
    public void initRequest(final int current) {
        clearUdpHttp();
        addUdpHttp(FavoritesUdp.get().getGroupGoodsFavoritesList(current, rowCount, new HttpCallBack<PageEntity<FavoritesResult>>() {
            @Override
            public void onSuccess(PageEntity<FavoritesResult> object) {
                updateData(object.getList(), current, object.getCount());
            }

            @Override
            public void onFailure(String result) {
                RequestUtitls.requestFail(result, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }

    public void updateData(List<FavoritesResult> resultList, int current, long count) {
        // The total count is passed to the adapter only with the first page.
        if (current == 1) {
            adapter.setCount(count);
        }
        // This is recorded before merging, so the next load-more asks for the page after this one.
        this.current = current;
        RequestUtitls.updateData(list, resultList, current, rowCount, adapter, refreshLayout, activity, rv_list);
        // An empty result leaves edit mode, turns pull-to-refresh back on, and hides the bottom
        // bar and both top buttons.
        if (list.size() == 0) {
            tv_top_right.setText("编辑");
            for (FavoritesResult result : list) {
                result.isSelect = false;
            }
            adapter.setSelect(false);
            refreshLayout.setEnableRefresh(true);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.GONE);
            rl_top_right2.setVisibility(View.GONE);
            rl_top_right.setVisibility(View.GONE);
        } else {
            rl_top_right.setVisibility(View.VISIBLE);
            // The clear button comes back only when not in edit mode, since edit mode keeps it
            // hidden.
            if (!adapter.isSelect()) {
                rl_top_right2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every row must be selected for isAll to be true. For example, three rows with two selected
     * give false; an empty list gives true.
     */
    public void isAll() {
        boolean isAll = true;
        for (FavoritesResult result : list) {
            if (!result.isSelect) {
                isAll = false;
            }
        }
        this.isAll = isAll;
        updateSelectView();
    }

    public void updateSelectView() {
        if (isAll) {
            iv_all.setImageResource(R.drawable.icon_choice_pressed);
        } else {
            iv_all.setImageResource(R.drawable.icon_choice_normal);
        }
    }

    /**
     * The top-right button toggles edit mode, with the adapter's select flag as the state.
     */
    @Override
    public void rightClick() {
        super.rightClick();
        // Leaving edit mode clears every flag, so no stale selection carries into the next
        // session. The list also becomes refreshable again.
        if (adapter.isSelect()) {
            tv_top_right.setText("编辑");
            for (FavoritesResult result : list) {
                result.isSelect = false;
            }
            adapter.setSelect(false);
            refreshLayout.setEnableRefresh(true);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.GONE);
            rl_top_right2.setVisibility(View.VISIBLE);
        } else {
            // Entering edit mode resets select-all and blocks pull-to-refresh while rows are
            // selected. It also shows the delete bar and hides the clear button.
            tv_top_right.setText("完成");
            isAll = false;
            updateSelectView();
            adapter.setSelect(true);
            refreshLayout.setEnableRefresh(false);
            adapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.VISIBLE);
            rl_top_right2.setVisibility(View.GONE);
        }
    }
}
