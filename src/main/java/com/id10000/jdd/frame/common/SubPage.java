package com.id10000.jdd.frame.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.model.JumpEntity;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.app.AppActivity;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.msg.MsgSystemActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.user.BindAliAccountActivity;
import com.id10000.jdd.ui.newversion.user.IncomeActivity;
import com.id10000.jdd.ui.newversion.user.MyOrderActivity;
import com.id10000.jdd.ui.newversion.zdd.ZddExamineActivity;
import com.id10000.jdd.ui.setting.FeedbackActivity;
import com.id10000.jdd.ui.setting.SetUserInfoActivity;
import com.id10000.jdd.ui.sweep.SweepActivity;
import com.id10000.jdd.ui.team.AssociateInviterActivity;
import com.id10000.jdd.ui.team.InviteActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;

import java.util.Map;

import timber.log.Timber;

public class SubPage {
    /**
     * presenter only serves as the Context for the Intent; type 0 opens a one-to-one chat keyed by
     * fid, type 1 a system message list whose msg_type is the fid, and any other type the main
     * screen.
     */
    public static Intent JumpPage(MsgViewEntity messageViewEntity, Context presenter) {
        if (messageViewEntity.getType() == 0) {
            Intent intent = new Intent(presenter, SendMsgActivity.class);
            intent.putExtra("fid", messageViewEntity.getFid());
            intent.putExtra("fname", messageViewEntity.getName());
            return intent;
        } else if (messageViewEntity.getType() == 1) {
            Intent intent = new Intent(presenter, MsgSystemActivity.class);
            intent.putExtra("title", messageViewEntity.getName());
            intent.putExtra("msg_type", messageViewEntity.getFid());
            return intent;
        }
        return new Intent(presenter, MainActivity.class);
    }

    /**
     * Keys missing from the map are skipped, leaving that entity field untouched.
     */
    public static Intent jumpAppPage(Context context, Map<String, String> map) {
        JumpEntity entity = new JumpEntity();
        if (map.containsKey("page")) {
            entity.page = map.get("page");
        }
        if (map.containsKey("key1")) {
            entity.key1 = map.get("key1");
        }
        if (map.containsKey("key2")) {
            entity.key2 = map.get("key2");
        }
        return jumpAppPage(context, entity);
    }

    /**
     * Returns null when page is null or unrecognised; matching is an exact, case-sensitive string
     * compare. Only key1 is read, as a URL, a goods payload or an order id depending on the page.
     */
    public static Intent jumpAppPage(Context context, JumpEntity jumpEntity) {
        String page = jumpEntity.page;
        Timber.i("jumpAppPage:" + page);
        if (page == null) return null;
        Intent intent = new Intent();
        if (page.equals("jdd://webview")) {
            intent.setClass(context, WebActivity.class);
            // key1 becomes the URL the web screen is given.
            intent.putExtra("url", jumpEntity.key1);
        } else if (page.equals("jdd://index")) {
            intent.setClass(context, MainActivity.class);
        } else if (page.equals("jdd://GoodsDetail")) {
            // key1 is handed to UIUtil.jsonGetGoodsInfo and the result goes on the Intent as
            // goodsInfo; an empty key1 gives null.
            if (TextUtils.isEmpty(jumpEntity.key1)) return null;
            intent.setClass(context, MainActivity.class);
            intent.putExtra("goodsInfo", UIUtil.jsonGetGoodsInfo(jumpEntity.key1));
        } else if (page.equals("jdd://Invitation")) {
            intent.setClass(context, MyTeamActivity.class);
        } else if (page.equals("jdd://UserNovice")) {
            intent.setClass(context, WebActivity.class);
            intent.putExtra("url", jumpEntity.key1);
            intent.putExtra("title", PhoneApplication.getInstance().getString(R.string.user_guide));
        } else if (page.equals("jdd://AllOrder")) {
            intent.setClass(context, MyOrderActivity.class);
        } else if (page.equals("jdd://ForecastIncome")) {
            intent.setClass(context, IncomeActivity.class);
            // IncomeActivity is told apart only by index: 0 here, 1 for AccountIncome and 2 for
            // InOutList.
            intent.putExtra("index", 0);
        } else if (page.equals("jdd://AccountIncome")) {
            intent.setClass(context, IncomeActivity.class);
            intent.putExtra("index", 1);
        } else if (page.equals("jdd://TaoCart")) {
            intent.setClass(context, MainActivity.class);
            // Several links reuse MainActivity and differ only by the type extra: 103 here, 10001
            // for Home and 10005 for My.
            intent.putExtra("type", 103);
        } else if (page.equals("jdd://UserInvite")) {
            intent.setClass(context, InviteActivity.class);
        } else if (page.equals("jdd://Home")) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra("type", 10001);
        } else if (page.equals("jdd://Home")) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra("type", 10002);
        } else if (page.equals("jdd://Home")) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra("type", 10003);
        } else if (page.equals("jdd://My")) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra("type", 10005);
        } else if (page.equals("jdd://Scan")) {
            intent.setClass(context, SweepActivity.class);
        } else if (page.equals("jdd://FillCode")) {
            intent.setClass(context, AssociateInviterActivity.class);
        } else if (page.equals("jdd://Search")) {
            intent.setClass(context, SearchRecordActivity.class);
        } else if (page.equals("jdd://Receipt")) {
            intent.setClass(context, BindAliAccountActivity.class);
        } else if (page.equals("jdd://Setting")) {
            intent.setClass(context, SetUserInfoActivity.class);
        } else if (page.equals("jdd://Team")) {
            intent.setClass(context, MyTeamActivity.class);
        } else if (page.equals("jdd://OpinionRebate")) {
            intent.setClass(context, FeedbackActivity.class);
        } else if (page.equals("jdd://SuperCoupon")) {
            intent.setClass(context, SuperRebateActivity.class);
        } else if (page.equals("jdd://CustomerService")) {
            intent.setClass(context, WebActivity.class);
            // Customer service takes its URL and title from string resources through the
            // application instance, not from the link.
            intent.putExtra("url", PhoneApplication.getInstance().getString(R.string.contact_url));
            intent.putExtra("title", PhoneApplication.getInstance().getString(R.string.user_contact));
        } else if (page.equals("jdd://TaskDetail")) {
            intent.setClass(context, ZddExamineActivity.class);
            // The task link carries no keys; the fixed extra current=2 is all this screen
            // receives.
            intent.putExtra("current", 2);
        } else if (page.equals("jdd://PDD")) {
            intent.setClass(context, AppActivity.class);
            // PDD and JD both open AppActivity, told apart by ptype 2 and 3.
            intent.putExtra("ptype", 2);
        } else if (page.equals("jdd://JD")) {
            intent.setClass(context, AppActivity.class);
            intent.putExtra("ptype", 3);
        } else if (page.equals("jdd://SpellOrderDetail")) {
            intent.setClass(context, GoodsOrderDetailsActivity.class);
            intent.putExtra("order_id", jumpEntity.key1);
        } else if (page.equals("jdd://InOutList")) {
            intent.setClass(context, IncomeActivity.class);
            intent.putExtra("index", 2);
        } else {
            // Unknown links return null rather than an empty Intent.
            return null;
        }
        return intent;
    }
}
