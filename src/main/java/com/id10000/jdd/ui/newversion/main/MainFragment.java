/*
 * Hosts the home screen's top bar and a tabbed pager of product categories inside MainActivity.
 * onCreateView binds the views, installs the click handlers and builds the tabs from the category
 * JSON cached under the "getTbkCategory" preference, then passes itself to AdvertisingUdp's
 * category request. updateCategory puts a fixed first tab ahead of one MainCategoryFragment per
 * cached category, and falls back to the fixed tab alone when the cache yields no usable result.
 * The activity reference set in onAttach serves every handler, and the public methods let outside
 * code change the search hint, the target-amount badge and the rebate banner.
 */
package com.id10000.jdd.ui.newversion.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.frame.ui.MarqueeTextView;
import com.id10000.jdd.udp.AdvertisingUdp;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.udp.result.CategoryResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.category.MainCategoryActivity;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.sweep.SweepActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class MainFragment extends Fragment {
    /**
     * Set in onAttach by casting the host context, so this fragment can only attach to a
     * MainActivity; handlers use it as a Context and for searchTitle, searchHint and addUdpHttp.
     */
    private MainActivity activity;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.iv_sweep)
    ImageView iv_sweep;
    @BindView(R.id.rl_top_msg)
    RelativeLayout rl_top_msg;
    @BindView(R.id.tv_msg_count)
    TextView tv_msg_count;
    @BindView(R.id.iv_brand)
    ImageView iv_brand;
    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    /**
     * Null until updateCategory first builds an adapter; updateCategory tests it to decide whether
     * old pages must be removed before a rebuild.
     */
    private FragmentPagerItemAdapter mPagerAdapter;
    @BindView(R.id.iv_rebate_tip_close)
    ImageView iv_rebate_tip_close;
    @BindView(R.id.mtv_rebate)
    MarqueeTextView mtv_rebate;
    @BindView(R.id.ll_rebate_tip)
    LinearLayout ll_rebate_tip;

    @BindView(R.id.ll_target_amount)
    LinearLayout ll_target_amount;
    @BindView(R.id.tv_target_amount)
    TextView tv_target_amount;
    /**
     * Read only in updateCategory, where together with an empty-list check it decides whether a
     * valid cached list rebuilds the tabs.
     */
    private boolean isUpdate = true;
    /**
     * Last value passed to onHiddenChanged, false until the first call; onResume reads it so that
     * only a visible fragment reapplies the status bar style.
     */
    private boolean hidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come first, because initView, addListener and updateCategory all
        // dereference @BindView fields that stay null until this call.
        ButterKnife.bind(this, view);
        initView();
        initData();
        addListener();
        // Tabs are built from the cached preference before the category request below is issued,
        // so the pager has content at once.
        updateCategory();
        AdvertisingUdp.getInstance().getTbkCategory(this);
        return view;
    }


    private void setStatusState() {
        // Called from onResume and onHiddenChanged only while the fragment is not hidden; the
        // fragment and its status bar placeholder view are passed to UIUtil.setStatus.
        UIUtil.setStatus(this, true, statusBarView);
    }

    private void initData() {
        // Accounts are requested only for a logged-in user, detected by a non-null user entity;
        // the request is handed to the activity through addUdpHttp.
        if (PhoneApplication.getInstance().getUserEntity() != null) {
            activity.addUdpHttp(NexusUdp.getInstance().getAccounts(null));
        }
    }

    private void initView() {
        // Applies the cached typeface once, before setTargetamount ever fills the amount text.
        FontCache.setTextFont(tv_target_amount);
    }

    private void addListener() {
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //不需要登陆
                Intent intent = new Intent();
                intent.setClass(activity, SearchRecordActivity.class);
                intent.putExtra("search", activity.searchTitle);
                intent.putExtra("hint", activity.searchHint);
                startActivity(intent);
            }
        });
        rl_top_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message area only triggers UIUtil.needLogin and ignores its result, so no
                // screen opens from here.
                UIUtil.needLogin(activity);
            }
        });
        iv_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when needLogin returns false and the camera permission is
                // granted; on denial the empty callback leaves the screen unchanged.
                if (!UIUtil.needLogin(activity)) {
                    PermissionHelper.getInstance().hasPermission(PermissionConstants.getCameraInfo(), activity, new PermissionInface() {
                        @Override
                        public void granted() {
                            Intent intent = new Intent();
                            intent.setClass(activity, SweepActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void denied() {
                        }
                    });
                }
            }
        });
        iv_rebate_tip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 0 puts the notice time before any current time, so showRebateTip keeps
                // the banner hidden until a later time is stored.
                ValueUtils.setPrefsLong("rebate_notice_time", 0L);
                ll_rebate_tip.setVisibility(View.GONE);
            }
        });

        iv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category screen at its first entry; the extra uses the same
                // "mPosition" key that updateCategory gives each category tab.
                Intent intent = new Intent(activity, MainCategoryActivity.class);
                intent.putExtra("mPosition", 0);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Parses the cached JSON into an HttpResult of categories and rebuilds the pager from it. For
     * example, 5 cached categories become 6 entries after the fixed tab is inserted at index 0.
     * The offscreen limit is then set to 6 so that every tab's fragment stays alive, and the
     * categories receive mPosition 0 to 4.
     */
    public void updateCategory() {
        String selectList = ValueUtils.getPrefsString("getTbkCategory");
        HttpResult<List<CategoryResult>> result = StringUtils.fromJsonToJava(selectList, new TypeToken<HttpResult<List<CategoryResult>>>() {
        }.getType());
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            List<CategoryResult> results = result.getData();
            if (isUpdate || results.size() == 0) {
                iv_brand.setVisibility(View.VISIBLE);
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                CategoryResult categoryResult = new CategoryResult();
                categoryResult.t_title = "精选";
                // The list is parsed fresh on each call, so inserting the fixed entry does not
                // accumulate across rebuilds.
                results.add(0, categoryResult);
                int position = 0;
                view_pager.setOffscreenPageLimit(results.size());
                for (CategoryResult result2 : results) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("categoryResult", result2);
                    // Routing is by title, so any cached category titled like the fixed tab is
                    // also created as a MainSelectedFragment and gets no mPosition.
                    if (result2.t_title.equals("精选")) {
                        creator.add(result2.t_title, MainSelectedFragment.class, bundle);
                    } else {
                        // the first tab is the selected page, so category indexes are shifted by one
                        bundle.putSerializable("mPosition", position - 1);
                        creator.add(result2.t_title, MainCategoryFragment.class, bundle);
                    }
                    position++;
                }
                if (mPagerAdapter != null) {
                    // On a rebuild, the previous adapter's pages are passed to
                    // UIUtil.removePagerPages with the child fragment manager before the new
                    // adapter replaces them; on the first build this is skipped.
                    UIUtil.removePagerPages(getChildFragmentManager(), view_pager, mPagerAdapter);
                }
                mPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
                view_pager.setAdapter(mPagerAdapter);
                // The listener field is initialized at construction, so it is non-null here; the
                // tab strip is attached last so that it picks up the new adapter's pages.
                view_pager.setOnPageChangeListener(onPageChangeListener);
                tab_viewpager_class.setViewPager(view_pager);
            }
        } else {
            // Fallback when the cache is absent, does not parse, or has a nonzero code or null
            // data. The brand icon keeps its space but is hidden, and only the fixed tab is shown.
            iv_brand.setVisibility(View.INVISIBLE);
            view_pager.setOffscreenPageLimit(1);
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
            creator.add("精选", MainSelectedFragment.class, new Bundle());
            mPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
            view_pager.setAdapter(mPagerAdapter);
            view_pager.setOnPageChangeListener(onPageChangeListener);
            tab_viewpager_class.setViewPager(view_pager);
        }
    }

    public void updateSearchText(String hint) {
        // Only the hint changes; the search click handler reads its hint separately from
        // activity.searchHint.
        tv_search.setHint(hint);
    }

    /**
     * Shows the badge as a yen sign followed by StringUtils.getPrice of the value. Each call
     * replaces the click listener, so the badge opens the url from the most recent call in
     * WebActivity.
     */
    public void setTargetamount(double item, final String url) {
        ll_target_amount.setVisibility(View.VISIBLE);
        String amount = "¥" + StringUtils.getPrice(item);
        SpannableString spannableString = new SpannableString(amount);
        tv_target_amount.setText(spannableString);
        ll_target_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    public void setTargetamountGone() {
        ll_target_amount.setVisibility(View.GONE);
    }

    public void showRebateTip() {
        // Returns early while the views are unbound, since this may be called before onCreateView
        // has run.
        if (ll_rebate_tip == null) {
            return;
        }
        // The banner shows only while the stored time, compared in epoch milliseconds with
        // System.currentTimeMillis, lies in the future; the default 0 or any past time hides it.
        if (ValueUtils.getPrefsLong("rebate_notice_time", 0L) > System.currentTimeMillis()) {
            ll_rebate_tip.setVisibility(View.VISIBLE);
            mtv_rebate.setText(ValueUtils.getPrefsString("rebate_notice_title"));
        } else {
            ll_rebate_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, so the flag limits the status bar
        // update to the visible case.
        if (!hidden) {
            setStatusState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setStatusState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created with the fragment, so it exists before any updateCategory call; only onPageSelected
     * acts, forwarding the new page index to selectTextStyles.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTextStyles(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void selectTextStyles(int textPosition) {
    }
}
