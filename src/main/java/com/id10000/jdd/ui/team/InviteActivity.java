/*
 * Shows the user's invite code and a QR code for a share link, and offers sharing through WeChat,
 * a text page, a poster page or a preview of the QR image. initView derives both the visible code
 * and shareUrl from StringUtils.getUid(). initQrCode then draws the QR code with a logo and keeps
 * a PNG copy in the cache directory. The preview reads that cached file, so the image click
 * rewrites it before opening the preview.
 */
package com.id10000.jdd.ui.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ZxingUtil;
import com.id10000.jdd.ui.BaseActivity;

import java.io.File;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.ll_wx_share)
    LinearLayout ll_wx_share;
    @BindView(R.id.ll_pyq_share)
    LinearLayout ll_pyq_share;
    @BindView(R.id.ll_text_share)
    LinearLayout ll_text_share;
    @BindView(R.id.ll_poster_share)
    LinearLayout ll_poster_share;

    /**
     * Reloaded from resources on each WeChat click, and only its first two entries are used.
     */
    private String[] shareStringArray;
    private ShareUtils shareUtils;
    /**
     * QR bitmap built in initQrCode, and stays null if ZxingUtil.addLogo returns null.
     */
    private Bitmap shareImg;
    /**
     * Cache path of the PNG, one file per uid; uid 123 gives CACHE + "qrcode_id_download_123.png".
     */
    private String qrcodePath;
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText("邀请好友");
        shareUtils = new ShareUtils(this);
        iv_code.requestFocus();
        iv_code.setFocusable(true);
        iv_code.setFocusableInTouchMode(true);
        tv_invite_code.setText(String.valueOf(StringUtils.getUid()));
        // The share link is the share_url resource with the uid appended. The QR code encodes this
        // exact string, so this must run before initQrCode.
        shareUrl = getResources().getString(R.string.share_url) + StringUtils.getUid();
        initQrCode();
    }

    private void initQrCode() {
        File file = new File(ContentValue.CACHE);
        // The no-media marker is created only together with a new cache directory, not when the
        // directory already exists.
        if (!file.exists()) {
            file.mkdirs();
            FileUtils.createNoMediaFile();
        }

        qrcodePath = ContentValue.CACHE + "qrcode_id_download_" + StringUtils.getUid() + ".png";
        // Encodes shareUrl at 260 by 260 with the invitation logo placed on it.
        shareImg = ZxingUtil.addLogo(shareUrl, 260, 260, BitmapFactory.decodeResource(getResources(), R.drawable.icon_invitation_code_logo));
        File fileQrcodePath = new File(qrcodePath);
        // There are four cases. A cached file and a new bitmap: the bitmap is shown and the file
        // is overwritten. A cached file without a bitmap: the file is loaded with Glide. No file
        // but a bitmap: the bitmap is shown and saved. Neither: the view is left as it is.
        if (fileQrcodePath.exists()) {
            if (shareImg != null) {
                iv_code.setImageBitmap(shareImg);
                FileUtils.saveBitmap(shareImg, qrcodePath);
            } else {
                Glide.with(this).load(fileQrcodePath).into(iv_code);
            }
        } else {
            if (shareImg != null) {
                iv_code.setImageBitmap(shareImg);

                // The save is handed to the application's runOnUiThread instead of being written
                // inline as in the branch above.
                PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.saveBitmap(shareImg, qrcodePath);
                    }
                });
            }
        }
    }

    private void addListener() {
        ll_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStringArray = StringUtils.getShareStringArray(getResources());
                // The first argument is 0 here and 1 for the moments button below; the texts are
                // the same for both.
                shareUtils.shareToWeChat(0, shareStringArray[0], shareStringArray[1]);
            }
        });

        ll_pyq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStringArray = StringUtils.getShareStringArray(getResources());
                shareUtils.shareToWeChat(1, shareStringArray[0], shareStringArray[1]);
            }
        });

        ll_poster_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity,SharePosterActivity.class);
                startActivity(intent);
            }
        });

        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves again so the preview opens the image currently built rather than an older
                // file.
                FileUtils.saveBitmap(shareImg, qrcodePath);
                UIUtil.preViewImg(null, qrcodePath, activity);
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed uid text, which initView set as the invite code.
                UIUtil.copyText(tv_invite_code.getText());
                UIUtil.toastByText("邀请码复制成功");
            }
        });

        ll_text_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity,TextShareActivity.class);
                startActivity(intent);
            }
        });
    }
}
