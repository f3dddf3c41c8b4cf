/*
 * Builds a share screen for one product from a ShareInfo passed in the intent. It lists the
 * product's images in a horizontal strip with the first one preselected, shows the expected
 * cashback, and fills an editable text block with the title, prices, link and an optional cashback
 * line. Tapping a share target renders an off-screen card around the selected image and a QR code,
 * saves it to qrCodePath, copies the edited text to the clipboard and then hands the image to
 * ShareUtils after a delay. initView must run before addListener and before any share, since it
 * sets the fields the handlers read.
 */
package com.id10000.jdd.ui.newversion.user;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.user.ShareImgListAdapter;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ZxingUtil;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.decoration.SpacesItemDecoration;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.user.model.ImgCheck;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description:创建分享
 */

public class CreateShareActivity extends BaseActivity {
    /**
     * Shows the expected cashback sentence built in initView, with the amount styled by spans.
     */
    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;
    @BindView(R.id.ll_rule)
    LinearLayout ll_rule;
    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_pyq)
    LinearLayout ll_pyq;
    @BindView(R.id.ll_sina)
    LinearLayout ll_sina;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_qzone)
    LinearLayout ll_qzone;
    /**
     * Decides whether getContent adds the cashback line; toggling it rewrites et_content,
     * replacing any edits the user made.
     */
    @BindView(R.id.cb_show_income_info)
    CheckBox cb_show_income_info;
    /**
     * Row around the checkbox; clicking it flips the checkbox, and getContent hides it when the
     * maximum commission is not above zero.
     */
    @BindView(R.id.ll_show_income_info)
    LinearLayout ll_show_income_info;
    @BindView(R.id.tv_show_income_info)
    TextView tv_show_income_info;

    /**
     * URL of the image the share card is built from; set to the first image in initView and
     * replaced through setCurrentImg. The share handlers show a toast instead of sharing while
     * StringUtils.isNotEmpty reports it empty.
     */
    private String currentImg;
    /**
     * Product data read once from the "shareInfo" intent extra; every text, price and URL on this
     * screen comes from it.
     */
    private ShareInfo shareInfo;
    /**
     * One entry per image URL, in the order split from small_images, handed to the list adapter;
     * only the first starts checked.
     */
    private List<ImgCheck> list = new ArrayList<>();
    private ShareUtils shareUtils;
    /**
     * Created anew for each share; dismissed when the image load fails or once the card bitmap has
     * been drawn.
     */
    private AlertDialog progressDialog;
    /**
     * Set once the card image is saved and the share is scheduled, and cleared again in onResume.
     */
    private boolean isShareClick;
    /**
     * Path of the saved share card image. Its name holds the time initView ran, so each opening of
     * the screen uses a new file, while every share from the same screen overwrites that one file.
     */
    private String qrCodePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        isStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        // initView fills shareInfo, currentImg and qrCodePath, which the listeners added next rely
        // on.
        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText(R.string.create_share);
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        UIUtil.setStatus(this, true, statusBarView);
        shareUtils = new ShareUtils(this);
        String imgFilePath = ContentValue.IMAGE_PATH;
        File dirFile = new File(imgFilePath);
        // Creates the image directory so saveBitmap can open its output file there.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        qrCodePath = imgFilePath + "mShareQrCode_" + System.currentTimeMillis() + ".png";
        FileUtils.deleteFile(qrCodePath);

        // small_images holds URLs separated by '|', escaped because split takes a regular
        // expression. For "a.jpg|b.jpg" two entries are built: a.jpg is checked and becomes
        // currentImg, and b.jpg is unchecked.
        String img_strs = shareInfo.getSmall_images();
        String[] imgs = img_strs.split("\\|");
        int len = imgs.length;
        for (int i = 0; i < len; i++) {
            ImgCheck imgCheck = new ImgCheck();
            if (i == 0) {
                imgCheck.isChecked = true;
                currentImg = imgs[i];
            } else {
                imgCheck.isChecked = false;
            }
            imgCheck.url = imgs[i];
            list.add(imgCheck);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_img.setLayoutManager(linearLayoutManager);
        ShareImgListAdapter shareImgListAdapter = new ShareImgListAdapter(list, this);
        rv_img.setAdapter(shareImgListAdapter);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(this, 5), 0);
        rv_img.addItemDecoration(itemDecoration);

        // yIndex is the position just after ¥. If the formatted amount were "12.50", ¥ sits at
        // index 7 and yIndex is 8. The white 16 dp span then covers 8 to 13, while the yellow and
        // bold spans start one earlier at 7 so the ¥ is included.
        String max_commission_price = StringUtils.getFeeString(shareInfo.getMax_commission_price());
        String content = "您的返现预计为¥" + max_commission_price + "元";
        int yIndex = content.indexOf("¥") + 1;
        SpannableString max_commission_price_span = new SpannableString(content);
        max_commission_price_span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.WHITE)), yIndex, yIndex + max_commission_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSpansShare = new AbsoluteSizeSpan(16, true);
        max_commission_price_span.setSpan(textSpansShare, yIndex, yIndex + max_commission_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        max_commission_price_span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), yIndex - 1, yIndex + max_commission_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        max_commission_price_span.setSpan(new StyleSpan(Typeface.BOLD), yIndex - 1, yIndex + max_commission_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_max_commission_price.setText(max_commission_price_span);
        UIUtil.setTextFont(tv_max_commission_price);
        // getContent also decides whether the cashback toggle row is visible, based on the maximum
        // commission.
        et_content.setText(getContent(true));
    }

    /**
     * Builds the share text from shareInfo, one bracketed label per line: title, list price,
     * coupon amount only when above zero, price after coupon, optional cashback, order link, a
     * divider and, for user_type below 2, a closing line with kl_txt. The after-coupon price is
     * price minus coupon_price, so price 99 and coupon 20 give 79 before formatting. With
     * showIncome true it also shows or hides ll_show_income_info by whether max_commission_price
     * is above zero; with false the row's visibility is left unchanged.
     */
    private SpannableStringBuilder getContent(boolean showIncome) {
        String title = shareInfo.getTitle();
        String price = StringUtils.getFeeString(shareInfo.getPrice());
        double coupon_price = shareInfo.getCoupon_price();
        String after_coupons_price = StringUtils.getFeeString(shareInfo.getPrice() - coupon_price);
        String qr_url = shareInfo.getJump_url();
        double max_commission_price = shareInfo.getMax_commission_price();
        SpannableStringBuilder contentSb = new SpannableStringBuilder();
        contentSb.append("【").append(title).append("】").append("\n")
                .append("【在售价】").append(price).append("元").append("\n");
        if (coupon_price > 0) {
            contentSb.append("【优惠券金额】").append(StringUtils.getFeeString(coupon_price)).append("元").append("\n");
        }
        contentSb.append("【券后限时秒杀价】").append(after_coupons_price).append("元").append("\n");
        if (showIncome) {
            if (max_commission_price > 0) {
                ll_show_income_info.setVisibility(View.VISIBLE);
                contentSb.append("【用捡豆豆再省】").append(StringUtils.getFeeString(max_commission_price)).append("元").append("\n");
            } else {
                ll_show_income_info.setVisibility(View.GONE);
            }
        }
        contentSb.append("【下单链接】").append(qr_url).append("\n")
                .append("-----------").append("\n");
        if (shareInfo.getUser_type() < 2) {
            contentSb.append("复制此条信息，").append(shareInfo.getKl_txt()).append("打开【手机淘宝】即可查看");
        }

        return contentSb;
    }

    private void addListener() {
        // The whole row acts as the checkbox's hit area; flipping the checkbox fires the change
        // listener below.
        ll_show_income_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_show_income_info.setChecked(!cb_show_income_info.isChecked());
            }
        });
        // Rebuilds the text with or without the cashback line and recolours the label; whatever
        // the user typed in et_content is replaced.
        cb_show_income_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_content.setText(getContent(true));
                    tv_show_income_info.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    et_content.setText(getContent(false));
                    tv_show_income_info.setTextColor(getResources().getColor(R.color.GRAY));
                }
            }
        });
        // The four share rows differ only in the type code passed to createShareImg. Types 1 and 2
        // share through shareToWeChat with first argument 0 or 1, type 3 through shareToQQ and
        // type 4 through shareToQQZone.
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(currentImg)) {
                    createShareImg(1);
                } else {
                    UIUtil.toastByText("请先选择要分享的图片");
                }
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(currentImg)) {
                    createShareImg(2);
                } else {
                    UIUtil.toastByText("请先选择要分享的图片");
                }
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(currentImg)) {
                    createShareImg(3);
                } else {
                    UIUtil.toastByText("请先选择要分享的图片");
                }
            }
        });
        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(currentImg)) {
                    createShareImg(4);
                } else {
                    UIUtil.toastByText("请先选择要分享的图片");
                }
            }
        });
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rule dialog built on a themed context, filled with a custom layout instead of
                // the builder's own views.
                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog))
                        .create();
                LayoutInflater factory = LayoutInflater.from(activity);
                View view = factory.inflate(R.layout.dialog_alert5, null);
                TextView mTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView mContent = (TextView) view.findViewById(R.id.message);
                Button sureBT = (Button) view.findViewById(R.id.sureBT);
                mTitle.setText("规则说明");
                mContent.setText(getResources().getString(R.string.share_rule));
                sureBT.setText("我知道了");
                sureBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                // setContentView comes after show() because an AlertDialog installs its own
                // content when first shown, which would replace a view set earlier. The window
                // width is then set to fill the screen.
                dialog.show();
                dialog.setContentView(view);
                Window win = dialog.getWindow();
                win.setGravity(Gravity.CENTER);
                win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears the flag set when a share was launched, once this screen is back in front.
        if (isShareClick) {
            isShareClick = false;
        }
        super.onResume();
    }

    /**
     * Public so other code can change which image the next share card uses and which value the
     * share buttons check.
     */
    public void setCurrentImg(String currentImg) {
        this.currentImg = currentImg;
    }

    /**
     * Renders the share card off screen and then shares it. The goods image must finish loading
     * before the card is measured and drawn, so all later steps run in the Glide target callback,
     * and the saved file must exist before the clipboard copy and the delayed share call. Values
     * of type other than 1 to 4 still save the image and copy the text but share nothing.
     */
    private void createShareImg(final int type) {
        progressDialog = UIUtil.createCommonProgressDialog(activity);
        View shareView = LayoutInflater.from(activity).inflate(R.layout.layout_img_create_share, null);
        final LinearLayout ll_container = shareView.findViewById(R.id.ll_container);
        final ImageView iv_goods_img = shareView.findViewById(R.id.iv_goods_img);
        final TextView tv_title = shareView.findViewById(R.id.tv_title);
        final ElideTextView tv_price = shareView.findViewById(R.id.tv_price);
        final TextView tv_coupon_price = shareView.findViewById(R.id.tv_coupon_price);
        final TextView tv_after_coupons_price = shareView.findViewById(R.id.tv_after_coupons_price);
        final TextView tv_title_after_coupons = shareView.findViewById(R.id.tv_title_after_coupons);
        final TextView tv_after_coupons_price2 = shareView.findViewById(R.id.tv_after_coupons_price2);
        final TextView tv_volume = shareView.findViewById(R.id.tv_volume);
        final ImageView iv_code = shareView.findViewById(R.id.iv_code);
        final LinearLayout ll_price = shareView.findViewById(R.id.ll_price);
        final LinearLayout ll_after_coupons_price = shareView.findViewById(R.id.ll_after_coupons_price);
        // Makes the goods image a square as wide as the screen minus 30 dp. For example, with a
        // 1080 px screen and dip2px returning 90, each side is 990 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_goods_img.getLayoutParams();
        layoutParams.width = widthPixels - DensityUtil.dip2px(activity, 30);
        layoutParams.height = widthPixels - DensityUtil.dip2px(activity, 30);
        iv_goods_img.setLayoutParams(layoutParams);

        // Loaded into a SimpleTarget because the view is not on screen. The listener only handles
        // failure, and returning false from both callbacks keeps Glide's normal handling, so the
        // target still receives the image.
        Glide.with(activity)
                .asDrawable()
                .load(currentImg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressDialog.dismiss();
                        UIUtil.toastByText("分享失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iv_goods_img.setImageDrawable(resource);
                        // Leaves the sales text empty when volume is zero or less.
                        if (shareInfo.getVolume() > 0) {
                            tv_volume.setText("月销" + shareInfo.getVolume());
                        } else {
                            tv_volume.setText("");
                        }
                        UIUtil.setTextImgSpan(shareInfo.getUser_type(), shareInfo.getTitle(), tv_title, activity);
                        double price = shareInfo.getPrice();
                        double coupon_price = shareInfo.getCoupon_price();
                        double after_coupons_price = price - coupon_price;
                        tv_price.setText("¥" + StringUtils.getFormatFeeString(price));
                        // With an exact zero coupon, the original-price and after-coupon rows are
                        // hidden and the plain price is shown as the final price. Otherwise, for
                        // price 99 and coupon 20, the coupon field shows ¥ with 20 formatted and
                        // both after-coupon fields show 79.
                        if (coupon_price == 0) {
                            ll_price.setVisibility(View.GONE);
                            ll_after_coupons_price.setVisibility(View.GONE);
                            tv_title_after_coupons.setVisibility(View.GONE);
                            tv_after_coupons_price2.setText(StringUtils.getFormatFeeString(price));
                        } else {
                            ll_price.setVisibility(View.VISIBLE);
                            ll_after_coupons_price.setVisibility(View.VISIBLE);
                            tv_title_after_coupons.setVisibility(View.VISIBLE);
                            tv_coupon_price.setText("¥" + StringUtils.getFeeString(coupon_price));
                            tv_after_coupons_price.setText(StringUtils.getFormatFeeString(after_coupons_price));
                            tv_after_coupons_price2.setText(StringUtils.getFormatFeeString(after_coupons_price));
                        }
                        // QR code for share_url, 164 by 164, with the logo drawable placed on it
                        // by ZxingUtil.
                        Bitmap qrBitmap = ZxingUtil.addLogo2(shareInfo.getShare_url(), 164, 164, BitmapFactory.decodeResource(getResources(), R.drawable.icon_invitation_code_logo));
                        iv_code.setImageBitmap(qrBitmap);

                        // The inflated view is not attached to a window, so it must be measured
                        // and laid out by hand. UNSPECIFIED lets the container take its natural
                        // size, which then becomes the bitmap size.
                        ll_container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        ll_container.layout(0, 0, ll_container.getMeasuredWidth(), ll_container.getMeasuredHeight());
                        // RGB_565 uses two bytes per pixel and has no alpha channel, so
                        // transparent parts of the card come out opaque.
                        Bitmap bitmap = Bitmap.createBitmap(ll_container.getMeasuredWidth(), ll_container.getMeasuredHeight(), Bitmap.Config.RGB_565);
                        Canvas c = new Canvas(bitmap);
                        ll_container.draw(c);
                        // saveBitmap deletes the file when the write fails, so the existence check
                        // next is how such a failure is detected here.
                        progressDialog.dismiss();
                        saveBitmap(bitmap);
                        if (!new File(qrCodePath).exists()) {
                            UIUtil.toastByText("分享失败");
                            return;
                        }
                        isShareClick = true;

                        String et_content = CreateShareActivity.this.et_content.getText().toString();

                        // The current text of et_content is copied, so any edits the user made are
                        // kept.
                        PhoneApplication.getInstance().getClipboard().setPrimaryClip(ClipData.newPlainText(null, et_content));
                        // The share call is posted with a delay of 1000 through
                        // PhoneApplication.runOnUiThreadDelay. Every text argument is empty and
                        // the image path passed is qrCodePath.
                        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (type == 1) {
                                    shareUtils.shareToWeChat(0, 2, "", "", "", "", qrCodePath, null);
                                } else if (type == 2) {
                                    shareUtils.shareToWeChat(1, 2, "", "", "", "", qrCodePath, null);
                                } else if (type == 3) {
                                    shareUtils.shareToQQ("", "", "", "", qrCodePath);
                                } else if (type == 4) {
                                    shareUtils.shareToQQZone("", "", "", "", qrCodePath);
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Writes JPEG data at quality 50 to qrCodePath, whatever the file's extension. On any error the
     * file is removed. The media scan broadcast is sent only when the write succeeds.
     */
    private void saveBitmap(Bitmap bitmap) {
        File file = new File(qrCodePath);
        FileOutputStream fos = null;
        boolean bSuccess = false;
        try {
            fos = new FileOutputStream(file);
            bSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed close also counts as a failure, so the file is deleted below even if
                // compress reported success.
                bSuccess = false;
            }
        }
        if (bSuccess) {
            // Asks the media scanner to index the saved file so it is listed with other media.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
        } else {
            file.delete();
        }
    }

    @Override
    public void leftClick() {
        // Hides the keyboard before finishing, since et_content may hold focus.
        UIUtil.hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard as the activity is torn down.
        super.onDestroy();
        UIUtil.hideSoftKeyboard(this);
        finish();
    }
}
