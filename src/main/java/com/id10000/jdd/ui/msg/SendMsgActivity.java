/*
 * Runs one chat conversation between the signed-in user (uid) and one contact (fid). Stored
 * messages for that pair are read from greenDAO in ascending time then msgid order, prepared by
 * setMsgImginfo, and shown in an XListView through MsgListAdapter. Outgoing text, emoji, voice,
 * picked media, files, location and goods or order cards go through MsgUdp. Results and incoming
 * traffic come back through SendMsgBroadReciever, whose handlers edit the list returned by
 * adapter.getList() and then notify the adapter. The emoji frame, add pages and voice recorder are
 * toggled so that opening one closes the others and hides the keyboard, while setMsgHeght and a
 * global layout listener resize the root layout and restore the scroll position. onCreate must run
 * init, initView and initData in that order, because initData needs fid from init and the views
 * and page indicator that initView sets up.
 */
package com.id10000.jdd.ui.msg;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.GreenDb;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.frame.back.RightFinishRelativeLayout;
import com.id10000.jdd.frame.common.DataCache;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.view.ResizeLayout;
import com.id10000.jdd.frame.view.listview.XListView;
import com.id10000.jdd.frame.view.voice.RecordView;
import com.id10000.jdd.frame.view.voice.listener.RecordListener;
import com.id10000.jdd.frame.xemoji.ExpressionUtil;
import com.id10000.jdd.frame.xemoji.adapter.EmojiAdapter;
import com.id10000.jdd.frame.xemoji.utils.XemojiEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiFrame;
import com.id10000.jdd.frame.xemoji.utils.XemojiPage;
import com.id10000.jdd.frame.xemoji.utils.XemojiSetEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;
import com.id10000.jdd.http.DownloadHttp;
import com.id10000.jdd.listener.FileDownloadListener;
import com.id10000.jdd.udp.MsgUdp;
import com.id10000.jdd.udp.ReadMarkUdp;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.adapter.MsgListAdapter;
import com.id10000.jdd.ui.msg.adapter.MyFragmentPagerAdapter;
import com.id10000.jdd.ui.msg.listener.RecordPlayClickListener;
import com.id10000.jdd.ui.msg.listener.RecordPlaySingleTapListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

/**
 * Fields used here but not declared here, such as activity, density, widthPixels, heightPixels and
 * userEntity, come from the BaseActivity chain; the show flags, scroll markers and the adapter's
 * list are shared by the listeners, the broadcast receiver and the update methods below.
 */
public class SendMsgActivity extends BaseActivity {
    @BindView(R.id.fl_main)
    FrameLayout fl_main;
    @BindView(R.id.msgRy)
    RightFinishRelativeLayout msgRy;
    @BindView(R.id.top_leftLy)
    LinearLayout top_leftLy;
    @BindView(R.id.top_rightLy)
    RelativeLayout top_rightLy;
    @BindView(R.id.top_rightButton)
    ImageView top_rightButton;
    @BindView(R.id.top_rightLy2)
    LinearLayout top_rightLy2;
    @BindView(R.id.top_rightButton2)
    ImageView top_rightButton2;
    @BindView(R.id.top_leftText)
    TextView top_leftText;
    @BindView(R.id.top_content)
    TextView top_content;
    @BindView(R.id.top_tag)
    TextView top_tag;
    @BindView(R.id.msg_list)
    XListView msg_list;
    @BindView(R.id.et_msg)
    EditText et_msg;
    @BindView(R.id.ll_send)
    LinearLayout ll_send;
    @BindView(R.id.rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.ll_face)
    LinearLayout ll_face;
    @BindView(R.id.iv_face)
    ImageView iv_face;
    @BindView(R.id.ll_bootom)
    LinearLayout ll_bootom;
    @BindView(R.id.iv_news_hearing)
    ImageView iv_news_hearing;
    @BindView(R.id.ll_record)
    RecordView ll_record;
    @BindView(R.id.msg_recordBT)
    ImageButton msg_recordBT;
    /**
     * Page indicator row for the add pager; it is looked up in initView and must exist before
     * initAdded runs, because updateAddFragment toggles its visibility.
     */
    private LinearLayout ll_addPage;
    /**
     * ResizeLayout stretched over fl_main; setMsgHeght reads its height to work out xiangchaH, the
     * gap between the window area and the stored keyboard height.
     */
    private RelativeLayout ll_height;
    @BindView(R.id.faceLy)
    XemojiFrame xemojiFrame;
    @BindView(R.id.addLy)
    LinearLayout addLy;
    @BindView(R.id.addPage)
    ViewPager addPage;
    /**
     * Indicator buttons whose backgrounds are swapped by the page listener in initAdded to mark
     * the selected add page.
     */
    private ImageButton addPage1BT;
    private ImageButton addPage2BT;
    //表情
    private boolean showFace = false;
    //软键盘
    private boolean showKeyBoard = false;
    //添加
    private boolean showAdd = false;
    //语音
    private boolean showRecord = false;
    //当前item是否是最后一项
    private boolean isLastRow = true;
    /**
     * Last mode passed to setMsgHeght: 1 while a panel or the keyboard takes space, so the layout
     * listener subtracts xiangchaH when restoring the row position; 0 otherwise.
     */
    private int htype = 0;
    //相差
    private int xiangchaH = 0;
    //最后一行与顶部的距离
    private int lvChildTop = 0;
    /**
     * Signed-in user id, taken from ValueUtils in init; it filters the database queries and tells
     * own messages apart by srcId.
     */
    public long uid = 0;
    /**
     * Contact id from the "fid" intent extra (0 when absent); broadcasts and added messages are
     * only applied when their fid matches it.
     */
    public long fid = 0;
    //上次显示时间的消息时间
    private long oldtime = 0;
    /**
     * Set in onPause and cleared in onResume; while true the global layout listener ignores height
     * changes, so a paused screen does not reposition the list.
     */
    private boolean pause = false;
    /**
     * Cleared when a root height change is seen and set again when the posted repositioning runs.
     */
    private boolean isHuadong = true;
    /**
     * False from onPause until the next onResume.
     */
    public boolean blnUpdate = true;
    /**
     * -1 makes the layout listener restore the position from mPosition and lvChildTop; any other
     * value is selected directly instead.
     */
    private int initposition = -1;
    /**
     * Last visible list position, recorded when scrolling stops and reused by the layout listener.
     */
    private int mPosition = 0;
    MsgListAdapter adapter;
    /**
     * Loaded in initData and updateMsg and handed to a new adapter; later edits go through
     * adapter.getList().
     */
    private List<MsgEntity> msgList = new ArrayList<>();
    /**
     * One-shot flag: when true, msgRead() clears the unread count and sends a read mark, then
     * resets it to false.
     */
    private Boolean msgRead = false;
    /**
     * onPause stops recording and hides the keyboard only while this is false.
     */
    private boolean isFirst = true;
    @BindView(R.id.rl_goodsinfo)
    RelativeLayout rl_goodsinfo;
    @BindView(R.id.iv_goods_close)
    ImageView iv_goods_close;
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.iv_goods_img)
    ImageView iv_goods_img;
    @BindView(R.id.tv_goods_title)
    TextView tv_goods_title;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.iv_order_img)
    ImageView iv_order_img;
    @BindView(R.id.tv_order_title)
    TextView tv_order_title;
    @BindView(R.id.tv_order_id)
    TextView tv_order_id;
    @BindView(R.id.tv_order_price)
    TextView tv_order_price;
    @BindView(R.id.tv_goods_send)
    TextView tv_goods_send;
    @BindView(R.id.tv_order_send)
    TextView tv_order_send;
    /**
     * Goods card data from the intent; when present it wins over orderResult in initView.
     */
    public GoodsInfo goodsInfo;
    public OrderResult orderResult;

    /**
     * Fragments for the add pager, rebuilt by updateAddFragment and cleared in onDestroy.
     */
    private ArrayList<Fragment> addViewList;
    private MyFragmentPagerAdapter addPageAdapter;
    private AddFragment addFragment;
    private AddFragment addFragment2;
    /**
     * Fetched in init; toggled by updateSpeakonView and put back to normal mode with the speaker
     * on in onDestroy.
     */
    private AudioManager audioManager;

    /**
     * init, initView and initData run in this order so ids, intent extras and views exist before
     * data loading and listener setup use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        init();
        initView();
        initData();

    }

    @Override
    public void init() {
        // uid must be set before initData, because the message query and the unread SQL both
        // filter on it.
        uid = ValueUtils.getUid();
        fid = getIntent().getLongExtra("fid", 0);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Emoji span size of 26 dp in pixels; with density 3.0 it is 78 px, used as both width and
        // height for expression spans in the input filter and in setMsgImginfo.
        drawWidth = (int) (26f * density);
        // Both extras are null when the opener did not pass them, which leaves the goods card
        // hidden.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        orderResult = (OrderResult) getIntent().getSerializableExtra("orderResult");
    }

    /**
     * Builds the add pages first, then keeps the indicator in step with the selected page; only
     * positions 0 and 1 are handled, matching the at most two pages built.
     */
    private void initAdded() {
        updateAddFragment();
        addPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                        addPage1BT.setBackgroundResource(R.drawable.page_bg_click);
                        addPage2BT.setBackgroundResource(R.drawable.page_bg);
                    }
                    break;
                    case 1: {
                        addPage1BT.setBackgroundResource(R.drawable.page_bg);
                        addPage2BT.setBackgroundResource(R.drawable.page_bg_click);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Rebuilds the page list while reusing existing fragments, re-targeting them with setFidType.
     * A second page is added only when the first fragment's list holds more than 8 entries: with 9
     * entries there are two pages and the indicator shows, with 8 there is one page and the
     * indicator is gone.
     */
    private void updateAddFragment() {
        if (addViewList == null) {
            addViewList = new ArrayList<>();
        } else {
            addViewList.clear();
        }
        if (addFragment != null) {
            addFragment.setFidType(uid, fid, 1);
        } else {
            addFragment = AddFragment.newInstance(uid, fid, 1);
        }
        addViewList.add(addFragment);
        if (addFragment.getList().size() > 8) {
            if (addFragment2 != null) {
                addFragment2.setFidType(uid, fid, 2);
            } else {
                addFragment2 = AddFragment.newInstance(uid, fid, 2);
            }
            addViewList.add(addFragment2);
            ll_addPage.setVisibility(View.VISIBLE);
        } else {
            ll_addPage.setVisibility(View.GONE);
        }
        // A new adapter is made on each call so the pager picks up the rebuilt list.
        addPageAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), addViewList);
        addPage.setAdapter(addPageAdapter);
    }

    /**
     * Sets up views not bound by annotation, the resize probe and the goods or order card shown at
     * the top of the conversation.
     */
    @Override
    public void initView() {
        top_rightLy.setVisibility(View.GONE);
        top_rightButton.setImageResource(R.drawable.icon_more_btn);

        addPage1BT = (ImageButton) findViewById(R.id.addPage1BT);
        addPage2BT = (ImageButton) findViewById(R.id.addPage2BT);

        ll_addPage = (LinearLayout) findViewById(R.id.ll_addPage);
        // The ResizeLayout gets this activity in both arguments and fills fl_main, so its height
        // follows the space the window gives the content.
        ll_height = new ResizeLayout(this, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_height.setLayoutParams(params);
        fl_main.addView(ll_height);
        UIUtil.setTextFont(tv_goods_price, tv_order_price);

        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        orderResult = (OrderResult) getIntent().getSerializableExtra("orderResult");
        // Only one card type is shown: goods when goodsInfo exists, otherwise the order, otherwise
        // the card stays hidden.
        if (goodsInfo != null) {
            rl_goodsinfo.setVisibility(View.VISIBLE);
            ll_goods.setVisibility(View.VISIBLE);
            GlideApp.loadImageNew(goodsInfo.getPic_url(), iv_goods_img);
            tv_goods_title.setText(goodsInfo.getTitle());
            tv_goods_price.setText("¥" + StringUtils.getPrice(goodsInfo.getPrice()));
            tv_goods_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card is sent only when a positive "gid" preference exists; either way a
                    // tap hides the card.
                    long gid = ValueUtils.getPrefsLong("gid", 0);
                    if (gid > 0) {
                        MsgUdp.get().sendShopMsg(gid, goodsInfo.getPic_url(), goodsInfo.getSource_url(), goodsInfo.getTitle(), StringUtils.getPrice(goodsInfo.getPrice()), goodsInfo.getLog_id(), activity);
                    }
                    rl_goodsinfo.setVisibility(View.GONE);
                }
            });
        } else if (orderResult != null) {
            rl_goodsinfo.setVisibility(View.VISIBLE);
            tv_order_id.setVisibility(View.VISIBLE);
            ll_order.setVisibility(View.VISIBLE);
            tv_order_id.setText(orderResult.order_no);
            GlideApp.loadImageNew(orderResult.sku_info.pic_url, iv_order_img);
            tv_order_title.setText(orderResult.goods_name);
            tv_order_price.setText("¥" + StringUtils.getPriceDecimal(orderResult.price));
            tv_order_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long gid = ValueUtils.getPrefsLong("gid", 0);
                    if (gid > 0) {
                        // The summary text joins the item count and price, and the address is the
                        // province, city, area and street joined with no separator.
                        MsgUdp.get().sendOrderInfo(gid, orderResult.sku_info.pic_url, orderResult.order_id, orderResult.goods_name, "共" + orderResult.num + "件商品,合计¥" + orderResult.price, orderResult.order_no, orderResult.address_info.consignee, orderResult.address_info.phone, orderResult.address_info.province
                                + orderResult.address_info.city + orderResult.address_info.area + orderResult.address_info.address, activity);
                    }
                    rl_goodsinfo.setVisibility(View.GONE);
                }
            });
        }
        // Closing only hides the card; nothing is sent.
        iv_goods_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_goodsinfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An "is_speakon" value of 0 hides the earpiece icon and any other value shows it;
     * updateSpeakonView writes 1 when it turns the speaker off.
     */
    public void updateHearing() {
        long earpieceMode = ValueUtils.getPrefsLong("is_speakon", 0);
        if (earpieceMode == 0) {
            iv_news_hearing.setVisibility(View.GONE);
        } else {
            iv_news_hearing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the conversation, wires listeners and panels, registers the receiver and computes
     * unread counts off the main thread.
     */
    @Override
    public void initData() {
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // friendEntity must be cached for fid, since setTitle and the adapter use it without a
        // null check.
        friendEntity = DataCache.get().getFriendEntity(fid);
        setTitle(friendEntity);
        Timber.e("进度2");
        // Ascending Time then Msgid order puts the newest message last, so
        // setSelection(msgList.size()) below lands at the bottom.
        msgList = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(uid), MsgEntityDao.Properties.Fid.eq(fid)).orderAsc(MsgEntityDao.Properties.Time, MsgEntityDao.Properties.Msgid).list();
        // Runs before the adapter is built so time labels, expression spans and voice downloads
        // are ready for the first draw.
        setMsgImginfo(msgList);
        Timber.e("进度3");
        adapter = new MsgListAdapter(userEntity.getGuid(), fid, widthPixels, density, friendEntity, msgList, this);
        msg_list.setAdapter(adapter);

        initListener();
        initAdded();
        initxemoji();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        sendMsgBroadReciever = new SendMsgBroadReciever();
        // Registered as not exported, so other apps cannot deliver this action; it is unregistered
        // in onDestroy.
        ContextCompat.registerReceiver(this, sendMsgBroadReciever, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        msg_list.setSelection(msgList.size());
        Timber.e("进度4");
        // The map step runs on an io thread: it marks the conversation read if it has unread items
        // and restores a saved draft.
        Observable<Integer> countObservable = Observable.just(0).observeOn(Schedulers.io()).map(integer -> {
            Timber.e("进度5");
            MsgViewEntity viewEntity = DataCache.get().getMsgView(fid, 0);
            if (viewEntity != null && viewEntity.getUnview() > 0) {
                msgRead = true;
                msgRead();
            }
            // State 3 is what updateHasView stores while the input holds text, so its content is a
            // draft and is put back into the input on the UI thread through post.
            if (viewEntity != null && viewEntity.getState() == 3) {
                et_msg.post(() -> et_msg.setText(viewEntity.getContent()));
            }
            // Sums UNVIEW over every conversation of this user, not just this contact, for the
            // back-button badge.
            String sql = "select sum(UNVIEW) as sum from MSG_VIEW_ENTITY where UID =" + uid;
            int unreadCount = GreenDb.findDbModelBySQL(sql).getInt("sum");
            Timber.e("进度6");
            return unreadCount;
        });
        // The count is applied on the main thread because updateUnviewCount touches views.
        countObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                updateUnviewCount(integer);
            }
        });
        // A "virtual_phone" value of 1 shows the second top-right button; any other value hides
        // it.
        long virtual_phone = ValueUtils.getPrefsLong("virtual_phone", 0);
        if (virtual_phone == 1) {
            top_rightLy2.setVisibility(View.VISIBLE);
        } else {
            top_rightLy2.setVisibility(View.GONE);
        }
        updateHearing();
    }

    /**
     * Also used to put the nickname back after the typing indicator ends and when a type 4
     * broadcast refreshes the contact.
     */
    private void setTitle(FriendEntity friendEntity) {
        String title = friendEntity.getNickName();
        top_content.setText(title);
        top_tag.setVisibility(View.GONE);
    }

    /**
     * Emoji taps insert text at the cursor; the delete button replays a DEL key on the input.
     */
    private void initxemoji() {
        xemojiFrame.setAdapter(new EmojiAdapter(activity, new XemojiPage.XemojiListener() {
            @Override
            public void onXemojiClick(XemojiSetEntity xemojiSetEntity, XemojiEntity xemojiEntity) {
                if (et_msg != null) {
                    et_msg.setFocusable(true);
                    et_msg.setFocusableInTouchMode(true);
                    et_msg.requestFocus();
                    // Only entries from these three named sets are inserted; taps on other sets
                    // focus the input but add nothing.
                    if (xemojiEntity.getSetname().equals("最近") || xemojiEntity.getSetname().equals("经典") || xemojiEntity.getSetname().equals("emoji")) {
                        int index = et_msg.getSelectionStart();
                        Editable edit = et_msg.getEditableText();
                        edit.insert(index, xemojiEntity.getContent());
                        // Usage counts are updated only for entries that have a database id.
                        if (xemojiEntity.getId() != null) {
                            XemojiUtils.updateXemojiCount(xemojiEntity);
                        }
                    }
                }
            }

            @Override
            public void onXemojiLongClick(XemojiSetEntity xemojiSetEntity, XemojiEntity xemojiEntity) {

            }
        }), new XemojiFrame.XemojiDelListener() {
            @Override
            public void onXemojiDelClick() {
                // Sending the key to et_msg removes the character or expression span before the
                // cursor, as a hardware delete would.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                et_msg.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
            }

            @Override
            public void onXemojiDelLongClick() {
                // The runnable reposts itself every 60 ms and deletes once per run, stopping when
                // the cursor reaches position 0.
                PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (et_msg.getSelectionStart() > 0) {
                            onXemojiDelClick();
                            PhoneApplication.getInstance().runOnUiThreadDelay(this, 60);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wires the top bar, input, the three panel toggles, list touch, refresh, layout, scroll,
     * recorder and input filter.
     */
    @Override
    public void initListener() {
        top_leftLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        // Tapping the input closes any open panel and records that the keyboard is up.
        et_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                showKeyBoard = true;
            }
        });
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text swaps the add button for the send button; each change also stores the
            // draft or summary through updateHasView.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    ll_send.setVisibility(View.VISIBLE);
                    rl_add.setVisibility(View.GONE);
                } else {
                    ll_send.setVisibility(View.GONE);
                    rl_add.setVisibility(View.VISIBLE);
                }
                updateHasView();
            }
        });
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = et_msg.getText().toString();
                if (StringUtils.isNotEmpty(msg)) {
                    // Texts over 10000 characters are refused with a toast and stay in the input.
                    if (msg.length() > 10000) {
                        UIUtil.toastById(R.string.maxsendtext, Toast.LENGTH_SHORT);
                        return;
                    }
                    MsgUdp.get().sendTextMsg(msg, friendEntity, activity);
                    // Clearing the input fires afterTextChanged, which brings back the add button
                    // and refreshes the stored summary.
                    et_msg.setText("");
                }
            }
        });
        // Toggles the emoji panel; opening it closes the add and record panels, hides the keyboard
        // and resizes the root layout, while closing it brings the keyboard back.
        ll_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFace = !showFace;
                if (showFace) {
                    showAdd = false;
                    showRecord = false;
                    addLy.setVisibility(View.GONE);
                    xemojiFrame.setVisibility(View.VISIBLE);
                    ll_record.setVisibility(View.GONE);
                    hideSystemKeyBoard();
                    setMsgHeght(1);
                    // While the panel is open the face button shows the keyboard icon, since
                    // tapping it again returns to the keyboard.
                    iv_face.setImageResource(R.drawable.msg_keyboard_btn);
                    iv_add.setImageResource(R.drawable.msg_add_btn);
                    msg_recordBT.setImageResource(R.drawable.msg_record_btn);
                } else {
                    xemojiFrame.setVisibility(View.GONE);
                    showSystemKeyBoard();
                    iv_face.setImageResource(R.drawable.msg_face_btn);
                }
            }
        });

        // Toggles the voice recorder panel the same way as the emoji panel.
        msg_recordBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecord = !showRecord;
                if (showRecord) {
                    showFace = false;
                    showAdd = false;
                    ll_record.setVisibility(View.VISIBLE);
                    addLy.setVisibility(View.GONE);
                    xemojiFrame.setVisibility(View.GONE);
                    hideSystemKeyBoard();
                    setMsgHeght(1);
                    iv_face.setImageResource(R.drawable.msg_face_btn);
                    iv_add.setImageResource(R.drawable.msg_add_btn);
                    msg_recordBT.setImageResource(R.drawable.msg_keyboard_btn);

                    // While recording is shown the add button replaces send even when text is
                    // typed; closing restores send only when the input is non-empty.
                    ll_send.setVisibility(View.GONE);
                    rl_add.setVisibility(View.VISIBLE);
                } else {
                    ll_record.setVisibility(View.GONE);
                    showSystemKeyBoard();
                    msg_recordBT.setImageResource(R.drawable.msg_record_btn);

                    String msg = et_msg.getText().toString();
                    if (StringUtils.isNotEmpty(msg)) {
                        ll_send.setVisibility(View.VISIBLE);
                        rl_add.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Toggles the add pages panel the same way as the emoji panel.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdd = !showAdd;
                if (showAdd) {
                    showFace = false;
                    showRecord = false;
                    addLy.setVisibility(View.VISIBLE);
                    xemojiFrame.setVisibility(View.GONE);
                    ll_record.setVisibility(View.GONE);
                    hideSystemKeyBoard();
                    setMsgHeght(1);
                    iv_face.setImageResource(R.drawable.msg_face_btn);
                    iv_add.setImageResource(R.drawable.msg_keyboard_btn);
                    msg_recordBT.setImageResource(R.drawable.msg_record_btn);
                } else {
                    addLy.setVisibility(View.GONE);
                    showSystemKeyBoard();
                    iv_add.setImageResource(R.drawable.msg_add_btn);
                }
            }
        });
        // A touch on the list closes the keyboard and all panels and restores full height;
        // returning false lets the list still scroll and handle taps.
        msg_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSystemKeyBoard();
                    hideView();
                    setMsgHeght(0);
                }
                return false;
            }
        });
        msg_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is in ascending order, so the first entry with a positive msgid is the
                // oldest server message, and history before it is requested; 0 is sent when none
                // has one.
                long msgid = 0;
                List<MsgEntity> list = msgList;
                for (MsgEntity msgEntity : list) {
                    if (msgEntity.getMsgid() > 0) {
                        msgid = msgEntity.getMsgid();
                        break;
                    }
                }
                addUdpHttp(MsgUdp.get().record(uid, fid, 5, msgid, new HttpCallBack<List<MsgEntity>>() {
                    @Override
                    public void onSuccess(final List<MsgEntity> list) {
                        // Refresh ends on both success and failure so the header never stays
                        // spinning.
                        refreshComplete();
                        if (list.size() > 0) {
                            msg_list.post(new Runnable() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                public void run() {
                                    // Fetched history is prepended while keeping the view still.
                                    // The fetched rows plus the old first row are prepared
                                    // together so that row's time label is recomputed against
                                    // them, then the old first row is swapped for the combined
                                    // list.
                                    int size = list.size();
                                    List<MsgEntity> entityList = adapter.getList();
                                    List<MsgEntity> newList = new ArrayList<>();
                                    int top = 0;
                                    // The top of child 2 is remembered so the same row can be put
                                    // back at the same offset.
                                    if (msg_list.getChildCount() > 2) {
                                        //第一个消息时间item
                                        top = msg_list.getChildAt(2).getTop();
                                    }
                                    if (entityList.size() > 0) {
                                        newList.add(0, entityList.get(0));
                                    }
                                    newList.addAll(0, list);
                                    setMsgImginfo(newList);
                                    if (entityList.size() > 0) {
                                        entityList.remove(0);
                                    }
                                    entityList.addAll(0, newList);
                                    adapter.notifyDataSetChanged();
                                    // The row that was visible moves down by the number of fetched
                                    // items; with 5 fetched and first visible position 3,
                                    // selection goes to 2 + 5 + 3 = 10 at the saved top.
                                    msg_list.setSelectionFromTop(2 + size + msg_list.getFirstVisiblePosition(), top);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        refreshComplete();
                    }
                }));
            }

            @Override
            public void onLoadMore() {

            }

            // Called by the list when it wants the keyboard; acts only when the keyboard is not
            // already marked as shown.
            @Override
            public void onShowKeyBoard() {
                if (!showKeyBoard) {
                    showKeyBoard = true;
                    showSystemKeyBoard();
                    msg_list.setmFooterViewBottomMargin(0);
                    setMsgHeght(1);
                }
            }
        });
        // Watches the root and bottom bar heights so the list can keep its position whenever the
        // keyboard or a panel changes the layout.
        ViewTreeObserver vto = msg_list.getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private int lastHeightDiff;
                private int lastHeightDiff2;

                @Override
                public void onGlobalLayout() {
                    if (!pause) {
                        // A root height change takes priority; a bottom bar change is handled only
                        // when the root height is unchanged in the same pass.
                        int heightDiff = msgRy.getHeight();
                        int heightDiff2 = ll_bootom.getHeight();
                        if (lastHeightDiff != heightDiff) {
                            lastHeightDiff = heightDiff;
                            isHuadong = false;
                            // Posting defers the selection until the list has laid out at the new
                            // size.
                            msg_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    isHuadong = true;
                                    if (initposition == -1) {
                                        // lvChildTop 0 means the user was at the bottom, so the
                                        // list jumps to the end.
                                        if (lvChildTop == 0) {
                                            msg_list.setSelection(adapter.getCount());
                                        } else {
                                            if (htype == 1) {
                                                // In keyboard or panel mode the saved row is raised
                                                // by the height difference: with lvChildTop 900 and
                                                // xiangchaH 300 it is placed 600 px from the top.
                                                msg_list.setSelectionFromTop(mPosition, lvChildTop - xiangchaH);
                                            } else {
                                                msg_list.setSelectionFromTop(mPosition, lvChildTop);
                                            }
                                        }
                                    } else {
                                        msg_list.setSelection(initposition);
                                    }
                                }
                            });
                        } else if (lastHeightDiff2 != heightDiff2) {
                            lastHeightDiff2 = heightDiff2;
                            msg_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (initposition == -1) {
                                        if (lvChildTop == 0) {
                                            msg_list.setSelection(adapter.getCount());
                                        } else {
                                            if (htype == 1) {
                                                msg_list.setSelectionFromTop(mPosition, lvChildTop - xiangchaH);
                                            } else {
                                                msg_list.setSelectionFromTop(mPosition, lvChildTop);
                                            }
                                        }
                                    } else {
                                        msg_list.setSelection(initposition);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

        // Records where the list stopped and tells the adapter whether scrolling is in progress.
        msg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    mScrollState = scrollState;
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // The last visible position and its child's top are saved at each stop for
                        // the layout listener to restore.
                        mPosition = msg_list.getLastVisiblePosition();
                        View lastView = msg_list.getChildAt(msg_list.getChildCount() - 1);
                        lvChildTop = (lastView == null) ? 0 : lastView.getTop();
                        // State 0 plus a refresh lets the adapter redraw rows it handled
                        // differently during scrolling; state 1 is set once when scrolling starts.
                        adapter.setScrollState(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (adapter.getScrollState() == 0) {
                            adapter.setScrollState(1);
                        }
                    }
                    boolean scrollEnd = false;
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        scrollEnd = true;
                    }
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollEnd) {
                        Log.e("onScroll", "滚到底部");
                    }
                    Timber.e("msg_list" + scrollState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While idle, a change of first visible item re-runs updateTurn; during scrolling
                // only the total is tracked.
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mFirstVisibleItem != firstVisibleItem) {
                        mFirstVisibleItem = firstVisibleItem;
                        mTotalItemCount = totalItemCount;
                        Timber.e("msg_list" + firstVisibleItem + "   " + visibleItemCount + "  " + totalItemCount);
                        updateTurn();
                    }
                } else {
                    mTotalItemCount = totalItemCount;
                }
                //当前item是否是最后一项
                if ((firstVisibleItem + visibleItemCount == totalItemCount || firstVisibleItem + visibleItemCount == totalItemCount - 1) && totalItemCount > 0) {
                    // The user counts as at the bottom when the last or second-to-last item is
                    // visible: first 10, visible 5, total 16 gives 15, which is total minus 1.
                    isLastRow = true;
                } else {
                    // Otherwise a single visible row or an open emoji or add panel still counts as
                    // being at the bottom.
                    isLastRow = visibleItemCount == 1 || showFace || showAdd;
                }
            }
        });

        // Bridges the recorder to sending and shows a placeholder row while recording.
        ll_record.setRecordListener(new RecordListener() {
            @Override
            public void recordComplete(String filePath, int second) {
                // The duration given by the recorder is divided by 1000 before it is passed to
                // sendVoiceMsg.
                MsgUdp.get().sendVoiceMsg(filePath, "", second / 1000, friendEntity, activity);
            }

            @Override
            public void startVoice() {
                // Inputs are disabled while recording and enabled again in stopVoice.
                rl_add.setClickable(false);
                et_msg.setClickable(false);
                ll_face.setClickable(false);
                msg_recordBT.setClickable(false);
                et_msg.setEnabled(false);

                // A placeholder entity of type -7 is added at the bottom; forcing isLastRow makes
                // addMsg scroll to it.
                MsgEntity messageInfo = new MsgEntity();
                messageInfo.setUid(friendEntity.getUid());
                messageInfo.setSrcId(friendEntity.getUid());
                messageInfo.setFid((friendEntity.getFid()));
                messageInfo.setTime(System.currentTimeMillis());
                messageInfo.setMsgType(203);
                messageInfo.setType(-7);
                messageInfo.setSuccess(1);
                messageInfo.setState(0);
                isLastRow = true;
                addMsg(messageInfo);
            }

            @Override
            public void stopVoice() {
                rl_add.setClickable(true);
                et_msg.setClickable(true);
                ll_face.setClickable(true);
                msg_recordBT.setClickable(true);
                et_msg.setEnabled(true);

                // Every type -7 placeholder is removed through the iterator, which avoids a
                // ConcurrentModificationException, and the adapter is refreshed only if something
                // was removed.
                boolean blnRemove = false;
                for (Iterator<MsgEntity> i = adapter.getList().iterator(); i.hasNext(); ) {
                    MsgEntity msgEntity = i.next();
                    if (msgEntity.getType() == -7) {
                        i.remove();
                        blnRemove = true;
                    }
                }
                if (blnRemove) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Every edit to the input passes through ExpressionUtil so typed or pasted expression
        // codes become drawWidth-sized spans; setFilters replaces any filters set earlier on the
        // field.
        et_msg.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return ExpressionUtil.doFaceEditTextInputFilter(et_msg, source.toString(), drawWidth, drawWidth);
            }
        }});
    }

    /**
     * Keeps showKeyBoard in step with hiding the keyboard.
     */
    public void hideSystemKeyBoard() {
        showKeyBoard = false;
        StringUtils.hideSystemKeyBoard(activity, et_msg);
    }

    /**
     * Focus is requested before showing the keyboard so the keyboard attaches to et_msg.
     */
    public void showSystemKeyBoard() {
        showKeyBoard = true;
        et_msg.setFocusable(true);
        et_msg.setFocusableInTouchMode(true);
        et_msg.requestFocus();
        StringUtils.showSystemKeyBoard(activity);
    }

    /**
     * Closes all three panels and resets their icons; it leaves the keyboard and the root height
     * alone.
     */
    private void hideView() {
        showFace = false;
        iv_face.setImageResource(R.drawable.msg_face_btn);
        xemojiFrame.setVisibility(View.GONE);

        showAdd = false;
        iv_add.setImageResource(R.drawable.msg_add_btn);
        addLy.setVisibility(View.GONE);

        showRecord = false;
        msg_recordBT.setImageResource(R.drawable.msg_record_btn);
        ll_record.setVisibility(View.GONE);
    }

    /**
     * Mode 1 shrinks the root layout to the stored keyboard height, capped at five sevenths of the
     * screen. With heightPixels 2100 and density 3.0 the cap is 1500 and the default height is
     * 1500 - 360 = 1140, leaving the input at most 1140 - 390 = 750 px tall.
     */
    public void setMsgHeght(int htype) {
        this.htype = htype;
        if (htype == 1) {
            showKeyBoard = true;
            ViewGroup.LayoutParams linearParams = msgRy.getLayoutParams();
            int maxHeght = (heightPixels * 5) / 7;
            int keyHeght = StringUtils.getPrefsInt("keyboard_heght", (int) (maxHeght - 120 * density));
            // The height difference is computed only while it is still 0, so the first measurement
            // or a value from setXiangchaH is kept.
            if (xiangchaH == 0) {
                xiangchaH = ll_height.getHeight() - keyHeght;
            }
            // The layout is touched only when a non-zero keyboard height differs from the current
            // height.
            if (keyHeght != 0 && keyHeght != linearParams.height) {
                if (keyHeght <= maxHeght) {
                    linearParams.height = keyHeght;
                } else {
                    linearParams.height = maxHeght;
                }
                msgRy.setLayoutParams(linearParams);
                et_msg.setMaxHeight((int) (linearParams.height - 130 * density));

            }

        } else {
            ViewGroup.LayoutParams linearParams = msgRy.getLayoutParams();
            // Mode 0 restores full height only when no panel is open, and leaves a WRAP_CONTENT
            // height alone.
            if (!showFace && !showAdd && !showRecord) {
                if (ViewGroup.LayoutParams.WRAP_CONTENT != linearParams.height) {
                    linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    msgRy.setLayoutParams(linearParams);
                }
            }
        }
    }

    /**
     * When the recorder is ready but not recording, move events go to ll_record.move and are not
     * dispatched to the views, while up events go to ll_record.up and are then dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按住说话主要的方法
        if (ll_record.canStartVoice) {
            if (!ll_record.record) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    ll_record.move(ev);
                    return false;
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    ll_record.up(ev);
                }
            } else {
                // During recording, touches above the recorder's top are dropped and reach no
                // view.
                int[] l = new int[2];
                ll_record.getLocationOnScreen(l);
                if (ev.getY() < l[1]) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * At the bottom, the adapter is set again to force a full rebind before jumping to the end;
     * lvChildTop 0 keeps the layout listener pinned to the bottom too.
     */
    public void listSelection() {
        if (isLastRow) {
            lvChildTop = 0;
            msg_list.setAdapter(adapter);
            msg_list.setSelection(adapter.getCount());
        }
    }

    /**
     * Marks the conversation read, then stores either the typed draft with state 3, using the
     * current time as its guid and time, or the last message as the conversation summary.
     */
    private void updateHasView() {
        msgRead();
        String content = et_msg.getText().toString();
        if (StringUtils.isNotEmpty(content)) {
            DataCache.get().addMsgUnview(friendEntity, content, System.currentTimeMillis() + "", 3, System.currentTimeMillis(), true);
        } else {
            updateMsgUnview();
        }
    }

    /**
     * Summarises the last message: messages not sent by uid count as success 1. Success 3 maps to
     * state 6, success 2 to state 2, and anything else to 0.
     */
    public void updateMsgUnview() {
        List<MsgEntity> msgEntityList = adapter.getList();
        if (msgEntityList != null && msgEntityList.size() > 0) {
            MsgEntity msgEntity = msgEntityList.get(msgEntityList.size() - 1);
            int success = msgEntity.getSuccess();
            if (uid != msgEntity.getSrcId()) {
                success = 1;
            }
            int state = 0;
            if (success == 3) {
                state = 6;
            } else if (success == 2) {
                state = 2;
            }
            DataCache.get().addMsgUnview(friendEntity, msgEntity.getContent(), msgEntity.getGuid(), state, msgEntity.getTime(), true);
        }
    }

    /**
     * A download starts only when there is no existing local file and the message has a URL.
     */
    private void doRecordMsg(MsgEntity msgEntity) {
        if (!(StringUtils.isNotEmpty(msgEntity.getLocalPath()) && new File(msgEntity.getLocalPath()).exists())) {
            if (StringUtils.isNotEmpty(msgEntity.getUrl())) {
                String url = msgEntity.getUrl();
                downloadRecord(msgEntity, url);
            }
        }
    }

    /**
     * On success the local path and download state 0 are saved to the database and the list is
     * refreshed on the UI thread; failures leave the entity unchanged.
     */
    private void downloadRecord(MsgEntity msgEntity, String url) {
        DownloadHttp.get().downloadFile(url, 3, new FileDownloadListener() {
            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(String fileName) {
                msgEntity.setDownloadState(0);
                msgEntity.setLocalPath(fileName);
                DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
                daoSession.getMsgEntityDao().update(msgEntity);
                if (adapter != null) {
                    PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Flips between speaker and earpiece. Turning the speaker off selects communication mode on
     * API 21+ or in-call mode below it and stores 1; turning it on selects normal mode and stores
     * 0.
     */
    public void updateSpeakonView() {
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            ValueUtils.setPrefsLong("is_speakon", 1);
        } else {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            ValueUtils.setPrefsLong("is_speakon", 0);
        }
        showSpeakonTip();
        updateHearing();
    }

    /**
     * A wired headset takes precedence over the speaker state when choosing the toast.
     */
    public void showSpeakonTip() {
        if (audioManager.isWiredHeadsetOn()) {
            UIUtil.toastById(R.string.mode_wired, Toast.LENGTH_SHORT);
        } else if (audioManager.isSpeakerphoneOn()) {
            UIUtil.toastById(R.string.mode_normal, Toast.LENGTH_SHORT);
        } else {
            UIUtil.toastById(R.string.mode_call, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A non-zero value stops setMsgHeght from measuring the difference itself.
     */
    public void setXiangchaH(int xiangchaH) {
        this.xiangchaH = xiangchaH;
    }

    public void refreshComplete() {
        msg_list.stopRefresh();
    }

    /**
     * With a panel open, back closes it, stopping any recording in progress, and restores height;
     * with no panel open it hides the keyboard and finishes the screen.
     */
    @Override
    public void leftClick() {
        if (showFace || showAdd || showRecord) {
            if (showRecord) {
                if (ll_record.canStartVoice && ll_record.record) {
                    ll_record.record = false;
                    ll_record.stopVoice(false);
                }
            }
            hideView();
            setMsgHeght(0);
        } else {
            StringUtils.hideSystemKeyBoard(activity, et_msg);
            finish();
        }
    }

    /**
     * Back uses the same path as the top-left button, so panels close before the screen does.
     */
    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    public void rightClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        pause = false;
        if (!blnUpdate) {
            blnUpdate = true;
        }
    }

    /**
     * Pausing stops voice playback and clears the current playback path so rows stop showing as
     * playing; recording is stopped and the keyboard hidden only when isFirst is false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
        blnUpdate = false;
        if (!isFirst) {
            ll_record.stopVoice(true);
            hideSystemKeyBoard();
        }
        RecordPlaySingleTapListener.release();
        RecordPlayClickListener.release();
        RecordPlaySingleTapListener.voicePath = "";
        RecordPlayClickListener.voicePath = "";
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the receiver, playback and audio routing, writes the final read state and draft or
     * summary, and clears the shared emoji state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendMsgBroadReciever != null) {
            unregisterReceiver(sendMsgBroadReciever);
        }
        if (addViewList != null) {
            addViewList.clear();
            addViewList = null;
        }
        RecordPlaySingleTapListener.release();
        RecordPlayClickListener.release();
        RecordPlaySingleTapListener.voicePath = "";
        RecordPlayClickListener.voicePath = "";
        // Normal mode with the speaker on is restored so the earpiece choice does not outlive the
        // screen.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        msgRead();
        updateHasView();
        XemojiUtils.xemojiSetsObserver.clear();
        XemojiUtils.clearRecentSet();
        xemojiFrame.removeAllViews();
    }

    /**
     * The badge shows the number and is hidden for 0 or less.
     */
    public void updateUnviewCount(int unviewCount) {
        top_leftText.setText(unviewCount + "");
        if (unviewCount > 0) {
            top_leftText.setVisibility(View.VISIBLE);
        } else {
            top_leftText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a batch at the bottom; with the emoji or add panel open, or when the root height equals
     * the stored keyboard height (default half the screen), the user is treated as at the bottom.
     */
    public void addMsg(List<MsgEntity> entityList) {
        int height = StringUtils.getPrefsInt("keyboard_heght", heightPixels / 2);
        if (showFace || showAdd || height == msgRy.getHeight()) {
            isLastRow = true;
        }
        // The read flag is set here but cleared only by the next msgRead() call.
        msgRead = true;
        setMsgImginfo(entityList);
        adapter.getList().addAll(entityList);
        if (isLastRow) {
            listSelection();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only messages for this contact are shown; types -2 and -6 skip setMsgImginfo. The list
     * scrolls to the end for own messages or when already at the bottom.
     */
    public void addMsg(MsgEntity msgEntity) {
        if (fid == msgEntity.getFid()) {
            if (msgEntity.getSrcId() == uid) {
                msgRead();
            }
            List<MsgEntity> entityList = new ArrayList<>();
            entityList.add(msgEntity);
            if (msgEntity.getType() != -2 && msgEntity.getType() != -6) {
                setMsgImginfo(entityList);
            }
            adapter.getList().addAll(entityList);
            adapter.notifyDataSetChanged();
            if (isLastRow || msgEntity.getSrcId() == uid) {
                listSelection();
            }
        }
        // Type 5 messages from others re-run updateTurn even when they belong to another
        // conversation.
        if (msgEntity.getType() == 5 && msgEntity.getSrcId() != uid) {
            updateTurn();
        }
    }

    /**
     * Full reload: the database query and preparation run on an io thread, then a new adapter is
     * set on the main thread and the list jumps to the end.
     */
    public void updateMsg() {
        Observable<Integer> countObservable = Observable.just(0).observeOn(Schedulers.io()).map(integer -> {
            DataCache.get().updateMsgUnview(fid, 0, 0);
            DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
            friendEntity = DataCache.get().getFriendEntity(fid);
            msgList = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(uid), MsgEntityDao.Properties.Fid.eq(fid)).orderAsc(MsgEntityDao.Properties.Time, MsgEntityDao.Properties.Msgid).list();
            setMsgImginfo(msgList);
            return integer;
        });
        countObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                adapter = new MsgListAdapter(userEntity.getGuid(), fid, widthPixels, density, friendEntity, msgList, SendMsgActivity.this);
                msg_list.setAdapter(adapter);
                msg_list.setSelection(msgList.size());
            }
        });
    }

    /**
     * Copies the new state into the list row with the same local id, then refreshes on the UI
     * thread; it scrolls to the end only when isLast is set and the user is already at the bottom.
     */
    public void updateMsg(MsgEntity msgEntity, final boolean isLast) {
        final List<MsgEntity> entityList = adapter.getList();
        for (MsgEntity entity : entityList) {
            if (entity.getId().longValue() == msgEntity.getId().longValue()) {
                entity.setSuccess(msgEntity.getSuccess());
                entity.setMsgid(msgEntity.getMsgid());
                entity.setTime(msgEntity.getTime());
                entity.setContent(msgEntity.getContent());
                entity.setType(msgEntity.getType());
                entity.setContentType(msgEntity.getContentType());
                //发送图片时
                entity.setLocalPath(msgEntity.getLocalPath());
                entity.setUrl(msgEntity.getUrl());
                break;
            }
        }
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if (isLast) {
                    if (isLastRow) {
                        lvChildTop = 0;
                        msg_list.setSelection(entityList.size());
                    }
                }
            }
        });
    }

    /**
     * Re-reads the row with this local id from the database and copies its state into the matching
     * list row; ids of 0 or less are ignored without a refresh.
     */
    public void updateMsg(long msgid) {
        if (msgid > 0) {
            for (MsgEntity entity : adapter.getList()) {
                if (entity.getId() == msgid) {
                    DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
                    MsgEntity msgEntity = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Id.eq(msgid)).limit(1).unique();
                    if (msgEntity != null) {
                        entity.setSuccess(msgEntity.getSuccess());
                        entity.setMsgid(msgEntity.getMsgid());
                        entity.setTime(msgEntity.getTime());
                        entity.setContent(msgEntity.getContent());
                        entity.setType(msgEntity.getType());
                        entity.setContentType(msgEntity.getContentType());
                        //发送图片时
                        entity.setDownloadState(msgEntity.getDownloadState());
                        entity.setLocalPath(msgEntity.getLocalPath());
                        entity.setUrl(msgEntity.getUrl());
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the row as playing or not and sets its success to 1.
     */
    public void updatePlay(long msgid, boolean isPlay) {
        for (MsgEntity entity : adapter.getList()) {
            if (entity.getId() == msgid) {
                entity.setPlay(isPlay);
                entity.setSuccess(1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first row with the given guid is updated; rows without a guid are skipped.
     */
    public void updateMsgProgress(String guid, int uploadprocess) {
        for (MsgEntity entity : adapter.getList()) {
            if (entity != null && StringUtils.isNotEmpty(entity.getGuid())) {
                if (guid.equals(entity.getGuid())) {
                    entity.setUploadprocess(uploadprocess);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each id is parsed with Long.parseLong, so a non-numeric id throws NumberFormatException;
     * every row with a matching msgid is updated, not only the first.
     */
    public void updateMsgByMsgids(String[] Msgids, int success, long readtime) {
        List<MsgEntity> msgEntities = adapter.getList();
        for (String msgid : Msgids) {
            long msgidLong = Long.parseLong(msgid);
            for (MsgEntity msgEntity : msgEntities) {
                if (msgEntity.getMsgid() == msgidLong) {
                    msgEntity.setSuccess(success);
                    msgEntity.setRead_time(readtime);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //设置时间显示、表情内容及语音下载
    private void setMsgImginfo(List<MsgEntity> msgList) {
        // A time label is shown only when a message is at least two minutes from the last labelled
        // one: with oldtime 10:00:00, a message at 10:01:30 gets none and one at 10:02:00 gets a
        // label and becomes the new oldtime. Since oldtime is a field, the spacing carries over
        // from one call to the next.
        if (msgList != null && msgList.size() > 0) {
            for (MsgEntity msgEntity : msgList) {
                long currentTime = msgEntity.getTime();
                if (Math.abs(currentTime - oldtime) >= (2 * 60 * 1000)) {
                    if (DateUtil.isToday(currentTime)) {
                        msgEntity.setTimeText(DateUtil.longToString("今天 HH:mm", currentTime));
                    } else {
                        msgEntity.setTimeText(DateUtil.StringData(currentTime));
                    }
                    oldtime = currentTime;
                } else {
                    msgEntity.setTimeText(null);
                }
                if (msgEntity.getRead_time() > 0) {
                    msgEntity.setRead_timeText(DateUtil.getTime3(msgEntity.getRead_time()));
                }
                // Type 0 content is turned into an expression span cached by guid in spannableMap;
                // type 5 checks whether its file needs downloading.
                if (msgEntity.getType() == 0) {
                    String content = msgEntity.getContent();
                    SpannableString spannableString = ExpressionUtil.getExpressionString(this, content, drawWidth, drawWidth);
                    spannableMap.put(msgEntity.getGuid(), spannableString);
                } else if (msgEntity.getType() == 5) {
                    doRecordMsg(msgEntity);
                }
            }
        }
    }

    /**
     * Does nothing unless msgRead is set; otherwise it clears the unread count, sends one batch
     * read mark and resets the flag, so repeated calls send a single mark.
     */
    public void msgRead() {
        if (msgRead) {
            DataCache.get().updateMsgUnview(fid, 0, 0);
            ReadMarkUdp.get().insertMsgNoticeBatchRead(uid, fid, 5);
            msgRead = false;
        }
    }

    //语音处理
    public void updateTurn() {
        // Scans from one row before the first visible item for the first type 5 message sent by
        // the contact with success other than 3 and contentType 0, and stores its msgid in
        // turn_id. With mFirstVisibleItem 4 the scan starts at 3 and stops once past
        // mTotalItemCount; if nothing is found, turn_id goes back to -1.
        boolean uping = false;
        Timber.e("msg_list:刷新语音");
        // mFirstVisibleItem stays -1 until the first idle scroll, so before then nothing is
        // scanned.
        if (mFirstVisibleItem >= 0) {
            int i = mFirstVisibleItem > 0 ? mFirstVisibleItem - 1 : mFirstVisibleItem;
            for (; i < adapter.getList().size(); i++) {
                MsgEntity msgEntity = adapter.getList().get(i);
                if (msgEntity.getType() == 5 && msgEntity.getFid() == msgEntity.getSrcId() && msgEntity.getSuccess() != 3 && msgEntity.getContentType() == 0) {
                    uping = true;
                    // The adapter is refreshed only when the chosen message changes, which avoids
                    // a redraw on every scroll stop.
                    if (turn_id != adapter.getList().get(i).getMsgid()) {
                        turn_id = adapter.getList().get(i).getMsgid();
                        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Timber.e("msg_list:turn_id" + turn_id);
                    }
                    break;
                } else {
                    if (i > mTotalItemCount) {
                        break;
                    }
                }
            }
            if (!uping && turn_id >= 0) {
                turn_id = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public MsgListAdapter getAdapter() {
        return adapter;
    }

    public EditText getEt_msg() {
        return et_msg;
    }

    /**
     * Routes picker results by request code: 1 and 2 send images or a video, choosing by the
     * isvideo or isPhoto extra, 3 sends files, 4 is ignored, 8 sends a location, and 9 and 10
     * refresh the earpiece icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                msgRead();
                if (data.getBooleanExtra("isvideo", false)) {
                    String videoPath = data.getStringExtra("videoPath");
                    long totalTime = data.getLongExtra("totalTime", 0);
                    int videoWidth = data.getIntExtra("videoWidth", 0);
                    int videoHeight = data.getIntExtra("videoHeight", 0);
                    if (StringUtils.isNotEmpty(videoPath)) {
                        Timber.e(videoWidth + " " + videoHeight);
                        MsgUdp.get().sendVideoMsg(videoPath, "", totalTime, videoWidth, videoHeight, friendEntity, this);
                    }
                } else {
                    String[] imageList = data.getStringArrayExtra("imageList");
                    String imageType = data.getStringExtra("type");
                    MsgUdp.get().sendImgMsg(imageList, imageType, friendEntity, this);
                }
            } else if (requestCode == 2) {
                msgRead();
                if (data.getBooleanExtra("isPhoto", false)) {
                    String[] imageList = data.getStringArrayExtra("imageList");
                    String imageType = data.getStringExtra("type");
                    MsgUdp.get().sendImgMsg(imageList, imageType, friendEntity, this);
                } else {
                    String videoPath = data.getStringExtra("videoPath");
                    long totalTime = data.getLongExtra("totalTime", 0);
                    int videoWidth = data.getIntExtra("videoWidth", 0);
                    int videoHeight = data.getIntExtra("videoHeight", 0);
                    if (StringUtils.isNotEmpty(videoPath)) {
                        Timber.e(videoWidth + " " + videoHeight);
                        MsgUdp.get().sendVideoMsg(videoPath, "", totalTime, videoWidth, videoHeight, friendEntity, this);
                    }
                }
            } else if (requestCode == 3) {
                String[] pathList = data.getStringArrayExtra("pathList");
                MsgUdp.get().sendFileMsg(pathList, friendEntity, this);
            } else if (requestCode != 4) {
                if (requestCode == 8) {
                    String name = data.getStringExtra("name");
                    String address = data.getStringExtra("address");
                    double latitude = data.getDoubleExtra("latitude", 0.0);
                    double longitude = data.getDoubleExtra("longitude", 0.0);
                    // Coordinates are sent as strings; a missing extra falls back to 0.0.
                    MsgUdp.get().sendAddressMsg(name, address, "" + latitude, "" + longitude, friendEntity, this);
                } else if (requestCode == 9) {
                    updateHearing();
                } else if (requestCode == 10) {
                    updateHearing();
                }
            }
        }
    }

    /**
     * Handles updates for this conversation when the broadcast fid matches; types 110 and 6 are
     * only reached when it does not match.
     */
    public class SendMsgBroadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            long fid_b = intent.getLongExtra("fid", 0);
            if (SendMsgActivity.this.fid == fid_b) {
                if (type == 1) {
                    msgRead = true;
                    MsgEntity msgEntity = (MsgEntity) intent.getSerializableExtra("msgEntity");
                    // A new message stops the typing indicator loop on its next tick.
                    isInput = false;
                    addMsg(msgEntity);
                } else if (type == 2) {
                    MsgEntity msgEntity = (MsgEntity) intent.getSerializableExtra("msgEntity");
                    if (msgEntity != null) {
                        updateMsg(msgEntity, false);
                    }
                } else if (type == 3) {
                    long msgid = intent.getLongExtra("id", 0);
                    updateMsg(msgid);
                } else if (type == 4) {
                    friendEntity = DataCache.get().getFriendEntity(fid);
                    setTitle(friendEntity);
                } else if (type == 5) {
                    String guid = intent.getStringExtra("guid");
                    int uploadprocess = intent.getIntExtra("uploadprocess", 0);
                    Timber.e(guid + ",uploadprocess:" + uploadprocess);
                    updateMsgProgress(guid, uploadprocess);
                } else if (type == 7) {
                    String msgids = intent.getStringExtra("msgids");
                    String[] Msgids = msgids.split(",");
                    long read_time = intent.getLongExtra("read_time", 0);
                    int success = intent.getIntExtra("success", 0);
                    updateMsgByMsgids(Msgids, success, read_time);
                } else if (type == 204 && fid_b == fid) {
                    // The first typing event starts a 300 ms loop that adds one, two or three dots
                    // as input_count cycles mod 3. After input_count reaches 10 (11 ticks, about
                    // 3.3 s) the title is restored. A further event during the loop resets the
                    // count, so the animation runs longer.
                    isInput = true;
                    if (input_count == 0) {
                        String title = "对方正在输入";
                        top_content.setText(title);
                        top_content.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fid_b == fid) {
                                    if (isInput) {
                                        if (input_count % 3 == 0) {
                                            String title = "对方正在输入.";
                                            top_content.setText(title);
                                        } else if (input_count % 3 == 1) {
                                            String title = "对方正在输入..";
                                            top_content.setText(title);
                                        } else {
                                            String title = "对方正在输入...";
                                            top_content.setText(title);
                                        }
                                        if (input_count < 10) {
                                            top_content.postDelayed(this, 300);
                                            input_count++;
                                        } else {
                                            isInput = false;
                                            input_count = 0;
                                            setTitle(friendEntity);
                                        }
                                    } else {
                                        input_count = 0;
                                        setTitle(friendEntity);
                                    }
                                } else {
                                    input_count = 0;
                                    setTitle(friendEntity);
                                }
                            }
                        }, 300);
                    } else {
                        input_count = 0;
                    }
                }
            } else if (type == 110) {
                int unviewCount = intent.getIntExtra("unviewCount", 0);
                updateUnviewCount(unviewCount);
            } else if (type == 6) {
                String fids = intent.getStringExtra("fidsb");
                msgRead = true;
                // The contact list needs commas on both sides: ",12,34," matches fid 34, but
                // "12,34" does not.
                if (fids.contains("," + fid + ",")) {
                    List<MsgEntity> msgEntities = (List<MsgEntity>) intent.getSerializableExtra("msgEntities");
                    if (msgEntities.size() > 0) {
                        // Status, read time and content type are copied from the batch into list
                        // rows with the same guid; batch entries without a guid or for other
                        // contacts are skipped.
                        Map<String, MsgEntity> map = new HashMap<>();
                        for (MsgEntity msgEntity : msgEntities) {
                            if (msgEntity.getFid() == fid) {
                                if (StringUtils.isNotEmpty(msgEntity.getGuid())) {
                                    map.put(msgEntity.getGuid(), msgEntity);
                                }
                            }
                        }
                        for (MsgEntity msgEntity : adapter.getList()) {
                            if (map.containsKey(msgEntity.getGuid())) {
                                MsgEntity msgEntityNew = map.get(msgEntity.getGuid());
                                if (msgEntity != null) {
                                    msgEntity.setSuccess(msgEntityNew.getSuccess());
                                    msgEntity.setRead_time(msgEntityNew.getRead_time());
                                    msgEntity.setContentType(msgEntityNew.getContentType());
                                }
                            }
                        }
                        // The highest server msgid already listed marks where new rows begin, so
                        // only rows after it are loaded from the database and appended.
                        long maxid = 0;
                        for (MsgEntity msgEntity : adapter.getList()) {
                            if (msgEntity.getMsgid() > 0) {
                                if (msgEntity.getMsgid() > maxid) {
                                    maxid = msgEntity.getMsgid();
                                }
                            }
                        }
                        List<MsgEntity> list = PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(uid), MsgEntityDao.Properties.Fid.eq(fid), MsgEntityDao.Properties.Msgid.gt(maxid)).orderAsc(MsgEntityDao.Properties.Time, MsgEntityDao.Properties.Msgid).list();
                        addMsg(list);
                    } else {
                        // An empty batch triggers a full reload instead.
                        updateMsg();
                    }
                }
            }
        }
    }

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private SendMsgBroadReciever sendMsgBroadReciever;
    public FriendEntity friendEntity;
    /**
     * -1 until the list first reports a visible item while idle; updateTurn does nothing while it
     * is negative.
     */
    public int mFirstVisibleItem = -1;
    public int mTotalItemCount = 0;
    public int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Expression spans built in setMsgImginfo, keyed by message guid.
     */
    public Map<String, SpannableString> spannableMap = new HashMap<>();
    private long input_time = 0;
    /**
     * Tick counter for the typing indicator; 0 means no loop is running.
     */
    private int input_count = 0;
    private boolean isInput = false;
    /**
     * msgid chosen by updateTurn, or -1 when none.
     */
    public long turn_id = -1;
    private int drawWidth;
}
