/*
 * Feeds a ListView with shared-goods posts, using two kinds of rows. When the list is empty it
 * shows one full-height status row, picked by the load state that the owning fragment sets through
 * setLoadState: preloading placeholder, "no content" text, or an error row whose retry button
 * calls back into the fragment. Otherwise each post row is bound through a cached view holder with
 * the publisher, text, image, prices, share count and comment. Its share button, image and
 * copy-comment button may first request share info over NexusUdp and build images with the
 * synthetic views before calling ShareUtils or the clipboard.
 */
package com.id10000.jdd.adapter.newversion.sharing;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.synthetic.SyntheticCallback;
import com.id10000.jdd.frame.ui.synthetic.SyntheticGoodsImgView;
import com.id10000.jdd.frame.ui.synthetic.SyntheticPosterView;
import com.id10000.jdd.frame.view.RoundAngleRelativeLayout;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.model.SharingMakes;
import com.id10000.jdd.ui.newversion.main.sharing.SharingMakesListFragment;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;

import java.util.List;

public class SharingPagerContentListAdapter extends BaseAdapter {

    private MainActivity context;
    private List<SharingMakes> list;
    private LayoutInflater inflater;
    private SharingMakesListFragment fragment;
    private ListView listView;
    /**
     * 0 shows the preloading row, 1 the empty-content row, and any other value the error row; it
     * is read only while the list is empty.
     */
    private int loadState = 0;

    private ShareUtils mShareUtils;

    private RequestOptions requestOptions;

    private int mClassify;

    public SharingPagerContentListAdapter(List<SharingMakes> list, SharingMakesListFragment fragment, MainActivity context, ListView listView, int classify) {
        this.list = list;
        this.fragment = fragment;
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        mShareUtils = new ShareUtils(context);

        mClassify = classify;

        // Used only for the goods image: it skips the memory cache, caches on disk, does not
        // animate, and shows the background color while loading and on failure; the avatar load
        // does not use these options.
        requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(R.color.bg_color)
                .error(R.color.bg_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Only stores the value; the status row changes when getView runs again, so the caller has to
     * trigger a redraw after calling this.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the status view has a slot; for example, an empty
        // list gives count 1 and getItem(0) returns null.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public SharingMakes getItem(int position) {
        // Returning null for positions past the data is how getView tells the single status row
        // from a post row.
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SharingMakes item = getItem(position);

        // The inflated status views ignore convertView and are rebuilt on every call; their height
        // is set to the ListView's current height so the single row fills the visible list.
        if (item == null) {//预加载与错误
            if (loadState == 0) {//预加载
                convertView = inflater.inflate(R.layout.layout_list_preloading, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                ImageView iv_preloading = (ImageView) convertView.findViewById(R.id.iv_preloading);
                iv_preloading.setBackgroundResource(R.drawable.ic_placeholder_sharing_list);
            } else if (loadState == 1) {//加载成功，没内容
                convertView = inflater.inflate(R.layout.layout_list_load_state, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
                tv_tip.setText(context.getResources().getString(R.string.no_content));
            } else {
                convertView = inflater.inflate(R.layout.layout_list_error, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                TextView tv_retry = (TextView) convertView.findViewById(R.id.tv_retry);
                tv_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.retryLoadData();
                    }
                });
            }
        } else {//正常
            MViewHolder holder;
            // The holder is stored under a keyed tag rather than the plain tag, so a recycled
            // status view, which carries no such tag, is thrown away and a fresh post layout is
            // inflated.
            if (convertView == null || convertView.getTag(R.id.item_list_sharing_makes_list) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sharing_makes_list, parent, false);
                holder = new MViewHolder();
                holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.rrl_share = (RoundAngleRelativeLayout) convertView.findViewById(R.id.rrl_share);
                holder.tv_share_title = (TextView) convertView.findViewById(R.id.tv_share_title);
                holder.tv_share_money = (TextView) convertView.findViewById(R.id.tv_share_money);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                holder.iv_share_looting = (ImageView) convertView.findViewById(R.id.iv_share_looting);
                holder.ll_after_coupons_price = (LinearLayout) convertView.findViewById(R.id.ll_after_coupons_price);
                holder.tv_after_coupons_price = (TextView) convertView.findViewById(R.id.tv_after_coupons_price);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_share_num = (TextView) convertView.findViewById(R.id.tv_share_num);
                holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.tv_copy_comment = (TextView) convertView.findViewById(R.id.tv_copy_comment);
                holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
                holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(R.id.item_list_sharing_makes_list, holder);
            } else {
                holder = (MViewHolder) convertView.getTag(R.id.item_list_sharing_makes_list);
            }

            // The divider is hidden on the last post only, so no line shows below the final row.
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            UIUtil.setTextFont(holder.tv_share_money, holder.tv_after_coupons_price);

            SharingMakes.Publisher uid_info = item.uid_info;

            // The avatar load uses Glide's defaults, unlike the goods image below.
            Glide.with(context)
                    .load(uid_info.avatarurl)
                    .into(holder.iv_header);
            holder.tv_name.setText(uid_info.nickname);

            final SharingMakes.SharingInfo share_info = item.share_info;

            holder.tv_content.setText(share_info.share_txt);
            // An empty image URL hides the whole image container; otherwise the image is loaded
            // and the view is sized from img_w and img_h.
            if (TextUtils.isEmpty(share_info.share_img)) {
                holder.rl_img.setVisibility(View.GONE);
            } else {
                holder.rl_img.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(share_info.share_img)
                        .apply(requestOptions)
                        .into(holder.iv_goods_img);
                UIUtil.setSingleImageSize(context, share_info.img_w, share_info.img_h, holder.iv_goods_img);
            }
            final GoodsInfo goodsInfo = item.good_info;
            double price = goodsInfo.getPrice();
            double coupon_price = goodsInfo.getCoupon_price();
            double max_commission_price = goodsInfo.getMax_commission_price();
            // The after-coupon figure is price minus coupon_price; for example, a price of 59.9
            // with a 10 coupon displays 49.9. With no coupon the block is hidden, so a recycled
            // row does not keep an earlier price.
            if (coupon_price > 0) {//有优惠券
                holder.ll_after_coupons_price.setVisibility(View.VISIBLE);
                holder.tv_after_coupons_price.setText(StringUtils.getFormatPriceString(price - coupon_price, false, 0.6f, 0.9f));
            } else {//无优惠券
                holder.ll_after_coupons_price.setVisibility(View.GONE);
            }
            // The label and amount are both rewritten here, so a recycled row never keeps the
            // other branch's text or visibility.
            if (max_commission_price > 0) {//有赚取佣金
                holder.tv_share_title.setText("分享赚");
                holder.tv_share_money.setVisibility(View.VISIBLE);
                holder.tv_share_money.setText(StringUtils.getFormatPriceString(max_commission_price, false, 0.9f, 0.9f));
            } else {//无赚取佣金
                holder.tv_share_title.setText("分享");
                holder.tv_share_money.setVisibility(View.GONE);
            }
            // Every path first passes the login gate. State 1 builds a poster and shares its
            // bitmap. State 2 works only for user_type of 1 or less: it passes the authorization
            // check, requests share info, then shares either the cached local image or a newly
            // built goods image. Any other state shares the remote image URL directly.
            holder.rrl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIUtil.needLogin(context))
                        return;

                    if (share_info.img_state == 1) {//生成海报
                        new SyntheticPosterView(context, share_info.share_img).startSynthetic(new SyntheticCallback() {
                            @Override
                            public void commit(Bitmap bitmap, String bitmapPath) {
                                mShareUtils.shareToPlatform(ShareUtils.SHARE_IMAGE, "", share_info.share_txt, "", "", bitmapPath, bitmap);
                            }
                        });
                    } else if (share_info.img_state == 2) {
                        if (goodsInfo.getUser_type() <= 1) {
                            if (UIUtil.shareNeedTaoAuth(context))//淘宝授权验证
                                return;
                            NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(),
                                    goodsInfo.getUser_type(), context,
                                    new NexusUdp.GetGoodsShareInfoCallBack() {
                                        @Override
                                        public void onSuccess(final ShareInfo shareInfo) {
                                            // The comment's fixed placeholder phrase is replaced
                                            // with the text returned by getKl_txt, so the shared
                                            // caption carries the freshly generated value.
                                            final String commentContent = goodsInfo.getComment().replace("复制评论后自动生成口令", shareInfo.getKl_txt());
                                            if (FileUtils.webImageExistsLocal(share_info.share_img, true)) {
                                                // When the image is already cached on disk, its
                                                // local path is shared with a null bitmap and the
                                                // image is not built again.
                                                mShareUtils.shareToPlatform(ShareUtils.SHARE_IMAGE, "", commentContent, "", "", FileUtils.getWebImageLocalPath(share_info.share_img), null);
                                            } else {
                                                new SyntheticGoodsImgView(context, shareInfo, share_info.share_img).startSynthetic(new SyntheticCallback() {
                                                    @Override
                                                    public void commit(Bitmap bitmap, String bitmapPath) {
                                                        mShareUtils.shareToPlatform(ShareUtils.SHARE_IMAGE, "", commentContent, "", "", bitmapPath, bitmap);
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    } else {//若无特殊图片说明不用特殊生成
                        // Here the remote URL goes in the fifth argument and the local path is
                        // empty, the reverse of the calls above, which pass a file path and
                        // bitmap.
                        mShareUtils.shareToPlatform(ShareUtils.SHARE_IMAGE, "", share_info.share_txt, "", share_info.share_img, "", null);
                    }
                }
            });//分享
            // ctime is in seconds, so it is multiplied by 1000 before being subtracted from the
            // current time in milliseconds; a post made 90 seconds ago yields 90000.
            // Long.parseLong throws NumberFormatException if ctime is not numeric.
            holder.tv_time.setText(DateUtil.getDistanceTime4(System.currentTimeMillis() - Long.parseLong(share_info.ctime) * 1000));

            String share_num_str;
            // Counts above 100000 show as "100000+"; a count of exactly 100000 is shown as it is.
            if (Long.parseLong(share_info.share_num) > 100000) {
                share_num_str = "100000+";
            } else {
                share_num_str = share_info.share_num;
            }
            String tv_share_num_str = "已分享" + share_num_str + "次";
            SpannableString spannableString = new SpannableString(tv_share_num_str);
            // The span colors only the number. The prefix is three characters and contains no
            // digits, so for a count of 42 indexOf returns 3 and the span covers positions 3 to 5.
            int start = tv_share_num_str.indexOf(share_num_str);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + share_num_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_share_num.setText(spannableString);

            // When there is no comment the text is also cleared, so a recycled row cannot keep a
            // previous post's comment.
            if (!TextUtils.isEmpty(goodsInfo.getComment())) {
                holder.rl_comment.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(goodsInfo.getComment());
            } else {
                holder.rl_comment.setVisibility(View.GONE);
                holder.tv_comment.setText("");
            }
            // With good_state 1 the image is clickable and the overlay is hidden. Otherwise the
            // view is disabled, which keeps any listener left from an earlier binding from firing,
            // and the overlay is shown.
            if (share_info.good_state == 1) {//有货
                holder.iv_share_looting.setVisibility(View.GONE);
                holder.iv_goods_img.setEnabled(true);
                // State 1 previews the cached poster, or builds it with a null callback if it is
                // not cached. State 2 previews the cached image, or, only for user_type of 1 or
                // less and after the authorization check, requests share info and builds the goods
                // image. Other states preview the remote URL. Only states 1 and 2 require login.
                holder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (share_info.img_state == 1) {//生成海报
                            if (UIUtil.needLogin(context))
                                return;

                            if (FileUtils.webImageExistsLocal(share_info.share_img, true)) {
                                UIUtil.preViewImg(null, FileUtils.getWebImageLocalPath(share_info.share_img), context);
                            } else {
                                new SyntheticPosterView(context, share_info.share_img).startSynthetic(null);
                            }
                        } else if (share_info.img_state == 2) {
                            if (UIUtil.needLogin(context))
                                return;

                            if (FileUtils.webImageExistsLocal(share_info.share_img, true)) {
                                UIUtil.preViewImg(null, FileUtils.getWebImageLocalPath(share_info.share_img), context);
                            } else if (goodsInfo.getUser_type() <= 1) {
                                if (UIUtil.shareNeedTaoAuth(context))//淘宝授权验证
                                    return;
                                NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(),
                                        goodsInfo.getUser_type(), context,
                                        new NexusUdp.GetGoodsShareInfoCallBack() {
                                            @Override
                                            public void onSuccess(ShareInfo shareInfo) {
                                                new SyntheticGoodsImgView(context, shareInfo, share_info.share_img).startSynthetic(null);
                                            }
                                        });
                            }
                        } else {
                            UIUtil.preViewImg(null, share_info.share_img, context);
                        }
                    }
                });//图片
            } else {
                holder.iv_goods_img.setEnabled(false);
                holder.iv_share_looting.setVisibility(View.VISIBLE);
            }
            // holder is assigned in two branches, so it is not effectively final; this final copy
            // lets the anonymous listener capture it.
            final MViewHolder holder1 = holder;
            holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    UIUtil.longClickPop(context, holder1.tv_content, holder1.tv_content.getText());
                    // Returning false reports the long press as not consumed, so the framework's
                    // own long-press handling still runs after the popup.
                    return false;
                }
            });
            // Unlike the share button, this path has no user_type check. After the login and
            // authorization gates it always requests share info, then copies the comment with its
            // placeholder phrase replaced by getKl_txt and shows a toast.
            holder.tv_copy_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIUtil.needLogin(context))
                        return;

                    if (UIUtil.shareNeedTaoAuth(context))//淘宝授权验证
                        return;

                    NexusUdp.getInstance().createGoodsShare(goodsInfo.getNum_iid(),
                            goodsInfo.getUser_type(), context,
                            new NexusUdp.GetGoodsShareInfoCallBack() {
                                @Override
                                public void onSuccess(ShareInfo shareInfo) {
                                    UIUtil.copyText(goodsInfo.getComment().replace("复制评论后自动生成口令", shareInfo.getKl_txt()));
                                    UIUtil.toastByText("复制成功");
                                }
                            });
                }
            });
        }


        return convertView;
    }

    /**
     * Holds one post row's child views, so a recycled row skips the findViewById lookups; getView
     * fills it once per inflate and reads it back from the keyed tag.
     */
    public class MViewHolder {
        ImageView iv_header;
        TextView tv_name;
        ImageView iv_share_looting;
        RoundAngleRelativeLayout rrl_share;
        TextView tv_share_title;
        TextView tv_share_money;
        TextView tv_content;
        ImageView iv_goods_img;
        LinearLayout ll_after_coupons_price;
        TextView tv_after_coupons_price;
        TextView tv_time;
        TextView tv_share_num;
        TextView tv_comment;
        TextView tv_copy_comment;
        RelativeLayout rl_comment;
        RelativeLayout rl_img;
        View line;
    }
}
