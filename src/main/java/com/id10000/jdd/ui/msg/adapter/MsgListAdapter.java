/*
 * Binds a chat conversation's messages to ListView rows and picks a layout for each row from the
 * message type and from whether its srcId equals uid. getView sends each MsgEntity to a do*
 * binder. Each binder reuses a recycled row only when that row carries the holder tag for its own
 * layout; otherwise it inflates the layout and caches a new holder. The header helpers
 * (setMsgMyself/FriendHeadHolder for view lookup, updateMsgMyself/FriendHeadHolder for time,
 * avatar and status) are called by every sender-specific binder. Binding also changes the entities
 * themselves: read states, read marks, animation and download flags. Playback callbacks then call
 * notifyDataSetChanged so rows rebind from those changed values.
 */
package com.id10000.jdd.ui.msg.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.frame.bitmap.BitmapLoader;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ImageUtils;
import com.id10000.jdd.frame.common.LocalPathUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.view.CircleProgressBar;
import com.id10000.jdd.frame.view.MsgTextLinearLayout;
import com.id10000.jdd.frame.view.MsgTextRelativeLayout;
import com.id10000.jdd.frame.view.msg.MsgItemRoot;
import com.id10000.jdd.frame.view.scalablevideoview.ScalableType;
import com.id10000.jdd.frame.view.scalablevideoview.ScalableVideoView;
import com.id10000.jdd.frame.view.text.MyTextViewEx;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.ReadMarkUdp;
import com.id10000.jdd.ui.controls.MapLookActivtiy;
import com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.FilePreviewActivity;
import com.id10000.jdd.ui.msg.MsgViewActivity;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.msg.listener.MsgCancelListener;
import com.id10000.jdd.ui.msg.listener.MsgImageClickListener;
import com.id10000.jdd.ui.msg.listener.MsgLongClickListener;
import com.id10000.jdd.ui.msg.listener.MsgViClickListener;
import com.id10000.jdd.ui.msg.listener.RecordPlayCallback;
import com.id10000.jdd.ui.msg.listener.RecordPlaySingleTapListener;
import com.id10000.jdd.ui.msg.listener.ResendMsgListener;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

/**
 * Overrides only the four core BaseAdapter methods, so ListView treats every row as one view type
 * and may pass any recycled row to getView. Each binder therefore checks for its own holder tag
 * before reusing a row.
 */
public class MsgListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SendMsgActivity activity;
    /**
     * The current user's id. A message whose srcId equals it is drawn with the own-message
     * layouts. It is also the sender id passed to ReadMarkUdp and to the header click listener of
     * own rows.
     */
    private long uid;
    /**
     * The conversation peer's id. It goes into read marks and into every MsgImageClickListener
     * created here.
     */
    private long fid;
    /**
     * Supplies the peer avatar and fid for friend headers, the fid extra of own-text double taps,
     * and the friend passed to ResendMsgListener.
     */
    private FriendEntity friendEntity;
    /**
     * Screen width in pixels. Together with density it feeds UIUtil.getTempImageWH for image and
     * video bubble sizes and DensityUtil.get5Width for voice bubble widths.
     */
    private int widthPixels;
    private float density;
    /**
     * The backing message list. It is public and is read directly by MsgImageClickListener and by
     * the friend-voice prePlay callback, which scans it for later clips. getCount returns 0 when
     * it is null.
     */
    public List<MsgEntity> list;
    /**
     * A 4dp corner radius converted to pixels in the constructor, for example about 12 px at
     * density 3.0. It is passed to every GlideApp.loadImage call for image and video thumbnails.
     */
    private int roundingRadius;
    public int isNullView = 0;
    /**
     * Scroll state supplied by the owner through setScrollState. startVideo pauses instead of
     * starting playback whenever this is not 0.
     */
    private int scrollState = 0;

    UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();

    /**
     * Stores the conversation ids, sizing metrics and list. It builds the inflater and computes
     * the corner radius once, so later list swaps through setList keep the same metrics.
     */
    public MsgListAdapter(long uid, long fid, int widthPixels, float density,
                          FriendEntity friendEntity, List<MsgEntity> list, SendMsgActivity activity) {
        this.uid = uid;
        this.fid = fid;
        this.friendEntity = friendEntity;
        this.list = list;
        this.activity = activity;
        this.widthPixels = widthPixels;
        this.density = density;
        inflater = LayoutInflater.from(activity);
        roundingRadius = DensityUtil.dip2px(activity, 4f);
    }

    /**
     * Row count is the list size. A null list gives 0 rows, so getView is not called for it.
     */
    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * A position at or past the list size returns null instead of throwing. getView treats null as
     * "no message" and falls through to the placeholder path.
     */
    @Override
    public MsgEntity getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the row id, so ids shift whenever messages are inserted above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on the message type. Type -7 is the own recording placeholder, 14, 16 and 18 are
     * notices, and 120 is a withdraw tip. Every other type is split by sender into the own or
     * friend binders, which return their own rows. Only the -7 and 120 branches leave their result
     * in view; they inflate a new row on every call and do not reuse convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts as the recycled row so that, when no branch claims the item, the same recycled
        // row is handed back unchanged.
        View view = convertView;
        //防止数组下标越界
        final MsgEntity msgEntity = getItem(position);
        if (msgEntity != null) {
            final int curmtype = msgEntity.getType();
            if (curmtype == -7) {
                // 录音动画
                view = inflater.inflate(R.layout.item_msg_myself_wav_anim, null);
                // Loads the current user's avatar into the recording row on each bind, because
                // this row is never recycled through a holder.
                final ImageView head = (ImageView) view.findViewById(R.id.self_head);
                UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
                GlideApp.loadHeadImage(activity, userEntity.getAvatarUrl(), head, 1);
                final LinearLayout msg_self = (LinearLayout) view.findViewById(R.id.msg_self);
                // The tag holds the fade direction: -1 fades toward 0.2 and 1 fades back toward
                // 1.0. Starting at alpha 1.0 with -1 makes the first frames dim the bubble.
                msg_self.setTag(-1);
                ViewHelper.setAlpha(msg_self, 1.0f);
                // A per-frame pulse. Each run moves alpha 0.013 toward the current direction and
                // reposts itself for the next frame. The clamps set exactly 1.0f or 0.2f, which is
                // why the exact float comparisons at the top can detect an end point and flip the
                // tag. Going from 1.0 down to 0.2 takes 62 frames (0.8 / 0.013 ≈ 61.5, finished by
                // the clamp). The repost sits inside the attached check, so the loop stops once
                // the row leaves the window.
                ViewCompat.postOnAnimation(msg_self, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ViewCompat.isAttachedToWindow(msg_self)) {
                                if (ViewHelper.getAlpha(msg_self) == 1.0f) {
                                    msg_self.setTag(-1);
                                } else if (ViewHelper.getAlpha(msg_self) == 0.2f) {
                                    msg_self.setTag(1);
                                }
                                // A null tag would match neither branch. Alpha would then stay put
                                // while the loop keeps reposting.
                                if (msg_self.getTag() != null && (int) msg_self.getTag() == 1) {
                                    float alpha = ViewHelper.getAlpha(msg_self);
                                    alpha = alpha + 0.013f;
                                    if (alpha > 1.0f) {
                                        alpha = 1.0f;
                                    }
                                    ViewHelper.setAlpha(msg_self, alpha);
                                } else if (msg_self.getTag() != null && (int) msg_self.getTag() == -1) {
                                    float alpha = ViewHelper.getAlpha(msg_self);
                                    alpha = alpha - 0.013f;
                                    if (alpha < 0.2f) {
                                        alpha = 0.2f;
                                    }
                                    ViewHelper.setAlpha(msg_self, alpha);
                                }
                                ViewCompat.postOnAnimation(msg_self, this);
                            }
                        } catch (Exception e) {
                            // Any exception skips the repost at the end of the try block, so the
                            // pulse stops for that row.
                            e.printStackTrace();
                        }

                    }
                });

                // State 0 marks a recording row not yet animated. Switching it to 1 before
                // starting the slide-in means later rebinds of the same entity, such as after
                // notifyDataSetChanged, show the row without replaying the animation.
                if (msgEntity.getState() == 0) {
                    msgEntity.setState(1);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in3);
                    view.startAnimation(animation);
                }
            } else if (curmtype == 14 || curmtype == 16
                    || curmtype == 18) {
                // Notices bypass the sender split, so they render the same whichever side sent
                // them.
                return doNotice(msgEntity, position, convertView);
            } else if (curmtype == 120) {
                // Withdraw tip: the content holds the tip text and the remark holds the withdrawn
                // text. A new row and TipHolder are made on every bind; the holder is never stored
                // on the view.
                view = inflater.inflate(R.layout.item_msg_withdraw, null);
                TipHolder tipHolder = new TipHolder();
                tipHolder.msg_tip = (TextView) view.findViewById(R.id.msg_tip);
                tipHolder.msg_tip.setText(msgEntity.getContent());
                tipHolder.tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
                // The re-edit link is offered only when there is withdrawn text to restore. An
                // empty or missing remark hides it.
                if (StringUtils.isNotEmpty(msgEntity.getRemark())) {
                    //可撤回
                    tipHolder.tv_withdraw.setVisibility(View.VISIBLE);
                } else {
                    tipHolder.tv_withdraw.setVisibility(View.GONE);
                }
                tipHolder.tv_withdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重新编辑
                        activity.getEt_msg().append(msgEntity.getRemark());
                        // append leaves the cursor where it was, so the selection is moved to the
                        // end of the field, after the restored text. Text already typed in the
                        // field stays in front of it.
                        activity.getEt_msg().setSelection(activity.getEt_msg().length());
                    }
                });
            } else {
                // Own message. Types not listed here (for example 1, 2 or 7) leave the chain with
                // view still holding convertView.
                if (msgEntity.getSrcId() == uid) {
                    if (curmtype == 0) {
                        return doMtype0(msgEntity, position, view);
                    } else if (curmtype == 3) {
                        return doMtype3(msgEntity, view, position);
                    } else if (curmtype == 4) {
                        return doMtype4(msgEntity, position, view);
                    } else if (curmtype == 5) {
                        return doMtype5(msgEntity, position, view);
                    } else if (curmtype == 6) {
                        return doMtype6(msgEntity, view, position);
                    } else if (curmtype == 8) {
                        return doMtype8(msgEntity, view, position);
                    } else if (curmtype == 1000) {
                        return doMtype1000(msgEntity, position, view);
                    } else if (curmtype == 1003) {
                        return doMtype1003(msgEntity, position, view);
                    }
                } else {
                    // Incoming messages are marked read while the activity's blnUpdate flag is
                    // set. A message in state 1 that has a server msgid (non-zero) moves to state
                    // 3, and a read mark is sent for it. Because the entity is changed, later
                    // binds see 3 and do not send the mark again. Voice (type 5) is skipped here;
                    // its mark is sent from doFtype5's play callback when the clip is played.
                    if (activity.blnUpdate) {
                        if (msgEntity.getSuccess() == 1 && msgEntity.getMsgid() != 0) {
                            if (curmtype != 5) {
                                msgEntity.setSuccess(3);
                                //发送回执指令
                                ReadMarkUdp.get().sendReadMark(uid, fid, msgEntity.getMsgid());
                            }
                        }
                    }
                    // Friend types mirror the own ones except 1000 and 1003. An incoming product
                    // or order card therefore falls through to the end of getView.
                    if (curmtype == 0) {
                        return doFType0(msgEntity, view, position);
                    } else if (curmtype == 3) {
                        return doFType3(msgEntity, view, position);
                    } else if (curmtype == 4) {
                        return doFType4(msgEntity, position, convertView);
                    } else if (curmtype == 5) {
                        return doFtype5(msgEntity, position, convertView);
                    } else if (curmtype == 6) {
                        return doFtype6(msgEntity, view, position);
                    } else if (curmtype == 8) {
                        return doFType8(msgEntity, view, position);
                    }
                }
            }
        }
        // Reached for a null item, an unmatched type, or the -7 and 120 branches. The placeholder
        // layout is inflated only when there is no row yet; a non-null recycled row is returned as
        // it is.
        if (view == null) {
            view = inflater.inflate(R.layout.item_msg_null, null);
        }
        return view;
    }

    /**
     * Renders notice types from the remark, not the content. A recycled row is reused only when it
     * carries a WalletTipHolder under tag_wallet_msg_tip; otherwise a fresh notice row is inflated
     * and tagged.
     */
    private View doNotice(MsgEntity msgEntity, int position, View convertView) {
        WalletTipHolder tipHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_wallet_msg_tip) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_wallet_msg_tip, null);
            tipHolder = new WalletTipHolder();
            tipHolder.msg_tip = (TextView) view.findViewById(R.id.msg_tip);
            view.setTag(R.id.tag_wallet_msg_tip, tipHolder);
        } else {
            //转换状态缓存
            view = convertView;
            tipHolder = (WalletTipHolder) view.getTag(R.id.tag_wallet_msg_tip);
        }
        tipHolder.msg_tip.setText(msgEntity.getRemark());
        return view;
    }

    /**
     * Binds an own text message. The order is: obtain or build the holder, refresh the header, set
     * the send indicators, choose the plain or translation variant from msgType, fill the chosen
     * text view, then attach touch listeners to it.
     */
    private View doMtype0(final MsgEntity msgEntity, final int position, View view) {
        MsgMyselfTVHolder tvHolder;
        // Each layout has its own tag key. A recycled row inflated for another message type has no
        // MsgMyselfTVHolder under this key, so it is replaced instead of being cast to the wrong
        // holder.
        if (view == null || view.getTag(R.id.tag_msg_myself_tv) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_myself_tv, null);
            tvHolder = new MsgMyselfTVHolder();
            setMsgMyselfHeadHolder(tvHolder, view);
            tvHolder.msg_self2 = (MyTextViewEx) view.findViewById(R.id.msg_self2);
            tvHolder.msg_self = (MyTextViewEx) view.findViewById(R.id.msg_self);
            tvHolder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            tvHolder.sendload = (ProgressBar) view.findViewById(R.id.sendload);
            tvHolder.v_divider = view.findViewById(R.id.v_divider);
            tvHolder.tv_translate = (MyTextViewEx) view.findViewById(R.id.tv_translate);
            tvHolder.v_divider2 = view.findViewById(R.id.v_divider2);
            tvHolder.tv_translate_load = (TextView) view.findViewById(R.id.tv_translate_load);
            tvHolder.rl_msg = (MsgTextRelativeLayout) view.findViewById(R.id.rl_msg);
            view.setTag(R.id.tag_msg_myself_tv, tvHolder);
        } else {
            //转换状态缓存
            tvHolder = (MsgMyselfTVHolder) view.getTag(R.id.tag_msg_myself_tv);
        }
        // Runs before any type-specific state so the time label, avatar and status label always
        // reflect this message, not the one the recycled row last showed.
        updateMsgMyselfHeadHolder(tvHolder, msgEntity, view);

        // Send states: 0 shows the spinner, 2 the failure icon, and 1 or 3 neither. Any other
        // value leaves the two indicators as the recycled row had them.
        int success = msgEntity.getSuccess();
        if (success == 0) {
            tvHolder.sendfail.setVisibility(View.INVISIBLE);
            tvHolder.sendload.setVisibility(View.VISIBLE);
        } else if (success == 2) {
            tvHolder.sendfail.setVisibility(View.VISIBLE);
            tvHolder.sendload.setVisibility(View.INVISIBLE);
        } else if (success == 1) {
            tvHolder.sendfail.setVisibility(View.INVISIBLE);
            tvHolder.sendload.setVisibility(View.INVISIBLE);
        } else if (success == 3) {
            tvHolder.sendfail.setVisibility(View.INVISIBLE);
            tvHolder.sendload.setVisibility(View.INVISIBLE);
        }

        //发送或重发信息
        tvHolder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));

        // msgType selects the layout. 1 is translation in progress: the rl_msg block shows the
        // loading label with its icon, and the translated text is set but hidden. 2 is translation
        // done: the remark is shown between the dividers with the finished label. Any other value
        // shows only the plain msg_self2 bubble and hides all translation views.
        if (msgEntity.getMsgType() == 1) {
            tvHolder.msg_self2.setVisibility(View.GONE);
            tvHolder.rl_msg.setVisibility(View.VISIBLE);
            tvHolder.v_divider2.setVisibility(View.GONE);
            tvHolder.v_divider.setVisibility(View.GONE);
            tvHolder.tv_translate.setVisibility(View.GONE);
            tvHolder.tv_translate.setText(msgEntity.getRemark());
            tvHolder.tv_translate_load.setVisibility(View.VISIBLE);
            tvHolder.tv_translate_load.setText("翻译中...");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.msg_translate_load);
            tvHolder.tv_translate_load.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (msgEntity.getMsgType() == 2) {
            tvHolder.msg_self2.setVisibility(View.GONE);
            tvHolder.rl_msg.setVisibility(View.VISIBLE);
            tvHolder.v_divider.setVisibility(View.VISIBLE);
            tvHolder.v_divider2.setVisibility(View.VISIBLE);
            tvHolder.tv_translate.setVisibility(View.VISIBLE);
            tvHolder.tv_translate.setText(msgEntity.getRemark());
            tvHolder.tv_translate_load.setVisibility(View.VISIBLE);
            tvHolder.tv_translate_load.setText("百度翻译");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.msg_translate_success);
            tvHolder.tv_translate_load.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tvHolder.msg_self2.setVisibility(View.VISIBLE);
            tvHolder.rl_msg.setVisibility(View.GONE);

            tvHolder.v_divider2.setVisibility(View.GONE);
            tvHolder.v_divider.setVisibility(View.GONE);
            tvHolder.tv_translate.setVisibility(View.GONE);
            tvHolder.tv_translate_load.setVisibility(View.GONE);
        }
        // The target view is chosen from msg_self2's visibility, so this must follow the msgType
        // branch. Placed earlier, it would read the visibility left by the recycled row's previous
        // message.
        MyTextViewEx tv;
        if (tvHolder.msg_self2.getVisibility() == View.VISIBLE) {
            tv = tvHolder.msg_self2;
        } else {
            tv = tvHolder.msg_self;
        }
        final String content = msgEntity.getContent();
        if (StringUtils.isNotEmpty(content)) {
            // Short text is centered both ways; longer text is only vertically centered. For
            // example "ok" is centered, while a 12-character sentence starts at the leading edge.
            if (content.length() < 10 && msgEntity.getType() == 0) {
                tv.setGravity(Gravity.CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_VERTICAL);
            }

            // The activity's spannableMap holds prepared styled text keyed by message guid. When
            // an entry exists and is not null, it is shown and start() is called on the view;
            // otherwise the raw content is shown and stop() is called. Each rebind calls one of
            // the two, so a recycled view does not keep the previous message's mode.
            if (activity.spannableMap.containsKey(msgEntity.getGuid()) && activity.spannableMap.get(msgEntity.getGuid()) != null) {
                tv.setText(activity.spannableMap.get(msgEntity.getGuid()));
                tv.start();
            } else {
                tv.setText(content);
                tv.stop();
            }
        } else {
            // Empty or null content clears the text, so a recycled row does not keep showing the
            // previous message.
            tv.setText("");
        }

        // In the plain variant the long-press menu and double tap are attached unconditionally. In
        // the translation variant the inner text view gets them only when updateUrlText reports a
        // link, and is otherwise disabled. The surrounding rl_msg then supplies the double tap
        // that opens the same full-text screen.
        if (tvHolder.msg_self2.getVisibility() == View.VISIBLE) {
            UIUtil.updateUrlText(tv, activity);
            tv.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, tv, position));
            tv.setOnDoubleTapListener(new MyTextViewEx.OnDoubleTapListener() {

                @Override
                public void onDoubleTapEvent() {
                    // 双击文本打开显示页面
                    Intent intent = new Intent();
                    intent.setClass(activity, MsgViewActivity.class);
                    // The full-text screen receives the raw content, not the styled spannable,
                    // plus the fromsendmsg flag and the peer fid.
                    intent.putExtra("content", content);
                    intent.putExtra("fromsendmsg", true);
                    intent.putExtra("fid", friendEntity.getFid());
                    activity.startActivity(intent);

                }
            });
        } else {
            boolean isLink = UIUtil.updateUrlText(tv, activity);
            if (isLink) {
                tv.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, tv, position));
                tv.setOnDoubleTapListener(new MyTextViewEx.OnDoubleTapListener() {

                    @Override
                    public void onDoubleTapEvent() {
                        // 双击文本打开显示页面
                        Intent intent = new Intent();
                        intent.setClass(activity, MsgViewActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("fromsendmsg", true);
                        intent.putExtra("fid", friendEntity.getFid());
                        activity.startActivity(intent);

                    }
                });
                tv.setEnabled(true);
            } else {
                tv.setEnabled(false);
            }
            tvHolder.rl_msg.setOnDoubleTapListener(new MsgTextRelativeLayout.OnDoubleTapListener() {

                @Override
                public void onDoubleTapEvent() {
                    // 双击文本打开显示页面
                    Intent intent = new Intent();
                    intent.setClass(activity, MsgViewActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("fromsendmsg", true);
                    intent.putExtra("fid", friendEntity.getFid());
                    activity.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Binds an own image message. It shows send state and upload progress as overlays on the
     * picture, sizes the picture from the stored dimensions, then delegates loading and the click
     * handler to loadImageMT.
     */
    private View doMtype3(final MsgEntity msgEntity, View convertView, final int position) {
        MsgMyselfIVHolder ivHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_myself_iv) == null) {
            view = inflater.inflate(R.layout.item_msg_myself_iv, null);
            //没有状态缓存
            ivHolder = new MsgMyselfIVHolder();
            setMsgMyselfHeadHolder(ivHolder, view);
            ivHolder.msg_self_imgLy = (ImageView) view
                    .findViewById(R.id.msg_self_imgLy);
            ivHolder.msg_self_img = (ImageView) view
                    .findViewById(R.id.msg_self_img);
            ivHolder.msg_self_img_bg = (ImageView) view.findViewById(R.id.msg_self_img_bg);
            ivHolder.msg_self_processText = (TextView) view.findViewById(R.id.msg_self_processText);
            ivHolder.msg_myself_reload = (TextView) view.findViewById(R.id.msg_myself_reload);
            ivHolder.msg_myself_progress2 = (ProgressBar) view
                    .findViewById(R.id.msg_myself_progress2);
            ivHolder.msg_myself_gif_progress2 = (ProgressBar) view
                    .findViewById(R.id.msg_myself_gif_progress2);
            ivHolder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            ivHolder.sendload = (ProgressBar) view.findViewById(R.id.sendload);
            ivHolder.msg_self_img_state = (TextView) view.findViewById(R.id.msg_self_img_state);
            ivHolder.tmpfl = (FrameLayout) view.findViewById(R.id.tmpfl);
            ivHolder.iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
            view.setTag(R.id.tag_msg_myself_iv, ivHolder);
        } else {
            //转换状态缓存
            view = convertView;
            ivHolder = (MsgMyselfIVHolder) view.getTag(R.id.tag_msg_myself_iv);
        }
        updateMsgMyselfHeadHolder(ivHolder, msgEntity, view);
        int success = msgEntity.getSuccess();
        // Computed once from the message's stored width and height and the screen metrics. It is
        // reused for the progress mask below and for the image view size at the end.
        int[] wh = UIUtil.getTempImageWH(msgEntity.getWidth(), msgEntity.getHeight(),
                widthPixels, density);
        // A failed send shows the retry label and the resend icon, hides all progress, and removes
        // the long-press menu so a failed picture has no message actions.
        if (success == 2) { // 发送失败
            ivHolder.sendfail.setVisibility(View.VISIBLE);
            //发送或重发信息
            ivHolder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));
            ivHolder.sendload.setVisibility(View.GONE);
            ivHolder.msg_self_processText.setVisibility(View.GONE);
            ivHolder.msg_self_img_bg.setVisibility(View.GONE);
            ivHolder.msg_self_img_state.setVisibility(View.VISIBLE);
            ivHolder.msg_self_img_state.setText(R.string.sendretry);
            ivHolder.iv_cancel.setVisibility(View.GONE);
            ivHolder.msg_self_imgLy.setOnLongClickListener(null);
        } else if (success == 0) { // 发送中..
            ivHolder.sendfail.setVisibility(View.GONE);

            // uploadprocess works as a stage: negative means queued (queued label, 0 percent), 0
            // to 99 means uploading, and 100 or more means the upload is done but the send is not
            // yet confirmed, so every overlay is hidden.
            if (msgEntity.getUploadprocess() < 100) {
                ivHolder.msg_self_img_state.setVisibility(View.VISIBLE);
                if (msgEntity.getUploadprocess() < 0) {
                    ivHolder.sendload.setVisibility(View.GONE);
                    ivHolder.msg_self_img_state.setText(R.string.sendqueuing);
                } else {
                    ivHolder.sendload.setVisibility(View.GONE);
                    ivHolder.msg_self_img_state.setText(R.string.sending);
                }

                // A GIF shows only the state label during upload, with no mask or percentage.
                if (BitmapLoader.getInstance().isGif(msgEntity.getLocalPath())) {
                    ivHolder.msg_self_img_bg.setVisibility(View.GONE);
                    ivHolder.msg_self_processText.setVisibility(View.GONE);
                } else {
                    int process;
                    if (msgEntity.getUploadprocess() < 0) {
                        ivHolder.msg_self_processText.setVisibility(View.GONE);
                        process = 0;
                    } else {
                        ivHolder.msg_self_processText.setVisibility(View.VISIBLE);
                        process = msgEntity.getUploadprocess();
                    }
                    ivHolder.msg_self_img_bg.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = ivHolder.msg_self_img_bg.getLayoutParams();
                    // The mask covers the part not yet uploaded. For example, with process 30 and
                    // a bubble height of 300 px the mask is (1 - 0.30) × 300 = 210 px tall.
                    // Process 0 covers the full height, and the clamp keeps the height from going
                    // below 0.
                    int height = (int) ((1 - process / 100f) * wh[1]);
                    params.width = wh[0];
                    params.height = height < 0 ? 0 : height;
                    ivHolder.msg_self_processText.setText(process + "%");

                }
                // The cancel icon appears only while queued or uploading. Its MsgCancelListener is
                // attached unconditionally below, keyed by the message guid.
                ivHolder.iv_cancel.setVisibility(View.VISIBLE);
            } else {
                ivHolder.msg_self_processText.setVisibility(View.GONE);
                ivHolder.msg_self_img_bg.setVisibility(View.GONE);
                ivHolder.msg_self_img_state.setVisibility(View.GONE);
                ivHolder.iv_cancel.setVisibility(View.GONE);
            }
            ivHolder.msg_self_imgLy.setOnLongClickListener(null);
        } else {
            // States 1 and 3, and any other value, show the clean picture and enable the
            // long-press menu on the outer image view.
            ivHolder.sendfail.setVisibility(View.GONE);
            ivHolder.sendload.setVisibility(View.GONE);
            ivHolder.msg_self_processText.setVisibility(View.GONE);
            ivHolder.msg_self_img_bg.setVisibility(View.GONE);
            ivHolder.msg_self_img_state.setVisibility(View.GONE);
            ivHolder.iv_cancel.setVisibility(View.GONE);
            ivHolder.msg_self_imgLy.setOnLongClickListener(new MsgLongClickListener(activity,
                    msgEntity, ivHolder.msg_self_img, position));
        }


        //重置像素大小
        ViewGroup.LayoutParams params;
        // The image view is sized before loading in every state, so the bubble already has its
        // final proportions while the picture loads.
        params = ivHolder.msg_self_img.getLayoutParams();
        params.width = wh[0];
        params.height = wh[1];

        // Also attaches the tap handler, but only when a local file or a URL is available.
        loadImageMT(msgEntity, ivHolder, position);
        ivHolder.iv_cancel.setOnClickListener(new MsgCancelListener(msgEntity.getGuid(), activity));
        return view;
    }

    /**
     * 异步加载图像
     */

    private void loadImageMT(final MsgEntity msgEntity, final MsgMyselfIVHolder mivHolder,
                             int position) {
        // Prefers the local file when its path is set and the file exists, otherwise the message
        // URL. A local path whose file was deleted therefore falls back to the network.
        String picpath = msgEntity.getLocalPath();
        if (!StringUtils.isNotEmpty(picpath) || !new File(picpath).exists()) {
            picpath = msgEntity.getUrl();
        }
        // With neither source available, the method returns before touching the image, spinners or
        // click handler. A recycled row then keeps whatever the previous message left there.
        if (!StringUtils.isNotEmpty(picpath)) {
            return;
        }

        // Both local paths and URLs pass through getTempImageUrl2 with a 480 by 480 bound. The GIF
        // check uses the unmodified path.
        String imageUrl = UIUtil.getTempImageUrl2(picpath, 480, 480);
        if (BitmapLoader.getInstance().isGif(picpath)) {
            //加载gif
            mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The GIF spinner is switched on only when it is not already visible, hiding the
            // bitmap spinner and reload label at the same time. The listener hides them again when
            // Glide finishes.
            if (mivHolder.msg_myself_gif_progress2.getVisibility() != View.VISIBLE) {
                mivHolder.msg_myself_gif_progress2.setVisibility(View.VISIBLE);
                mivHolder.msg_myself_progress2.setVisibility(View.GONE);
                mivHolder.msg_myself_reload.setVisibility(View.GONE);
            }

            // Both callbacks return false, so Glide still puts the GIF or the error drawable into
            // the view. A loaded GIF switches to CENTER_CROP. A failure keeps CENTER_INSIDE and,
            // unlike bitmaps, shows no reload label.
            final RequestListener listener = new RequestListener<GifDrawable>() {

                @Override
                public boolean onResourceReady(GifDrawable resource,
                                               Object model, Target<GifDrawable> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    mivHolder.msg_myself_gif_progress2.setVisibility(View.GONE);
                    mivHolder.msg_myself_progress2.setVisibility(View.GONE);
                    mivHolder.msg_myself_reload.setVisibility(View.GONE);
                    mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            Object model,
                                            Target<GifDrawable> target,
                                            boolean isFirstResource) {
                    mivHolder.msg_myself_gif_progress2.setVisibility(View.GONE);
                    mivHolder.msg_myself_progress2.setVisibility(View.GONE);
                    mivHolder.msg_myself_reload.setVisibility(View.GONE);
                    mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    return false;
                }
            };
            GlideApp.loadImageGif(activity, imageUrl, mivHolder.msg_self_img, R.drawable.image_gif_load, R.drawable.image_gif_fail, listener);
        } else {
            //加载普通图片
            mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bitmap load runs only when the tag stored under the view's own id differs from
            // the request URL. This class never writes that tag itself, so any skipping depends on
            // what GlideApp.loadImage stores there.
            Object imageTag = mivHolder.msg_self_img.getTag(mivHolder.msg_self_img.getId());
            if (imageUrl != null && !imageUrl.equals(imageTag)) {
                if (mivHolder.msg_myself_progress2.getVisibility() == View.GONE) {
                    mivHolder.msg_myself_progress2.setVisibility(View.VISIBLE);
                    mivHolder.msg_myself_reload.setVisibility(View.GONE);
                }
                final RequestListener listener = new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model, Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        mivHolder.msg_myself_gif_progress2.setVisibility(View.GONE);
                        mivHolder.msg_myself_progress2.setVisibility(View.GONE);
                        mivHolder.msg_myself_reload.setVisibility(View.GONE);
                        mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // On failure the reload label is shown and the view switches to
                        // CENTER_INSIDE so the failure color is not cropped. Success hides all
                        // progress and keeps CENTER_CROP.
                        mivHolder.msg_myself_gif_progress2.setVisibility(View.GONE);
                        mivHolder.msg_myself_progress2.setVisibility(View.GONE);
                        mivHolder.msg_myself_reload.setVisibility(View.VISIBLE);
                        mivHolder.msg_self_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }
                };
                GlideApp.loadImage(imageUrl, mivHolder.msg_self_img, R.color.img_view_load, R.color.img_view_fail, roundingRadius, listener);
            }
        }

        // The tap opens images through MsgImageClickListener with the peer fid, this message's
        // msgid and the whole list. It is attached only when one of the two image sources exists.
        mivHolder.msg_self_imgLy.setOnClickListener(new MsgImageClickListener(fid, msgEntity
                .getMsgid(), false, list, activity));

    }

    /**
     * Binds an own location message. The entity's remark carries the place name and its filename
     * carries the address text; coordinates come from latitude and longitude.
     */
    private View doMtype4(MsgEntity msgEntity, int position, View convertView) {
        MsgMyselfCommonHolder commonHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_myself_address) == null) {
            view = inflater.inflate(R.layout.item_msg_myself_address, null);
            commonHolder = new MsgMyselfCommonHolder();
            setMsgMyselfHeadHolder(commonHolder, view);
            commonHolder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            commonHolder.sendload = (ProgressBar) view.findViewById(R.id.sendload);

            commonHolder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            commonHolder.tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            commonHolder.tv_address_info = (TextView) view.findViewById(R.id.tv_address_info);
            commonHolder.iv_address_img = (ImageView) view.findViewById(R.id.iv_address_img);
            view.setTag(R.id.tag_msg_myself_address, commonHolder);
        } else {
            view = convertView;
            commonHolder = (MsgMyselfCommonHolder) view.getTag(R.id.tag_msg_myself_address);
        }
        updateMsgMyselfHeadHolder(commonHolder, msgEntity, view);
        // Sets the spinner or failure icon from the send state and attaches the resend action,
        // which this layout shares with product and order cards.
        updateMsgMyselfSendHolder(commonHolder, msgEntity);
        commonHolder.tv_address_name.setText(msgEntity.getRemark());
        commonHolder.tv_address_info.setText(msgEntity.getFilename());
        // Requests a 448 by 160 static map image at zoom 17, with the center given as longitude
        // then latitude. The request runs only when GlideApp.isLoad accepts the view's context.
        // The same drawable serves as placeholder and as error image.
        if (GlideApp.isLoad(commonHolder.iv_address_img.getContext())) {
            Glide.with(commonHolder.iv_address_img.getContext())
                    .load("http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE&center="
                            + msgEntity.getLongitude() + "," + msgEntity.getLatitude()
                            + "&width=448&height=160&zoom=17")
                    .apply(new RequestOptions()
                            .error(R.drawable.img_map_load)
                            .placeholder(R.drawable.img_map_load))
                    .into(commonHolder.iv_address_img);
        }
        final MsgEntity finalMsgEntity = msgEntity;
        commonHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives the name, the address and both coordinates from the
                // entity fields described above.
                Intent intent = new Intent(activity, MapLookActivtiy.class);
                intent.putExtra("name", finalMsgEntity.getRemark());
                intent.putExtra("address", finalMsgEntity.getFilename());
                intent.putExtra("latitude", finalMsgEntity.getLatitude());
                intent.putExtra("longitude", finalMsgEntity.getLongitude());
                activity.startActivity(intent);
            }
        });
        // Unlike the image and voice rows, the location card keeps its long-press menu in every
        // send state.
        commonHolder.ll_info.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, commonHolder.ll_info, position));
        return view;
    }

    /**
     * Binds an own voice message. It handles send indicators, the playing marker, a width that
     * grows with duration, the speech-to-text panel, and tap playback through
     * RecordPlaySingleTapListener. When the clip is not on disk, it swaps the long press for a
     * download.
     */
    private View doMtype5(final MsgEntity msgEntity, final int position, View convertView) {
        MsgMyselfSavHolder savHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_myself_wav) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_myself_wav, null);
            savHolder = new MsgMyselfSavHolder();
            setMsgMyselfHeadHolder(savHolder, view);
            savHolder.msg_self = (MsgTextLinearLayout) view.findViewById(R.id.msg_self);
            savHolder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            savHolder.sendload = (ProgressBar) view.findViewById(R.id.sendload);
            savHolder.msg_self_pg = (ProgressBar) view.findViewById(R.id.msg_self_pg);
            savHolder.msg_self_iv = (ImageView) view.findViewById(R.id.msg_self_iv);
            savHolder.msg_self_time = (TextView) view.findViewById(R.id.msg_self_time);

            savHolder.tv_translate = (TextView) view.findViewById(R.id.tv_translate);
            savHolder.pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
            savHolder.ll_translate = (LinearLayout) view.findViewById(R.id.ll_translate);
            savHolder.tv_translate_success = (TextView) view.findViewById(R.id.tv_translate_success);
            view.setTag(R.id.tag_msg_myself_wav, savHolder);
        } else {
            //转换状态缓存
            view = convertView;
            savHolder = (MsgMyselfSavHolder) view.getTag(R.id.tag_msg_myself_wav);
        }
        updateMsgMyselfHeadHolder(savHolder, msgEntity, view);

        // The long-press menu is removed while sending or after failure and attached for every
        // other state. The no-local-file block at the end replaces it again when the audio is
        // missing.
        int success = msgEntity.getSuccess();
        if (success == 0) {
            savHolder.sendfail.setVisibility(View.INVISIBLE);
            savHolder.sendload.setVisibility(View.VISIBLE);
            savHolder.msg_self.setOnLongClickListener(null);
        } else if (success == 2) {
            savHolder.sendfail.setVisibility(View.VISIBLE);
            savHolder.sendload.setVisibility(View.INVISIBLE);
            savHolder.msg_self.setOnLongClickListener(null);
        } else {
            savHolder.sendfail.setVisibility(View.INVISIBLE);
            savHolder.sendload.setVisibility(View.INVISIBLE);
            savHolder.msg_self.setOnLongClickListener(new MsgLongClickListener(activity,
                    msgEntity, savHolder.msg_self, position));
        }
        //发送或重发信息
        savHolder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));

        // Playback UI needs the clip on disk. The static voicePath of RecordPlaySingleTapListener
        // names the clip being played; when it equals this message's path, the spinner replaces
        // the voice icon.
        if (StringUtils.isNotEmpty(msgEntity.getLocalPath())
                && new File(msgEntity.getLocalPath()).exists()) {
            if (StringUtils.isNotEmpty(RecordPlaySingleTapListener.voicePath)
                    && RecordPlaySingleTapListener.voicePath.equals(msgEntity.getLocalPath())) {
                savHolder.msg_self_iv.setVisibility(View.GONE);
                savHolder.msg_self_pg.setVisibility(View.VISIBLE);
            } else {
                savHolder.msg_self_iv.setVisibility(View.VISIBLE);
                savHolder.msg_self_pg.setVisibility(View.GONE);
            }

            if (msgEntity.getDuration() > 0) {
                savHolder.msg_self_time.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = savHolder.msg_self.getLayoutParams();
                // The bubble width comes from DensityUtil.get5Width using the screen metrics and
                // the duration. Rows with duration 0 keep their current width.
                params.width = DensityUtil.get5Width(widthPixels, density, msgEntity.getDuration());
                // Shows the duration followed by two apostrophes, for example 7 becomes "7 ''".
                savHolder.msg_self_time.setText(msgEntity.getDuration() + " ''");
            } else {
                savHolder.msg_self_time.setVisibility(View.GONE);
            }
        } else {
            savHolder.msg_self_iv.setVisibility(View.VISIBLE);
            savHolder.msg_self_pg.setVisibility(View.GONE);
            savHolder.msg_self_time.setVisibility(View.GONE);
        }
        // contentType drives the conversion panel: 0 hides it, 2 shows only a spinner, and 1 shows
        // a finished result. For 1, coupon_type chooses the result: 0 shows the converted text
        // from the remark with a gray success label, 1 a red failure label, and 2 a retry label.
        // Other combinations leave the panel as the recycled row had it.
        if (msgEntity.getContentType() == 0) {
            savHolder.ll_translate.setVisibility(View.GONE);
        } else if (msgEntity.getContentType() == 1) {
            savHolder.ll_translate.setVisibility(View.VISIBLE);
            savHolder.pb_loading.setVisibility(View.GONE);
            if (msgEntity.getCoupon_type() == 0) {
                savHolder.tv_translate.setVisibility(View.VISIBLE);
                savHolder.tv_translate_success.setVisibility(View.VISIBLE);
                savHolder.tv_translate.setText(msgEntity.getRemark());
                savHolder.tv_translate_success.setText("转换成功");
                savHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
                savHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_success, 0, 0, 0);
            } else if (msgEntity.getCoupon_type() == 1) {
                savHolder.tv_translate.setVisibility(View.GONE);
                savHolder.tv_translate_success.setVisibility(View.VISIBLE);
                savHolder.tv_translate_success.setText("转换失败");
                savHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                savHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_fail, 0, 0, 0);
            } else if (msgEntity.getCoupon_type() == 2) {
                savHolder.tv_translate.setVisibility(View.GONE);
                savHolder.tv_translate_success.setVisibility(View.VISIBLE);
                savHolder.tv_translate_success.setText("点击重试");
                savHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.center_bg));
                savHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_retry, 0, 0, 0);
            }
        } else if (msgEntity.getContentType() == 2) {
            savHolder.ll_translate.setVisibility(View.VISIBLE);
            savHolder.pb_loading.setVisibility(View.VISIBLE);
            savHolder.tv_translate.setVisibility(View.GONE);
            savHolder.tv_translate_success.setVisibility(View.GONE);
        }
        final MsgMyselfSavHolder holder = savHolder;    //作为内部类使用需要声明为final
        // Tapping the result label does something only in the retry case (coupon_type 2). It hides
        // the label and starts a new conversion through a fresh MsgViClickListener.
        savHolder.tv_translate_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新转换
                if (msgEntity.getCoupon_type() == 2) {
                    holder.tv_translate_success.setVisibility(View.GONE);
                    //文字转换
                    new MsgViClickListener(activity, msgEntity, position).translate_to_text();
                }
            }
        });

        // Tap playback. The callbacks below feed RecordPlaySingleTapListener the clips to play,
        // update download and playing state on the entity, and refresh the list so the playing
        // marker and icons follow the playback.
        savHolder.msg_self
                .setOnSingleTapListener(new RecordPlaySingleTapListener(new RecordPlayCallback() {

                    @Override
                    public void prePlay(List<Pair<Pair<String, String>, Object>> list) {
                        // Own clips play alone: only this message's local path and URL are queued,
                        // with the entity as the payload that later comes back to play and
                        // completeDownload.
                        list.add(new Pair<>(
                                new Pair<>(msgEntity.getLocalPath(), msgEntity.getUrl()),
                                msgEntity));
                        if (StringUtils.isNotEmpty(RecordPlaySingleTapListener.voicePath)) {
                            RecordPlaySingleTapListener.voicePath.equals(msgEntity.getLocalPath());
                        }
                    }

                    @Override
                    public void play(Object msgEntityObject) {
                        // Sets downloadState to 1 for the played entity, redraws the rows, and
                        // writes the change to the database only when the entity has a stored id
                        // above 0.
                        final MsgEntity entity = (MsgEntity) msgEntityObject;
                        entity.setDownloadState(1);
                        notifyDataSetChanged();
                        if (entity.getId() > 0) {
                            PhoneApplication.getInstance().getDaoSession().getMsgEntityDao()
                                    .update(entity);
                        }
                    }

                    @Override
                    public void mianti() {

                    }

                    @Override
                    public void tingtong() {

                    }

                    @Override
                    public void completePlay() {
                        // Redraws so the row stops matching voicePath and shows the idle icon
                        // again.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void completeDownload(Object msgEntityObject, String localPath) {
                        // After a download, the new local path is stored with downloadState 0, the
                        // rows are redrawn so the playing and duration views appear, and the
                        // entity is persisted when it has a stored id.
                        MsgEntity entity = (MsgEntity) msgEntityObject;
                        entity.setDownloadState(0);
                        entity.setLocalPath(localPath);
                        notifyDataSetChanged();
                        if (entity.getId() > 0) {
                            PhoneApplication.getInstance().getDaoSession().getMsgEntityDao()
                                    .update(entity);
                        }
                    }
                }, activity));
        // With no playable local file, the long press is repurposed: it downloads from the URL
        // when one exists and always consumes the event. Double tap is cleared. This runs after
        // the state-based listener above, so it takes precedence.
        if (!StringUtils.isNotEmpty(msgEntity.getLocalPath())
                || !new File(msgEntity.getLocalPath()).exists()) {
            savHolder.msg_self.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (StringUtils.isNotEmpty(msgEntity.getUrl())) {
                        RecordPlaySingleTapListener.downloadRecord(null, msgEntity.getUrl(), null);
                    }
                    return true;
                }
            });
            savHolder.msg_self.setOnDoubleTapListener(null);
        }

        return view;
    }

    /**
     * Binds an own file message. It shows name, size and type icon, opens the preview screen on
     * tap, and reflects upload, failure, success and download states in the progress bar and the
     * two state labels.
     */
    private View doMtype6(final MsgEntity msgEntity, View convertView, int position) {
        MsgMyFileHolder fileHolder;
        View view;
        if (convertView == null
                || convertView.getTag(R.id.item_msg_myself_file) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_myself_file, null);
            fileHolder = new MsgMyFileHolder();
            setMsgMyselfHeadHolder(fileHolder, view);
            fileHolder.msg_self_imgLy = (LinearLayout) view
                    .findViewById(R.id.msg_self_imgLy);
            fileHolder.msg_myself__progress2 = (ProgressBar) view
                    .findViewById(R.id.msg_myself__progress2);

            fileHolder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            fileHolder.sendload = (ProgressBar) view.findViewById(R.id.sendload);
            fileHolder.iv_filetype = (ImageView) view.findViewById(R.id.iv_filetype);
            fileHolder.tv_filename = (TextView) view.findViewById(R.id.tv_filename);
            fileHolder.tv_filesize = (TextView) view.findViewById(R.id.tv_filesize);
            fileHolder.tv_filestate = (TextView) view.findViewById(R.id.tv_filestate);
            fileHolder.msg_self_img_state = (TextView) view.findViewById(R.id.msg_self_img_state);
            fileHolder.iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
            view.setTag(R.id.item_msg_myself_file, fileHolder);
        } else {
            //转换状态缓存
            view = convertView;
            fileHolder = (MsgMyFileHolder) view.getTag(R.id.item_msg_myself_file);
        }
        updateMsgMyselfHeadHolder(fileHolder, msgEntity, view);

        // The size label is written only for a positive size.
        if (msgEntity.getSize() > 0) {
            fileHolder.tv_filesize.setText(com.id10000.jdd.frame.common.FileUtils
                    .formatFileSize(msgEntity.getSize()));
        }
        fileHolder.tv_filename.setText(msgEntity.getFilename());
        // Sets the type icon on iv_filetype from the file name.
        com.id10000.jdd.frame.common.FileUtils.getFileType(fileHolder.iv_filetype,
                msgEntity.getFilename());

        // 跳转文件预览页面
        fileHolder.msg_self_imgLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, FilePreviewActivity.class);
                intent.putExtra("id", msgEntity.getId());
                intent.putExtra("url", msgEntity.getUrl());
                intent.putExtra("localPath", msgEntity.getLocalPath());
                intent.putExtra("filename", msgEntity.getFilename());
                intent.putExtra("size", msgEntity.getSize());
                activity.startActivity(intent);

            }
        });

        int success = msgEntity.getSuccess();
        // While sending, the progress bar and state label are shown first, then refined by upload
        // stage below.
        if (success == 0) {
            fileHolder.sendfail.setVisibility(View.INVISIBLE);

            fileHolder.msg_myself__progress2.setVisibility(View.VISIBLE);
            fileHolder.msg_self_img_state.setVisibility(View.VISIBLE);

            // Negative progress means queued: spinner on, percentage empty, queued label. Values
            // from 0 to 99 show a percentage, for example 42 shows "42%", and feed the bar. At 100
            // or more only the cancel icon is hidden, while the bar and label stay as set above.
            if (msgEntity.getUploadprocess() < 100) {
                if (msgEntity.getUploadprocess() < 0) {
                    fileHolder.sendload.setVisibility(View.VISIBLE);
                    fileHolder.tv_filestate.setText("");
                    fileHolder.msg_self_img_state.setText(R.string.sendqueuing);
                } else {
                    fileHolder.sendload.setVisibility(View.INVISIBLE);
                    fileHolder.tv_filestate.setText(msgEntity.getUploadprocess() + "%");
                    fileHolder.msg_self_img_state.setText(R.string.sending);
                }
                fileHolder.msg_myself__progress2.setProgress(msgEntity
                        .getUploadprocess());
                fileHolder.iv_cancel.setVisibility(View.VISIBLE);
            } else {
                fileHolder.iv_cancel.setVisibility(View.INVISIBLE);
            }
        } else if (success == 2) {
            fileHolder.sendload.setVisibility(View.INVISIBLE);
            fileHolder.sendfail.setVisibility(View.VISIBLE);
            fileHolder.tv_filestate.setText(R.string.sendfail);

            fileHolder.msg_myself__progress2.setVisibility(View.GONE);
            fileHolder.msg_self_img_state.setVisibility(View.VISIBLE);
            fileHolder.msg_self_img_state.setText(R.string.sendretry);
            fileHolder.iv_cancel.setVisibility(View.INVISIBLE);
        } else if (success == 1) {
            fileHolder.sendload.setVisibility(View.INVISIBLE);
            fileHolder.sendfail.setVisibility(View.INVISIBLE);
            // A finished upload parks the bar at 110 and hides it.
            fileHolder.msg_myself__progress2.setProgress(110);
            fileHolder.msg_myself__progress2.setVisibility(View.GONE);
            fileHolder.tv_filestate.setText(R.string.send_success);
            fileHolder.msg_self_img_state.setVisibility(View.GONE);
            fileHolder.iv_cancel.setVisibility(View.INVISIBLE);

        }
        // For every state other than 0 and 2, the download state decides the labels: 2 shows the
        // downloading text, anything else clears it. For state 1 this overwrites the success text
        // set just above, so that label is never left showing here.
        if (success != 2 && success != 0) {
            if (msgEntity.getDownloadState() == 2) {
                fileHolder.sendload.setVisibility(View.INVISIBLE);
                fileHolder.sendfail.setVisibility(View.INVISIBLE);
                fileHolder.msg_myself__progress2.setVisibility(View.GONE);
                fileHolder.tv_filestate.setText(R.string.downloading2);
                fileHolder.msg_self_img_state.setVisibility(View.GONE);
            } else {
                fileHolder.sendload.setVisibility(View.INVISIBLE);
                fileHolder.sendfail.setVisibility(View.INVISIBLE);
                fileHolder.msg_myself__progress2.setVisibility(View.GONE);
                fileHolder.tv_filestate.setText("");
                fileHolder.msg_self_img_state.setVisibility(View.GONE);
            }
        }

        // The long-press menu is attached only to sent (1) or read (3) files.
        if (success == 1 || success == 3) {
            fileHolder.msg_self_imgLy.setOnLongClickListener(new MsgLongClickListener(activity,
                    msgEntity, fileHolder.msg_self_imgLy, position));
        } else {
            fileHolder.msg_self_imgLy.setOnLongClickListener(null);
        }
        //发送或重发信息
        fileHolder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));
        // The state label is made visible in every case, even when its text was cleared above.
        fileHolder.tv_filestate.setVisibility(View.VISIBLE);

        fileHolder.iv_cancel.setOnClickListener(new MsgCancelListener(msgEntity.getGuid(), activity));
        return view;
    }

    /**
     * Binds an own video message. It sets send and upload overlays, size and duration labels, and
     * matching sizes for the thumbnail and video views. It then picks the download, play or idle
     * presentation, loads the thumbnail, and attaches the tap handler.
     */
    private View doMtype8(MsgEntity msgEntity, View convertView, int position) {
        MsgMyselfVideoHolder videoHolder;
        if (convertView == null || convertView.getTag(R.id.item_msg_myself_video) == null) {
            //没有状态缓存
            convertView = inflater.inflate(R.layout.item_msg_myself_video, null);
            videoHolder = new MsgMyselfVideoHolder();
            setMsgMyselfHeadHolder(videoHolder, convertView);
            videoHolder.msg_self_imgLy = (ImageView) convertView.findViewById(R.id.msg_self_imgLy);
            videoHolder.msg_self_img = (ImageView) convertView.findViewById(R.id.msg_self_img);
            videoHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            videoHolder.cp_progress = (CircleProgressBar) convertView.findViewById(R.id.cp_progress);
            videoHolder.sendfail = (ImageView) convertView.findViewById(R.id.sendfail);
            videoHolder.msg_self_img_state = (TextView) convertView.findViewById(R.id.msg_self_img_state);
            videoHolder.ttv_video = (ScalableVideoView) convertView.findViewById(R.id.ttv_video);
            videoHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            videoHolder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
            convertView.setTag(R.id.item_msg_myself_video, videoHolder);
        } else {
            //转换状态缓存
            videoHolder = (MsgMyselfVideoHolder) convertView.getTag(R.id.item_msg_myself_video);
        }
        updateMsgMyselfHeadHolder(videoHolder, msgEntity, convertView);

        int success = msgEntity.getSuccess();
        // Sent or read videos hide every send overlay. A failure shows the retry label and resend
        // icon. Sending shows the progress ring, detailed below. Any other state hides everything.
        if (success == 1 || success == 3) {
            videoHolder.sendfail.setVisibility(View.GONE);
            videoHolder.msg_self_img_state.setVisibility(View.GONE);
            videoHolder.cp_progress.setVisibility(View.GONE);
            videoHolder.iv_cancel.setVisibility(View.GONE);
        } else if (success == 2) {
            videoHolder.sendfail.setVisibility(View.VISIBLE);
            //发送或重发信息
            videoHolder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));
            videoHolder.msg_self_img_state.setVisibility(View.VISIBLE);
            videoHolder.msg_self_img_state.setText(R.string.sendretry);
            videoHolder.cp_progress.setVisibility(View.GONE);
            videoHolder.iv_cancel.setVisibility(View.GONE);
        } else if (success == 0) {
            videoHolder.iv_play.setVisibility(View.GONE);
            videoHolder.sendfail.setVisibility(View.GONE);
            videoHolder.cp_progress.setVisibility(View.VISIBLE);

            // The ring never shows a negative value: queued (negative) displays 0 and, for
            // example, 55 displays 55. At 100 or more the ring, label and cancel icon disappear
            // while the send is confirmed.
            if (msgEntity.getUploadprocess() < 100) {
                videoHolder.msg_self_img_state.setVisibility(View.VISIBLE);
                if (msgEntity.getUploadprocess() < 0) {
                    videoHolder.msg_self_img_state.setText(R.string.sendqueuing);
                } else {
                    videoHolder.msg_self_img_state.setText(R.string.sending);
                    videoHolder.msg_self_imgLy.setOnLongClickListener(null);
                }

                int process;
                if (msgEntity.getUploadprocess() < 0) {
                    process = 0;
                } else {
                    process = msgEntity.getUploadprocess();
                }
                videoHolder.cp_progress.setProgress(process);
                videoHolder.iv_cancel.setVisibility(View.VISIBLE);
            } else {
                videoHolder.msg_self_img_state.setVisibility(View.GONE);
                videoHolder.cp_progress.setVisibility(View.GONE);
                videoHolder.iv_cancel.setVisibility(View.GONE);
            }
        } else {
            videoHolder.sendfail.setVisibility(View.GONE);
            videoHolder.cp_progress.setVisibility(View.GONE);
            videoHolder.msg_self_img_state.setVisibility(View.GONE);
            videoHolder.iv_cancel.setVisibility(View.GONE);
        }

        // The long-press menu exists only for sent (1) or read (3) videos.
        if (success == 1 || success == 3) {
            videoHolder.msg_self_imgLy.setOnLongClickListener(new MsgLongClickListener(activity,
                    msgEntity, videoHolder.msg_self_imgLy, position));
        } else {
            videoHolder.msg_self_imgLy.setOnLongClickListener(null);
        }

        videoHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
        videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
        if (msgEntity.getSize() > 0) {
            videoHolder.tv_size.setText(FileUtils.formatFileSize(msgEntity.getSize()));
            videoHolder.tv_size.setVisibility(View.VISIBLE);
        } else {
            videoHolder.tv_size.setVisibility(View.GONE);
        }

        if (msgEntity.getDuration() > 0) {
            // The duration text is "00:" followed by DateUtil.getTimeString of the duration cast
            // to int. A duration of 0 or less hides the label.
            String time = "00:" + DateUtil.getTimeString((int) msgEntity.getDuration());
            videoHolder.tv_video_time.setText(time);
            videoHolder.tv_video_time.setVisibility(View.VISIBLE);
        } else {
            videoHolder.tv_video_time.setVisibility(View.GONE);
        }

        // The same size is applied to the thumbnail and the video surface so the playing video
        // sits exactly over the picture.
        int[] wh = UIUtil.getTempImageWH(msgEntity.getWidth(), msgEntity.getHeight(), widthPixels, density);

        ViewGroup.LayoutParams params = videoHolder.msg_self_img.getLayoutParams();
        params.width = wh[0];
        params.height = wh[1];

        params = videoHolder.ttv_video.getLayoutParams();
        params.width = wh[0];
        params.height = wh[1];

        // Presentation priority: an active download (state 2) comes first. An automatic download
        // shows the play icon; a manual one shows the ring fed from uploadprocess. Next, an entity
        // flagged as playing starts playback. Otherwise any non-sending state shows the idle play
        // icon. A sending video keeps the upload ring set earlier.
        if (msgEntity.getDownloadState() == 2) {
            videoHolder.ttv_video.setVisibility(View.INVISIBLE);
            if (msgEntity.isAutoload()) {
                videoHolder.iv_play.setVisibility(View.VISIBLE);
                videoHolder.cp_progress.setVisibility(View.GONE);
            } else {
                videoHolder.iv_play.setVisibility(View.GONE);
                videoHolder.cp_progress.setVisibility(View.VISIBLE);
            }
            videoHolder.cp_progress.setProgress(msgEntity.getUploadprocess());
        } else if (msgEntity.isPlay()) {
            //拿到焦点开始播放
            videoHolder.cp_progress.setVisibility(View.GONE);
            // Both overlays are hidden before startVideo, which shows the video surface only if
            // the file passes its checks.
            videoHolder.iv_play.setVisibility(View.GONE);
            startVideo(videoHolder.ttv_video, videoHolder.iv_play, msgEntity);
        } else if (msgEntity.getSuccess() != 0) {
            videoHolder.ttv_video.setVisibility(View.INVISIBLE);
            videoHolder.iv_play.setVisibility(View.VISIBLE);
            videoHolder.cp_progress.setVisibility(View.GONE);
        }

        // The thumbnail comes from the local video file when it exists, otherwise from a
        // URL-derived thumbnail sized to the bubble. With neither, the image view is left
        // untouched.
        if (StringUtils.isNotEmpty(msgEntity.getLocalPath()) && new File(msgEntity.getLocalPath()).exists()) {
            GlideApp.loadImage(msgEntity.getLocalPath(), videoHolder.msg_self_img, R.color.video_load_bg,
                    R.color.video_load_bg, roundingRadius, null);
        } else if (StringUtils.isNotEmpty(msgEntity.getUrl())) {
            GlideApp.loadImage(ImageUtils.getTempVideoUrl2(msgEntity.getUrl(), wh[0], wh[1]),
                    videoHolder.msg_self_img, R.color.video_load_bg, R.color.video_load_bg,
                    roundingRadius, null);
        }
        // Installs the tap handler on the outer image view; it ignores taps while the video is
        // still being sent.
        loadImageVideo(msgEntity, videoHolder.msg_self_imgLy, videoHolder.ttv_video,
                videoHolder.iv_play, videoHolder.cp_progress);

        videoHolder.iv_cancel.setOnClickListener(new MsgCancelListener(msgEntity.getGuid(), activity));
        return convertView;
    }

    /**
     * Binds an own product card. The picture comes from the URL, the price from the filename field
     * with a yuan sign in front, and the product name from the remark.
     */
    private View doMtype1000(final MsgEntity item,
                             int position, View convertView) {
        View view;
        MsgMyselfCommonHolder holder;
        if (convertView == null || convertView.getTag(R.id.item_msg_myself_shop) == null) {
            view = inflater.inflate(R.layout.item_msg_myself_shop, null);
            holder = new MsgMyselfCommonHolder();
            setMsgMyselfHeadHolder(holder, view);
            holder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            holder.sendload = (ProgressBar) view.findViewById(R.id.sendload);

            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            view.setTag(R.id.item_msg_myself_shop, holder);
        } else {
            view = convertView;
            holder = (MsgMyselfCommonHolder) view.getTag(R.id.item_msg_myself_shop);
        }
        updateMsgMyselfHeadHolder(holder, item, view);
        updateMsgMyselfSendHolder(holder, item);

        GlideApp.loadPicImage(activity, item.getUrl(), holder.iv_pic);
        holder.tv_price.setText("¥" + item.getFilename());
        holder.tv_shop_name.setText(item.getRemark());
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks GoodsGroupUdp for the product behind the message's log_id, with 2 as
                // the second argument, and registers the request through activity.addUdpHttp. On
                // success, the cached page entry for the product's num_iid is set to null before
                // the detail screen opens with the GoodsInfo. A failure does nothing visible.
                activity.addUdpHttp(GoodsGroupUdp.get().openWindowForGoodsLog(item.getLog_id(),
                        2, activity, new HttpCallBack<GoodsInfo>() {
                            @Override
                            public void onSuccess(final GoodsInfo entity) {
                                PhoneApplication.getInstance().goodsHtmlMap.put(entity.getNum_iid(), null);
                                Intent intent = new Intent(activity, GoodsSpellDetailsActivity.class);
                                intent.putExtra("goodsInfo", entity);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        }));
            }
        });
        return view;
    }

    /**
     * Binds an own order card. The remark holds the goods name and the order id travels in the
     * localPath field, which is what the tap hands to the order detail screen.
     */
    private View doMtype1003(final MsgEntity item,
                             int position, View convertView) {
        View view;
        MsgMyselfCommonHolder holder;
        if (convertView == null || convertView.getTag(R.id.item_msg_myself_order) == null) {
            view = inflater.inflate(R.layout.item_msg_myself_order, null);
            holder = new MsgMyselfCommonHolder();
            setMsgMyselfHeadHolder(holder, view);
            holder.sendfail = (ImageView) view.findViewById(R.id.sendfail);
            holder.sendload = (ProgressBar) view.findViewById(R.id.sendload);

            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tv_goods_desc = (TextView) view.findViewById(R.id.tv_goods_desc);
            holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            holder.tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
            holder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            view.setTag(R.id.item_msg_myself_order, holder);
        } else {
            view = convertView;
            holder = (MsgMyselfCommonHolder) view.getTag(R.id.item_msg_myself_order);
        }
        updateMsgMyselfHeadHolder(holder, item, view);
        updateMsgMyselfSendHolder(holder, item);

        GlideApp.loadPicImage(activity, item.getUrl(), holder.iv_pic);
        holder.tv_goods_name.setText(item.getRemark());
        holder.tv_goods_desc.setText(item.getGoods_desc());
        // Labels are built as a fixed Chinese prefix plus the field value (order number, name,
        // phone). An absent value is appended as the text "null".
        holder.tv_goods_num.setText("单号： " + item.getGoods_num());
        holder.tv_user_name.setText("名字： " + item.getUser_name());
        holder.tv_user_phone.setText("电话： " + item.getUser_phone());
        holder.tv_address.setText(item.getUser_addr());
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsOrderDetailsActivity.class);
                intent.putExtra("order_id", item.getLocalPath());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Binds an incoming text message the same way as doMtype0, minus the send indicators. In the
     * translation variant the long press is attached whether or not the text has a link, and the
     * double-tap intents carry no fid extra.
     */
    private View doFType0(final MsgEntity msgEntity, View convertView, final int position) {
        MsgFriendTVHolder tvHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_friend_tv) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_friend_tv, null);
            tvHolder = new MsgFriendTVHolder();
            setMsgFriendHeadHolder(tvHolder, view);
            tvHolder.msg_friend2 = (MyTextViewEx) view.findViewById(R.id.msg_friend2);
            tvHolder.msg_friend = (MyTextViewEx) view.findViewById(R.id.msg_friend);

            tvHolder.v_divider = view.findViewById(R.id.v_divider);
            tvHolder.tv_translate = (MyTextViewEx) view.findViewById(R.id.tv_translate);
            tvHolder.v_divider2 = view.findViewById(R.id.v_divider2);
            tvHolder.tv_translate_load = (TextView) view.findViewById(R.id.tv_translate_load);
            tvHolder.rl_msg = (MsgTextRelativeLayout) view.findViewById(R.id.rl_msg);
            view.setTag(R.id.tag_msg_friend_tv, tvHolder);
        } else {
            //转换状态缓存
            view = convertView;
            tvHolder = (MsgFriendTVHolder) view.getTag(R.id.tag_msg_friend_tv);
        }
        updateMsgFriendHeadHolder(tvHolder, msgEntity, view);

        // msgType 1 means translating, 2 means translated, and anything else means plain text,
        // with the same view choices as the own text row.
        if (msgEntity.getMsgType() == 1) {
            tvHolder.msg_friend2.setVisibility(View.GONE);
            tvHolder.rl_msg.setVisibility(View.VISIBLE);
            tvHolder.v_divider2.setVisibility(View.GONE);
            tvHolder.v_divider.setVisibility(View.GONE);
            tvHolder.tv_translate.setVisibility(View.GONE);
            tvHolder.tv_translate.setText(msgEntity.getRemark());
            tvHolder.tv_translate_load.setVisibility(View.VISIBLE);
            tvHolder.tv_translate_load.setText("翻译中...");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.msg_translate_load);
            tvHolder.tv_translate_load.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (msgEntity.getMsgType() == 2) {
            tvHolder.msg_friend2.setVisibility(View.GONE);
            tvHolder.rl_msg.setVisibility(View.VISIBLE);
            tvHolder.v_divider.setVisibility(View.VISIBLE);
            tvHolder.v_divider2.setVisibility(View.VISIBLE);
            tvHolder.tv_translate.setVisibility(View.VISIBLE);
            tvHolder.tv_translate.setText(msgEntity.getRemark());
            tvHolder.tv_translate_load.setVisibility(View.VISIBLE);
            tvHolder.tv_translate_load.setText("百度翻译");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.msg_translate_success);
            tvHolder.tv_translate_load.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tvHolder.msg_friend2.setVisibility(View.VISIBLE);
            tvHolder.rl_msg.setVisibility(View.GONE);
            tvHolder.v_divider2.setVisibility(View.GONE);
            tvHolder.v_divider.setVisibility(View.GONE);
            tvHolder.tv_translate.setVisibility(View.GONE);
            tvHolder.tv_translate_load.setVisibility(View.GONE);
        }
        // Must follow the msgType branch because it reads msg_friend2's visibility that the branch
        // just set.
        MyTextViewEx tv;
        if (tvHolder.msg_friend2.getVisibility() == View.VISIBLE) {
            tv = tvHolder.msg_friend2;
        } else {
            tv = tvHolder.msg_friend;
        }
        final String content = msgEntity.getContent();
        if (StringUtils.isNotEmpty(content)) {
            if (content.length() < 10 && msgEntity.getType() == 0) {
                tv.setGravity(Gravity.CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_VERTICAL);
            }

            // Styled text prepared by the activity under the message guid wins over the raw
            // content. start() and stop() on the view are toggled the same way as for own
            // messages.
            if (activity.spannableMap.containsKey(msgEntity.getGuid()) && activity.spannableMap.get(msgEntity.getGuid()) != null) {
                tv.setText(activity.spannableMap.get(msgEntity.getGuid()));
                tv.start();
            } else {
                tv.setText(content);
                tv.stop();
            }
        } else {
            tv.setText("");
        }
        if (tvHolder.msg_friend2.getVisibility() == View.VISIBLE) {
            UIUtil.updateUrlText(tv, activity);
            tv.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, tv, position));
            tv.setOnDoubleTapListener(new MyTextViewEx.OnDoubleTapListener() {

                @Override
                public void onDoubleTapEvent() {
                    // 双击文本打开显示页面
                    Intent intent = new Intent();
                    intent.setClass(activity, MsgViewActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("fromsendmsg", true);
                    activity.startActivity(intent);

                }
            });

        } else {
            // The long press is attached before the link check. A text without links is disabled,
            // but it keeps this listener, and rl_msg supplies the double tap.
            tv.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, tv, position));
            boolean isLink = UIUtil.updateUrlText(tv, activity);
            if (isLink) {
                tv.setOnDoubleTapListener(new MyTextViewEx.OnDoubleTapListener() {

                    @Override
                    public void onDoubleTapEvent() {
                        // 双击文本打开显示页面
                        Intent intent = new Intent();
                        intent.setClass(activity, MsgViewActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("fromsendmsg", true);
                        activity.startActivity(intent);

                    }
                });
                tv.setEnabled(true);
            } else {
                tv.setEnabled(false);
            }
            tvHolder.rl_msg.setOnDoubleTapListener(new MsgTextRelativeLayout.OnDoubleTapListener() {

                @Override
                public void onDoubleTapEvent() {
                    // 双击文本打开显示页面
                    Intent intent = new Intent();
                    intent.setClass(activity, MsgViewActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("fromsendmsg", true);
                    activity.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Binds an incoming image. It only prepares the header and holder; sizing, loading and both
     * listeners are in loadImageFT.
     */
    private View doFType3(final MsgEntity msgEntity, View convertView, final int position) {
        MsgFriendIVHolder ivHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_friend_iv) == null) {
            view = inflater.inflate(R.layout.item_msg_friend_iv, null);
            ivHolder = new MsgFriendIVHolder();
            //没有状态缓存
            setMsgFriendHeadHolder(ivHolder, view);
            ivHolder.msg_friend_imgLy = (ImageView) view
                    .findViewById(R.id.msg_friend_imgLy);
            ivHolder.msg_friend_img = (ImageView) view.findViewById(R.id.msg_friend_img);
            ivHolder.msg_friend_reload = (TextView) view.findViewById(R.id.msg_friend_reload);
            ivHolder.msg_friend_progress = (ProgressBar) view
                    .findViewById(R.id.msg_friend_progress);
            ivHolder.msg_friend_gif_progress = (ProgressBar) view.findViewById(R.id.msg_friend_gif_progress);
            ivHolder.tmpfl = (FrameLayout) view.findViewById(R.id.tmpfl);
            view.setTag(R.id.tag_msg_friend_iv, ivHolder);
        } else {
            //转换状态缓存
            view = convertView;
            ivHolder = (MsgFriendIVHolder) view.getTag(R.id.tag_msg_friend_iv);
        }
        updateMsgFriendHeadHolder(ivHolder, msgEntity, view);

        loadImageFT(msgEntity, ivHolder, position);
        return view;
    }


    /**
     * Loads an incoming image from its URL only; a local path is not consulted. With an empty URL
     * the view shows the failure color, and the size and listeners keep what the recycled row had.
     */
    public void loadImageFT(final MsgEntity msgEntity,
                            final MsgFriendIVHolder fivHolder, int position) {
        String url = msgEntity.getUrl();

        if (StringUtils.isNotEmpty(url)) {
            //重置像素大小
            int[] wh = UIUtil.getTempImageWH(msgEntity.getWidth(), msgEntity.getHeight(), widthPixels, density);
            ViewGroup.LayoutParams params = fivHolder.msg_friend_img.getLayoutParams();
            params.width = wh[0];
            params.height = wh[1];

            // The request URL is bounded to 480 by 480, while the GIF check looks at the raw URL.
            String imageUrl = UIUtil.getTempImageUrl2(url, 480, 480);
            if (BitmapLoader.getInstance().isGif(url)) {
                //加载gif
                fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (fivHolder.msg_friend_gif_progress.getVisibility() != View.VISIBLE) {
                    fivHolder.msg_friend_gif_progress.setVisibility(View.VISIBLE);
                    fivHolder.msg_friend_progress.setVisibility(View.GONE);
                    fivHolder.msg_friend_reload.setVisibility(View.GONE);
                }

                // For incoming GIFs the scale types are reversed compared with own GIFs: a failure
                // switches to CENTER_CROP and a success to CENTER_INSIDE. Both paths hide every
                // spinner and show no reload label. Returning false lets Glide still set the
                // drawable.
                final RequestListener listener = new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model, Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        fivHolder.msg_friend_gif_progress.setVisibility(View.GONE);
                        fivHolder.msg_friend_progress.setVisibility(View.GONE);
                        fivHolder.msg_friend_reload.setVisibility(View.GONE);
                        fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        fivHolder.msg_friend_gif_progress.setVisibility(View.GONE);
                        fivHolder.msg_friend_progress.setVisibility(View.GONE);
                        fivHolder.msg_friend_reload.setVisibility(View.GONE);
                        fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }
                };
                GlideApp.loadImageGif(activity, imageUrl, fivHolder.msg_friend_img, R.drawable.image_gif_load, R.drawable.image_gif_fail, listener);
            } else {
                //加载普通图片
                fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Same tag comparison as loadImageMT. The load is skipped only when the view's
                // own-id tag already equals the request URL.
                Object imageTag = fivHolder.msg_friend_img.getTag(fivHolder.msg_friend_img.getId());
                if (imageUrl != null && !imageUrl.equals(imageTag)) {
                    if (fivHolder.msg_friend_progress.getVisibility() != View.VISIBLE) {
                        fivHolder.msg_friend_progress.setVisibility(View.VISIBLE);
                        fivHolder.msg_friend_reload.setVisibility(View.GONE);
                    }
                    final RequestListener listener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model,
                                                    Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            fivHolder.msg_friend_gif_progress.setVisibility(View.GONE);
                            fivHolder.msg_friend_progress.setVisibility(View.GONE);
                            fivHolder.msg_friend_reload.setVisibility(View.VISIBLE);
                            fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            fivHolder.msg_friend_gif_progress.setVisibility(View.GONE);
                            fivHolder.msg_friend_progress.setVisibility(View.GONE);
                            fivHolder.msg_friend_reload.setVisibility(View.GONE);
                            fivHolder.msg_friend_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    };
                    GlideApp.loadImage(imageUrl, fivHolder.msg_friend_img, R.color.img_view_load,
                            R.color.img_view_fail, roundingRadius, listener);
                }
            }

            // A tap opens the image through MsgImageClickListener with the whole list. A long
            // press opens the message menu. Both are attached only when the URL is present.
            fivHolder.msg_friend_imgLy.setOnClickListener(new MsgImageClickListener(fid, msgEntity
                    .getMsgid(), false, list, activity));

            fivHolder.msg_friend_imgLy.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, fivHolder.msg_friend_imgLy, position));
        } else {
            // Only the image is replaced. Progress and reload views keep their earlier visibility.
            fivHolder.msg_friend_img.setImageResource(R.color.img_view_fail);
        }
    }

    /**
     * Binds an incoming location card with the same fields and actions as the own version: remark
     * as name, filename as address, and a tap opening the map screen with both coordinates.
     */
    private View doFType4(MsgEntity msgEntity, int position, View convertView) {
        MsgFriendCommonHolder commonHolder;
        View view;
        if (convertView == null || convertView.getTag(R.id.tag_msg_friend_address) == null) {
            view = inflater.inflate(R.layout.item_msg_friend_address, null);
            commonHolder = new MsgFriendCommonHolder();
            setMsgFriendHeadHolder(commonHolder, view);
            commonHolder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            commonHolder.tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            commonHolder.tv_address_info = (TextView) view.findViewById(R.id.tv_address_info);
            commonHolder.iv_address_img = (ImageView) view.findViewById(R.id.iv_address_img);
            view.setTag(R.id.tag_msg_friend_address, commonHolder);
        } else {
            view = convertView;
            commonHolder = (MsgFriendCommonHolder) view.getTag(R.id.tag_msg_friend_address);
        }
        updateMsgFriendHeadHolder(commonHolder, msgEntity, view);
        if (GlideApp.isLoad(commonHolder.iv_address_img.getContext())) {
            Glide.with(commonHolder.iv_address_img.getContext())
                    .load("http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE&center="
                            + msgEntity.getLongitude() + "," + msgEntity.getLatitude()
                            + "&width=448&height=160&zoom=17")
                    .apply(new RequestOptions()
                            .error(R.drawable.img_map_load)
                            .placeholder(R.drawable.img_map_load))
                    .into(commonHolder.iv_address_img);
        }
        commonHolder.tv_address_name.setText(msgEntity.getRemark());
        commonHolder.tv_address_info.setText(msgEntity.getFilename());
        if (GlideApp.isLoad(commonHolder.iv_address_img.getContext())) {
            Glide.with(commonHolder.iv_address_img.getContext())
                    .load("http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE&center="
                            + msgEntity.getLongitude() + "," + msgEntity.getLatitude()
                            + "&width=448&height=160&zoom=17")
                    .apply(new RequestOptions()
                            .error(R.drawable.img_map_load)
                            .placeholder(R.drawable.img_map_load))
                    .into(commonHolder.iv_address_img);
        }
        final MsgEntity finalMsgEntity = msgEntity;
        commonHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MapLookActivtiy.class);
                intent.putExtra("name", finalMsgEntity.getRemark());
                intent.putExtra("address", finalMsgEntity.getFilename());
                intent.putExtra("latitude", finalMsgEntity.getLatitude());
                intent.putExtra("longitude", finalMsgEntity.getLongitude());
                activity.startActivity(intent);
            }
        });
        // The long-press menu is attached in every case.
        commonHolder.ll_info.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, commonHolder.ll_info, position));

        return view;
    }

    /**
     * Binds an incoming voice message. Beyond the own version it adds an unread dot, a manual
     * conversion trigger (ll_turn) and sequential playback of later unplayed incoming clips.
     * Playing a clip sends its read mark.
     */
    private View doFtype5(final MsgEntity msgEntity, final int position, View convertView) {
        View view;
        MsgFriendWavHolder wavHolder;
        if (convertView == null
                || convertView.getTag(R.id.tag_msg_friend_wav) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_friend_wav, null);
            wavHolder = new MsgFriendWavHolder();
            setMsgFriendHeadHolder(wavHolder, view);
            wavHolder.msg_friend = (MsgTextLinearLayout) view.findViewById(R.id.msg_friend);
            wavHolder.msg_friend_pg = (ProgressBar) view.findViewById(R.id.msg_friend_pg);
            wavHolder.msg_friend_iv = (ImageView) view.findViewById(R.id.msg_friend_iv);
            wavHolder.msg_friend_time = (TextView) view.findViewById(R.id.msg_friend_time);
            wavHolder.sendUnview = (ImageView) view.findViewById(R.id.sendUnview);
            wavHolder.tv_translate = (TextView) view.findViewById(R.id.tv_translate);
            wavHolder.pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
            wavHolder.ll_translate = (LinearLayout) view.findViewById(R.id.ll_translate);
            wavHolder.tv_translate_success = (TextView) view.findViewById(R.id.tv_translate_success);
            wavHolder.ll_turn = (LinearLayout) view.findViewById(R.id.ll_turn);
            view.setTag(R.id.tag_msg_friend_wav, wavHolder);
        } else {
            //转换状态缓存
            view = convertView;
            wavHolder = (MsgFriendWavHolder) view.getTag(R.id.tag_msg_friend_wav);
        }
        updateMsgFriendHeadHolder(wavHolder, msgEntity, view);

        // The playing marker follows the static voicePath only when the clip exists locally. A
        // missing file always shows the idle icon.
        if (StringUtils.isNotEmpty(msgEntity.getLocalPath())
                && new File(msgEntity.getLocalPath()).exists()) {
            if (StringUtils.isNotEmpty(RecordPlaySingleTapListener.voicePath)
                    && RecordPlaySingleTapListener.voicePath.equals(msgEntity.getLocalPath())) {
                wavHolder.msg_friend_iv.setVisibility(View.GONE);
                wavHolder.msg_friend_pg.setVisibility(View.VISIBLE);
            } else {
                wavHolder.msg_friend_iv.setVisibility(View.VISIBLE);
                wavHolder.msg_friend_pg.setVisibility(View.GONE);
            }
        } else {
            wavHolder.msg_friend_iv.setVisibility(View.VISIBLE);
            wavHolder.msg_friend_pg.setVisibility(View.GONE);
        }

        // Any state other than 3 shows the unread dot. The conversion trigger appears only for the
        // message whose msgid equals the activity's turn_id, and only when its audio file is on
        // disk.
        if (msgEntity.getSuccess() != 3) {
            wavHolder.sendUnview.setVisibility(View.VISIBLE);
            Timber.e("msg_list:turn_id" + activity.turn_id + " " + msgEntity.getMsgid());
            if (activity.turn_id == msgEntity.getMsgid()) {
                if (StringUtils.isNotEmpty(msgEntity.getLocalPath())
                        && new File(msgEntity.getLocalPath()).exists()) {
                    wavHolder.ll_turn.setVisibility(View.VISIBLE);
                } else {
                    wavHolder.ll_turn.setVisibility(View.GONE);
                }
            } else {
                wavHolder.ll_turn.setVisibility(View.GONE);
            }
        } else {
            wavHolder.sendUnview.setVisibility(View.INVISIBLE);
            wavHolder.ll_turn.setVisibility(View.GONE);
        }

        // A positive duration sets the bubble width through get5Width and shows a label such as
        // "12 ''". Zero or less hides the label and leaves the width alone.
        if (msgEntity.getDuration() > 0) {
            wavHolder.msg_friend_time.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = wavHolder.msg_friend.getLayoutParams();
            params.width = DensityUtil.get5Width(widthPixels, density, msgEntity.getDuration());
            wavHolder.msg_friend_time.setText(msgEntity.getDuration() + " ''");
        } else {
            wavHolder.msg_friend_time.setVisibility(View.GONE);
        }

        // Conversion panel states match the own voice row: contentType 0 hidden, 2 spinner, 1
        // result chosen by coupon_type 0, 1 or 2.
        if (msgEntity.getContentType() == 0) {
            wavHolder.ll_translate.setVisibility(View.GONE);
        } else if (msgEntity.getContentType() == 1) {
            wavHolder.ll_translate.setVisibility(View.VISIBLE);
            wavHolder.pb_loading.setVisibility(View.GONE);
            if (msgEntity.getCoupon_type() == 0) {
                wavHolder.tv_translate.setVisibility(View.VISIBLE);
                wavHolder.tv_translate_success.setVisibility(View.VISIBLE);
                wavHolder.tv_translate.setText(msgEntity.getRemark());
                wavHolder.tv_translate_success.setText("转换成功");
                wavHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
                wavHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_success, 0, 0, 0);
            } else if (msgEntity.getCoupon_type() == 1) {
                wavHolder.tv_translate.setVisibility(View.GONE);
                wavHolder.tv_translate_success.setVisibility(View.VISIBLE);
                wavHolder.tv_translate_success.setText("转换失败");
                wavHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.text_red_color));
                wavHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_fail, 0, 0, 0);
            } else if (msgEntity.getCoupon_type() == 2) {
                wavHolder.tv_translate.setVisibility(View.GONE);
                wavHolder.tv_translate_success.setVisibility(View.VISIBLE);
                wavHolder.tv_translate_success.setText("点击重试");
                wavHolder.tv_translate_success.setTextColor(activity.getResources().getColor(R.color.center_bg));
                wavHolder.tv_translate_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_wav_retry, 0, 0, 0);
            }
        } else if (msgEntity.getContentType() == 2) {
            wavHolder.ll_translate.setVisibility(View.VISIBLE);
            wavHolder.pb_loading.setVisibility(View.VISIBLE);
            wavHolder.tv_translate.setVisibility(View.GONE);
            wavHolder.tv_translate_success.setVisibility(View.GONE);
        }
        final MsgFriendWavHolder holder = wavHolder;    //作为内部类使用需要声明为final
        // A tap on the result label always hides it. In the retry state it also performs a click
        // on ll_turn, which runs the MsgViClickListener attached just below.
        wavHolder.tv_translate_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新转换
                holder.tv_translate_success.setVisibility(View.GONE);
                if (msgEntity.getCoupon_type() == 2) {
                    holder.ll_turn.performClick();
                }
            }
        });
        wavHolder.ll_turn.setOnClickListener(new MsgViClickListener(activity, msgEntity, position));
        wavHolder.msg_friend
                .setOnSingleTapListener(new RecordPlaySingleTapListener(new RecordPlayCallback() {

                    @Override
                    public void prePlay(List<Pair<Pair<String, String>, Object>> list) {
                        // Queues the tapped clip first, then scans forward from the next position
                        // for incoming voice messages still in state 1. For example, tapping
                        // position 3 when positions 5 and 8 hold unplayed incoming clips, and 6
                        // holds one already in state 3, queues 3, 5, 8 in that order. The
                        // adapter's list is reached through MsgListAdapter.this because the
                        // parameter shadows it.
                        list.add(new Pair<>(
                                new Pair<>(msgEntity.getLocalPath(), msgEntity.getUrl()),
                                msgEntity));
                        for (int i = position + 1; i < MsgListAdapter.this.list.size(); i++) {
                            MsgEntity temp = MsgListAdapter.this.list.get(i);
                            if (uid != temp.getSrcId()) {
                                if (temp.getType() == 5) {
                                    if (temp.getSuccess() == 1) {
                                        list.add(new Pair<>(
                                                new Pair<>(temp.getLocalPath(), temp.getUrl()),
                                                temp));
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(RecordPlaySingleTapListener.voicePath)) {
                            RecordPlaySingleTapListener.voicePath.equals(msgEntity.getLocalPath());
                        }
                    }

                    @Override
                    public void play(Object msgEntityObject) {
                        // A read mark is sent only for a clip still in state 1, so replaying does
                        // not send it again. The entity then moves to 3, and the redraw removes
                        // its unread dot.
                        MsgEntity entity = (MsgEntity) msgEntityObject;
                        if (entity.getSuccess() == 1) {
                            //发送已读回执指令
                            ReadMarkUdp.get().sendReadMark(uid, fid, entity.getMsgid());
                        }
                        entity.setSuccess(3);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void mianti() {

                    }

                    @Override
                    public void tingtong() {

                    }

                    @Override
                    public void completePlay() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void completeDownload(Object msgEntityObject, String localPath) {
                        // Stores the downloaded path with state 0, redraws, and persists the
                        // entity when it has a stored id above 0.
                        MsgEntity entity = (MsgEntity) msgEntityObject;
                        entity.setDownloadState(0);
                        entity.setLocalPath(localPath);
                        notifyDataSetChanged();
                        if (entity.getId() > 0) {
                            PhoneApplication.getInstance().getDaoSession().getMsgEntityDao()
                                    .update(entity);
                        }
                    }
                }, activity));
        // With the audio on disk the long press opens the message menu. Without it, the long press
        // starts a download from the URL, when present, and double tap is cleared.
        if (StringUtils.isNotEmpty(msgEntity.getLocalPath())
                && new File(msgEntity.getLocalPath()).exists()) {
            wavHolder.msg_friend.setOnLongClickListener(new MsgLongClickListener(activity, msgEntity, wavHolder.msg_friend, position));
        } else {
            wavHolder.msg_friend.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (StringUtils.isNotEmpty(msgEntity.getUrl())) {
                        RecordPlaySingleTapListener.downloadRecord(null, msgEntity.getUrl(), null);
                    }
                    return true;
                }
            });
            wavHolder.msg_friend.setOnDoubleTapListener(null);
        }

        return view;
    }

    /**
     * Binds an incoming file. It shows name, size, type icon and a state label derived from the
     * send and download states, opens the preview on tap, and offers the long-press menu in every
     * state.
     */
    private View doFtype6(final MsgEntity msgEntity, View convertView, int position) {
        MsgFriendFileHolder fileHolder;
        View view;
        if (convertView == null
                || convertView.getTag(R.id.item_msg_friend_file) == null) {
            //没有状态缓存
            view = inflater.inflate(R.layout.item_msg_friend_file, null);
            fileHolder = new MsgFriendFileHolder();
            setMsgFriendHeadHolder(fileHolder, view);
            fileHolder.msg_self_imgLy = (LinearLayout) view
                    .findViewById(R.id.msg_self_imgLy);
            fileHolder.msg_myself__progress2 = (ProgressBar) view
                    .findViewById(R.id.msg_myself__progress2);
            fileHolder.iv_filetype = (ImageView) view.findViewById(R.id.iv_filetype);
            fileHolder.tv_filename = (TextView) view.findViewById(R.id.tv_filename);
            fileHolder.tv_filesize = (TextView) view.findViewById(R.id.tv_filesize);
            fileHolder.tv_filestate = (TextView) view.findViewById(R.id.tv_filestate);
            view.setTag(R.id.item_msg_friend_file, fileHolder);
        } else {
            //转换状态缓存
            view = convertView;
            fileHolder = (MsgFriendFileHolder) view.getTag(R.id.item_msg_friend_file);
        }
        updateMsgFriendHeadHolder(fileHolder, msgEntity, view);
        int success = msgEntity.getSuccess();
        // State label precedence: a send state of 0 or downloadState 1 shows the download-success
        // text and hides the bar at 110. Otherwise downloadState 2 shows the downloading text, and
        // anything else shows the not-downloaded text.
        if (success == 0 || msgEntity.getDownloadState() == 1) {
            fileHolder.msg_myself__progress2.setProgress(110);
            fileHolder.msg_myself__progress2.setVisibility(View.GONE);
            fileHolder.tv_filestate.setText(R.string.download_success);
        } else {
            if (msgEntity.getDownloadState() == 2) {
                fileHolder.tv_filestate.setText(R.string.downloading2);
            } else {
                fileHolder.tv_filestate.setText(R.string.not_download);
            }
        }
        fileHolder.tv_filestate.setVisibility(View.VISIBLE);
        // ===上传======================
        if (success == 0 ) {    //上传中
            // In the sending state (0), the bar is shown only below 120 and tracks uploadprocess
            // directly; at 120 or more it is hidden. Every other state hides it.
            if (msgEntity.getUploadprocess() < 120) {
                fileHolder.msg_myself__progress2.setVisibility(View.VISIBLE);
                fileHolder.msg_myself__progress2.setProgress(msgEntity
                        .getUploadprocess());
            } else {
                fileHolder.msg_myself__progress2.setVisibility(View.GONE);
            }
        } else {
            fileHolder.msg_myself__progress2.setVisibility(View.GONE);
        }

        // The size label is written only for a positive size.
        if (msgEntity.getSize() > 0) {
            fileHolder.tv_filesize.setText(com.id10000.jdd.frame.common.FileUtils
                    .formatFileSize(msgEntity.getSize()));
        }
        fileHolder.tv_filename.setText(msgEntity.getFilename());
        com.id10000.jdd.frame.common.FileUtils.getFileType(fileHolder.iv_filetype,
                msgEntity.getFilename());

        // 跳转文件预览页面
        fileHolder.msg_self_imgLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, FilePreviewActivity.class);
                intent.putExtra("id", msgEntity.getId());
                intent.putExtra("url", msgEntity.getUrl());
                intent.putExtra("localPath", msgEntity.getLocalPath());
                intent.putExtra("filename", msgEntity.getFilename());
                intent.putExtra("size", msgEntity.getSize());
                activity.startActivity(intent);
            }
        });

        fileHolder.msg_self_imgLy.setOnLongClickListener(new MsgLongClickListener(activity,
                msgEntity, fileHolder.msg_self_imgLy, position));
        fileHolder.tv_filestate.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Plays a local video muted and looping inside the bubble. It refuses while the list is
     * scrolling and shows a toast when the file is missing or too small. The entity is flagged as
     * playing only once the player is prepared and started.
     */
    private void startVideo(final ScalableVideoView videoView, final ImageView iv_play, final MsgEntity msgEntity) {
        // A non-zero scroll state pauses instead of starting playback, so videos do not start
        // while the list is moving.
        if (scrollState != 0) {
            videoView.pause();
            return;
        }
        try {
            final File file = new File(msgEntity.getLocalPath());
            // The file must exist and be larger than 10 × 1024 = 10240 bytes. Anything smaller is
            // treated as unplayable and triggers the toast.
            if (file.exists() && file.length() > 1024 * 10) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setDataSource(msgEntity.getLocalPath());
                videoView.setVolume(0f, 0f);
                videoView.setLooping(true);
                // Start, the play flag and hiding the play icon all happen in the prepared
                // callback, after the player is ready.
                videoView.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //开始播放
                        videoView.start();
                        msgEntity.setPlay(true);
                        iv_play.setVisibility(View.GONE);
                    }
                });
                videoView.setScalableType(ScalableType.FIT_XY);
            } else {
                // Shows a short toast saying the video cannot be played for now. The video surface
                // keeps its previous visibility.
                UIUtil.toastByText("抱歉,此视频暂时无法播放", Toast.LENGTH_SHORT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an incoming video. Every bind first resets to the idle presentation (surface hidden,
     * play icon shown). It may then start an automatic download, fills size and duration labels,
     * sizes the views, loads the URL thumbnail and attaches tap and long-press handlers.
     */
    private View doFType8(MsgEntity msgEntity, View convertView, int position) {
        MsgFriendVideoHolder videoHolder;
        if (convertView == null || convertView.getTag(R.id.item_msg_friend_video) == null) {
            //没有状态缓存
            convertView = inflater.inflate(R.layout.item_msg_friend_video, null);
            videoHolder = new MsgFriendVideoHolder();
            setMsgFriendHeadHolder(videoHolder, convertView);
            videoHolder.msg_friend_imgLy = (ImageView) convertView.findViewById(R.id.msg_friend_imgLy);
            videoHolder.msg_friend_img = (ImageView) convertView.findViewById(R.id.msg_friend_img);
            videoHolder.cp_progress = (CircleProgressBar) convertView.findViewById(R.id.cp_progress);
            videoHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            videoHolder.ttv_video = (ScalableVideoView) convertView.findViewById(R.id.ttv_video);
            videoHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            convertView.setTag(R.id.item_msg_friend_video, videoHolder);
        } else {
            //转换状态缓存
            videoHolder = (MsgFriendVideoHolder) convertView.getTag(R.id.item_msg_friend_video);
        }
        updateMsgFriendHeadHolder(videoHolder, msgEntity, convertView);

        videoHolder.ttv_video.setVisibility(View.INVISIBLE);
        videoHolder.iv_play.setVisibility(View.VISIBLE);
        videoHolder.cp_progress.setVisibility(View.GONE);

        // Automatic download is considered only for a message not in send state 0, with
        // downloadState not 3, and when UIUtil.autoload(1) allows it.
        if (msgEntity.getSuccess() != 0 && msgEntity.getDownloadState() != 3
                && UIUtil.autoload(1)) {
            autoloadview(msgEntity);
        }

        videoHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
        videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
        if (msgEntity.getSize() > 0) {
            videoHolder.tv_size.setText(FileUtils.formatFileSize(msgEntity.getSize()));
            videoHolder.tv_size.setVisibility(View.VISIBLE);
        } else {
            videoHolder.tv_size.setVisibility(View.GONE);
        }

        if (msgEntity.getDuration() > 0) {
            String time = "00:" + DateUtil.getTimeString((int) msgEntity.getDuration());
            videoHolder.tv_video_time.setText(time);
            videoHolder.tv_video_time.setVisibility(View.VISIBLE);
        } else {
            videoHolder.tv_video_time.setVisibility(View.GONE);
        }

        int[] wh = UIUtil.getTempImageWH(msgEntity.getWidth(), msgEntity.getHeight(), widthPixels, density);

        ViewGroup.LayoutParams params = videoHolder.msg_friend_img.getLayoutParams();
        params.width = wh[0];
        params.height = wh[1];

        params = videoHolder.ttv_video.getLayoutParams();
        params.width = wh[0];
        params.height = wh[1];

        // Incoming thumbnails always come from the URL-derived thumbnail sized to the bubble, even
        // when a local copy exists.
        String url = ImageUtils.getTempVideoUrl2(msgEntity.getUrl(), wh[0], wh[1]);
        GlideApp.loadImage(url, videoHolder.msg_friend_img, R.color.video_load_bg,
                R.color.video_load_bg, roundingRadius, null);
        loadImageVideo(msgEntity, videoHolder.msg_friend_imgLy, videoHolder.ttv_video,
                videoHolder.iv_play, videoHolder.cp_progress);

        // The long-press menu is attached in every state.
        videoHolder.msg_friend_imgLy.setOnLongClickListener(new MsgLongClickListener(activity,
                msgEntity, videoHolder.msg_friend_imgLy, position));
        return convertView;
    }

    /**
     * Gives the video thumbnail its tap handler. A message still sending (state 0) ignores taps;
     * otherwise the tap goes to a new MsgImageClickListener built with the peer fid, the msgid and
     * the whole list.
     */
    public void loadImageVideo(final MsgEntity msgEntity, ImageView msgImgLy,
                               final ScalableVideoView videoView, final ImageView playView, final CircleProgressBar progressBar) {
        msgImgLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (msgEntity.getSuccess() != 0) {
                    MsgImageClickListener listener = new MsgImageClickListener(fid, msgEntity
                            .getMsgid(), false, list, activity);
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Starts an automatic video download when the file is not on disk. It derives the local path
     * from VIDEO_PATH and the URL when the entity has none, and marks the entity as downloading
     * automatically before handing work to the application's executor.
     */
    private void autoloadview(final MsgEntity msgEntity) {
        if (msgEntity.getSuccess() == 0) {
            return;
        }
        String localPath = msgEntity.getLocalPath();
        if (!StringUtils.isNotEmpty(localPath)) {
            // The derived path is used only for the existence check below; it is not written back
            // to the entity.
            localPath = LocalPathUtils.getLocalPath(ContentValue.VIDEO_PATH, msgEntity.getUrl());
        }
        File file = new File(localPath);
        // A download is skipped when the file already exists or a download is already marked in
        // progress (state 2). Without a URL it returns with no changes.
        if (!file.exists() && msgEntity.getDownloadState() != 2) {
            if (!StringUtils.isNotEmpty(msgEntity.getUrl())) {
                return;
            } else {
                // The flags are set before the task is submitted, so a rebind during the download
                // sees state 2 and does not start another.
                msgEntity.setDownloadState(2);
                msgEntity.setAutoload(true);
                PhoneApplication.getInstance().executorMian.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Holds the withdraw row's views for the duration of a single bind. It is never stored on the
     * row, so withdraw rows are not recycled through a holder.
     */
    private class TipHolder {
        private TextView msg_tip;
        private TextView tv_withdraw;
    }

    /**
     * Cached on notice rows under tag_wallet_msg_tip so doNotice can reuse them.
     */
    private class WalletTipHolder {
        private TextView msg_tip;
    }

    /**
     * Looks up the header views every incoming layout shares. updateMsgFriendHeadHolder uses
     * msg_time, friend_head, msg_friend_name, msg_checkbox and msg_content without null checks, so
     * every friend layout bound here needs those ids.
     */
    private void setMsgFriendHeadHolder(MsgFriendHeadHolder holder, View view) {
        holder.msg_time = (TextView) view.findViewById(R.id.msg_time);
        holder.friend_head = (ImageView) view.findViewById(R.id.friend_head);
        holder.msg_friend_name = (TextView) view.findViewById(R.id.msg_friend_name);
        holder.msg_content = (MsgItemRoot) view.findViewById(R.id.msg_content);
        holder.msg_checkbox = (CheckBox) view.findViewById(R.id.msg_checkbox);
    }

    /**
     * Refreshes the shared header of an incoming row: removes a highlight background if present,
     * shows or hides the time label, hides the sender name, loads the peer avatar with a click
     * listener, and clears selection UI.
     */
    private void updateMsgFriendHeadHolder(MsgFriendHeadHolder holder, MsgEntity msgEntity, View view) {
        // removeView only removes a direct child, so a msg_light_bg view nested deeper in the row
        // stays in place.
        View viewBg = view.findViewById(R.id.msg_light_bg);
        if (viewBg != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeView(viewBg);
        }

        if (StringUtils.isNotEmpty(msgEntity.getTimeText())) {
            holder.msg_time.setVisibility(View.VISIBLE);
            holder.msg_time.setText(msgEntity.getTimeText());
        } else {
            holder.msg_time.setVisibility(View.GONE);
        }

        // 名字
        holder.msg_friend_name.setVisibility(View.GONE);

        GlideApp.loadHeadImage(activity, friendEntity.getImage(), holder.friend_head, 1);
        // The click listener receives the peer fid and the constant 2, the same constant the own
        // header passes with uid.
        holder.friend_head.setOnClickListener(new MsgHeadClickListener(friendEntity.getFid(), 2));

        holder.msg_checkbox.setVisibility(View.GONE);
        // Clearing the dispatch listener and hiding the checkbox on every bind keeps a recycled
        // row from carrying selection behaviour from a previous use.
        holder.msg_content.setDispatchTouchEventListener(null);
    }

    /**
     * Header views common to all incoming layouts. Each type-specific holder extends it and adds
     * its own views.
     */
    private class MsgFriendHeadHolder {
        protected TextView msg_time;
        protected ImageView friend_head;
        protected TextView msg_friend_name;
        protected MsgItemRoot msg_content;
        protected CheckBox msg_checkbox;
    }

    private class MsgFriendIVHolder extends MsgFriendHeadHolder {
        private TextView msg_friend_reload;
        private ImageView msg_friend_imgLy;
        private ImageView msg_friend_img;
        private ProgressBar msg_friend_progress;
        private ProgressBar msg_friend_gif_progress;
        private RelativeLayout rl_test;
        private FrameLayout tmpfl;

    }

    private class MsgFriendTVHolder extends MsgFriendHeadHolder {
        private MyTextViewEx msg_friend2;
        private MyTextViewEx msg_friend;
        private View v_divider;
        private MyTextViewEx tv_translate;
        private View v_divider2;
        private TextView tv_translate_load;
        private MsgTextRelativeLayout rl_msg;
    }

    private class MsgFriendWavHolder extends MsgFriendHeadHolder {
        private MsgTextLinearLayout msg_friend;
        private ProgressBar msg_friend_pg;
        private ImageView msg_friend_iv;
        private TextView msg_friend_time;
        private ImageView sendUnview;
        private TextView tv_translate;
        private ProgressBar pb_loading;
        private LinearLayout ll_translate;
        private TextView tv_translate_success;
        private LinearLayout ll_turn;
    }

    private class MsgFriendFileHolder extends MsgFriendHeadHolder {

        private LinearLayout msg_self_imgLy;
        private ProgressBar msg_myself__progress2;
        private TextView tv_filename;
        private TextView tv_filesize;
        private ImageView iv_filetype;
        private TextView tv_filestate;

    }

    private class MsgFriendVideoHolder extends MsgFriendHeadHolder {

        private ImageView msg_friend_imgLy;
        private ImageView msg_friend_img;
        private ImageView iv_play;
        private ScalableVideoView ttv_video;
        private CircleProgressBar cp_progress;
        private TextView tv_size;
        private TextView tv_video_time;

    }

    /**
     * Shared holder shape for incoming cards. Only the incoming location binder fills it here,
     * setting ll_info and the address fields, so the other fields stay null.
     */
    private class MsgFriendCommonHolder extends MsgFriendHeadHolder {

        private ImageView iv_pic;
        private TextView tv_price;
        private TextView tv_shop_name;
        private TextView tv_content;
        private TextView tv_address;
        private ImageView iv_address_img;
        private TextView tv_address_name;
        private TextView tv_address_info;
        private TextView tv_goods_num;
        private TextView tv_goods_desc;
        private TextView tv_goods_name;
        private TextView tv_user_name;
        private TextView tv_user_phone;
        private LinearLayout ll_info;

    }

    private class MsgFriendRecommendTaHolder extends MsgFriendHeadHolder {
        private ImageView iv_head;
        private ImageView iv_phone_type;
        private LinearLayout ll_friend_recommendTa;
        private TextView tv_name;
        private TextView tv_phone;
    }

    /**
     * Looks up the header views every own layout shares. tv_success may be missing from a layout,
     * which is why updateMsgMyselfHeadHolder checks it for null.
     */
    private void setMsgMyselfHeadHolder(MsgMyselfHeadHolder holder, View view) {
        holder.msg_time = (TextView) view.findViewById(R.id.msg_time);
        holder.self_head = (ImageView) view.findViewById(R.id.self_head);
        holder.tv_success = (TextView) view.findViewById(R.id.tv_success);
        holder.msg_content = (MsgItemRoot) view.findViewById(R.id.msg_content);
        holder.msg_checkbox = (CheckBox) view.findViewById(R.id.msg_checkbox);
    }

    /**
     * Sets the spinner and failure icon of card-style rows from the send state, as doMtype0 does
     * inline, and attaches the resend action to the failure icon. States other than 0 to 3 leave
     * both indicators unchanged.
     */
    private void updateMsgMyselfSendHolder(MsgMyselfCommonHolder holder, MsgEntity msgEntity) {
        int success = msgEntity.getSuccess();
        if (success == 0) {
            holder.sendfail.setVisibility(View.INVISIBLE);
            holder.sendload.setVisibility(View.VISIBLE);
        } else if (success == 2) {
            holder.sendfail.setVisibility(View.VISIBLE);
            holder.sendload.setVisibility(View.INVISIBLE);
        } else if (success == 1) {
            holder.sendfail.setVisibility(View.INVISIBLE);
            holder.sendload.setVisibility(View.INVISIBLE);
        } else if (success == 3) {
            holder.sendfail.setVisibility(View.INVISIBLE);
            holder.sendload.setVisibility(View.INVISIBLE);
        }

        //发送或重发信息
        holder.sendfail.setOnClickListener(new ResendMsgListener(msgEntity, friendEntity, activity));
    }

    /**
     * Refreshes the shared header of an own row: id tags, highlight removal, time label, own
     * avatar and click, the delivery or read label from the send state, and cleared selection UI.
     */
    private void updateMsgMyselfHeadHolder(MsgMyselfHeadHolder holder, MsgEntity msgEntity,
                                           View view) {
        // The row is tagged with the message's database id and server msgid under dedicated keys.
        // These are rewritten on every bind, so a recycled row always carries the ids of the
        // message it currently shows.
        view.setTag(R.id.tag_msgid, msgEntity.getId());
        view.setTag(R.id.tag_msg_msgid, msgEntity.getMsgid());

        View viewBg = view.findViewById(R.id.msg_light_bg);
        if (viewBg != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeView(viewBg);
        }

        if (StringUtils.isNotEmpty(msgEntity.getTimeText())) {
            holder.msg_time.setVisibility(View.VISIBLE);
            holder.msg_time.setText(msgEntity.getTimeText());
        } else {
            holder.msg_time.setVisibility(View.GONE);
        }

        // The avatar is read from the application's current user on each bind, so a changed avatar
        // shows on the next refresh.
        GlideApp.loadHeadImage(activity, PhoneApplication.getInstance().getUserEntity().getAvatarUrl(),
                holder.self_head, 1);
        holder.self_head.setOnClickListener(new MsgHeadClickListener(uid, 2));

        if (holder.tv_success != null) {
            // State 1 shows the delivered label and state 3 the read label. Every other state
            // hides the label but keeps its space (INVISIBLE).
            if (msgEntity.getSuccess() == 1) {
                holder.tv_success.setVisibility(View.VISIBLE);
                holder.tv_success.setText(R.string.msg_success_to);
                holder.tv_success.setTextColor(activity.getResources().getColor(R.color.msg_success_to_text));
            } else if (msgEntity.getSuccess() == 3) {
                holder.tv_success.setVisibility(View.VISIBLE);
                // A positive read time produces a timed label, preferring the entity's
                // preformatted read_timeText over DateUtil.getTime3 of the raw time. Without a
                // read time the plain read string is shown.
                if (msgEntity.getRead_time() > 0) {
                    String string;
                    if (StringUtils.isNotEmpty(msgEntity.getRead_timeText())) {
                        string = msgEntity.getRead_timeText();
                    } else {
                        string = DateUtil.getTime3(msgEntity.getRead_time());
                    }
                    // The read label is the time text followed by "已读". An empty time text falls
                    // back to the plain read string. The 10sp gray spans end at length minus 3.
                    // With a 6-character time the whole text has 8 characters, so characters 0 to
                    // 4 are styled and the last time character plus "已读" keep the view's style. A
                    // time text of 1 to 5 characters is shown without the spans.
                    Spannable spannable = new SpannableString(string + "已读");
                    if (string.length() == 0) {
                        holder.tv_success.setText(R.string.msg_success_read);
                    } else if (string.length() >= 6) {
                        spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, spannable.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_gray)), 0, spannable.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_success.setText(spannable);
                    } else {
                        holder.tv_success.setText(spannable);
                    }
                } else {
                    holder.tv_success.setText(R.string.msg_success_read);
                }

                // The read color is applied after the text, so it sets the base color. The gray
                // span set above still overrides it on the styled characters.
                holder.tv_success.setTextColor(activity.getResources().getColor(R.color.msg_success_read_text));
            } else {
                holder.tv_success.setVisibility(View.INVISIBLE);
            }
        }
        // Selection UI is reset on every bind, as in the friend header.
        holder.msg_checkbox.setVisibility(View.GONE);
        holder.msg_content.setDispatchTouchEventListener(null);
    }

    /**
     * Header views common to all own layouts; the type-specific holders below extend it.
     */
    private class MsgMyselfHeadHolder {
        protected TextView msg_time;
        protected ImageView self_head;
        protected TextView tv_success;
        protected CheckBox msg_checkbox;
        protected MsgItemRoot msg_content;
    }

    /**
     * Shared holder for own location, product and order cards. Each binder fills only the fields
     * its layout has, plus the send indicators used by updateMsgMyselfSendHolder, and the rest
     * stay null.
     */
    private class MsgMyselfCommonHolder extends MsgMyselfHeadHolder {
        private ImageView sendfail;
        private ProgressBar sendload;
        private ImageView iv_pic;
        private TextView tv_price;
        private TextView tv_shop_name;
        private TextView tv_content;
        private TextView tv_address;
        private ImageView iv_address_img;
        private TextView tv_address_name;
        private TextView tv_address_info;
        private TextView tv_goods_num;
        private TextView tv_goods_desc;
        private TextView tv_goods_name;
        private TextView tv_user_name;
        private TextView tv_user_phone;
        private LinearLayout ll_info;
    }

    private class MsgMyselfTVHolder extends MsgMyselfHeadHolder {
        private ImageView sendfail;
        private ProgressBar sendload;
        private MyTextViewEx msg_self2;
        private MyTextViewEx msg_self;
        private View v_divider;
        private MyTextViewEx tv_translate;
        private View v_divider2;
        private TextView tv_translate_load;
        private MsgTextRelativeLayout rl_msg;
    }

    private class MsgMyselfIVHolder extends MsgMyselfHeadHolder {
        private ImageView msg_self_imgLy;
        private ImageView msg_self_img;
        private ImageView msg_self_img_bg;
        private TextView msg_self_processText;
        private ProgressBar msg_myself_progress2;
        private ProgressBar msg_myself_gif_progress2;
        private TextView msg_myself_reload;
        private ImageView sendfail;
        private ProgressBar sendload;
        private TextView msg_self_img_state;
        private FrameLayout tmpfl;
        private ImageView iv_cancel;
    }

    /**
     * Own voice holder. msg_self is the tappable bubble that receives the playback, long-press and
     * double-tap listeners.
     */
    private class MsgMyselfSavHolder extends MsgMyselfHeadHolder {
        private ImageView sendfail;
        private ProgressBar sendload;
        private MsgTextLinearLayout msg_self;
        private ProgressBar msg_self_pg;
        private ImageView msg_self_iv;
        private TextView msg_self_time;
        private TextView tv_translate;
        private ProgressBar pb_loading;
        private LinearLayout ll_translate;
        private TextView tv_translate_success;
    }

    private class MsgMyFileHolder extends MsgMyselfHeadHolder {
        private LinearLayout msg_self_imgLy;
        private ProgressBar msg_myself__progress2;
        private ImageView sendfail;
        private ProgressBar sendload;
        private TextView tv_filename;
        private TextView tv_filesize;
        private ImageView iv_filetype;
        private TextView tv_filestate;
        private TextView msg_self_img_state;
        private ImageView iv_cancel;
    }

    private class MsgMyselfVideoHolder extends MsgMyselfHeadHolder {
        private ImageView msg_self_imgLy;
        private ImageView msg_self_img;
        private ImageView iv_play;
        private CircleProgressBar cp_progress;
        private ImageView sendfail;
        private TextView msg_self_img_state;
        private ScalableVideoView ttv_video;
        private TextView tv_size;
        private TextView tv_video_time;
        private ImageView iv_cancel;
    }

    private class ViewHolder {
        private ImageView iv_head;
        private TextView tv_friend_name;
    }

    /**
     * A header click listener carrying an id and a type code. Both header binders create a new
     * instance on every bind with type 2.
     */
    private class MsgHeadClickListener implements View.OnClickListener {
        private long fid;
        private int type;

        public MsgHeadClickListener(long fid, int type) {
            super();
            this.fid = fid;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Returns the live list the adapter reads from; changes to it show after the next
     * notifyDataSetChanged.
     */
    public List<MsgEntity> getList() {
        return list;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged itself. The caller triggers
     * the refresh.
     */
    public void setList(List<MsgEntity> list) {
        this.list = list;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * The caller reports the list's scroll state here. Any non-zero value makes startVideo pause
     * instead of play on the next bind.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
