/*
 * Shows a home feed: a header with a looping image banner, a paged icon grid, a middle advert
 * image and a two-column pick grid, above a two-column product list with pull-to-refresh and
 * paging. On creation it first fills the header and the list from JSON cached in preferences, then
 * sends network requests through AdvertisingUdp and TaoGoodsInfoUdp, passing itself. The ids of
 * those requests are kept so that a refresh can cancel them. The public methods updateHeader,
 * updateList and failLoad apply data or end the spinners. The views must be bound and initData run
 * before any of these, since they use the header views that initData finds.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.antuan.netsdk.stn.StnLogic;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.MainListAdapter;
import com.id10000.jdd.adapter.newversion.holder.BannerHolderView;
import com.id10000.jdd.adapter.zdd.BannerGridHolderView;
import com.id10000.jdd.adapter.zdd.BannerSelectedGridAdapter;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.decoration.GridSpacingItemDecoration2;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.udp.AdvertisingUdp;
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.udp.entity.ImageInfoEntity;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.id10000.jdd.ui.newversion.main.model.MainIndexModel;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainSelectedFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;


    private boolean hidden;
    private GridLayoutManager layoutManager;
    private MainListAdapter adapter;
    /**
     * The adapter holds this same list, so after initData it must only be changed in place (clear,
     * addAll), never reassigned, or the adapter would stop seeing updates.
     */
    private ArrayList<GoodsInfo> list = new ArrayList<>();

    /**
     * Holds the ids returned by each request call; ids are only removed in clearUdpHttp, where
     * every held request is cancelled.
     */
    private List<Long> udpHttp = new ArrayList<Long>();

    /**
     * The last page applied by updateList, counted from 1; it changes only when results arrive, so
     * load-more asks for this value plus one.
     */
    private int current = 1;
    /**
     * Page size sent with each list request; a page shorter than this turns load-more off in
     * updateList.
     */
    private int rowCount = 20;

    private ConvenientBanner cb_banner_img;
    private ConvenientBanner cb_banner_rebate;
    private ImageView iv_middle_adv;
    private RecyclerView rv_list_selected;
    private TextView tv_like;
    private MainActivity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a MainActivity; any other host
        // makes it throw ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_category, container, false);
        ButterKnife.bind(this, view);

        getArguments();

        // Order matters: initData sets up the adapter and the header views and shows any cached
        // list, updateHeader fills the header from cache, and only then are fresh header and
        // page-1 data requested.
        init();
        initView();
        initListener();

        initData();
        updateHeader();
        request();
        requestListData(1);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }


    public void init() {
    }

    private void initView() {

    }

    /***
     * 设置监听器事件
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pending requests are cancelled first, so a late reply to an earlier request is
                // dropped rather than mixed into the new page 1.
                clearUdpHttp();
                request();
                requestListData(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestListData(current + 1);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastVisibleItem is an adapter position that counts the header, while
                // totalItemCount counts products only; for example, 20 products with position 12
                // visible gives 8, which is under 9, so preRefresh is called.
                int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                int totalItemCount = list.size();
                if (totalItemCount - lastVisibleItem < 9) {
                    refreshLayout.preRefresh();
                }

            }
        });
    }

    public void getData() {
    }

    public void request() {
        // The returned id is kept so that a later refresh can cancel this request.
        addUdpHttp(AdvertisingUdp.getInstance().getIndexContentNew(this));
    }

    public void requestFail() {

    }

    public void requestListData(int current) {
        addUdpHttp(TaoGoodsInfoUdp.getInstance().getTaoShoppingGuide(current, rowCount, this));
    }

    /**
     * 初始化RecyclerView
     */
    private void initData() {
        // Two columns, vertical scrolling.
        layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(activity, DensityUtil.dip2px(activity, 2.5f)));
        // Load-more stays off until updateList receives a full page.
        refreshLayout.setEnableLoadMore(false);
        // A fresh list is made before the adapter is built, so both share this instance.
        list = new ArrayList<>();
        adapter = new MainListAdapter(list, activity);
        recyclerView.setAdapter(adapter);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with the list's parent only for layout params, without attaching; the adapter
        // then shows it as its header, position 0.
        View view = inflater.inflate(R.layout.layout_home_head, (ViewGroup) recyclerView.getParent(), false);

        adapter.addHeaderView(view);
        cb_banner_img = view.findViewById(R.id.cb_banner_img);
        cb_banner_rebate = view.findViewById(R.id.cb_banner_rebate);
        iv_middle_adv = view.findViewById(R.id.iv_middle_adv);
        rv_list_selected = view.findViewById(R.id.rv_list_selected);
        tv_like = view.findViewById(R.id.tv_like);


        GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        rv_list_selected.setLayoutManager(manager);
        rv_list_selected.addItemDecoration(new GridSpacingItemDecoration2(2, DensityUtil.dip2px(activity, 5), 0));


        // The cached list response under this key is shown as page 1 when its code is 0, so the
        // list is not blank while the network request runs.
        String json = ValueUtils.getPrefsString("getTaoShoppingGuide");
        if (StringUtils.isNotEmpty(json)) {
            Type t = new TypeToken<HttpResult<List<GoodsInfo>>>() {
            }.getType();
            HttpResult<List<GoodsInfo>> http = StringUtils.fromJsonToJava(json, t);
            if (http.getCode() == 0) {
                updateList(1, http.getData());
            }

        }


    }


    public void updateHeader() {
        // Any exception, such as a missing section in the cached model, ends the update silently
        // and leaves the remaining header parts as they were.
        try {

            String json = ValueUtils.getPrefsString("getIndexContentNew");
            if (StringUtils.isNotEmpty(json)) {
                Type t = new TypeToken<HttpResult<MainIndexModel>>() {
                }.getType();
                HttpResult<MainIndexModel> http = StringUtils.fromJsonToJava(json, t);
                if (http.getCode() == 0) {
                    MainIndexModel mainIndexModel = http.getData();
                    //搜索文字
                    activity.updateSearchText(mainIndexModel.search_info.Index);
                    if (StringUtils.isNotEmpty(mainIndexModel.search_info.Index)) {
                        activity.searchHint = mainIndexModel.search_info.Index;
                    } else {
                        activity.searchHint = "";
                    }

                    if (StringUtils.isNotEmpty(mainIndexModel.search_info.Search)) {
                        activity.searchTitle = mainIndexModel.search_info.Search;
                    } else {
                        activity.searchTitle = "";
                    }

                    //轮播图图片
                    List<BannerModel> banner_info = mainIndexModel.banner_info;
                    CBViewHolderCreator holderCreator = new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            // Each banner page is drawn with corners rounded by 3 dp.
                            return new BannerHolderView(itemView,
                                    GlideRequestOptions.getOptionsByRadius(DensityUtil.dip2px(activity, 3)));
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.layout_user_banner;
                        }
                    };

                    cb_banner_img.setPages(holderCreator, banner_info);
                    cb_banner_img.setPageIndicator(new int[]{R.drawable.icon_banner_image_gray_normal,
                            R.drawable.icon_banner_image_gray_pressed});
                    // A single image neither loops nor shows dots; two or more loop, show dots and
                    // turn every 4000 ms.
                    if (banner_info.size() <= 1) {
                        cb_banner_img.setCanLoop(false);
                        cb_banner_img.setPointViewVisible(false);
                    } else {
                        cb_banner_img.setCanLoop(true);
                        cb_banner_img.setPointViewVisible(true);
                        cb_banner_img.startTurning(4000);
                    }
                    if (banner_info.size() == 0) {
                        cb_banner_img.setVisibility(View.GONE);
                    } else {
                        cb_banner_img.setVisibility(View.VISIBLE);
                    }
                    cb_banner_img.notifyDataSetChanged();

                    cb_banner_img.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes the banner_info list captured here, so it
                            // matches the pages set just above.
                            UIUtil.urlJump(banner_info.get(position).jump_url, activity);
                        }
                    });


                    //ico_list图片，每页10个
                    List<BannerModel> ico_list = mainIndexModel.ico_list;
                    // Splits the icons into pages of 10; for example 23 icons give pages of 10, 10
                    // and 3, and 20 icons give exactly two pages because the empty leftover list
                    // is not added.
                    List<List<BannerModel>> listPage = new ArrayList<>();
                    List<BannerModel> list = new ArrayList<>();
                    for (int i = 0; i < ico_list.size(); i++) {
                        list.add(ico_list.get(i));
                        if ((i + 1) % 10 == 0 && i != 0) {
                            listPage.add(list);
                            list = new ArrayList<>();
                        }
                    }
                    if (list.size() > 0) {
                        listPage.add(list);
                    }

                    ConvenientBanner banner = cb_banner_rebate.setPages(new CBViewHolderCreator() {

                        @Override
                        public BannerGridHolderView createHolder(View itemView) {
                            return new BannerGridHolderView(itemView, activity);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner_rebate;
                        }
                    }, listPage);

                    banner.setPageIndicator(new int[]{R.drawable.icon_banner_gray_normal, R.drawable.icon_banner_gray_pressed});
                    // More than 5 icons gets the full 176 dp height, otherwise half; at density 3
                    // that is 528 px against 264 px.
                    if (ico_list.size() > 5) {
                        cb_banner_rebate.getLayoutParams().height = (int) (176 * activity.density);
                    } else {
                        cb_banner_rebate.getLayoutParams().height = (int) ((176 * activity.density) / 2);
                    }


                    // Loops and shows dots only when there is more than one page; unlike the image
                    // banner, it does not auto-turn.
                    if (listPage.size() <= 1) {
                        cb_banner_rebate.setCanLoop(false);
                        cb_banner_rebate.setPointViewVisible(false);
                    } else {
                        cb_banner_rebate.setCanLoop(true);
                        cb_banner_rebate.setPointViewVisible(true);
                    }
                    if (ico_list.size() == 0) {
                        cb_banner_rebate.setVisibility(View.GONE);
                    } else {
                        cb_banner_rebate.setVisibility(View.VISIBLE);
                    }

                    //广告图片
                    BannerModel middle_adv = mainIndexModel.middle_adv;
                    // The advert shows only with a non-empty pic_url; a missing or zero width or
                    // height falls back to an 18:5 ratio, which getFairBannerWH turns into the
                    // pixel size set on both dimensions.
                    if (middle_adv != null && StringUtils.isNotEmpty(middle_adv.pic_url)) {
                        iv_middle_adv.setVisibility(View.VISIBLE);
                        GlideApp.loadImageNew(middle_adv.pic_url, iv_middle_adv);
                        int width = 18;
                        int height = 5;
                        if (middle_adv.width > 0 && middle_adv.height > 0) {
                            width = middle_adv.width;
                            height = middle_adv.height;
                        }
                        ImageInfoEntity entity = DensityUtil.getFairBannerWH(20, width, height, activity);
                        iv_middle_adv.getLayoutParams().width = entity.getWidth();
                        iv_middle_adv.getLayoutParams().height = entity.getHeight();
                    } else {
                        iv_middle_adv.setVisibility(View.GONE);
                    }
                    iv_middle_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIUtil.urlJump(middle_adv.jump_url, activity);
                        }
                    });

                    //爆款
                    List<BannerModel> selection_list = mainIndexModel.selection_list;
                    // This local adapter shadows the product list field of the same name and
                    // serves only the header's pick grid.
                    BannerSelectedGridAdapter adapter = new BannerSelectedGridAdapter(activity, selection_list);
                    rv_list_selected.setAdapter(adapter);

                    if (selection_list.size() == 0) {
                        rv_list_selected.setVisibility(View.GONE);
                    } else {
                        rv_list_selected.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception e) {
        }
    }

    public void updateList(int current, List<GoodsInfo> list) {
        this.current = current;
        // A page of at least rowCount items (20) turns load-more on; a shorter one means no more
        // pages.
        if (list.size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        // Page 1 ends the refresh spinner and replaces all items; later pages end the load-more
        // spinner and append.
        if (current == 1) {
            refreshLayout.finishRefresh();
            this.list.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        int mSize = list.size();
        this.list.addAll(list);
        int toSize = this.list.size();
        // The heading above the products is hidden while no products are held.
        if (toSize == 0) {
            tv_like.setVisibility(View.GONE);
        } else {
            tv_like.setVisibility(View.VISIBLE);
        }
        // Page 1 redraws everything. For a later page, with 20 held and 20 added, toSize is 40, so
        // 20 items are inserted starting at 21.
        if (current == 1) {
            adapter.notifyDataSetChanged();
        } else {
            // Positions are shifted by one for the header view added in initData.
            adapter.notifyItemRangeInserted(toSize - mSize + 1, mSize);
        }
    }

    /**
     * Ends both spinners, since the failed request may have been either a refresh or a load-more.
     */
    public void failLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    public void addUdpHttp(long stringID) {
        udpHttp.add(stringID);
    }

    public void clearUdpHttp() {
        //移除回调
        for (Long id : udpHttp) {
            // For each held id, sends a cancel command and removes its callback and dialog entries
            // from AtNetSdkServiceStub; the list is then emptied.
            StnLogic.lksudprequest(AtNetSdkServiceStub.CMD_REQUEST_CANCEL, String.valueOf(id));
            AtNetSdkServiceStub.deleteBackMap(id);
            AtNetSdkServiceStub.deleteDialogMap(id, true);
        }
        udpHttp.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
