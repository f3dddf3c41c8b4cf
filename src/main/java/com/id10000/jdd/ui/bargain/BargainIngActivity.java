/*
 * Shows one bargain (price-cutting) campaign for an item, identified by num_iid and bargain_id
 * from the launching intent. onCreate runs init, initView, initListener and then initRequest(1),
 * which asks BargainUdp for page 1 of the step list and passes this activity along with the
 * request. The public updateData overloads and requestFail take the page results, single-step
 * results and failures and feed the list and the header. updateBargainView stores the current
 * bargainResult, shareInfoResult and shareInterFace in fields, and the click handlers read these
 * fields. A person tab and a rule tab switch the adapter between the participant rows and an empty
 * view that holds the rule text.
 */
package com.id10000.jdd.ui.bargain;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.bargain.BargainIngAdapter;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.inface.ShareInterFace;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.frame.ui.animator.MItemAnimator;
import com.id10000.jdd.udp.BargainUdp;
import com.id10000.jdd.udp.result.BargainPersonResult;
import com.id10000.jdd.udp.result.BargainResult;
import com.id10000.jdd.udp.result.BargainStepResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.udp.result.ShareInfoResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在砍价
 */
public class BargainIngActivity  extends BaseActivity implements BaseInterface {
    /**
     * Bound by annotation; the scroll listener calls preRefresh on it when the list nears its end.
     */
    @BindView(R.id.refreshLayout)
    public PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Views from the list header inflated in initView; they stay null until initView has run, so
     * initListener must come after it.
     */
    private ImageView iv_pic;
    private TextView tv_title;
    TextView tv_bargain;
    private CountdownView v_countdown;
    private TextView tv_rate, tv_redpacket;
    private ProgressBar pb_rate, pb_redpacket;
    private TextView tv_share_level;
    private RelativeLayout rl_redpacket;
    private CountdownView v_countdown_redpacket;
    private ImageView iv_redpacket_pic;
    private LinearLayout ll_countdown;
    private TextView tv_person;
    private TextView tv_rule, tv_selling_price;

    private BargainIngAdapter adapter;
    /**
     * Participant rows gathered across pages: page 1 clears it and later pages append to it. The
     * adapter shows it only while the person tab is active.
     */
    private List<BargainPersonResult> list = new ArrayList<>();

    /**
     * Both ids default to 0 when the intent lacks them, for example when this screen restarts
     * itself with only num_iid.
     */
    private long num_iid;
    private long bargain_id;

    /**
     * Latest campaign state, set only by updateBargainView; it stays null until page 1 has been
     * applied, and the click handlers read it.
     */
    private BargainResult bargainResult = null;
    private ShareInfoResult shareInfoResult = null;

    /**
     * Rebuilt on every updateBargainView so its callbacks report steps against the current bargain
     * id.
     */
    private ShareInterFace shareInterFace = null;

    /**
     * 0 means the viewer is helping someone else's bargain; any other value is treated as the
     * viewer's own. It is overwritten from page 1's good_info.
     */
    private int is_me=1;

    /**
     * Page number of the last page received; 0 means no page has arrived yet, which requestFail
     * uses to choose the failure view.
     */
    private long current = 0;
    /**
     * Page size: a page with at least this many rows turns load-more on.
     */
    private long rowCount = 20;
    /**
     * Makes the automatic first-share dialog open only once for each activity instance.
     */
    private boolean isFirst = true;
    /**
     * While true, new pages still go into list but are not pushed to the adapter.
     */
    private boolean isRuleTab = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before init and initView so the bound views and the base title view
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_ing);

        init();
        initView();
        initData();
        initListener();

        // The first load always asks for page 1, which also fills the header.
        initRequest(1);
    }

    @Override
    public void init() {
        num_iid = getIntent().getLongExtra("num_iid", 0);
        bargain_id = getIntent().getLongExtra("bargain_id", 0);
    }

    @Override
    public void initView() {
        tv_top_title.setText("正在砍价");
        // Load-more stays off until updateData receives a full page.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setItemAnimator(new MItemAnimator());
        adapter = new BargainIngAdapter(list, this);
        rv_list.setAdapter(adapter);

        // Inflated against rv_list's parent for layout params without attaching it; the adapter
        // then shows it as its header.
        View headview = getLayoutInflater().inflate(R.layout.layout_bargain_ing, (ViewGroup) rv_list.getParent(), false);
        iv_pic = headview.findViewById(R.id.iv_pic);
        tv_bargain = headview.findViewById(R.id.tv_bargain);
        tv_title = headview.findViewById(R.id.tv_title);
        tv_selling_price = headview.findViewById(R.id.tv_selling_price);
        v_countdown = headview.findViewById(R.id.v_countdown);
        pb_redpacket = headview.findViewById(R.id.pb_redpacket);
        tv_redpacket = headview.findViewById(R.id.tv_redpacket);
        tv_rate = headview.findViewById(R.id.tv_rate);
        pb_rate = headview.findViewById(R.id.pb_rate);
        tv_share_level = headview.findViewById(R.id.tv_share_level);
        rl_redpacket = headview.findViewById(R.id.rl_redpacket);
        v_countdown_redpacket = headview.findViewById(R.id.v_countdown_redpacket);
        iv_redpacket_pic = headview.findViewById(R.id.iv_redpacket_pic);
        ll_countdown = headview.findViewById(R.id.ll_countdown);
        tv_person = headview.findViewById(R.id.tv_person);
        tv_rule = headview.findViewById(R.id.tv_rule);
        UIUtil.setTextFont(tv_selling_price,tv_rate,tv_share_level);
        adapter.addHeaderView(headview);

        // The pulse on tv_bargain starts before any data arrives and restarts on every
        // updateBargainView.
        startAnimation();
        // Placeholder shown until page 1 replaces the empty view with the rule layout.
        adapter.setEmptyView(RecyclerUtils.getPreloading_view(activity,rv_list,0));
    }

    public void startAnimation(){
        // Scales 1 to 1.05 about the view's centre; with reverse repeat and 400 ms each way, one
        // grow-and-shrink cycle takes 800 ms, forever.
        ScaleAnimation animation = new ScaleAnimation(1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(400);
        tv_bargain.startAnimation(animation);
    }

    public void clearAnimation(){
        tv_bargain.clearAnimation();
    }

    /**
     * The parameter shadows the field; the field changes only when a page result arrives in
     * updateData.
     */
    public void initRequest(long current) {
        addUdpHttp(BargainUdp.getInstance().getGoodsBargainStepList(num_iid,bargain_id, current, rowCount, this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh always reloads from page 1, which resets list and the header.
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Requests the page after the last one received, so after page 2 has loaded this
                // asks for page 3.
                initRequest(current+1);
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Positions include the header at 0. With 20 rows and last visible position 12, 20
                // - 12 = 8 is below 9, so preRefresh fires.
                if (list.size() - lastItemPosition < 9) {
                    refreshLayout.preRefresh();
                }
            }
        });

        tv_bargain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click first passes the login and authorisation checks.
                if(UIUtil.needLogin(activity) || UIUtil.needTaoAuth(activity))
                    return;
                // Helper view: if the bargain is active and the viewer has not cut yet, it reports
                // step type 3. Otherwise it restarts this screen with only num_iid, so the new
                // instance gets bargain_id 0.
                if(is_me == 0) {
                    if(bargainResult.getStatus() == 1 && bargainResult.getIs_bargain() == 0) {
                        addUdpHttp(BargainUdp.getInstance().setGoodsBargainStep(bargainResult.getId(), 3, BargainIngActivity.this));
                    }else {
                        finish();
                        Intent intent = new Intent(activity, BargainIngActivity.class);
                        intent.putExtra("num_iid", bargainResult.getNum_iid());
                        activity.startActivity(intent);
                    }
                }else {
                    // Own bargain: status 1 opens a share dialog, 2 opens the purchase flow and 3
                    // starts a new bargain. Other statuses do nothing.
                    if(bargainResult.getStatus() == 1) {
                        // Levels 1 and 4 use the single share dialog and levels 2 and 3 the group
                        // share dialog; any other level opens nothing.
                        if(bargainResult.getShare_level() == 1){
                            DialogUtils.createBargainShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
                        }else if(bargainResult.getShare_level() == 2 || bargainResult.getShare_level() == 3){
                            DialogUtils.createBargainGroupShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
                        }else if(bargainResult.getShare_level() == 4){
                            DialogUtils.createBargainShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
                        }
                    }else if(bargainResult.getStatus() == 2) {
                        // user_type 2 goes to gotoPdd and anything above 2 to gotoJD. Values below
                        // 2 take the rebate purchase flow with a GoodsInfo built from the item
                        // urls.
                        if(bargainResult.getUser_type() >= 2) {
                            if(bargainResult.getUser_type() == 2) {
                                UIUtil.gotoPdd(bargainResult.getItem_url(),activity);
                            }else {
                                UIUtil.gotoJD(bargainResult.getItem_url(),activity);
                            }
                        } else {
                            if(UIUtil.needTaoAuth(activity))
                                return;
                            GoodsInfo goodsDataBean = new GoodsInfo();
                            goodsDataBean.setUrl(bargainResult.getItem_url());
                            // GoodsInfo holds num_iid as a string, hence the concatenation.
                            goodsDataBean.setNum_iid(""+bargainResult.getNum_iid());
                            goodsDataBean.setUp_url(bargainResult.getUp_url());
                            UIUtil.rebateBuy(goodsDataBean, activity);
                        }
                    }else if(bargainResult.getStatus() == 3) {
                        finish();
                        Intent intent = new Intent(activity, BargainIngActivity.class);
                        intent.putExtra("num_iid", bargainResult.getNum_iid());
                        activity.startActivity(intent);
                    }
                }
            }
        });

        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person tab is styled as selected and the rule tab as unselected.
                tv_person.setTextColor(getResources().getColor(R.color.red));
                tv_person.setBackgroundColor(getResources().getColor(R.color.red_person_bg));
                tv_person.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tv_rule.setTextColor(getResources().getColor(R.color.text_black_color2));
                tv_rule.setBackgroundColor(getResources().getColor(R.color.bg_color));
                tv_rule.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                isRuleTab = false;
                // Puts the gathered rows back into the adapter.
                adapter.setNewData(list);
                // Posted so the header refresh runs after the adapter update. It re-applies the
                // stored bargainResult and shareInfoResult.
                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBargainView(bargainResult,shareInfoResult);
                    }
                });
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_person.setTextColor(getResources().getColor(R.color.text_black_color2));
                tv_person.setBackgroundColor(getResources().getColor(R.color.bg_color));
                tv_person.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tv_rule.setTextColor(getResources().getColor(R.color.red));
                tv_rule.setBackgroundColor(getResources().getColor(R.color.red_person_bg));
                tv_rule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                isRuleTab = true;
                // Emptying the adapter makes it show its empty view, which after page 1 is the
                // rule layout set in updateData.
                adapter.setNewData(null);

                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBargainView(bargainResult,shareInfoResult);
                    }
                });
            }
        });
    }

    public void updateData(PageEntity pageEntity) {

        // Records the page received so load-more asks for the next page.
        current = pageEntity.getCurrent();
        // Keeps the header visible even while the empty view is shown.
        adapter.setHeaderWithEmptyEnable(true);
        // Page 1 also carries the campaign, share info and rule text, so only it rebuilds the
        // header and resets the rows.
        if (pageEntity.getCurrent() == 1) {

            // Set before the posted updateBargainView, which reads is_me to choose between helper
            // and owner texts.
            is_me = pageEntity.getGood_info().getIs_me();
            rv_list.post(new Runnable() {
                @Override
                public void run() {
                    updateBargainView(pageEntity.getGood_info(),pageEntity.getShare_info());

                    // Runs after updateBargainView, so the bargainResult field already holds this
                    // page's good_info.
                    Glide.with(activity)
                            .load(bargainResult.getThumb_pic_url())
                            .apply(GlideRequestOptions.getRequestOptionsByRadius(3,activity).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                            .into(iv_pic);
                }
            });
            // The rule text becomes the adapter's empty view, shown when the rule tab clears the
            // data or when there are no rows.
            View view = activity.getLayoutInflater().inflate(R.layout.layout_bargain_rule,(ViewGroup) rv_list.getParent(),false);
            TextView tv_rule_info = view.findViewById(R.id.tv_rule_info);
            tv_rule_info.setText(pageEntity.getRule());
            adapter.setEmptyView(view);
            refreshLayout.finishRefresh();
            // Cleared here so the addAll below replaces the rows instead of appending to old ones.
            list.clear();
        }else {
            refreshLayout.finishLoadMore();
        }

        list.addAll(pageEntity.getRows());
        // A full page of 20 or more rows means more may follow; a shorter page ends paging.
        if (pageEntity.getRows().size() >= rowCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if(list.size() > 5)
                adapter.isOpenNull = true;
        }
        // On the rule tab the rows are kept only in list until the person tab restores them.
        if (!isRuleTab)
            adapter.setNewData(list);
    }
    /**
     * Applies one campaign state to the header. It stores both results and a fresh share callback
     * for the click handlers, sets the status texts and countdowns, and draws the cut-so-far
     * progress.
     */
    public void updateBargainView(BargainResult bargainResult, ShareInfoResult shareInfoResult){
        startAnimation();
        this.bargainResult =bargainResult;
        this.shareInfoResult = shareInfoResult;
        // Callbacks capture this call's bargainResult: a finished share reports step 1 and a
        // finished red-packet share reports step 2, while step 3 is the helper's cut.
        shareInterFace = new ShareInterFace() {
            @Override
            public void onComplete() {
                super.onComplete();
                addUdpHttp(BargainUdp.getInstance().setGoodsBargainStep(bargainResult.getId(), 1, BargainIngActivity.this));
            }

            @Override
            public void onRedComplete() {
                super.onRedComplete();
                addUdpHttp(BargainUdp.getInstance().setGoodsBargainStep(bargainResult.getId(), 2, BargainIngActivity.this));
            }
        };
        tv_title.setText(bargainResult.getTitle());


        // Helper texts depend on whether the bargain is still open to a cut from this viewer.
        if(is_me == 0) {
            if(bargainResult.getStatus() == 1 && bargainResult.getIs_bargain() == 0) {
                tv_share_level.setText("帮好友砍，你也有机会砍价免费拿");
                tv_bargain.setText("帮TA砍一刀");
                ll_countdown.setVisibility(View.VISIBLE);
            }else {
                ll_countdown.setVisibility(View.GONE);
                if(bargainResult.getIs_bargain() == 0) {
                    tv_share_level.setText("你来迟了，好友砍价活动已结束");
                }else {
                    tv_share_level.setText("帮好友砍价成功，恭喜你获得砍价免费拿");
                }
                tv_bargain.setText("我也要砍价免费拿");
            }
        }else {
            // Owner texts follow the status; share levels 2 and 3 count down the group shares
            // still needed.
            if(bargainResult.getStatus() == 1) {
                if(bargainResult.getShare_level() == 1){
                    tv_share_level.setText("首次分享，可多砍一刀");
                    // Only the first level-1 display in this instance opens the share dialog
                    // automatically.
                    if(isFirst) {
                        isFirst = false;
                        DialogUtils.createBargainShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
                    }
                }else if(bargainResult.getShare_level() == 2){
                    tv_share_level.setText("再分享2个群聊，可多砍一刀");
                }else if(bargainResult.getShare_level() == 3){
                    tv_share_level.setText("再分享1个群聊，可多砍一刀");
                }else if(bargainResult.getShare_level() == 4){
                    tv_share_level.setText("参与好友越多越容易成功");
                }
                ll_countdown.setVisibility(View.VISIBLE);
            }else if(bargainResult.getStatus() == 2) {
                tv_share_level.setText("0元购后将全额返还支付的¥"+ StringUtils.getPrice(bargainResult.getFinish_amount()));
                tv_bargain.setText("0元购");
                ll_countdown.setVisibility(View.GONE);
            }else if(bargainResult.getStatus() == 3) {
                tv_share_level.setText("0元购成功，返现¥"+ StringUtils.getPrice(bargainResult.getFinish_amount()));
                tv_bargain.setText("再次砍价0元购");
                ll_countdown.setVisibility(View.GONE);
            }
        }


        // The span starts at index 1 so only the number after ¥ is sized to 14 sp, for example
        // "99.00" in "¥99.00".
        SpannableString spannableString = new SpannableString("¥"+StringUtils.getPrice(bargainResult.getSelling_price()));
        spannableString.setSpan(new AbsoluteSizeSpan(14,true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_selling_price.setText(spannableString);

        // end_time is in seconds, so the remaining time is (end_time - now in seconds) * 1000 ms;
        // 3600 s left gives 3,600,000 ms.
        v_countdown.start((bargainResult.getEnd_time()-System.currentTimeMillis()/1000)*1000);

        // The red-packet block appears only for the owner while the bargain is active.
        if(is_me == 0) {
            rl_redpacket.setVisibility(View.GONE);
        }else {
            if(bargainResult.getStatus() == 1){
                rl_redpacket.setVisibility(View.VISIBLE);
                // redpacket_time is treated as seconds left before the packet can be opened; 0 or
                // less shows it as ready to claim.
                if(bargainResult.getRedpacket_time()> 0) {
                    v_countdown_redpacket.start(bargainResult.getRedpacket_time()*1000);
                    v_countdown_redpacket.setVisibility(View.VISIBLE);
                    iv_redpacket_pic.setVisibility(View.VISIBLE);
                    pb_redpacket.setVisibility(View.GONE);
                    tv_redpacket.setText("后可拆");
                }else {
                    v_countdown_redpacket.setVisibility(View.GONE);
                    iv_redpacket_pic.setVisibility(View.GONE);
                    pb_redpacket.setVisibility(View.VISIBLE);
                    tv_redpacket.setText("点击领取");
                }

                // When the countdown ends, the view switches to claimable and redpacket_time is
                // zeroed so the click guard below lets clicks through.
                v_countdown_redpacket.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        v_countdown_redpacket.setVisibility(View.GONE);
                        iv_redpacket_pic.setVisibility(View.GONE);
                        pb_redpacket.setVisibility(View.VISIBLE);
                        tv_redpacket.setText("点击领取");
                        bargainResult.setRedpacket_time(0);
                    }
                });
                rl_redpacket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while the packet is still counting down.
                        if(bargainResult.getRedpacket_time()>0) {
                            return;
                        }
                        // Opens the red-packet share dialog with false and amount 0; the step-2
                        // result path opens it with true and the cut amount.
                        DialogUtils.createBargainShareRedDialog(false, 0, bargainResult, shareInfoResult,activity, shareInterFace);
                    }
                });
            }else {
                rl_redpacket.setVisibility(View.GONE);
            }
        }

        // 已砍3.00元，还差93.00元
        String value = StringUtils.getPrice(bargainResult.getFinish_amount());
        // The amount still missing is the selling price minus the amount already cut.
        String value2 = StringUtils.getPrice(bargainResult.getSelling_price()-bargainResult.getFinish_amount());
        // Statuses 0 and 1 show cut and missing amounts; others show a success text.
        if(bargainResult.getStatus() == 1 || bargainResult.getStatus() == 0) {
            SpannableString spannableString2 = new SpannableString("已砍" + value + "元，还差" + value2 + "元");
            // For "已砍3.00元，还差93.00元" the first spans cover indexes 2 to 6 ("3.00"), and the second
            // pair covers 10 to 15 ("93.00"), leaving out the final 元.
            spannableString2.setSpan(new AbsoluteSizeSpan(19, true), 2,
                    ("已砍" + value).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 2,
                    ("已砍" + value).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new AbsoluteSizeSpan(19, true),
                    ("已砍" + value + "元，还差").length(),
                    spannableString2.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)),
                    ("已砍" + value + "元，还差").length(),
                    spannableString2.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rate.setText(spannableString2);
        }else {
            tv_rate.setText("已砍价成功");
        }
        // Amounts are scaled by 100 so cent-sized steps show on the integer progress bar: 96.00
        // and 3.00 give max 9600 and progress 300.
        pb_rate.setMax((int) (bargainResult.getSelling_price()*100));
        pb_rate.setProgress((int) (bargainResult.getFinish_amount()*100));
    }

    /**
     * Applies the result of one bargain step. It refreshes the header with the stored share info
     * and, when the step cut a positive amount, inserts that cut at the top of the rows. It then
     * opens the next dialog: the group share after a share at levels 2 and 3, or the red-packet
     * dialog after step type 2.
     */
    public void updateData(int type, BargainStepResult dd) {
        BargainResult bargainResult = dd.getGood_info();

        // The step result brings only good_info, so the share info from the last page 1 is kept.
        updateBargainView(dd.getGood_info(), shareInfoResult);
        if(dd.getBargain_info() != null && dd.getBargain_info().getAmount() > 0)
            adapter.addData(0,dd.getBargain_info());

        if(type == 1) {
            if(bargainResult.getShare_level() == 2) {
                DialogUtils.createBargainGroupShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
            }else if(bargainResult.getShare_level() == 3) {
                DialogUtils.createBargainGroupShareDialog(bargainResult,shareInfoResult, activity, shareInterFace);
            }
        }else if(type == 2){
            DialogUtils.createBargainShareRedDialog(true, dd.getBargain_info().getAmount(), bargainResult, shareInfoResult,activity, shareInterFace);
        }
    }

    /**
     * Stops both refresh states. Only when no page has ever arrived does it show the failure view,
     * whose retry triggers autoRefresh and so reloads page 1.
     */
    public void requestFail() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (current == 0) {
            adapter.setEmptyView(RecyclerUtils.getFailload_view(activity,rv_list,new RecyclerUtils.RecyclerCallbackInterFace(){
                @Override
                public void retry(){
                    super.retry();
                    refreshLayout.autoRefresh();
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless pulse on tv_bargain when the screen goes away.
        clearAnimation();
    }
}
