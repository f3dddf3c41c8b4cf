/*
 * Runs the search entry screen, where the user types a keyword and sees a banner, hot search tags
 * and their own past searches. onCreate calls initView, initData, addListener, getHotTags and
 * initRecord in that order. initView creates both tag adapters before any other step fills their
 * lists. initData draws the banner and hot tags from cached preference JSON, and getHotTags then
 * asks the network for fresh copies. initRecord loads the current user's saved records from the
 * local database, newest first, and runs again on every resume. A search saves the keyword through
 * UIUtil.updateRecord and opens SearchResultActivity with the keyword and ptype.
 */
package com.id10000.jdd.ui.newversion.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.search.SearchTagAdapter;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.db.greendao.SearchRecordDao;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.recycler.FlowLayoutManager;
import com.id10000.jdd.frame.ui.edittext.ClearEditText;
import com.id10000.jdd.udp.RebateUdp;
import com.id10000.jdd.udp.SearchUdp;
import com.id10000.jdd.udp.entity.ImageInfoEntity;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchRecordActivity extends BaseActivity {

    @BindView(R.id.et_content)
    ClearEditText et_content;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.rv_record)
    RecyclerView rv_record;

    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.hot_recycler)
    RecyclerView hot_recycler;

    @BindView(R.id.tv_title_hot)
    TextView tv_title_hot;
    @BindView(R.id.tv_title_record)
    TextView tv_title_record;
    @BindView(R.id.ll_record_delete)
    LinearLayout ll_record_delete;

    private SearchTagAdapter hotAdapter;

    private SearchTagAdapter recordAdapter;

    /**
     * The adapters hold these same list objects, so updates clear and refill them in place and
     * then notify; assigning a new list would leave the adapters showing stale data.
     */
    private List<SearchRecord> record = new ArrayList<>();
    private List<SearchRecord> hot = new ArrayList<>();

    /**
     * Comes from the "ptype" extra and defaults to 1 when absent. searchGoods forwards it as
     * "current", which SearchResultActivity uses as the page to open.
     */
    public int ptype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record);
        // initView must run first because initData, via updateHotList, and initRecord call
        // notifyDataSetChanged on adapters that are created there.
        initView();
        initData();
        addListener();
        getHotTags();
        initRecord();
    }

    @Override
    public void initView() {
        String search = getIntent().getStringExtra("search");
        if (StringUtils.isNotEmpty(search)) {
            et_content.setText(search);
            et_content.setSelection(search.length());
        }

        String hint = getIntent().getStringExtra("hint");
        if (StringUtils.isNotEmpty(hint)) {
            et_content.setHint(hint);
        }

        ptype = getIntent().getIntExtra("ptype", 1);

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true); // 触摸模式下也可获取焦点
        et_content.requestFocus();
        // The keyboard opens 500 ms after focus is requested above, not in the same pass.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                UIUtil.openSoftKeyboard(et_content);
            }
        }, 500);

        // Both section titles and the hot list start hidden; updateHotList and initRecord show
        // them only when they have entries.
        tv_title_record.setVisibility(View.GONE);
        tv_title_hot.setVisibility(View.GONE);
        hot_recycler.setVisibility(View.GONE);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(this, true);
        hot_recycler.setLayoutManager(flowLayoutManager);
        hotAdapter = new SearchTagAdapter(this, hot);
        hot_recycler.setAdapter(hotAdapter);

        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager(this, true);
        rv_record.setLayoutManager(flowLayoutManager2);
        recordAdapter = new SearchTagAdapter(this, record);
        rv_record.setAdapter(recordAdapter);
    }

    @Override
    public void initData() {
        //banner广告位
        String bannerModelStr = StringUtils.getPrefsString("bannerModel_7");
        if (StringUtils.isNotEmpty(bannerModelStr)) {
            BannerModel bannerModel = new Gson().fromJson(bannerModelStr, BannerModel.class);
            updateAdvertising(bannerModel);
        }

        //热门
        String str = StringUtils.getPrefsString("getSearchHotList");
        if (StringUtils.isNotEmpty(str)) {
            Type type = new TypeToken<HttpResult<List<SearchRecord>>>() {
            }.getType();
            HttpResult<List<SearchRecord>> httpResult = StringUtils.fromJsonToJava(str, type);
            // Only result code 0 is treated as success; any other code leaves the hot section
            // hidden.
            if (httpResult.getCode() == 0) {
                List<SearchRecord> list = httpResult.getData();
                updateHotList(list);
            }
        }

    }

    /**
     * Both requests are handed to addUdpHttp, and nothing in this method reads their results.
     */
    public void getHotTags() {
        addUdpHttp(RebateUdp.getInstance().getAdvertisingList(activity, 7, false));

        addUdpHttp(SearchUdp.getInstance().getSearchHotList(this));
    }

    /**
     * Loads rows whose Uid equals the current user id, sorted by Time descending, so the most
     * recent search comes first.
     */
    private void initRecord() {
        SearchRecordDao dao = daoSession.getSearchRecordDao();
        List<SearchRecord> list = dao.queryBuilder().where(
                SearchRecordDao.Properties.Uid.eq(StringUtils.getUid()))
                .orderDesc(SearchRecordDao.Properties.Time).list();

        // When there are no rows, only the title and delete button are hidden; the in-memory list
        // is left as it is.
        if (list.size() == 0) {
            tv_title_record.setVisibility(View.GONE);
            ll_record_delete.setVisibility(View.GONE);
        } else {
            tv_title_record.setVisibility(View.VISIBLE);
            ll_record_delete.setVisibility(View.VISIBLE);
            record.clear();
            record.addAll(list);
            recordAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads records on every resume, so a keyword saved by searchGoods before leaving for
        // the results screen appears on return.
        initRecord();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchGoods();
            }
        });

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchGoods();
                    return true;
                }
                return false;
            }
        });

        // Tapping delete asks for confirmation in a dialog; cancel only dismisses it.
        ll_record_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_confirm);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                final TextView tv_message = dialog.findViewById(R.id.message);
                Button tv_cancel = dialog.findViewById(R.id.tv_cancel);
                Button tv_sure = dialog.findViewById(R.id.tv_sure);

                tv_title.setText(R.string.tip);
                tv_message.setGravity(Gravity.CENTER);
                tv_message.setText(R.string.clear_search_record_tip);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchRecordDao dao = daoSession.getSearchRecordDao();
                        // Deletes in one transaction exactly the rows held in the in-memory list,
                        // then hides the section and empties the list to match.
                        dao.deleteInTx(record);
                        tv_title_record.setVisibility(View.GONE);
                        ll_record_delete.setVisibility(View.GONE);
                        record.clear();
                        recordAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * TextUtils.isEmpty checks only for zero length, so a query of spaces, such as "  ", is still
     * saved and searched.
     */
    private void searchGoods() {
        if (!TextUtils.isEmpty(et_content.getText())) {

            final String content = et_content.getText().toString();
            // Receives the shared record list and the DAO session.
            UIUtil.updateRecord(content, record, daoSession);
            Intent intent = new Intent();
            intent.setClass(activity, SearchResultActivity.class);
            intent.putExtra("current", ptype);
            intent.putExtra("keyword", content);
            startActivity(intent);
        } else {
            UIUtil.toastByText("请输入搜索内容");
        }
    }

    /**
     * Falls back to 69 by 23 when either dimension is not positive. For example, width 0 and
     * height 50 both become 69 by 23 before sizing.
     */
    public void updateAdvertising(final BannerModel bannerModel) {
        int width = 69;
        int height = 23;
        if (bannerModel.width > 0 && bannerModel.height > 0) {
            width = bannerModel.width;
            height = bannerModel.height;
        }

        // The computed size is written straight into the existing layout params before Glide loads
        // pic_url into the view.
        ImageInfoEntity imageInfoEntity = DensityUtil.getFairBannerWH(30, width, height, activity);
        iv_banner.getLayoutParams().width = imageInfoEntity.getWidth();
        iv_banner.getLayoutParams().height = imageInfoEntity.getHeight();
        GlideApp.loadImageNew(bannerModel.pic_url, iv_banner);

        // Tapping the banner passes its jump_url to UIUtil.urlJump.
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.urlJump(bannerModel.jump_url, activity);
            }
        });

    }

    /**
     * An empty list hides the hot section without clearing its old entries; a non-empty list
     * replaces them.
     */
    public void updateHotList(List<SearchRecord> list) {
        if (list.size() == 0) {
            hot_recycler.setVisibility(View.GONE);
            tv_title_hot.setVisibility(View.GONE);
        } else {
            hot_recycler.setVisibility(View.VISIBLE);
            tv_title_hot.setVisibility(View.VISIBLE);
            hot.clear();
            hot.addAll(list);
            hotAdapter.notifyDataSetChanged();
        }

        // Every hot-list update also reloads the saved records.
        initRecord();
    }

    public ClearEditText getEt_content() {
        return et_content;
    }

    @Override
    public void leftClick() {
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        UIUtil.closeSoftKeyboard(activity, et_content);
        finish();
    }

    /**
     * Any message sent here closes the soft keyboard; what the message contains is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UIUtil.closeSoftKeyboard(activity, et_content);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtil.closeSoftKeyboard(activity, et_content);
    }
}
