/*
 * Looks up the views of SendMsgActivity by id and stores them in its fields, and unbind later
 * clears them. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form takes any root view. Every lookup uses Utils.findRequiredViewAsType, so the
 * layout must contain each id with a view of the expected class, or binding throws. Exactly the
 * fields assigned in the constructor are set back to null in unbind.
 */
package com.id10000.jdd.ui.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.back.RightFinishRelativeLayout;
import com.id10000.jdd.frame.view.listview.XListView;
import com.id10000.jdd.frame.view.voice.RecordView;
import com.id10000.jdd.frame.xemoji.utils.XemojiFrame;

public class SendMsgActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as cleared.
   */
  private SendMsgActivity target;

  @UiThread
  public SendMsgActivity_ViewBinding(SendMsgActivity target) {
    // Uses the decor view so ids anywhere in the window are found, which requires setContentView
    // to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendMsgActivity_ViewBinding(SendMsgActivity target, View source) {
    // Stored before the lookups so unbind can later find the activity again.
    this.target = target;

    // Title bar views: a title text, a left area with its text, and right-side containers with two
    // image buttons.
    target.top_content = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'top_content'", TextView.class);
    target.top_leftLy = Utils.findRequiredViewAsType(source, R.id.top_leftLy, "field 'top_leftLy'", LinearLayout.class);
    target.top_leftText = Utils.findRequiredViewAsType(source, R.id.top_leftText, "field 'top_leftText'", TextView.class);
    target.top_rightLy = Utils.findRequiredViewAsType(source, R.id.top_rightLy, "field 'top_rightLy'", RelativeLayout.class);
    target.top_rightButton = Utils.findRequiredViewAsType(source, R.id.top_rightButton, "field 'top_rightButton'", ImageView.class);
    target.top_rightButton2 = Utils.findRequiredViewAsType(source, R.id.top_rightButton2, "field 'top_rightButton2'", ImageView.class);
    target.top_rightLy2 = Utils.findRequiredViewAsType(source, R.id.top_rightLy2, "field 'top_rightLy2'", LinearLayout.class);
    // This field's name differs from its id: the XemojiFrame is found under faceLy. Renaming
    // either the id or the field must keep this pairing.
    target.xemojiFrame = Utils.findRequiredViewAsType(source, R.id.faceLy, "field 'xemojiFrame'", XemojiFrame.class);
    // Input row: the EditText, the bottom container and the RightFinishRelativeLayout root, then
    // the face and add toggles and the send area.
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    target.ll_bootom = Utils.findRequiredViewAsType(source, R.id.ll_bootom, "field 'll_bootom'", LinearLayout.class);
    target.msgRy = Utils.findRequiredViewAsType(source, R.id.msgRy, "field 'msgRy'", RightFinishRelativeLayout.class);
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    target.ll_face = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'll_face'", LinearLayout.class);
    target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", ImageView.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.ll_send = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'll_send'", LinearLayout.class);
    // Panel for the add area: a ViewPager inside its LinearLayout.
    target.addPage = Utils.findRequiredViewAsType(source, R.id.addPage, "field 'addPage'", ViewPager.class);
    target.addLy = Utils.findRequiredViewAsType(source, R.id.addLy, "field 'addLy'", LinearLayout.class);
    // Message list as an XListView, followed by the record button, the RecordView and a hearing
    // image.
    target.msg_list = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msg_list'", XListView.class);
    target.msg_recordBT = Utils.findRequiredViewAsType(source, R.id.msg_recordBT, "field 'msg_recordBT'", ImageButton.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", RecordView.class);
    target.iv_news_hearing = Utils.findRequiredViewAsType(source, R.id.iv_news_hearing, "field 'iv_news_hearing'", ImageView.class);
    target.top_tag = Utils.findRequiredViewAsType(source, R.id.top_tag, "field 'top_tag'", TextView.class);
    // Goods-info card: an order block with id, image, title, price and send texts, then a goods
    // block with the same parts plus a close image.
    target.rl_goodsinfo = Utils.findRequiredViewAsType(source, R.id.rl_goodsinfo, "field 'rl_goodsinfo'", RelativeLayout.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    target.iv_order_img = Utils.findRequiredViewAsType(source, R.id.iv_order_img, "field 'iv_order_img'", ImageView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_order_send = Utils.findRequiredViewAsType(source, R.id.tv_order_send, "field 'tv_order_send'", TextView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_send = Utils.findRequiredViewAsType(source, R.id.tv_goods_send, "field 'tv_goods_send'", TextView.class);
    target.iv_goods_close = Utils.findRequiredViewAsType(source, R.id.iv_goods_close, "field 'iv_goods_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMsgActivity target = this.target;
    // A second unbind on the same object throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every reference lets the views be collected once the activity no longer holds them;
    // any field added to the constructor needs a matching line here.
    target.top_content = null;
    target.top_leftLy = null;
    target.top_leftText = null;
    target.top_rightLy = null;
    target.top_rightButton = null;
    target.top_rightButton2 = null;
    target.top_rightLy2 = null;
    target.xemojiFrame = null;
    target.et_msg = null;
    target.ll_bootom = null;
    target.msgRy = null;
    target.fl_main = null;
    target.ll_face = null;
    target.iv_face = null;
    target.rl_add = null;
    target.iv_add = null;
    target.ll_send = null;
    target.addPage = null;
    target.addLy = null;
    target.msg_list = null;
    target.msg_recordBT = null;
    target.ll_record = null;
    target.iv_news_hearing = null;
    target.top_tag = null;
    target.rl_goodsinfo = null;
    target.tv_order_id = null;
    target.ll_order = null;
    target.iv_order_img = null;
    target.tv_order_title = null;
    target.tv_order_price = null;
    target.tv_order_send = null;
    target.ll_goods = null;
    target.iv_goods_img = null;
    target.tv_goods_title = null;
    target.tv_goods_price = null;
    target.tv_goods_send = null;
    target.iv_goods_close = null;
  }
}
