/*
 * Builds, shows and wires the app's AlertDialogs: full-screen, centred and bottom-sheet dialogs
 * inflated from layout resources, whose click handlers dismiss the dialog and then start
 * activities, send broadcasts, run shares or call the order-verification service. Many builders go
 * through createFullScreenAlertDialog or createAlertDialog, which call show() before
 * setContentView and before sizing the window, and hand back a dialog already on screen for the
 * caller to re-anchor and resize. Static fields carry state between calls: quantity and skuId pass
 * the spec selection from goodsSpecsSelectDialog to its adapter callback and its confirm button,
 * isGoShopCar remembers the cart checkbox for the rest of the process, and handler drives the
 * countdown of createDiscountsNuview. Network results arrive later through HttpCallBack or OkHttp
 * callbacks and update views that are already showing.
 */
package com.id10000.jdd.frame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.model.SelectEntity;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.frame.common.SpellPriceUtils;
import com.id10000.jdd.frame.common.StatusBarUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.dialog.adapter.GoodsBasicAdapter;
import com.id10000.jdd.frame.dialog.adapter.GoodsPropsAdapter;
import com.id10000.jdd.frame.dialog.adapter.SelectAdapter;
import com.id10000.jdd.frame.dialog.listener.AdapterOnClickListener;
import com.id10000.jdd.frame.dialog.listener.DialogDismissListener;
import com.id10000.jdd.frame.dialog.listener.DialogOnClickListener;
import com.id10000.jdd.frame.dialog.listener.DialogSelectListener;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.http.HttpUtils;
import com.id10000.jdd.frame.inface.ShareInterFace;
import com.id10000.jdd.frame.msg.MsgRedCount;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.entity.PropsEntity;
import com.id10000.jdd.udp.result.BargainResult;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.udp.result.GoodsOrderResult;
import com.id10000.jdd.udp.result.OrderResult;
import com.id10000.jdd.udp.result.ShareInfoResult;
import com.id10000.jdd.udp.result.SkuInfoResult;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.bargain.BargainIngActivity;
import com.id10000.jdd.ui.browse.BrowseActivity;
import com.id10000.jdd.ui.favorites.FavoritesActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellOrderActivity;
import com.id10000.jdd.ui.goodsweb.utils.JdDataUtils;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

/**
 * Has only static members, so each field below is process-wide and shared by every dialog built
 * here, including dialogs that are open at the same time.
 */
public class DialogUtils {

    /**
     * Set only by the timed branch of createDiscountsNuview. A later call replaces it, and because
     * each handled message schedules the next one through this field rather than through its own
     * handler, a running countdown moves over to whichever handler was assigned last.
     */
    private static Handler handler = null;


    /**
     * 创建全屏dialog
     */
    public static AlertDialog createFullScreenAlertDialog(Activity activity, int id) {
        // Passes a null dismiss listener, so the soft-input setup and the dismiss callback of the
        // full overload stay inactive.
        return createFullScreenAlertDialog(activity, id, null);
    }

    /**
     * Uses the MyDialog theme and leaves the soft keyboard alone, since isInputHint is false.
     */
    public static AlertDialog createFullScreenAlertDialog(Activity activity, int id, DialogDismissListener dialogDismissListener) {
        return createFullScreenAlertDialog(activity, id, R.style.MyDialog, dialogDismissListener, false);
    }

    /**
     * Calls show() before setContentView so the inflated layout replaces the default AlertDialog
     * content, then pins the window to the top at full width and height. The dialog can be
     * cancelled by back or by an outside touch. A dismiss listener is set on every call, so
     * callers that set their own with setOnDismissListener replace this one and its keyboard
     * handling.
     */
    public static AlertDialog createFullScreenAlertDialog(final Activity activity, int id, int style, DialogDismissListener dialogDismissListener, boolean isInputHint) {
        ContextThemeWrapper themedContext;
        // The theme is applied through a wrapper around the activity, while the layout itself is
        // inflated from the plain activity context on the next lines.
        themedContext = new ContextThemeWrapper(activity, style);
        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
        View layout = LayoutInflater.from(activity).inflate(id, null);
        View statusBarView = layout.findViewById(R.id.statusBarView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The keyboard setup runs only when a dismiss listener is also passed; with a null
        // listener, isInputHint has no effect here or on dismiss.
        if (null != dialogDismissListener) {
            if (isInputHint) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clearing both flags lets the dialog window take focus and interact with the
                    // input method, which the next line needs in order to force the soft keyboard
                    // open.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
                // Asks for the keyboard to be shown when the window gets focus, for layouts that
                // open straight into text entry.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        // On dismiss the caller's listener runs first, and then the keyboard is hidden if it was
        // forced open. Without a listener nothing happens.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface v) {
                if (null != dialogDismissListener) {
                    dialogDismissListener.dismiss();
                    if (isInputHint) {
                        StringUtils.hideSystemKeyBoard(activity);
                    }
                }
            }
        });
        return dialog;
    }

    //20方转链提示框
    public static AlertDialog createDiscounts20(final Activity activity) {
        // Clears the clipboard, then reuses the full-screen builder but re-centres the window at
        // content height. The close icon is the control wired here.
        PhoneApplication.getInstance().clearClipboardContent();
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_discounts20);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView imageView = dialog.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //21方转链提示框
    public static AlertDialog createDiscounts21(GoodsInfo info, GoodsHtmlResult htmlResult, final Activity activity) {
        // Builds a product card from a GoodsInfo. It shows the title and prices, shows or hides
        // the coupon and commission rows depending on which amounts are positive, and adds two
        // buttons: one opens the group-buy detail page, the other buys through the store that
        // matches the user type. The picture area starts as a square three quarters of the screen
        // wide, and Glide later reshapes it to the picture's aspect ratio. For user types other
        // than 0 and 1 it also makes sure goodsHtmlMap holds an entry for the item, either the
        // passed htmlResult or one fetched now.
        PhoneApplication.getInstance().clearClipboardContent();
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_discounts21);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final ScrollView imgScroll = dialog.findViewById(R.id.sv_img);
        final ImageView salesImage = dialog.findViewById(R.id.iv_sales);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        final ElideTextView tv_original_price = dialog.findViewById(R.id.tv_original_price);
        TextView tv_after_coupons_price = dialog.findViewById(R.id.tv_after_coupons_price);
        TextView tv_coupon_price = dialog.findViewById(R.id.tv_coupon_price);
        LinearLayout ll_original_price = dialog.findViewById(R.id.ll_original_price);
        LinearLayout ll_coupons = dialog.findViewById(R.id.ll_coupons);
        LinearLayout ll_content = dialog.findViewById(R.id.ll_content);
        TextView tv_commission_info = dialog.findViewById(R.id.tv_commission_info);
        ImageView iv_bg = dialog.findViewById(R.id.iv_bg);
        // The background image shows only for user types 0 and 1.
        if (info.getUser_type() == 1 || info.getUser_type() == 0) {
            iv_bg.setVisibility(View.VISIBLE);
        } else {
            iv_bg.setVisibility(View.GONE);
        }
        TextView tv_title_after_coupons = dialog.findViewById(R.id.tv_title_after_coupons);
        final TextView tv_after_coupons_price_unit = dialog.findViewById(R.id.tv_after_coupons_price_unit);
        LinearLayout ll_group_commission = dialog.findViewById(R.id.ll_group_commission);
        LinearLayout ll_group_commission_price = dialog.findViewById(R.id.ll_group_commission_price);
        TextView tv_group_commission_price = dialog.findViewById(R.id.tv_group_commission_price);
        LinearLayout ll_commission = dialog.findViewById(R.id.ll_commission);
        LinearLayout ll_commission_price = dialog.findViewById(R.id.ll_commission_price);
        TextView tv_commission_price = dialog.findViewById(R.id.tv_commission_price);
        // Captured as final because the click handlers below branch on it after this method has
        // returned.
        final int userType = info.getUser_type();
        UIUtil.setTextImgSpan(userType, info.getTitle(), tv_title, activity);
        UIUtil.setTextFont(tv_original_price, tv_coupon_price, tv_after_coupons_price_unit, tv_after_coupons_price, tv_group_commission_price, tv_commission_price);
        double max_commission_price = info.getMax_commission_price();
        double coupon_price = info.getCoupon_price();
        tv_original_price.setText(StringUtils.getFormatPriceString(info.getPrice(), false, 0.9f, 0.9f));
        tv_after_coupons_price.setText(StringUtils.getFeeString(info.getZk_price()));
        TextView tv_compensate_price = dialog.findViewById(R.id.tv_compensate_price);
        // The compensation line appears only for a positive amount. Zero or negative hides it.
        if (info.getCompensate_price() > 0) {
            tv_compensate_price.setVisibility(View.VISIBLE);
            tv_compensate_price.setText("24小时内，拼团不成功赔付¥" + StringUtils.getPrice(info.getCompensate_price()));
        } else {
            tv_compensate_price.setVisibility(View.GONE);
        }
        // The group-commission row is hidden unless the maximum group commission is positive.
        if (info.getMax_group_commission_price() > 0) {
            ll_group_commission_price.setVisibility(View.VISIBLE);
            tv_group_commission_price.setText("¥" + StringUtils.getPriceDecimal(info.getMax_group_commission_price()));
        } else {
            ll_group_commission_price.setVisibility(View.GONE);
        }
        // Chooses the buy-button label by user type. Types 0 and 1 and any unlisted type share one
        // label, while 2, 3 and 7 each get their own.
        if (userType == 0 || userType == 1) {
            tv_commission_info.setText("去淘宝购买");
        } else if (userType == 2) {
            tv_commission_info.setText("去拼多多购买");
        } else if (userType == 3) {
            tv_commission_info.setText("去京东购买");
        } else if (userType == 7) {
            tv_commission_info.setText("去唯品会购买");
        } else {
            tv_commission_info.setText("去淘宝购买");
        }
        // Only types other than 0 and 1 touch goodsHtmlMap. Whatever ends up stored under num_iid
        // is what the group-buy click checks with containsKey to decide whether it can close the
        // dialog at once.
        if (userType != 0 && userType != 1) {
            if (null == htmlResult) {
                JdDataUtils jdDataUtils = new JdDataUtils();
                // Starts the fetch in the background while the dialog is already showing. Either
                // outcome is reported to GoodsSpellDetailsActivity by broadcast.
                jdDataUtils.getJdData(info.getLog_id(), info.getNum_iid(), activity, new HttpCallBack<GoodsHtmlResult>() {
                    @Override
                    public void onSuccess(GoodsHtmlResult result) {
                        Timber.e("加载成功");
                        // Caches the result, broadcasts type 1, and closes the dialog only if the
                        // user tapped group buy while the fetch was still pending, which
                        // info.isDismiss records.
                        PhoneApplication.getInstance().goodsHtmlMap.put(info.getNum_iid(), result);
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity.GoodsSpellDetailsBroadcast");
                        intent.putExtra("type", 1);
                        activity.sendBroadcast(intent);
                        try {
                            // Any exception from the late dismiss is caught and dropped, so the
                            // callback finishes even if the dialog can no longer be dismissed.
                            if (null != dialog && info.isDismiss) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Storing null still creates the key, so after a failed fetch containsKey
                        // returns true and the group-buy click closes the dialog straight away,
                        // just as it does after a success. The broadcast carries type 2 for
                        // failure.
                        PhoneApplication.getInstance().goodsHtmlMap.put(info.getNum_iid(), null);
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity.GoodsSpellDetailsBroadcast");
                        intent.putExtra("type", 2);
                        activity.sendBroadcast(intent);
                        try {
                            if (null != dialog && info.isDismiss) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            } else {
                // A result passed by the caller is cached directly and no request is made.
                PhoneApplication.getInstance().goodsHtmlMap.put(info.getNum_iid(), htmlResult);
            }
        }
        // After the login check, this sets info.isDismiss so a fetch still in flight will close
        // the dialog when it lands. If the cache already has the key (fetched, failed or passed
        // in), the dialog closes now. Either way the detail page opens with the GoodsInfo. For
        // types 0 and 1 this method stores nothing, so the dialog stays open unless an earlier
        // call stored the key.
        ll_group_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    info.isDismiss = true;
                    if (PhoneApplication.getInstance().goodsHtmlMap.containsKey(info.getNum_iid())) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(activity, GoodsSpellDetailsActivity.class);
                    intent.putExtra("goodsInfo", info);
                    activity.startActivity(intent);
                }

            }
        });
        // Requires login. Type 2 opens the mobile URL from url_list through gotoPdd, and any type
        // above 2 opens info.getUrl() through gotoJD. Types below 2 also need store authorisation
        // before rebateBuy runs.
        ll_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    if (userType >= 2) {
                        if (userType == 2) {
                            UIUtil.gotoPdd(info.getUrl_list().mobile_url, activity);
                        } else {
                            UIUtil.gotoJD(info.getUrl(), activity);
                        }

                    } else {
                        if (!UIUtil.needTaoAuth(activity)) {
                            UIUtil.rebateBuy(info, activity);
                        }
                    }
                }
            }
        });


        // Four cases on coupon and maximum commission. Both positive shows the coupon, commission,
        // original-price and after-coupon rows. Commission only hides the coupon and
        // original-price rows and sets the coupon text to "0". Coupon only hides the commission
        // row. Neither hides them all. For example, coupon 5 with commission 0 takes the third
        // branch.
        if (max_commission_price > 0 && coupon_price > 0) {
            ll_coupons.setVisibility(View.VISIBLE);
            ll_commission_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            tv_commission_price.setText("¥" + StringUtils.getPriceDecimal(max_commission_price));
            ll_original_price.setVisibility(View.VISIBLE);
            tv_title_after_coupons.setVisibility(View.VISIBLE);
        } else if (max_commission_price > 0) {
            ll_coupons.setVisibility(View.GONE);
            ll_commission_price.setVisibility(View.VISIBLE);
            ll_original_price.setVisibility(View.GONE);
            tv_title_after_coupons.setVisibility(View.GONE);
            tv_coupon_price.setText("0");
            tv_commission_price.setText("¥" + StringUtils.getPriceDecimal(max_commission_price));
        } else if (coupon_price > 0) {
            ll_coupons.setVisibility(View.VISIBLE);
            ll_commission_price.setVisibility(View.GONE);
            tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.9f));
            tv_commission_price.setText("¥" + StringUtils.getFormatPriceString(0, false, 0.9f, 0.9f));
            ll_original_price.setVisibility(View.VISIBLE);
            tv_title_after_coupons.setVisibility(View.VISIBLE);
        } else {
            ll_original_price.setVisibility(View.GONE);
            tv_title_after_coupons.setVisibility(View.GONE);
            ll_coupons.setVisibility(View.GONE);
            tv_coupon_price.setText("0");
            tv_commission_price.setText("¥" + StringUtils.getFormatPriceString(0, false, 0.9f, 0.9f));
            ll_commission_price.setVisibility(View.GONE);
        }
        // Applied after the four cases: with a zero commission rate and direct_buy_status 0, the
        // commission row is hidden even when max_commission_price is positive.
        if (info.getCommission_rate() == 0 && info.getDirect_buy_status() == 0) {
            ll_commission_price.setVisibility(View.GONE);
        }
        // The screen width is read once here and captured for the image callback below.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        (activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;
        final RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imgScroll.getLayoutParams();
        final RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) salesImage.getLayoutParams();
        // Sizes the picture area before the image arrives, as a square three quarters of the
        // screen width. A 1080 px wide screen gives 1080 * 3 / 4 = 810, so 810 x 810.
        int width = screenWidth * 3 / 4;
        scrollParams.width = width;
        imageParams.width = width;
        scrollParams.height = width;
        imageParams.height = width;
        imgScroll.setLayoutParams(scrollParams);
        salesImage.setLayoutParams(imageParams);
        // A white placeholder fills the square until Glide delivers the picture.
        salesImage.setImageResource(R.drawable.white);
        Glide.with(activity).asDrawable()
                .load(info.getPic_url())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Uses the drawable's bounds as the picture size. Empty 0 x 0 bounds fall
                        // through to the square branch, because neither side is larger.
                        Rect rect = resource.getBounds();
                        int width = rect.width();
                        int height = rect.height();
                        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imgScroll.getLayoutParams();
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) salesImage.getLayoutParams();
                        int imageWidth = screenWidth * 3 / 4;
                        // A portrait picture keeps the 810 px square viewport while the image
                        // inside the ScrollView grows taller, so the user scrolls it: 400 x 800
                        // bounds give an image 810 x 1620. A landscape picture shrinks both to its
                        // ratio: 800 x 400 gives 810 / 2.0 = 405 px high. A square picture stays
                        // 810 x 810.
                        if (height > width) {
                            scrollParams.width = imageWidth;
                            imageParams.width = imageWidth;
                            scrollParams.height = imageWidth;
                            imageParams.height = (int) (imageWidth * ((height * 1.0) / width));
                        } else if (width > height) {
                            int h = (int) (imageWidth / ((width * 1.0) / height));
                            scrollParams.width = imageWidth;
                            imageParams.width = imageWidth;
                            scrollParams.height = h;
                            imageParams.height = h;
                        } else {
                            scrollParams.width = imageWidth;
                            imageParams.width = imageWidth;
                            scrollParams.height = imageWidth;
                            imageParams.height = imageWidth;
                        }
                        imgScroll.setLayoutParams(scrollParams);
                        salesImage.setLayoutParams(imageParams);
                        salesImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On a failed load the area goes back to the square with the white
                        // placeholder, with the screen width measured again.
                        super.onLoadFailed(errorDrawable);
                        final DisplayMetrics displayMetrics = new DisplayMetrics();
                        (activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;
                        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imgScroll.getLayoutParams();
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) salesImage.getLayoutParams();
                        int width = screenWidth * 3 / 4;
                        scrollParams.width = width;
                        imageParams.width = width;
                        scrollParams.height = width;
                        imageParams.height = width;
                        imgScroll.setLayoutParams(scrollParams);
                        salesImage.setLayoutParams(imageParams);
                        salesImage.setImageResource(R.drawable.white);
                    }
                });
        // The close icon only dismisses; it does not cancel the fetch started above.
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 创建弹出框
     *
     * @param bannerModel
     * @param activity
     */
    public static void createPopupsDialog(final BannerModel bannerModel, final Activity activity) {
        // Shows the banner only while the current time in seconds lies strictly between starttime
        // and endtime. The dialog is built only after Glide delivers the bitmap, so nothing
        // appears if the picture fails to load.
        if (System.currentTimeMillis() / 1000 > bannerModel.starttime && System.currentTimeMillis() / 1000 < bannerModel.endtime) {
            // With close equal to 0 the banner shows on every call inside the time window. With
            // any other close value it shows only when pic_url differs from the last picture
            // recorded in preferences, so each new picture is shown once.
            if (bannerModel.close == 0 || !StringUtils.getPrefsString("bannerModel_pic_url").equals(bannerModel.pic_url)) {
                SimpleTarget target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap thebitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The picture is recorded as shown only when its bitmap is ready, so a
                        // picture that failed to load stays eligible on the next call.
                        StringUtils.setPrefsString("bannerModel_pic_url", bannerModel.pic_url);
                        ContextThemeWrapper themedContext;
                        themedContext = new ContextThemeWrapper(activity, R.style.MyDialog);
                        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
                        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_popups, null);
                        ImageView iv_pic = layout.findViewById(R.id.iv_pic);
                        ImageView iv_close = layout.findViewById(R.id.iv_close);
                        iv_pic.setImageBitmap(thebitmap);
                        // Fixes the width at 290 dp converted by dip2px and takes the height from
                        // the bitmap's aspect ratio, so a bitmap twice as tall as it is wide gets
                        // a height of twice that width.
                        int width = DensityUtil.dip2px(activity, 290);
                        int h = (int) (width * ((float) thebitmap.getHeight() / thebitmap.getWidth()));
                        iv_pic.getLayoutParams().width = width;
                        iv_pic.getLayoutParams().height = h;
                        // A tap on the picture closes the dialog first and then follows jump_url.
                        iv_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UIUtil.urlJump(bannerModel.jump_url, activity);
                            }
                        });
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The dialog cannot be dismissed by touching outside it, but back still
                        // closes it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        // As in the shared builders, show() comes before setContentView so the
                        // layout replaces the default content, and the window is sized afterwards.
                        dialog.show();
                        dialog.setContentView(layout);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                };
                Glide.with(activity).asBitmap().load(bannerModel.pic_url).into(target);
            }
        }
    }


    /**
     * 提升砍价能量提示框
     *
     * @param bargain_id
     * @param activity
     */
    public static void createBargainPowerDialog(final long bargain_id, final Activity activity) {
        // Clears the clipboard, then shows a centred prompt. Its action requires login, then
        // closes the prompt and opens BargainIngActivity with bargain_id and isPower set to true.
        PhoneApplication.getInstance().clearClipboardContent();
        ContextThemeWrapper themedContext;
        themedContext = new ContextThemeWrapper(activity, R.style.MyDialog);
        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_bargaining_power, null);
        TextView tv_auth = layout.findViewById(R.id.tv_auth);
        tv_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.needLogin(activity)) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, BargainIngActivity.class);
                    intent.putExtra("bargain_id", bargain_id);
                    intent.putExtra("isPower", true);
                    activity.startActivity(intent);
                }
            }
        });
        // Unlike createPopupsDialog, an outside touch also closes this prompt.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 分享保存提示框
     *
     * @param bargainResult
     * @param shareInfo
     * @param activity
     * @param shareInterFace
     */
    public static void createBargainShareDialog(final BargainResult bargainResult, final ShareInfoResult shareInfo, final Activity activity, final ShareInterFace shareInterFace) {
        // A bottom sheet that, below share level 4, shows what share of the price has already been
        // cut and the amount cut. At level 4 it hides that section and does not pass share
        // completion on to the caller.
        ContextThemeWrapper themedContext;
        themedContext = new ContextThemeWrapper(activity, R.style.MyDialog);
        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_bargain_share, null);
        final TextView tv_finish_amount = layout.findViewById(R.id.tv_finish_amount);
        TextView tv_rate = layout.findViewById(R.id.tv_rate);
        View ll_close = layout.findViewById(R.id.ll_close);
        final LinearLayout ll_first = layout.findViewById(R.id.ll_first);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (bargainResult.getShare_level() != 4) {
            // The percentage is truncated by the int cast. A finished amount of 12.5 on a selling
            // price of 50 gives 0.25 * 100 = 25%.
            tv_rate.setText("恭喜你已砍" + (int) (bargainResult.getFinish_amount() / bargainResult.getSelling_price() * 100) + "%");
            String finish_amount = StringUtils.getPrice(bargainResult.getFinish_amount());
            SpannableString spannableString = new SpannableString(finish_amount + "元");
            // The 18 dp span covers only the trailing unit character. It starts at the length of
            // the amount text, so "12.50元" is spanned from 5 to 6.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), ("" + finish_amount).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_finish_amount.setText(spannableString);
        } else {
            ll_first.setVisibility(View.GONE);
        }
        // Share completion always closes the sheet, but is passed to the caller's onComplete only
        // when share_level is not 4.
        ShareUtils shareUtils = new ShareUtils(activity, new ShareInterFace() {
            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();
                if (bargainResult.getShare_level() != 4) {
                    shareInterFace.onComplete();
                }

            }
        });
        // With share info present, one title is picked at random from its title list and passed
        // with the content, URL and picture to shareView along with the inflated layout. A null
        // shareInfo skips sharing setup, and an empty title list makes nextInt throw
        // IllegalArgumentException.
        if (shareInfo != null) {
            Random rand = new Random();
            int s = rand.nextInt(shareInfo.getTitle().size());
            shareUtils.shareView(layout, ShareUtils.SHARE_WEBPAGE, shareInfo.getTitle().get(s), shareInfo.getContent(), shareInfo.getShare_url(), shareInfo.getPic_url(), null, null);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows group-share progress. Share level 2 reports the first share's extra cut with progress
     * 0/2, and any other level reports the total cut so far with progress 1/2. Tapping the share
     * icon shares to a chat and then calls the caller's share().
     */
    public static void createBargainGroupShareDialog(final BargainResult bargainResult, final ShareInfoResult shareInfo, final Activity activity, final ShareInterFace shareInterFace) {
        ContextThemeWrapper themedContext;
        themedContext = new ContextThemeWrapper(activity, R.style.MyDialog);
        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_bargain_group_share, null);
        TextView tv_share_info = layout.findViewById(R.id.tv_share_info);
        TextView tv_share_group = layout.findViewById(R.id.tv_share_group);
        TextView tv_share_progress = layout.findViewById(R.id.tv_share_progress);
        ImageView iv_wx = layout.findViewById(R.id.iv_wx);
        if (bargainResult.getShare_level() == 2) {
            tv_share_info.setText("首次分享成功，多砍了" + StringUtils.getPrice(bargainResult.getShare_level_amount()) + "元");
            tv_share_group.setText("继续分享2个群聊，再多砍一刀");
            SpannableString spannableString = new SpannableString("分享群聊进度: 0/2");
            // Colours from index 8, where the count begins after the eight-character prefix
            // "分享群聊进度: " (six characters, a colon and a space), so only "0/2" turns red.
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 8, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_progress.setText(spannableString);
        } else {
            String finish_amount = StringUtils.getPrice(bargainResult.getFinish_amount());
            SpannableString spannableString = new SpannableString("已砍" + finish_amount + "元，不要放弃");
            // Both spans cover indices 2 to 2 + length, which is the amount just after the
            // two-character prefix. For "8.00" that is 2 to 6, enlarged to 29 dp and coloured
            // orange.
            spannableString.setSpan(new AbsoluteSizeSpan(29, true), 2, finish_amount.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.orange)), 2, finish_amount.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_info.setText(spannableString);
            tv_share_group.setText("继续分享1个群聊，再多砍一刀");
            SpannableString spannableString2 = new SpannableString("分享群聊进度: 1/2");
            spannableString2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 8, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_progress.setText(spannableString2);
        }
        // Completion closes the sheet and always passes on to the caller's onComplete, with no
        // share-level check.
        ShareUtils shareUtils = new ShareUtils(activity, new ShareInterFace() {
            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();
                shareInterFace.onComplete();
            }
        });

        // Each tap picks a fresh random title, shares with scene 0 through shareToWeChat, and then
        // notifies the caller's share() if one was given.
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rand = new Random();
                int s = rand.nextInt(shareInfo.getTitle().size());
                shareUtils.shareToWeChat(0, ShareUtils.SHARE_WEBPAGE, shareInfo.getTitle().get(s), shareInfo.getContent(), shareInfo.getShare_url(), shareInfo.getPic_url(), null, null);
                if (null != shareInterFace) {
                    shareInterFace.share();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 分享保存提示框
     *
     * @param bargainResult
     * @param shareInfo
     * @param activity
     * @param shareInterFace
     */
    public static void createBargainShareRedDialog(boolean isopen, double finish_amount, final BargainResult bargainResult, final ShareInfoResult shareInfo, final Activity activity, final ShareInterFace shareInterFace) {
        // Bottom sheet for the red-packet share. When isopen is true it swaps the closed
        // red-packet view for the opened one and shows the finish_amount argument, not the amount
        // in bargainResult. When isopen is false it keeps the layout's default views. Completion
        // reports through onRedComplete instead of onComplete.
        ContextThemeWrapper themedContext;
        themedContext = new ContextThemeWrapper(activity, R.style.MyDialog);
        final AlertDialog dialog = new AlertDialog.Builder(themedContext).create();
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_bargain_share_red, null);

        LinearLayout ll_red = layout.findViewById(R.id.ll_red);
        LinearLayout ll_red_open = layout.findViewById(R.id.ll_red_open);
        TextView tv_rate = layout.findViewById(R.id.tv_rate);
        final TextView tv_finish_amount = layout.findViewById(R.id.tv_finish_amount);
        View ll_close = layout.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (isopen) {
            ll_red.setVisibility(View.GONE);
            ll_red_open.setVisibility(View.VISIBLE);
            tv_rate.setText("已为你砍掉");
            String finish_amount1 = StringUtils.getPrice(finish_amount);
            SpannableString spannableString = new SpannableString(finish_amount1 + "元");
            // The same span rule as the plain share sheet: only the trailing unit character after
            // the amount is set to 18 dp.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), ("" + finish_amount1).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_finish_amount.setText(spannableString);
        }
        ShareUtils shareUtils = new ShareUtils(activity, new ShareInterFace() {
            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();
                shareInterFace.onRedComplete();

            }
        });

        // Unlike createBargainShareDialog, shareInfo is used without a null check, so it must be
        // non-null, with a non-empty title list for nextInt.
        Random rand = new Random();
        int s = rand.nextInt(shareInfo.getTitle().size());
        shareUtils.shareView(layout, ShareUtils.SHARE_WEBPAGE, shareInfo.getTitle().get(s), shareInfo.getContent(), shareInfo.getShare_url(), shareInfo.getPic_url(), null, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 扫一扫提示框
     *
     * @param path
     * @param activity
     */
    public static void ScanImgDialog(final Result result, final String path, final Activity activity) {
        // Loads the image at path through Glide with rounded-corner options, and only when that
        // load succeeds shows a bottom sheet of actions. Save is always offered. The scan,
        // recognise and tip rows show only for a decoded QR code.
        Glide.with(activity)
                .asBitmap()
                .load(path)
                .apply(GlideRequestOptions.getRequestOptionsByRadius(3, activity))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Reuses the centred builder and then moves the sheet to the bottom.
                        final AlertDialog dialog = createAlertDialog(activity, R.layout.dialog_qc_select);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);

                        TextView tv_select1 = dialog.findViewById(R.id.tv_select1);
                        TextView tv_select2 = dialog.findViewById(R.id.tv_select2);
                        TextView tv_select3 = dialog.findViewById(R.id.tv_select3);
                        TextView tv_select4 = dialog.findViewById(R.id.tv_select4);
                        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
                        tv_select1.setText("保存图片");
                        tv_select2.setText("微信扫一扫");
                        tv_select3.setText("识别二维码");
                        tv_select4.setText(R.string.scan_tip);
                        // A null result or a barcode format other than QR_CODE leaves only save
                        // and cancel visible.
                        if (null == result) {
                            tv_select2.setVisibility(View.GONE);
                            tv_select3.setVisibility(View.GONE);
                            tv_select4.setVisibility(View.GONE);
                        } else {
                            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                                tv_select2.setVisibility(View.VISIBLE);
                                tv_select3.setVisibility(View.VISIBLE);
                                tv_select4.setVisibility(View.VISIBLE);
                            } else {
                                tv_select2.setVisibility(View.GONE);
                                tv_select3.setVisibility(View.GONE);
                                tv_select4.setVisibility(View.GONE);
                            }
                        }
                        tv_cancel.setText("取消");
                        tv_select1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The target file is the image folder plus a name derived from
                                // path. If that file already exists, nothing is downloaded again:
                                // it is only registered with insertImaData and reported as saved.
                                final String path2 = ContentValue.IMAGE_PATH + FileUtils.getWebOrLocalFileName(path);
                                File saveFile = new File(path2);
                                if (!saveFile.exists()) {
                                    // downloadOnly hands back Glide's local copy, which is then
                                    // moved to the target. The move result decides which toast
                                    // shows.
                                    Glide.with(activity).load(path).downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                            Log.e("resource", "" + resource.getPath());
                                            FileUtils.moveFile(resource.getPath(), path2, new FileUtils.FileUtilsCallBack() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (success) {
                                                        StringUtils.insertImaData(path2);
                                                        UIUtil.toastByText("图片保存成功");
                                                    } else {
                                                        UIUtil.toastByText("图片保存失败");
                                                    }
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    StringUtils.insertImaData(path2);
                                    UIUtil.toastByText("图片保存成功");
                                }
                                // The dialog closes right away, and the download and move finish
                                // later and toast on their own.
                                dialog.dismiss();
                            }
                        });
                        tv_select2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saves the picture the same way, then opens the QR scanner
                                // through openWeixinQRCode. On the download path the scanner opens
                                // even when the move fails; there is just no success toast.
                                final String path2 = ContentValue.IMAGE_PATH + FileUtils.getWebOrLocalFileName(path);
                                File saveFile = new File(path2);
                                if (!saveFile.exists()) {
                                    Glide.with(activity).load(path).downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                            Log.e("resource", "" + resource.getPath());
                                            FileUtils.moveFile(resource.getPath(), path2, new FileUtils.FileUtilsCallBack() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (success) {
                                                        StringUtils.insertImaData(path2);
                                                        UIUtil.toastByText("图片保存成功");
                                                    }
                                                    StringUtils.openWeixinQRCode(activity);
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    StringUtils.insertImaData(path2);
                                    UIUtil.toastByText("图片保存成功");
                                    StringUtils.openWeixinQRCode(activity);
                                }
                                dialog.dismiss();
                            }
                        });
                        tv_select3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The decoded QR text is opened as a URI with a browsable VIEW intent.
                                String bstr = result.getText();
                                // The intent is built from the action string and the BROWSABLE
                                // category, so only activities that accept browsable VIEW intents
                                // for this URI are candidates.
                                Intent it = new Intent();
                                it.setAction("android.intent.action.VIEW");
                                it.addCategory(Intent.CATEGORY_BROWSABLE);
                                it.setData(Uri.parse(bstr));
                                try {
                                    activity.startActivity(it);
                                } catch (ActivityNotFoundException e) {
                                    UIUtil.toastByText(bstr);
                                }
                                dialog.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

    }


    /**
     * 创建居中dialog
     */
    public static AlertDialog createAlertDialog(Context context, int id) {
        // Only MainActivity contexts get the MyDialog theme; other contexts build with their own
        // default dialog theme. Shows before setting the content, then centres at full width and
        // content height. Back cancels it, an outside touch does not.
        ContextThemeWrapper themedContext;
        AlertDialog dialog;
        if (context instanceof MainActivity) {
            themedContext = new ContextThemeWrapper(context, R.style.MyDialog);
            dialog = new AlertDialog.Builder(themedContext).create();
        } else {
            dialog = new AlertDialog.Builder(context).create();
        }
        View layout = LayoutInflater.from(context).inflate(id, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 前往购物车
     */
    public static boolean isGoShopCar = false;

    /**
     * Confirmation before leaving for the shopping cart. The checkbox toggles the static
     * isGoShopCar, which keeps its value for the life of the process, so the icon opens in the
     * last chosen state. Confirming with the box ticked stores shop_cart_go_tip as 1 before
     * goToTaoBao runs; cancelling stores nothing.
     */
    public static void createGoShopCar(final ShopCarFragment shopCarFragment) {
        final AlertDialog dialog = createAlertDialog(shopCarFragment.getContext(), R.layout.dialog_go_shop_car);
        LinearLayout ll_check = dialog.findViewById(R.id.ll_check);
        final ImageView iv_check = dialog.findViewById(R.id.iv_check);
        iv_check.setImageResource(isGoShopCar ? R.drawable.icon_shopping_cart_square_selected : R.drawable.icon_shopping_cart_square_normal);
        TextView tv_check = dialog.findViewById(R.id.tv_check);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag and redraws the icon to match, so the icon and the flag
                // stay in step.
                isGoShopCar = !isGoShopCar;
                if (isGoShopCar) {
                    iv_check.setImageResource(R.drawable.icon_shopping_cart_square_selected);
                } else {
                    iv_check.setImageResource(R.drawable.icon_shopping_cart_square_normal);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before handing off to the fragment, so the dialog is gone before
                // goToTaoBao runs.
                dialog.dismiss();
                if (isGoShopCar) {
                    ValueUtils.setPrefsLong("shop_cart_go_tip", 1);
                }
                shopCarFragment.goToTaoBao();
            }
        });

    }

    /**
     * 客服弹框
     *
     * @param activity
     */
    public static void customerServiceDialog(final Activity activity) {
        // Customer-service prompt. It shows the service account from the wechat_kf preference,
        // offers to copy that same value, and opens WebActivity on the callkf URL with sharing
        // off. The user_announcement preference is set to 1 as soon as the dialog is built, not
        // when it closes.
        final AlertDialog dialog = createAlertDialog(activity, R.layout.dialog_customer_service);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_info = dialog.findViewById(R.id.tv_info);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        TextView tv_wx = dialog.findViewById(R.id.tv_wx);
        TextView tv_copy = dialog.findViewById(R.id.tv_copy);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        // Clears the text first so the appended pieces, including the 15-size coloured span in the
        // middle, make up the whole message.
        tv_info.setText("");
        tv_info.append("我是你的");
        tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 15, "#ff174b", "创业导师"));
        tv_info.append(",添加微信好友，您将可以:");
        // Shows the account from preferences. The copy button below reads the same key again at
        // tap time, so both follow the stored value.
        tv_wx.setText("微信:"+ ValueUtils.getPrefsString("wechat_kf"));
        tv_sure.setText("马上咨询");
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.copyText(ValueUtils.getPrefsString("wechat_kf"));
                UIUtil.toastByText("微信号复制成功");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.callkf));
                intent.putExtra("isShare", false);
                activity.startActivity(intent);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ValueUtils.setPrefsLong("user_announcement", 1);
    }

    /**
     * Stock count of the spec currently selected in the goods spec sheet, shared by every handler
     * of goodsSpecsSelectDialog. Reset to 1 on each call and then taken from the resolved
     * PropsEntity. Handlers treat a value below 1 as out of stock, and updateQuantity uses it as
     * the ceiling for the plus button.
     */
    public static long quantity = 1;
    /**
     * SKU of the selected spec. Empty means no complete spec is chosen, and then the confirm
     * button asks the user to pick a spec instead of ordering.
     */
    public static String skuId = "";

    /**
     * 选择商品属性
     *
     * @param direct_buy_status
     * @param goodsInfo
     * @param propsEntity
     * @param skuInfoResult
     * @param activity
     */
    public static void goodsSpecsSelectDialog(final int direct_buy_status, final GoodsInfo goodsInfo,
                                              final PropsEntity propsEntity, SkuInfoResult skuInfoResult,
                                              final GoodsSpellDetailsActivity activity) {
        // Resets both statics so a selection from an earlier sheet cannot carry over into this
        // one.
        skuId = "";
        quantity = 1;
        // Items with no properties skip the sheet. User type 3 first fetches promo text and
        // verifies the order with quantity 1 and sku "0" behind a progress dialog, then opens the
        // order page. Other types open the order page at once with the same extras.
        if (skuInfoResult.props.size() == 0) {
            if (goodsInfo.getUser_type() == 3) {
                final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
                getJdCommodity(goodsInfo.getUser_type(), goodsInfo.getNum_iid(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String jd_code) {
                        // The buy_type argument is 0 when direct_buy_status is 1 and 1 for any
                        // other value; the order-page extras use the same mapping.
                        activity.addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(
                                "1",
                                direct_buy_status == 1 ? 0 : 1,
                                "0",
                                goodsInfo.getLog_id(),
                                0,
                                1,
                                "",
                                0,
                                jd_code,
                                new HttpCallBack<GoodsOrderResult>() {
                                    @Override
                                    public void onSuccess(GoodsOrderResult result) {
                                        // Success closes the progress dialog before opening the
                                        // order page, which is passed the static quantity just
                                        // reset to 1.
                                        dialog.dismiss();
                                        Timber.e("GoodsSpellOrderActivity");
                                        Intent intent = new Intent(activity, GoodsSpellOrderActivity.class);
                                        intent.putExtra("buy_num", "1");
                                        intent.putExtra("buy_type", direct_buy_status == 1 ? 0 : 1);
                                        intent.putExtra("sku", "0");
                                        intent.putExtra("log_id", goodsInfo.getLog_id());
                                        intent.putExtra("quantity", quantity);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, GoodsOrderResult result, String errorInfo) {
                                        // A failure that carries an error code only closes the
                                        // progress dialog, with no message. The plain-message
                                        // failure below also toasts the message.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        dialog.dismiss();
                                        UIUtil.toastByText(errorMsg);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed promo fetch only closes the progress dialog, so no order page
                        // opens.
                        dialog.dismiss();
                    }
                });
            } else {
                Intent intent = new Intent(activity, GoodsSpellOrderActivity.class);
                intent.putExtra("buy_num", "1");
                intent.putExtra("buy_type", direct_buy_status == 1 ? 0 : 1);
                intent.putExtra("sku", "0");
                intent.putExtra("log_id", goodsInfo.getLog_id());
                intent.putExtra("quantity", quantity);
                activity.startActivity(intent);
            }
        } else {
            // Items with properties get a bottom sheet that slides in with the dialogstyle
            // animation, listing property choices, a count stepper and a confirm button that stays
            // disabled while a price check runs.
            final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_goods_specs_select);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The height is six sevenths of the screen, and integer division floors first: 2340 px
            // gives 2340 / 7 = 334, then 334 * 6 = 2004 px.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dm.heightPixels / 7 * 6);
            dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
            final ImageView iv_img = dialog.findViewById(R.id.iv_img);
            final TextView tv_num = dialog.findViewById(R.id.tv_num);
            final TextView tv_sure = dialog.findViewById(R.id.tv_sure);
            ImageView iv_close = dialog.findViewById(R.id.iv_close);
            TextView tv_goods_price = dialog.findViewById(R.id.tv_goods_price);
            LinearLayout ll_group_commission_price = dialog.findViewById(R.id.ll_group_commission_price);
            TextView tv_group_commission_price = dialog.findViewById(R.id.tv_group_commission_price);
            TextView tv_compensate_price = dialog.findViewById(R.id.tv_compensate_price);
            final ImageView iv_cut = dialog.findViewById(R.id.iv_cut);
            final ImageView iv_add = dialog.findViewById(R.id.iv_add);
            final ProgressBar pb_load = dialog.findViewById(R.id.pb_load);
            RecyclerView rv_list_props = dialog.findViewById(R.id.rv_list_props);
            FontCache.setTextFont(tv_goods_price, tv_group_commission_price, tv_compensate_price, tv_num);
            // Minus lowers the shown count, updates the stepper buttons, and replaces the confirm
            // label with a progress bar until the server re-verifies the order at the new count.
            // This request uses the verifyGroupOrder overload without the promo-text argument.
            iv_cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is parsed from the text view itself, which serves as the source of
                    // truth for the current amount. updateQuantity disables this button at 1 or
                    // below.
                    long buy_num = Long.valueOf(tv_num.getText().toString());
                    buy_num = buy_num - 1;
                    tv_num.setText("" + buy_num);
                    updateQuantity(buy_num, quantity, iv_cut, iv_add);
                    tv_sure.setEnabled(false);
                    tv_sure.setText("");
                    pb_load.setVisibility(View.VISIBLE);
                    activity.addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(
                            tv_num.getText().toString(),
                            direct_buy_status == 1 ? 0 : 1,
                            skuId,
                            goodsInfo.getLog_id(),
                            0,
                            1,
                            "",
                            0,
                            new HttpCallBack<GoodsOrderResult>() {
                                @Override
                                public void onSuccess(GoodsOrderResult result) {
                                    pb_load.setVisibility(View.GONE);
                                    // The out-of-stock check reads the static quantity of the
                                    // selected spec, not anything in the response.
                                    if (quantity < 1) {
                                        tv_sure.setEnabled(false);
                                        tv_sure.setText("缺货");
                                    } else {
                                        tv_sure.setEnabled(true);
                                        tv_sure.setText("确定");
                                    }
                                    // Builds a new entity holding only the prices from the
                                    // response. pic_url is not set here, so the picture step of
                                    // updategoodsSpecsSelectView depends on that field's default.
                                    PropsEntity propsEntity = new PropsEntity();
                                    propsEntity.goods_price = result.zk_price;
                                    propsEntity.group_commission_price = result.commission_price;
                                    propsEntity.compensate_price = StringUtils.getPrice(result.compensate_price);
                                    updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity, direct_buy_status);
                                }

                                @Override
                                public void onFailure(int errorCode, GoodsOrderResult result, String errorInfo) {
                                    // Error code 9 is handled like success here, so the prices are
                                    // refreshed from the result that came with the error.
                                    if (errorCode == 9) {
                                        onSuccess(result);
                                    } else {
                                        tv_sure.setText(errorInfo);
                                        pb_load.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    pb_load.setVisibility(View.GONE);
                                    tv_sure.setText(errorMsg);
                                }
                            }));
                }
            });
            // Plus raises the count and re-verifies in the same way. buy_num is kept as a final so
            // the error handler can roll the count back.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int buy_num = Integer.valueOf(tv_num.getText().toString()) + 1;
                    tv_num.setText("" + buy_num);
                    updateQuantity(buy_num, quantity, iv_cut, iv_add);
                    tv_sure.setEnabled(false);
                    tv_sure.setText("");
                    pb_load.setVisibility(View.VISIBLE);
                    activity.addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(
                            tv_num.getText().toString(),
                            direct_buy_status == 1 ? 0 : 1,
                            skuId,
                            goodsInfo.getLog_id(),
                            0,
                            1,
                            "",
                            0,
                            new HttpCallBack<GoodsOrderResult>() {
                                @Override
                                public void onSuccess(GoodsOrderResult result) {
                                    pb_load.setVisibility(View.GONE);
                                    if (quantity < 1) {
                                        tv_sure.setEnabled(false);
                                        tv_sure.setText("缺货");
                                    } else {
                                        tv_sure.setEnabled(true);
                                        tv_sure.setText("确定");
                                    }
                                    PropsEntity propsEntity = new PropsEntity();
                                    propsEntity.goods_price = result.zk_price;
                                    propsEntity.group_commission_price = result.commission_price;
                                    propsEntity.compensate_price = StringUtils.getPrice(result.compensate_price);
                                    updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity, direct_buy_status);
                                }

                                @Override
                                public void onFailure(int errorCode, GoodsOrderResult result, String errorInfo) {
                                    // Unlike minus, error code 9 undoes the step: it toasts the
                                    // server message, re-enables confirm and restores buy_num - 1.
                                    // A rejected move from 5 to 6 goes back to 5 and recomputes
                                    // the stepper buttons.
                                    if (errorCode == 9) {
                                        UIUtil.toastByText(result.error_msg);
                                        pb_load.setVisibility(View.GONE);
                                        tv_sure.setEnabled(true);
                                        tv_sure.setText("确定");
                                        tv_num.setText("" + (buy_num - 1));
                                        updateQuantity(buy_num - 1, quantity, iv_cut, iv_add);
                                    } else {
                                        tv_sure.setText(errorInfo);
                                        pb_load.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    pb_load.setVisibility(View.GONE);
                                    tv_sure.setText(errorMsg);
                                }
                            }));
                }
            });


            // Nested scrolling is turned off so the property list scrolls along with the sheet
            // instead of on its own.
            rv_list_props.setNestedScrollingEnabled(false);
            // Resolves the spec implied by the current choices. A null result means no spec could
            // be resolved, and the sheet falls back to the caller's PropsEntity.
            PropsEntity propsEntity1 = SpellPriceUtils.getInstance().getPropsEntity(propsEntity, goodsInfo, skuInfoResult, direct_buy_status);
            if (propsEntity1 != null) {
                // A resolved spec with no picture of its own borrows the caller's picture.
                if (!StringUtils.isNotEmpty(propsEntity1.pic_url)) {
                    propsEntity1.pic_url = propsEntity.pic_url;
                }
                // Publishes the resolved stock and SKU to the statics that the stepper, the
                // adapter callback and the confirm button read.
                quantity = propsEntity1.quantity;
                skuId = propsEntity1.skuId;
                tv_sure.setEnabled(false);
                tv_sure.setText("");
                // A resolved SKU is verified with the server before confirm is enabled.
                // getJdCommodity in this class reports an empty string through onSuccess for user
                // types other than 3 and for failed requests, so verification normally follows.
                if (StringUtils.isNotEmpty(skuId)) {
                    pb_load.setVisibility(View.VISIBLE);
                    getJdCommodity(goodsInfo.getUser_type(), skuId, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String jd_code) {
                            activity.addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(
                                    tv_num.getText().toString(),
                                    direct_buy_status == 1 ? 0 : 1,
                                    skuId,
                                    goodsInfo.getLog_id(),
                                    0,
                                    1,
                                    "",
                                    0,
                                    jd_code,
                                    new HttpCallBack<GoodsOrderResult>() {
                                        @Override
                                        public void onSuccess(GoodsOrderResult result) {
                                            pb_load.setVisibility(View.GONE);
                                            if (quantity < 1) {
                                                tv_sure.setEnabled(false);
                                                tv_sure.setText("缺货");
                                            } else {
                                                tv_sure.setEnabled(true);
                                                tv_sure.setText("确定");
                                            }
                                            propsEntity1.goods_price = result.zk_price;
                                            propsEntity1.group_commission_price = result.commission_price;
                                            propsEntity1.compensate_price = StringUtils.getPrice(result.compensate_price);
                                            // After a successful check the stepper restarts at
                                            // count 1 against the new stock.
                                            updateQuantity(1, quantity, iv_cut, iv_add);
                                            updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity1, direct_buy_status);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, GoodsOrderResult result, String errorInfo) {
                                            if (errorCode == 9) {
                                                // Error code 9 again counts as success, so the check
                                                // still enables or disables confirm by stock.
                                                onSuccess(result);
                                            } else {
                                                tv_sure.setText(errorInfo);
                                                pb_load.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            pb_load.setVisibility(View.GONE);
                                            tv_sure.setText(errorMsg);
                                        }
                                    }));
                        }

                        // This failure branch leaves the progress bar showing and confirm
                        // disabled.
                        @Override
                        public void onFailure(String errorMsg) {

                        }
                    });

                } else {
                    // With no SKU there is no server check: confirm is enabled or marked out of
                    // stock from quantity alone, and the caller's prices are shown.
                    if (quantity < 1) {
                        tv_sure.setEnabled(false);
                        tv_sure.setText("缺货");
                    } else {
                        tv_sure.setEnabled(true);
                        tv_sure.setText("确定");
                    }
                    updateQuantity(1, quantity, iv_cut, iv_add);
                    updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity1, direct_buy_status);
                }
            } else {
                // Nothing resolved, so skuId is cleared, which makes confirm prompt for a spec.
                // quantity keeps its reset value of 1.
                skuId = "";
                updateQuantity(1, quantity, iv_cut, iv_add);
                updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity, direct_buy_status);
            }
            rv_list_props.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The adapter calls sure() after each property change. The count goes back to 1 and
            // the spec is resolved again through getPropsEntity from the same arguments, then
            // verified the same way as the initial selection.
            GoodsPropsAdapter goodsPropsAdapter = new GoodsPropsAdapter(skuInfoResult.props, new AdapterOnClickListener() {
                @Override
                public void sure() {
                    tv_num.setText("1");
                    final PropsEntity propsEntity2 = SpellPriceUtils.getInstance().getPropsEntity(propsEntity, goodsInfo, skuInfoResult, direct_buy_status);
                    if (propsEntity2 != null) {
                        // The statics are overwritten on every property change, so the confirm
                        // button always uses the most recently resolved spec.
                        quantity = propsEntity2.quantity;
                        skuId = propsEntity2.skuId;
                        if (StringUtils.isNotEmpty(skuId)) {
                            tv_sure.setEnabled(false);
                            tv_sure.setText("");
                            pb_load.setVisibility(View.VISIBLE);
                            getJdCommodity(goodsInfo.getUser_type(), skuId, new HttpCallBack<String>() {
                                @Override
                                public void onSuccess(String jd_code) {
                                    activity.addUdpHttp(GoodsGroupUdp.get().verifyGroupOrder(
                                            tv_num.getText().toString(),
                                            direct_buy_status == 1 ? 0 : 1,
                                            skuId,
                                            goodsInfo.getLog_id(),
                                            0,
                                            1,
                                            "",
                                            0,
                                            jd_code,
                                            new HttpCallBack<GoodsOrderResult>() {
                                                @Override
                                                public void onSuccess(GoodsOrderResult result) {
                                                    pb_load.setVisibility(View.GONE);
                                                    if (quantity < 1) {
                                                        tv_sure.setEnabled(false);
                                                        tv_sure.setText("缺货");
                                                    } else {
                                                        tv_sure.setEnabled(true);
                                                        tv_sure.setText("确定");
                                                    }
                                                    propsEntity2.goods_price = result.zk_price;
                                                    propsEntity2.group_commission_price = result.commission_price;
                                                    propsEntity2.compensate_price = StringUtils.getPrice(result.compensate_price);
                                                    updateQuantity(1, quantity, iv_cut, iv_add);
                                                    updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity2, direct_buy_status);
                                                }

                                                @Override
                                                public void onFailure(int errorCode, GoodsOrderResult result, String errorInfo) {
                                                    if (errorCode == 9) {
                                                        onSuccess(result);
                                                    } else {
                                                        tv_sure.setText(errorInfo);
                                                        pb_load.setVisibility(View.GONE);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(String errorMsg) {
                                                    pb_load.setVisibility(View.GONE);
                                                    tv_sure.setText(errorMsg);
                                                }
                                            }));
                                }

                                @Override
                                public void onFailure(String errorMsg) {

                                }
                            });
                        } else {
                            if (quantity < 1) {
                                tv_sure.setEnabled(false);
                                tv_sure.setText("缺货");
                            } else {
                                tv_sure.setEnabled(true);
                                tv_sure.setText("确定");
                            }
                            updateQuantity(1, quantity, iv_cut, iv_add);
                            updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity2, direct_buy_status);
                        }
                    } else {
                        // No spec resolved: stock goes back to 1 and confirm is enabled, but with
                        // skuId empty, a tap on confirm only asks the user to choose a spec.
                        quantity = 1;
                        skuId = "";
                        tv_sure.setEnabled(true);
                        tv_sure.setText("确定");
                        updateQuantity(1, quantity, iv_cut, iv_add);
                        updategoodsSpecsSelectView(iv_img, tv_goods_price, tv_group_commission_price, ll_group_commission_price, tv_compensate_price, propsEntity, direct_buy_status);
                    }
                }
            }, activity);
            rv_list_props.setAdapter(goodsPropsAdapter);
            // Orders only with a non-empty skuId, and passes the count shown, the buy type, the
            // SKU and the stock to the order page.
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotEmpty(skuId)) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, GoodsSpellOrderActivity.class);
                        intent.putExtra("buy_num", tv_num.getText().toString());
                        intent.putExtra("buy_type", direct_buy_status == 1 ? 0 : 1);
                        intent.putExtra("sku", skuId);
                        intent.putExtra("log_id", goodsInfo.getLog_id());
                        intent.putExtra("quantity", quantity);
                        activity.startActivity(intent);
                    } else {
                        UIUtil.toastByText("请选择商品规格");
                    }
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 获取京东属性信息
     *
     * @param user_type
     * @param skuId
     * @param httpCallBack
     */
    public static void getJdCommodity(int user_type, String skuId, final HttpCallBack<String> httpCallBack) {
        // Only user type 3 makes a request: a GET to a promo endpoint for the SKU, asking for a
        // jsonp-style reply, whose raw body is passed on unparsed. Other types and network
        // failures both report an empty string through onSuccess, so callers move on either way
        // and can tell the cases apart only by the empty text.
        if (user_type == 3) {
            final String url = "https://wq.jd.com/commodity/promo/get?skuid=" + skuId + "&callback=jsonp";
            HttpUtils.get().okhttpGet2(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("onFailure:" + url);
                    httpCallBack.onSuccess("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body text is read in full before the callback runs. If reading it
                    // throws, the callback does not run.
                    final String detail = response.body().string();
                    httpCallBack.onSuccess(detail);
                }
            });
        } else {
            httpCallBack.onSuccess("");
        }
    }

    /**
     * Minus is disabled at a count of 1 or below and plus at a count at or above the stock. With
     * stock 3: count 1 allows only plus, 2 allows both, 3 allows only minus. With stock 0 a count
     * of 1 disables both.
     */
    public static void updateQuantity(long buy_num, long quantity, ImageView iv_cut, ImageView iv_add) {
        if (buy_num <= 1) {
            iv_cut.setImageResource(R.drawable.icon_num_cut_normal);
            iv_cut.setEnabled(false);
        } else {
            iv_cut.setImageResource(R.drawable.icon_num_cut_pressed);
            iv_cut.setEnabled(true);
        }
        if (buy_num >= quantity) {
            iv_add.setImageResource(R.drawable.icon_num_plus_normal);
            iv_add.setEnabled(false);
        } else {
            iv_add.setImageResource(R.drawable.icon_num_plus_pressed);
            iv_add.setEnabled(true);
        }
    }

    /**
     * Does nothing for a null entity. Otherwise it loads the picture only when pic_url is
     * non-empty, always sets the price, shows the group-commission row only for a positive amount,
     * and shows the compensation line only when direct_buy_status is 0 and the compensation text
     * is non-empty.
     */
    public static void updategoodsSpecsSelectView(final ImageView iv_img, TextView tv_goods_price, TextView tv_group_commission_price, LinearLayout ll_group_commission_price, TextView tv_compensate_price, PropsEntity propsEntity, int direct_buy_status) {
        if (propsEntity != null) {
            if (StringUtils.isNotEmpty(propsEntity.pic_url)) {
                Glide.with(iv_img.getContext())
                        .asBitmap()
                        .load(propsEntity.pic_url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_img.setImageBitmap(resource);
                            }

                        });
            }
            tv_goods_price.setText("¥" + StringUtils.getPrice(propsEntity.goods_price));
            if (propsEntity.group_commission_price > 0) {
                ll_group_commission_price.setVisibility(View.VISIBLE);
                tv_group_commission_price.setText("¥" + StringUtils.getPrice(propsEntity.group_commission_price));
            } else {
                ll_group_commission_price.setVisibility(View.GONE);
            }

            if (direct_buy_status == 0) {
                if (StringUtils.isNotEmpty(propsEntity.compensate_price)) {
                    tv_compensate_price.setVisibility(View.VISIBLE);
                    tv_compensate_price.setText("拼团不成功，赔付" + propsEntity.compensate_price + "元");
                } else {
                    tv_compensate_price.setVisibility(View.GONE);
                }
            } else {
                tv_compensate_price.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 支付提示框
     *
     * @param orderResult
     * @param activity
     * @param dialogDismissListener
     */
    public static void payDialog(final OrderResult orderResult, final Activity activity, final DialogDismissListener dialogDismissListener) {
        // Payment method sheet that cannot be dismissed by back or an outside touch, so only close
        // or a successful payment removes it. Each option row sets orderResult.type, and confirm
        // requests payment parameters for that type and order. Every dismissal notifies the
        // caller.
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_pay);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        LinearLayout ll_zfb = dialog.findViewById(R.id.ll_zfb);
        LinearLayout ll_wx = dialog.findViewById(R.id.ll_wx);
        TextView tv_pay_amount = dialog.findViewById(R.id.tv_pay_amount);
        final ImageView iv_zfb = dialog.findViewById(R.id.iv_zfb);
        final ImageView iv_wx = dialog.findViewById(R.id.iv_wx);
        // Defaults to 2, the value the ll_zfb row sets, before any tap. It stays 2 even if the
        // preferences below hide that row.
        orderResult.type = 2;
        tv_pay_amount.setText(StringUtils.getFormatPriceString(orderResult.pay_amount, false, 0.8f, 0.8f));

        // Each option row shows unless its preference holds a value other than 1. A missing key
        // defaults to 1, which means visible.
        if (ValueUtils.getPrefsLong("aliPayConfResult", 1) == 1) {
            ll_zfb.setVisibility(View.VISIBLE);
        } else {
            ll_zfb.setVisibility(View.GONE);
        }

        if (ValueUtils.getPrefsLong("wxPayConfResult", 1) == 1) {
            ll_wx.setVisibility(View.VISIBLE);
        } else {
            ll_wx.setVisibility(View.GONE);
        }

        // Tapping a row swaps the two selection icons and sets the type: 2 for this row, 1 for the
        // other.
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_zfb.setImageResource(R.drawable.icon_select_pressed);
                iv_wx.setImageResource(R.drawable.icon_select_norma);
                orderResult.type = 2;
            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_zfb.setImageResource(R.drawable.icon_select_norma);
                iv_wx.setImageResource(R.drawable.icon_select_pressed);
                orderResult.type = 1;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsGroupUdp.get().getAlipayParams(orderResult.type, orderResult.order_id, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // A successful request flags paySuccess on a GoodsSpellOrderActivity host
                        // before closing. A failure leaves the sheet open for another try.
                        if (activity instanceof GoodsSpellOrderActivity) {
                            ((GoodsSpellOrderActivity) activity).paySuccess = true;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Replaces the listener set by createFullScreenAlertDialog, so this sheet does not use the
        // builder's keyboard handling. The caller's listener must be non-null, since it is called
        // on every dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface v) {
                dialogDismissListener.dismiss();
            }
        });
    }

    /**
     * 商品基本信息
     *
     * @param activity
     */
    public static void goodsBasicDialog(Activity activity, List<Map<String, String>> mapList) {
        // Bottom sheet listing the item's basic attributes, one map per row, shown through
        // GoodsBasicAdapter. It can be dismissed by back, an outside touch or the close icon.
        final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_goods_basic);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Three quarters of the screen height, floored before multiplying: 2340 px gives 2340 / 4
        // = 585, then 585 * 3 = 1755 px.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dm.heightPixels / 4 * 3);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
        RecyclerView rv_list = dialog.findViewById(R.id.rv_list);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        GoodsBasicAdapter goodsBasicAdapter = new GoodsBasicAdapter(mapList, activity);
        rv_list.setAdapter(goodsBasicAdapter);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 创建可选择选项的底部弹框
     *
     * @param type     //类型
     * @param activity
     * @param list     //提供选择选项
     * @param listener // 监听
     */
    public static void createSelectBottom(int type, final Activity activity, List<SelectEntity> list, final DialogSelectListener listener) {
        // An empty list shows nothing. Otherwise a bottom sheet of options appears, and a tap
        // closes it before passing the tapped SelectEntity to the listener.
        if (list.size() > 0) {
            final AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(activity, R.layout.dialog_select_list);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
            ListView lv_select = dialog.findViewById(R.id.lv_select);
            Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
            lv_select.setAdapter(new SelectAdapter(type, list, activity));
            lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // The item is read from the adapter at the tapped position.
                    SelectEntity selectEntity = (SelectEntity) parent.getItemAtPosition(position);
                    listener.select(selectEntity);
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * 自定义弹出框
     *
     * @param activity
     * @param title
     * @param message
     * @param sure
     * @param listener
     * @return
     */
    public static AlertDialog createConfirm_1(final Activity activity, String title, String message, String sure, final DialogOnClickListener listener) {
        // Confirm dialog that cannot be dismissed by back or an outside touch, so only its two
        // controls close it. Each one dismisses first and then calls the listener's cancel or
        // sure. The title row is hidden when the title is empty.
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_confirm_1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        if (StringUtils.isNotEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Message and button text are set unconditionally, unlike the title.
        tv_message.setText(message);
        tv_sure.setText(sure);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.sure();
            }
        });
        return dialog;
    }


    /**
     * 转链接弹框
     *
     * @param type     0 正常弹框 1 定时弹框
     * @param activity
     * @return
     */
    public static AlertDialog createDiscountsNuview(int type, final Activity activity) {
        // Clears the clipboard and covers the whole screen below a status-bar view set up by
        // StatusBarUtils. Type 0 shows a cancel button with no loading area. Any other type shows
        // a dimmed loading area with a repeating countdown and hides the cancel button.
        PhoneApplication.getInstance().clearClipboardContent();
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_discounts_nuview);
        StatusBarUtils.setStatus(activity, dialog, true, dialog.findViewById(R.id.statusBarView));
        // Size and gravity are set again after setStatus has run on this dialog.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
        LinearLayout ll_loading = dialog.findViewById(R.id.ll_loading);
        View v_bg = dialog.findViewById(R.id.v_bg);
        final TextView tv_loading = dialog.findViewById(R.id.tv_loading);
        if (type == 0) {
            bt_cancel.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
            v_bg.setVisibility(View.GONE);
        } else {
            v_bg.setBackgroundColor(activity.getResources().getColor(R.color.black50));
            // The first message shows 9 after one second, then one number per second down to 0,
            // after which 10 is scheduled, so the text cycles 10 to 0 while the dialog is showing.
            // Once it is not showing, the message that arrives schedules no successor, and the
            // loop ends.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                tv_loading.setText("" + msg.what);
                                if (msg.what == 0) {
                                    handler.sendEmptyMessageDelayed(10, 1000);
                                } else {
                                    handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
                                }
                            }
                        }

                    } catch (Exception E) {
                        E.printStackTrace();
                    }


                }
            };
            // Starts the countdown one second after the dialog appears.
            handler.sendEmptyMessageDelayed(9, 1000);
            bt_cancel.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }
        return dialog;
    }


    /**
     * 快速入口弹框
     *
     * @param activity
     * @return
     */
    public static void quickDialog(final Activity activity) {
        // Full-screen shortcut panel with the NoBackGroundDialog theme and a null dismiss
        // listener. Each shortcut closes the panel first, then navigates. The panel keeps a live
        // unread badge by registering with MsgRedCount while it is open.
        final AlertDialog dialog = createFullScreenAlertDialog(activity, R.layout.dialog_quick, R.style.NoBackGroundDialog, null, false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        View statusBarView = dialog.findViewById(R.id.statusBarView);
        View v_close = dialog.findViewById(R.id.v_close);
        StatusBarUtils.setStatus(activity, dialog, true, statusBarView);
        RelativeLayout rl_img_msg = dialog.findViewById(R.id.rl_img_msg);
        RelativeLayout rl_home_img = dialog.findViewById(R.id.rl_home_img);
        RelativeLayout rl_servier_img = dialog.findViewById(R.id.rl_servier_img);
        RelativeLayout rl_browse_img = dialog.findViewById(R.id.rl_browse_img);
        RelativeLayout rl_favorites = dialog.findViewById(R.id.rl_favorites);

        TextView tv_red_tip = dialog.findViewById(R.id.tv_red_tip);
        rl_img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes every activity in the app's list that is not MainActivity and not
                // already finishing, then broadcasts type 41 to MainActivity's UserInfoBroadcast
                // receiver.
                for(Activity activity1:PhoneApplication.getInstance().activityList){
                    if(!activity1.isFinishing()&&!(activity1 instanceof MainActivity)){
                        activity1.finish();
                    }
                }
                Intent intent = new Intent();
                intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
                intent.putExtra("type", 41);
                activity.sendBroadcast(intent);
            }
        });
        rl_home_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for(Activity activity1:PhoneApplication.getInstance().activityList){
                    if(!activity1.isFinishing()&&!(activity1 instanceof MainActivity)){
                        activity1.finish();
                    }
                }
                // Clears the same activities and then starts MainActivity.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        });
        rl_servier_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the chat only when the gid preference is positive. Otherwise the tap just
                // closes the panel.
                if (ValueUtils.getPrefsLong("gid", 0) > 0) {
                    Intent intent = new Intent(activity, SendMsgActivity.class);
                    intent.putExtra("fid", ValueUtils.getPrefsLong("gid", 0));
                    activity.startActivity(intent);
                }
            }
        });
        rl_browse_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, BrowseActivity.class);
                activity.startActivity(intent);
            }
        });
        rl_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, FavoritesActivity.class);
                activity.startActivity(intent);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A second close target, so the panel can also be closed through this view as well as the
        // close icon.
        v_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The badge starts from the singleton's count and shows only for a positive value.
        if (MsgRedCount.getInstance().count > 0) {
            tv_red_tip.setText("" + MsgRedCount.getInstance().count);
            tv_red_tip.setVisibility(View.VISIBLE);
        } else {
            tv_red_tip.setVisibility(View.GONE);
        }

        // The badge text comes from the count argument, while visibility is decided by the
        // singleton's current count.
        final MsgRedCount.MsgRedCountListener msgRedCountListener = new MsgRedCount.MsgRedCountListener() {
            @Override
            public void setRedCount(int count) {
                tv_red_tip.setText("" + count);
                if (MsgRedCount.getInstance().count > 0) {
                    tv_red_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_red_tip.setVisibility(View.GONE);
                }
            }
        };
        // Registered while the panel is open. The dismiss listener below unregisters it and
        // reverses the status-bar setup, replacing the listener from createFullScreenAlertDialog,
        // which does nothing when given a null listener.
        MsgRedCount.getInstance().addMsgRedCountListener(msgRedCountListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface v) {
                MsgRedCount.getInstance().removeMsgRedCountListener(msgRedCountListener);
                StatusBarUtils.destroy(activity, dialog);
            }
        });

    }
}
