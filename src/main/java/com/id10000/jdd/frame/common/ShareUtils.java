/*
 * Shares text, links and images to QQ, Qzone and WeChat on behalf of one Activity. Each public
 * share method first checks that the target app is installed, and if it is not, shows a toast and
 * returns; otherwise it builds that platform's request and hands it off. QQ and Qzone requests go
 * through a new Tencent instance with this object as the listener, so the IUiListener callbacks at
 * the end toast the outcome and forward it to the optional ShareInterFace. WeChat requests are
 * WXMediaMessages sent through a WXAPI created per call. Image shares may first load the picture
 * with Glide and send it from the load callback. shareToPlatform and shareView wire dialog or
 * layout buttons to these methods.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.inface.ShareInterFace;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Keeps only the Activity and the optional listener, so one instance can start many shares; it is
 * also the listener for every Tencent share it starts.
 */
public class ShareUtils implements IUiListener {

    /**
     * Content-type codes. Only SHARE_IMAGE and SHARE_WEBPAGE are tested, in the H5 overload of
     * shareToWeChat; any other value makes that method do nothing after its install check.
     */
    public static final int SHARE_TEXT = 1;

    public static final int SHARE_IMAGE = 2;

    public static final int SHARE_WEBPAGE = 4;

    public static final int SHARE_MUSIC = 5;

    public static final int SHARE_VIDEO = 6;

    public static final int SHARE_APPS = 7;

    public static final int SHARE_FILE = 8;

    /**
     * Used for resources, package checks, the Glide lifecycle, the dialog and as the SDK context;
     * it must be non-null for every method.
     */
    private Activity activity;

    /**
     * Null when built with the one-argument constructor; every use below checks for null first.
     */
    private ShareInterFace shareInterFace;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public ShareUtils(Activity activity, ShareInterFace shareImpl) {
        this.activity = activity;
        this.shareInterFace = shareImpl;
    }

    /**
     * 分享到QQ
     *
     * @param shareTitle 标题  为空设置默认的
     * @param shareText  内容
     * @param url        跳转url
     */
    public void shareToQQ(String shareTitle, String shareText, String url, String imgUrl, String imgPath) {
        // Passes if either QQ or TIM is installed.
        if (!(UIUtil.checkPackage(activity, activity.getResources().getString(R.string.qq_package_name)) || UIUtil.checkPackage(activity, activity.getResources().getString(R.string.tim_package_name)))) {
            UIUtil.toastByText("您还没有安装QQ或TIM");
            return;
        }
        // A non-empty url picks the link share; otherwise the request carries only an image. For
        // example, shareToPlatform passes "" for url, so its QQ button always lands in the image
        // branch.
        if (StringUtils.isNotEmpty(url)) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // A blank title or summary falls back to the app name, so the link card never shows an
            // empty heading.
            params.putString("title", StringUtils.isNotEmpty(shareTitle) ? shareTitle : activity.getResources().getString(R.string.app_name));
            params.putString("summary", StringUtils.isNotEmpty(shareText) ? shareText : activity.getResources().getString(R.string.app_name));
            params.putString("targetUrl", StringUtils.isNotEmpty(url) ? url : activity.getResources().getString(R.string.http_url));
            // A network URL wins over a local path; in this branch both go under the same
            // "imageUrl" key.
            if (StringUtils.isNotEmpty(imgUrl)) {
                //图片url地址
                params.putString("imageUrl", imgUrl);
            } else if (StringUtils.isNotEmpty(imgPath)) {
                //本地图片路径
                params.putString("imageUrl", imgPath);
            }
            // A fresh instance is created per call from the QQ app id and the file provider
            // authority, with this object as the listener.
            Tencent mTencent = Tencent.createInstance(activity.getResources().getString(R.string.qq_appid), activity, StringUtils.getFileProviderAuthority());
            mTencent.shareToQQ(activity, params, this);
        } else {
            // Image-only request (req_type 5): a network URL goes under "imageUrl", a local path
            // under "imageLocalUrl". If both are empty, the bundle holds only req_type.
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            if (StringUtils.isNotEmpty(imgUrl)) {
                //图片url地址
                params.putString("imageUrl", imgUrl);
            } else if (StringUtils.isNotEmpty(imgPath)) {
                //本地图片路径
                params.putString("imageLocalUrl", imgPath);
            }
            Tencent mTencent = Tencent.createInstance(activity.getResources().getString(R.string.qq_appid), activity, StringUtils.getFileProviderAuthority());
            mTencent.shareToQQ(activity, params, this);
        }
    }

    /**
     * 分享到QQ
     *
     * @param activity 当前页
     * @param shareText 内容
     */
    public static void shareQQ(Activity activity, String shareText) {
        // Static, with no listener, so the onComplete, onError and onCancel callbacks never fire
        // for this path.
        if (!(UIUtil.checkPackage(activity, activity.getResources().getString(R.string.qq_package_name)) || UIUtil.checkPackage(activity, activity.getResources().getString(R.string.tim_package_name)))) {
            UIUtil.toastByText("您还没有安装QQ或TIM");
            return;
        }
        // Sends a plain-text SEND intent to QQ's JumpActivity by explicit component, so no app
        // chooser is shown. NEW_TASK lets it start as a separate task.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        activity.startActivity(intent);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareTitle 标题  为空设置默认的
     * @param shareText  内容
     * @param url        跳转url
     */
    public void shareToQQZone(String shareTitle, String shareText, String url, String imgUrl, String imgPath) {
        // Accepts QQ, Qzone or TIM being installed.
        if (!(UIUtil.checkPackage(activity, activity.getResources().getString(R.string.qq_package_name)) || UIUtil.checkPackage(activity, activity.getResources().getString(R.string.qzone_package_name)) || UIUtil.checkPackage(activity, activity.getResources().getString(R.string.tim_package_name)))) {
            UIUtil.toastByText("您还没有安装QQ或TIM");
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", StringUtils.isNotEmpty(shareTitle) ? shareTitle : activity.getResources().getString(R.string.app_name));
        // Summary is passed as given, with no fallback, unlike title and targetUrl.
        params.putString("summary", shareText);
        params.putString("targetUrl", StringUtils.isNotEmpty(url) ? url : activity.getResources().getString(R.string.http_url));
        // Qzone takes a list of images. This one holds at most one entry, with imgUrl preferred,
        // and stays empty if neither image is given.
        ArrayList<String> imagelist = new ArrayList<>();
        if (StringUtils.isNotEmpty(imgUrl)) {
            //图片url地址
            imagelist.add(imgUrl);
        } else if (StringUtils.isNotEmpty(imgPath)) {
            //本地图片路径
            imagelist.add(imgPath);
        }
        // 图片地址ArrayList
        params.putStringArrayList("imageUrl", imagelist);
        Tencent tencent = Tencent.createInstance(activity.getResources().getString(R.string.qq_appid), activity, StringUtils.getFileProviderAuthority());
        tencent.shareToQzone(activity, params, this);
    }

    /**
     * 分享到微信，包括朋友圈和好友
     *
     * @param flag       0:微信好友 1:朋友圈
     * @param shareTitle 标题
     * @param shareText  内容
     */
    public void shareToWeChat(int flag, String shareTitle, String shareText) {
        if (!UIUtil.checkPackage(activity, activity.getResources().getString(R.string.wx_package_name))) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }

        // The link is the share_url string resource with the user id appended directly, with no
        // separator added.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = activity.getResources().getString(R.string.share_url) + StringUtils.getUid();

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareTitle;
        msg.description = shareText;

        // Every share made by this class through a WXWebpageObject uses the app icon as its
        // thumbnail, decoded anew on each call.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_show_app);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        //flag : 0 微信好友； 1 微信朋友圈。
        req.scene = flag;

        // A new WXAPI is made for each request from the wx_AppId resource.
        WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId)).sendReq(req);
    }

    /**
     * 分享到微信，包括朋友圈和好友
     *
     * @param flag       0:微信好友 1:朋友圈
     * @param shareTitle 标题
     * @param shareText  内容
     * @param urlLink    跳转URL
     */
    public void shareToWeChat(int flag, String shareTitle, String shareText, String urlLink) {
        if (!UIUtil.checkPackage(activity, activity.getResources().getString(R.string.wx_package_name))) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        // Same as the overload above, except that the caller's link is used as given instead of
        // share_url plus uid.
        webpageObject.webpageUrl = urlLink;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareTitle;
        msg.description = shareText;

        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_show_app);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        //flag : 0 微信好友；1 微信朋友圈。
        req.scene = flag;
        WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId)).sendReq(req);
    }

    /**
     * 分享图片到微信 分享到好友或者朋友圈
     *
     * @param flag       0:微信好友 1:朋友圈
     * @param bitmap     直接分享bitmap
     * @param imgUrl     网络图片
     * @param imgLocaUrl 本地图片路径
     */
    public void shareToWeChatImg(final int flag, final Bitmap bitmap, final String imgUrl, String imgLocaUrl) {
        // Checks the WeChat package by a literal name rather than the wx_package_name resource the
        // other methods read.
        if (UIUtil.checkPackage(activity, "com.tencent.mm")) {
            // Order of precedence: a ready bitmap, then imgUrl, then imgLocaUrl. For example,
            // passing both a bitmap and an imgUrl shares the bitmap at once and never loads the
            // URL.
            if (bitmap != null) {
                shareImgToWeChat(flag, bitmap);
                return;
            }
            if (StringUtils.isNotEmpty(imgUrl)) {
                // Skips the memory cache but keeps both source and result on disk. override(2000)
                // bounds the decoded bitmap to 2000 px per side. The share happens later in
                // onResourceReady; if the load fails, nothing is sent and no toast appears.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity)
                        .asBitmap()
                        .load(imgUrl)
                        .apply(options)
                        .override(2000)
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                      // Runs once the bitmap is ready; shareImgToWeChat repeats
                                      // the install check before sending.
                                      shareImgToWeChat(flag, resource);
                                  }

                              }
                        );
            } else {
                if (StringUtils.isNotEmpty(imgLocaUrl)) {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(activity)
                            .asBitmap()
                            .load(imgLocaUrl)
                            .apply(options)
                            .override(2000)
                            .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                          shareImgToWeChat(flag, resource);
                                      }

                                  }
                            );
                } else {
                    // Reached only when there is no bitmap and both image strings are empty.
                    UIUtil.toastByText("分享的图片不能为空");
                }
            }
        } else {
            UIUtil.toastByText("您还没有安装微信");
        }

    }


    /**
     * 分享到微信，包括朋友圈和好友  供H5页面分享使用
     *
     * @param flag        0:微信好友 1:朋友圈
     * @param contentType 分享形式 2：图片 4：网页
     */
    public void shareToWeChat(int flag, int contentType, String shareTitle, String shareText, String urlLink, String imgUrl, String imagFileUrl, Bitmap bitmap) {
        if (!UIUtil.checkPackage(activity, activity.getResources().getString(R.string.wx_package_name))) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }
        // A webpage share needs urlLink and behaves like the four-argument shareToWeChat.
        if (contentType == SHARE_WEBPAGE) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = urlLink;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = shareTitle;
            msg.description = shareText;
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_show_app);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            //flag : 0 微信好友；1 微信朋友圈。
            req.scene = flag;
            WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId)).sendReq(req);
        } else if (contentType == SHARE_IMAGE) {
            // Image precedence here differs from shareToWeChatImg: imgUrl, then imagFileUrl, then
            // bitmap. When none is given, it falls back to sending shareText as plain text.
            if (StringUtils.isNotEmpty(imgUrl)) {
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).asBitmap().load(imgUrl).override(2000).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareImgToWeChat(flag, resource);
                    }
                });
            } else if (StringUtils.isNotEmpty(imagFileUrl)) {
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).asBitmap().load(imagFileUrl).override(2000).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareImgToWeChat(flag, resource);
                    }
                });
            } else if (bitmap != null) {
                shareImgToWeChat(flag, bitmap);
            } else {
                WXTextShare(shareText, flag);
            }
            // Copies shareText to the clipboard right after starting any image-type share, so for
            // Glide loads this runs before the image has been sent.
            UIUtil.copyText(shareText);
        }
    }


    //分享图片
    public void shareImgToWeChat(int flag, Bitmap bmp) {
        // Public and called from Glide callbacks, so it repeats the install check itself.
        if (!UIUtil.checkPackage(activity, activity.getResources().getString(R.string.wx_package_name))) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }
        // Wraps the bitmap as the image payload; no title, description or thumbnail is set.
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = flag;
        WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId)).sendReq(req);
    }

    //分享文本
    public void WXTextShare(String shareText, int flag) {
        if (!UIUtil.checkPackage(activity, activity.getResources().getString(R.string.wx_package_name))) {
            UIUtil.toastByText("您还没有安装微信");
            return;
        }
        //初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The share text also serves as the request's transaction id.
        req.transaction = shareText;
        req.message = msg;
        //flag 0 :分享到微信好友 1:分享到朋友圈
        req.scene = flag;
        WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.wx_AppId)).sendReq(req);
    }

    //分享对话框
    public void shareToPlatform(int contentType, String shareTitle, String shareText, String url, String imgUrl, String imgPath, Bitmap bitmap) {
        // The ContextThemeWrapper applies the MyDialog style to the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        // Inflated with no parent; the view is attached only by setContentView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_share, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        RelativeLayout rl_pyq = (RelativeLayout) view.findViewById(R.id.rl_pyq);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        RelativeLayout rl_qqzone = (RelativeLayout) view.findViewById(R.id.rl_qqzone);
        // Moments uses scene 1 and chat uses scene 0. Every button closes the dialog after
        // starting its share.
        rl_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(1, contentType, shareTitle, shareText, url, imgUrl, imgPath, bitmap);
                dialog.dismiss();
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(0, contentType, shareTitle, shareText, url, imgUrl, imgPath, bitmap);
                dialog.dismiss();
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an image, the text is copied and QQ is opened. With one, the text is
                // copied and an image-only QQ share is sent: blank title, summary and url make
                // shareToQQ take its image branch.
                if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(imgPath)) {
                    shareTextToQQQZone(shareText);
                } else {
                    UIUtil.copyText(shareText);
                    shareToQQ("", "", "", imgUrl, imgPath);
                }
                dialog.dismiss();
            }
        });
        rl_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(imgPath)) {
                    shareTextToQQQZone(shareText);
                } else {
                    UIUtil.copyText(shareText);
                    // shareToQQZone has no image-only branch, so the blanks become the app name as
                    // the title and the http_url resource as the link, with the image in the list.
                    shareToQQZone("", "", "", imgUrl, imgPath);
                }
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Shown before setContentView and the window calls: the AlertDialog builds its own content
        // when first shown, so the custom view and window layout are set afterwards to take
        // effect.
        dialog.show();
        dialog.setContentView(view);
        // Pinned to the bottom and stretched to full width, the dialog sits as a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    //为已有布局中的分享按钮设置点击事件
    public void shareView(View view, int contentType, String shareTitle, String shareText, String url, String imgUrl, String imgPath, Bitmap bitmap) {
        // The view must contain all four ids; a missing one makes findViewById return null, and
        // setting its listener throws.
        RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        RelativeLayout rl_group = (RelativeLayout) view.findViewById(R.id.rl_wx_group);
        RelativeLayout rl_pyq = (RelativeLayout) view.findViewById(R.id.rl_pyq);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        // Unlike the dialog, these buttons stay wired and call shareInterFace.share() right after
        // starting a share, before any platform result arrives.
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(0, contentType, shareTitle, shareText, url, imgUrl, imgPath, bitmap);
                if (shareInterFace != null) {
                    shareInterFace.share();
                }
            }
        });
        // Sends to scene 0, the same scene as the rl_wx button.
        rl_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(0, contentType, shareTitle, shareText, url, imgUrl, imgPath, bitmap);
                if (shareInterFace != null) {
                    shareInterFace.share();
                }
            }
        });
        rl_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(1, contentType, shareTitle, shareText, url, imgUrl, imgPath, bitmap);
                if (shareInterFace != null) {
                    shareInterFace.share();
                }
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes every field, so a non-empty url makes this a link share with title and
                // summary, not the image-only share the dialog uses.
                shareToQQ(shareTitle, shareText, url, imgUrl, imgPath);
                if (shareInterFace != null) {
                    shareInterFace.share();
                }
            }
        });
    }

    //分享文字内容到QQ和QQ空间
    public void shareTextToQQQZone(String shareText) {
        // TextUtils.isEmpty treats null and "" alike, so both get the empty-content toast.
        if (!TextUtils.isEmpty(shareText)) {
            try {
                UIUtil.copyText(shareText);
                // Copies the text, then opens QQ so the user can paste it. If QQ is absent, the
                // launch intent is null and starting it throws, which the catch reports as a
                // toast.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.toastByText("请检查是否安装QQ");
            }
        } else {
            UIUtil.toastByText("分享内容不能为空");
        }
    }


    /**
     * Called by the Tencent SDK only for QQ and Qzone shares started with this listener; WeChat
     * results never come here.
     */
    @Override
    public void onComplete(Object o) {
        UIUtil.toastByText("分享成功");
        if (shareInterFace != null) {
            shareInterFace.onComplete();
        }
    }

    @Override
    public void onError(UiError uiError) {
        UIUtil.toastByText("分享失败");
        if (shareInterFace != null) {
            shareInterFace.onError();
        }
        // The error code and message are logged after the user and the listener are told.
        Log.e("Share_Error:", uiError.errorCode + ":" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        UIUtil.toastByText("分享取消");
        if (shareInterFace != null) {
            shareInterFace.onCancel();
        }
    }

    /**
     * Warnings are ignored.
     */
    @Override
    public void onWarning(int i) {

    }

}
