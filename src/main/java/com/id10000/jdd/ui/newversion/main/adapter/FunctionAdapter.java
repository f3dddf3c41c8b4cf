/*
 * Binds IconEntity items into item_my_function rows, showing each entry's drawable and label, and
 * sends a tap on a row to a screen picked by comparing the label with fixed strings. The Activity
 * given to the constructor does three jobs: it is the Intent context, it supplies string
 * resources, and it starts the target screen. The first branch whose string equals the label wins.
 * A label that matches no branch gives a row that does nothing when tapped.
 */
package com.id10000.jdd.ui.newversion.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.address.AddressListActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.main.model.IconEntity;
import com.id10000.jdd.ui.setting.FeedbackActivity;
import com.id10000.jdd.ui.team.InviteActivity;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<IconEntity, BaseViewHolder> {

    /**
     * Used in every click branch as context and launcher, so it must be non-null before any row
     * can be tapped.
     */
    Activity activity;

    public FunctionAdapter(List<IconEntity> data, Activity activity) {
        // BaseQuickAdapter inflates item_my_function once per entry in data and calls convert to
        // fill it.
        super(R.layout.item_my_function, data);
        this.activity = activity;

    }

    /**
     * Runs for each bound row; entity.icon goes to setImageResource, so it must be a valid
     * drawable resource id, not an arbitrary int.
     */
    @Override
    protected void convert(BaseViewHolder helper, final IconEntity entity) {
        ( (ImageView) helper.getView(R.id.iv_icon) ).setImageResource(entity.icon);
        helper.setText(R.id.tv_name , entity.name);

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        // The listener captures this row's final entity, so a recycled row that is bound again
        // gets a new listener that points at its new entry.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching uses equals on entity.name, so a null name throws NullPointerException
                // on tap rather than at bind time.
                if (entity.name.equals("新手引导")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebActivity.class);
                    // WebActivity gets both its "url" and its "title" extras from string
                    // resources.
                    intent.putExtra("url", activity.getString(R.string.guide_url));
                    intent.putExtra("title", activity.getResources().getString(R.string.user_guide));
                    activity.startActivity(intent);
                } else if (entity.name.equals("邀请好友")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, InviteActivity.class);
                    activity.startActivity(intent);
                } else if (entity.name.equals("邀请好友")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, InviteActivity.class);
                    activity.startActivity(intent);
                } else if (entity.name.equals("地址管理")) {
                    // The two-argument Intent constructor targets the class the same way as the
                    // setClass calls in the other branches.
                    Intent intent = new Intent(activity, AddressListActivity.class);
                    activity.startActivity(intent);
                } else if (entity.name.equals("客服服务")) {
                    // The stored "gid" preference defaults to 0L, so with no stored value, or any
                    // value of zero or less, the tap starts nothing.
                    if (ValueUtils.getPrefsLong("gid", 0L) > 0L) {
                        Intent intent = new Intent(activity, SendMsgActivity.class);
                        // The same gid that passed the check is read again and sent as the "fid"
                        // extra.
                        intent.putExtra("fid", ValueUtils.getPrefsLong("gid", 0L));
                        activity.startActivity(intent);
                    }
                } else if (entity.name.equals("常见问题")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.question_url));
                    intent.putExtra("title", activity.getResources().getString(R.string.user_question));
                    activity.startActivity(intent);
                } else if (entity.name.equals("隐私政策")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.statement_url));
                    // This branch sends "isShare" as false and, unlike the other WebActivity
                    // branches, no "title" extra.
                    intent.putExtra("isShare", false);
                    activity.startActivity(intent);
                } else if (entity.name.equals("意见反馈")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FeedbackActivity.class);
                    activity.startActivity(intent);
                }

            }
        });


    }
}
