/*
 * Shows one type of system message for the current user as a paged list read from the local
 * greenDAO table. onCreate runs init, initView, initData and initListener in that order: init
 * reads the intent and registers the broadcast receiver, initView builds the adapter, and only
 * then can initData fill the shared list and notify that adapter. initData parses each row's
 * tpl_data and link_data JSON into maps for the adapter and the click handler. Scrolling loads the
 * next 20 rows, and a matching broadcast reloads the first page and shows the new-message bar.
 */
package com.id10000.jdd.ui.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.greendao.MsgSystemEntityDao;
import com.id10000.jdd.db.model.JumpEntity;
import com.id10000.jdd.db.model.TxtEntity;
import com.id10000.jdd.frame.common.DataCache;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.SubPage;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.ui.PreRefreshLayout;
import com.id10000.jdd.udp.ReadMarkUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.msg.adapter.MsgSystemAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 系统消息列表页面
 */
public class MsgSystemActivity extends BaseActivity {
    /**
     * Action that the receiver registered in init listens for; only broadcasts sent with this
     * exact action reach MsgBroadcastReceiver.
     */
    private final static String MSG_SYSTEM_BROADCAST = "com.id10000.jdd.ui.msg.MsgSystemActivity.MsgSystemBroadcast";
    String title;
    /**
     * Read from the intent with a default of 0; it filters the DAO query, the read-mark call, the
     * unread update in onDestroy and incoming broadcasts.
     */
    long msg_type;
    /**
     * Backing list shared with the adapter; initData clears it for page 0 and appends to it for
     * later pages, then notifies the adapter.
     */
    private List<MsgSystemEntity> list = new ArrayList<>();
    private MsgSystemAdapter adapter;
    @BindView(R.id.lv_msg)
    public ListView lv_msg;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rl_new_msg)
    RelativeLayout rl_new_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_system);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Missing extra gives type 0, so the query then matches only rows stored with type 0.
        msg_type = intent.getLongExtra("msg_type", 0);
        // Sent once per opening, with the user id and this type, before any rows are shown.
        ReadMarkUdp.get().insertMsgNoticeBatchRead(ValueUtils.getUid(), msg_type, 2);
        receiver = new MsgBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MSG_SYSTEM_BROADCAST);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initView() {
        ll_top.setBackgroundColor(getResources().getColor(R.color.main_gray_bg));
        setTitle(title);
        // Both gestures start off; initData turns load-more on only after it reads a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Must exist before initData, which calls notifyDataSetChanged on it.
        adapter = new MsgSystemAdapter(list, activity, widthPixels);
        lv_msg.setAdapter(adapter);

    }

    /**
     * 页数
     */
    private int pageInt = 0;
    /**
     * 每页显示条数
     */
    int pageCount = 20;

    @Override
    public void initData() {
        // Newest first, 20 rows per page: pageInt 2 gives offset 40 and returns rows 41 to 60 for
        // this user and type.
        List<MsgSystemEntity> localList = PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao()
                .queryBuilder().where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                        MsgSystemEntityDao.Properties.MsgType.eq(msg_type))
                .orderDesc(MsgSystemEntityDao.Properties.Time).limit(pageCount).offset(pageCount * pageInt).list();
        int size = localList.size();
        // Starting at 0 makes the first entry of page 0 show its time; later pages continue from
        // the last entry already loaded.
        long lastTime = (pageInt > 0 && !list.isEmpty()) ? list.get(list.size() - 1).getTime() : 0;
        for (int i = 0; i < size; i++) {
            try {
                MsgSystemEntity msgSystemEntity = localList.get(i);
                long msgTime = msgSystemEntity.getTime();
                // 5*60*1000 = 300000 ms. Rows at 10:00 and 9:57 differ by 3 minutes, so the second
                // hides its time. Because lastTime moves on every row, a chain of rows 4 minutes
                // apart shows only the first time.
                if (Math.abs(msgTime - lastTime) < 5*60*1000) {
                    msgSystemEntity.setShowTime(false);
                } else {
                    msgSystemEntity.setShowTime(true);
                }
                lastTime = msgTime;
                String tpl_data = msgSystemEntity.getTpl_data();
                // A failure anywhere in this parsing jumps to the catch below. That happens with a
                // non-object value under a key other than key_link, or a missing text or color.
                // The row is still added to the list, but setTplMap and setLinkMap are not reached
                // for it.
                JSONObject tpl_JSONObject = new JSONObject(tpl_data);
                Iterator<String> iterator = tpl_JSONObject.keys();
                Map<String, TxtEntity> tplMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // key_link holds a JSON array string that Gson turns into the jump list. Every
                    // other key must be an object with text and color, stored as a TxtEntity under
                    // the same key.
                    if (key.equals("key_link")) {
                        String key_link = tpl_JSONObject.getString(key);
                        Gson gson = new Gson();
                        Timber.e(key_link);
                        List<JumpEntity> key_jump = gson.fromJson(key_link, new TypeToken<List<JumpEntity>>() {
                        }.getType());
                        msgSystemEntity.setKey_link(key_jump);
                    } else {
                        JSONObject value = tpl_JSONObject.getJSONObject(key);
                        TxtEntity txtEntity = new TxtEntity();
                        txtEntity.text = value.getString("text");
                        txtEntity.color = value.getString("color");
                        tplMap.put(key, txtEntity);
                    }
                }
                msgSystemEntity.setTplMap(tplMap);
                String link_data = msgSystemEntity.getLink_data();
                // Empty link_data or an empty object leaves the link map unset, so a tap on that
                // row does nothing.
                if (StringUtils.isNotEmpty(link_data)) {
                    JSONObject link_JSONObject = new JSONObject(link_data);
                    if (link_JSONObject.length() > 0) {
                        Iterator<String> iteratorLink = link_JSONObject.keys();
                        Map<String, String> key_link = new HashMap<>();
                        while (iteratorLink.hasNext()) {
                            String key = iteratorLink.next();
                            // link_title is flattened into two entries.
                            // {"link_title":{"text":"A","color":"B"},"p":"x"} becomes
                            // link_title=A, link_title_color=B, p=x.
                            if (key.equals("link_title")) {
                                JSONObject link_title = link_JSONObject.getJSONObject("link_title");
                                String text = link_title.getString("text");
                                String color = link_title.getString("color");
                                key_link.put("link_title", text);
                                key_link.put("link_title_color", color);
                            } else {
                                String value = link_JSONObject.getString(key);
                                key_link.put(key, value);
                            }
                        }
                        msgSystemEntity.setLinkMap(key_link);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clearing happens after parsing but before appending, so a reload of page 0 from the
        // receiver replaces every loaded page with just the newest 20 rows.
        if (pageInt == 0) {
            list.clear();
        }
        // A page of exactly 20 keeps load-more on. If exactly 20 rows remain, the next call
        // returns 0 rows and turns it off.
        if (size == pageCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        list.addAll(localList);

        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initListener() {
        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link map exists only when link_data parsed to a non-empty object. SubPage
                // decides the target page and may return null, in which case nothing opens.
                MsgSystemEntity msgSystemEntity = (MsgSystemEntity) parent.getItemAtPosition(position);
                Map<String, String> linkMap = msgSystemEntity.getLinkMap();
                if (linkMap != null) {
                    Intent intent = SubPage.jumpAppPage(activity, linkMap);
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        });


        rl_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the newest row, which is at position 0 because of the descending order,
                // and hides the bar that the receiver showed.
                lv_msg.setSelectionFromTop(0, 0);
                rl_new_msg.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves the offset forward one page before querying; initData then appends instead
                // of clearing.
                pageInt++;
                initData();
            }
        });
        refreshLayout.listPreloading(lv_msg, pageCount);
    }

    /**
     * Assigned in init and released in onDestroy.
     */
    private MsgSystemActivity.MsgBroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates the cached unread state for this type when the page closes.
        DataCache.get().updateMsgUnview(msg_type, 0, 1);
        unregisterReceiver(receiver);
    }

    public class MsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            intent.getStringExtra("title");
            int msgType = intent.getIntExtra("msg_type", 0);
            // Reacts only to type 1 broadcasts for the type shown here. It shows the new-message
            // bar and reloads from page 0, which drops rows loaded by scrolling.
            if (type == 1 && msgType == msg_type) {
                rl_new_msg.setVisibility(View.VISIBLE);
                pageInt = 0;
                initData();
            }
        }
    }
}
