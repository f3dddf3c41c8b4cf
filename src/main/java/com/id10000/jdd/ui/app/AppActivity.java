/*
 * Builds a store-style screen for the platform type in ptype. It has a header image, a search
 * entry with hot tags, a banner, an icon grid, a horizontal row of hot goods, and a tabbed pager
 * with one AppFragment per channel. onCreate reads ptype, attaches the three lists to their
 * adapters, renders any cached response saved under "getIndexContentSon" plus ptype, then requests
 * fresh content through AppUdp with this activity as the callback. updateData refills the shared
 * lists in place and rebuilds the pager, and requestFail shows a retry view only while no content
 * is visible. The fragments read ptype back from this activity for their own goods requests.
 */
package com.id10000.jdd.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.app.AppGoodsHotAdapter;
import com.id10000.jdd.adapter.app.AppIcoAdapter;
import com.id10000.jdd.adapter.app.AppSearchTagAdapter;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.AppUdp;
import com.id10000.jdd.udp.entity.ImageInfoEntity;
import com.id10000.jdd.udp.result.AppContentSonResult;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BaseInterface hooks init, initView, initData, initListener and initRequest, which
 * onCreate and updateData call in a fixed order.
 */
public class AppActivity extends BaseActivity implements BaseInterface {
    @BindView(R.id.tbl_collapse)
    AppBarLayout tbl_collapse;
    @BindView(R.id.tb_collapse)
    Toolbar tb_collapse;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.rv_hot_search)
    RecyclerView rv_hot_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.ll_ico)
    LinearLayout ll_ico;
    @BindView(R.id.rv_ico)
    RecyclerView rv_ico;
    @BindView(R.id.ll_goods_hot)
    LinearLayout ll_goods_hot;
    @BindView(R.id.rv_goods_hot)
    RecyclerView rv_goods_hot;
    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.ll_no_date)
    LinearLayout ll_no_date;

    /**
     * updateData clears and refills this same list object and then notifies the adapter built from
     * it in initData; the same holds for ico_list and goods_hot below.
     */
    private AppSearchTagAdapter appSearchTagAdapter;
    private List<SearchRecord> tags = new ArrayList<>();
    private AppIcoAdapter appIcoAdapter;
    private List<BannerModel> ico_list = new ArrayList<>();
    private AppGoodsHotAdapter appGoodsHotAdapter;
    private List<GoodsInfo> goods_hot = new ArrayList<>();
    /**
     * Null until the first updateData; kept so its fragments can be removed before the next
     * adapter replaces it.
     */
    private FragmentPagerItemAdapter mPagerAdapter;
    /**
     * Falls back to 2 when the intent has no "ptype" extra; it keys the cache, the content
     * request, the search screen extra and every fragment's goods request.
     */
    public int ptype = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // init must run before initData because ptype selects the cache key, and initData must run
        // before initRequest so the adapters exist before any result is applied.
        init();
        initView();
        initData();
        initRequest();
    }

    @Override
    protected void setStatusBar() {
        UIUtil.setStatus(activity, false, statusBarView);
    }

    @Override
    public void init() {
        ptype = getIntent().getIntExtra("ptype", 2);
    }

    @Override
    public void initView() {
        // Keeps the toolbar fully opaque while no content is shown; mutate() keeps the alpha
        // change from reaching other users of the same drawable.
        tb_collapse.getBackground().mutate().setAlpha(255);
    }

    @Override
    public void initData() {
        appSearchTagAdapter = new AppSearchTagAdapter(this,tags);
        LinearLayoutManager mgr = new LinearLayoutManager(activity);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hot_search.setLayoutManager(mgr);
        rv_hot_search.setAdapter(appSearchTagAdapter);

        appIcoAdapter = new AppIcoAdapter(activity, ico_list);
        // Icons are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        rv_ico.setLayoutManager(gridLayoutManager);
        rv_ico.setAdapter(appIcoAdapter);

        appGoodsHotAdapter = new AppGoodsHotAdapter(activity, goods_hot);
        LinearLayoutManager mgr2 = new LinearLayoutManager(activity);
        mgr2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_goods_hot.setLayoutManager(mgr2);
        rv_goods_hot.setAdapter(appGoodsHotAdapter);

        // show the cached content until the request returns
        String cache = ValueUtils.getPrefsString("getIndexContentSon" + ptype, "");
        // An empty cache skips this block; a cached response is rendered only when its code is 0.
        if (StringUtils.isNotEmpty(cache)) {
            HttpResult<AppContentSonResult> appContentSonResultHttpResult = StringUtils.fromJsonToJava(cache, new TypeToken<HttpResult<AppContentSonResult>>() {
            }.getType());
            if (appContentSonResultHttpResult.getCode() == 0) {
                updateData(appContentSonResultHttpResult.getData());
            }
        }
    }

    @Override
    public void initListener() {
        // initListener is called from updateData rather than onCreate, so the fading toolbar and
        // the search click only work once content has been applied.
        tbl_collapse.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Maps the collapse offset to 0..255 over 140 density-scaled pixels; with density
                // 2 an offset of -140 gives 140/280*255 = 127, and any offset past -280 is clamped
                // to 255.
                int abs = (int) (Math.abs(i * 1.0f) / (140 * density) * 255);
                if (abs > 255) {
                    abs = 255;
                }
                tb_collapse.getBackground().mutate().setAlpha(abs);//ColorToolBar背景颜色透明度变化
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppActivity.this.activity, SearchRecordActivity.class);
                intent.putExtra("ptype", ptype);
                AppActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initRequest() {
        // Passes this activity as the callback for the content result.
        AppUdp.getInstance().getIndexContentSon(ptype, this);
    }

    public void updateData(final AppContentSonResult result) {
        this.initListener();

        // Starts transparent so the header image shows through; the offset listener raises the
        // alpha as the bar collapses.
        tb_collapse.getBackground().mutate().setAlpha(0);
        rl_top_right.setVisibility(View.VISIBLE);
        // Making ll_content visible is what requestFail later checks to decide whether a failure
        // should replace the screen with the retry view.
        ll_content.setVisibility(View.VISIBLE);
        tab_viewpager_class.setVisibility(View.VISIBLE);
        view_pager.setVisibility(View.VISIBLE);
        ll_no_date.setVisibility(View.GONE);

        tv_top_right.setText(result.top_info.title);
        rl_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.urlJump(result.top_info.jump_url,activity);
            }
        });

        final BannerModel bg_pic = result.bg_pic;
        // The header is resized only when the server gives both dimensions as positive; otherwise
        // the layout's own size is kept.
        if (bg_pic.width>0&&bg_pic.height>0){
            ImageInfoEntity fairBannerWH = DensityUtil.getFairBannerWH(0, bg_pic.width, bg_pic.height,activity);
            iv_head_img.getLayoutParams().width = fairBannerWH.getWidth();
            iv_head_img.getLayoutParams().height = fairBannerWH.getHeight();
        }
        GlideApp.loadImageNew(bg_pic.pic,iv_head_img);

        if (StringUtils.isNotEmpty(result.search_txt)){
            tv_search.setHint(result.search_txt);
        }
        tags.clear();
        tags.addAll(result.search_hot);
        appSearchTagAdapter.notifyDataSetChanged();

        // Only the first banner is used; an empty list leaves iv_banner with whatever image and
        // click target it had before.
        if (result.banner.size()>0){
            final BannerModel bannerModel = result.banner.get(0);
            if (bannerModel.width>0&&bannerModel.height>0){
                ImageInfoEntity fairBannerWH = DensityUtil.getFairBannerWH(46, bannerModel.width, bannerModel.height,activity);
                iv_banner.getLayoutParams().width = fairBannerWH.getWidth();
                iv_banner.getLayoutParams().height = fairBannerWH.getHeight();
            }
            GlideApp.loadImageNew(bannerModel.pic_url,iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.urlJump(bannerModel.jump_url,activity);
                }
            });
        }

        ico_list.clear();
        ico_list.addAll(result.ico_list);
        // The icon section is hidden when the server sends no icons, and the adapter is notified
        // only when there is something to show.
        if (ico_list.size()>0){
            ll_ico.setVisibility(View.VISIBLE);
            appIcoAdapter.notifyDataSetChanged();
        }else{
            ll_ico.setVisibility(View.GONE);
        }

        goods_hot.clear();
        goods_hot.addAll(result.goods_hot);
        if (goods_hot.size()>0){
            ll_goods_hot.setVisibility(View.VISIBLE);
            appGoodsHotAdapter.notifyDataSetChanged();
        }else{
            ll_goods_hot.setVisibility(View.GONE);
        }

        List<CategoryResult> channel_types = result.channel_type;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        // The offscreen limit equals the channel count, so every tab fragment is kept alive while
        // swiping.
        view_pager.setOffscreenPageLimit(channel_types.size());
        for (CategoryResult channel_type : channel_types) {
            Bundle bundle = new Bundle();
            // Each tab gets its CategoryResult under "categoryResult", which
            // AppFragment.onCreateView reads back.
            bundle.putSerializable("categoryResult", channel_type);
            creator.add(channel_type.name, AppFragment.class, bundle);
        }
        // A new adapter is created on every call, and the previous adapter's fragments are removed
        // first, so tabs reflect the latest channel list.
        if (mPagerAdapter != null) {
            UIUtil.removePagerPages(getSupportFragmentManager(), view_pager, mPagerAdapter);
        }
        mPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        tab_viewpager_class.setViewPager(view_pager);

    }

    /**
     * Acts only when no content is visible, so a failed refresh after cached or earlier data
     * leaves that data on screen.
     */
    public void requestFail() {
        if (ll_content.getVisibility() != View.VISIBLE) {
            // The retry callback hides the empty view and reissues the same content request for
            // ptype.
            RecyclerUtils.listLoadState(2, ll_no_date, new RecyclerUtils.RecyclerCallbackInterFace() {
                @Override
                public void retry() {
                    ll_no_date.setVisibility(View.GONE);
                    AppActivity.this.initRequest();
                }
            });
            ll_no_date.setVisibility(View.VISIBLE);
        }
    }
}
