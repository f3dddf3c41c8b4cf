/*
 * Shows share posters in a paging ViewPager and lets the user save the current one as a PNG or
 * share it to WeChat or QQ. onCreate builds three bundled posters from drawable resource URIs and
 * passes them, with one QR bitmap, to MPosterAdapter, then asks TeamUdp for posters. setPosterData
 * replaces the list. posterLocalPath runs parallel to list, one file path per poster, and both are
 * indexed by the ViewPager's current item. WeChat sharing sends the displayed bitmap directly. QQ
 * sharing needs the file on disk, so a missing file is first written by savePoster on a background
 * executor and shared from onPostExecute.
 */
package com.id10000.jdd.ui.team;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.team.MPosterAdapter;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.ShareUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ZxingUtil;
import com.id10000.jdd.udp.TeamUdp;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.team.model.Poster;
import com.id10000.jdd.ui.team.model.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class SharePosterActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_pyq)
    LinearLayout ll_pyq;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_qzone)
    LinearLayout ll_qzone;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;
    @BindView(R.id.tv_download_title)
    TextView tv_download_title;

    private MPosterAdapter adapter;
    private List<Poster> list = new ArrayList<>();
    private List<String> posterLocalPath = new ArrayList<>();
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        initView();
        addListener();
        loadData();
    }

    @Override
    public void initView() {
        tv_download_title.setText("保存图片");
        tv_top_title.setText(R.string.share_poster);
        // The QR content is the share_url string followed by the user id, drawn at 150 by 150 with
        // the invitation logo added. This single bitmap is handed to the adapter for every page.
        Bitmap qrBitmap = ZxingUtil.addLogo(getResources().getString(R.string.share_url) + StringUtils.getUid(), 150, 150, BitmapFactory.decodeResource(getResources(), R.drawable.icon_invitation_code_logo));
        Resources resources = this.getResources();
        Poster entity = new Poster();
        String uri = ("android.resource://" + resources.getResourcePackageName(R.drawable.share_poster_1)
                + "/" + resources.getResourceTypeName(R.drawable.share_poster_1)
                + "/" + resources.getResourceEntryName(R.drawable.share_poster_1));
        entity.img_url = uri;
        entity.w = 1080;
        entity.h = 1920;
        list.add(entity);

        Poster entity2 = new Poster();
        String uri2 = ("android.resource://" + resources.getResourcePackageName(R.drawable.share_poster_2)
                + "/" + resources.getResourceTypeName(R.drawable.share_poster_2)
                + "/" + resources.getResourceEntryName(R.drawable.share_poster_2));
        entity2.img_url = uri2;
        entity2.w = 1080;
        entity2.h = 1920;
        list.add(entity2);

        Poster entity3 = new Poster();
        String uri3 = ("android.resource://" + resources.getResourcePackageName(R.drawable.share_poster_3)
                + "/" + resources.getResourceTypeName(R.drawable.share_poster_3)
                + "/" + resources.getResourceEntryName(R.drawable.share_poster_3));
        entity3.img_url = uri3;
        entity3.w = 1080;
        entity3.h = 1920;
        list.add(entity3);

        // The bound of 3 matches the three posters added above. Each path is IMAGE_PATH, then the
        // image name taken from img_url, then "_", the uid and ".png".
        for (int i = 0; i < 3; i++) {
            posterLocalPath.add(ContentValue.IMAGE_PATH + StringUtils.getImageName(list.get(i).img_url) + "_" + StringUtils.getUid() + ".png");
        }
        adapter = new MPosterAdapter(this, list, qrBitmap);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ScaleInTransformer());  // 设置页面切换动画
        viewPager.setCurrentItem(0);
        // ViewPager keeps this many pages alive on each side of the current one, so all three
        // bundled posters stay created while paging.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(35);

        shareUtils = new ShareUtils(this);
    }

    private void addListener() {
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button passes shareType 0, which onPostExecute never reads because
                // isShowToast is true.
                savePoster(true, 0);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: WeChat chat session
                shareUtils.shareImgToWeChat(0, getCurrentPosterBmp());
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: WeChat moments
                shareUtils.shareImgToWeChat(1, getCurrentPosterBmp());
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ sharing takes a file path rather than a bitmap. If the current poster is not
                // yet on disk, savePoster writes it first with shareType 1, and the share happens
                // after the write completes.
                if (FileUtils.isFileExists(posterLocalPath.get(viewPager.getCurrentItem()))) {
                    shareUtils.shareToQQ("", "", "", "", posterLocalPath.get(viewPager.getCurrentItem()));
                } else {
                    savePoster(false, 1);
                }
            }
        });
        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileUtils.isFileExists(posterLocalPath.get(viewPager.getCurrentItem()))) {
                    shareUtils.shareToQQZone("","", "", "", posterLocalPath.get(viewPager.getCurrentItem()));
                } else {
                    savePoster(false, 2);
                }
            }
        });
    }

    private void loadData() {
        addUdpHttp(TeamUdp.getInstance().getPoster(this));
    }

    /**
     * Clears and refills the existing list instead of reassigning it, keeping the same object that
     * was handed to MPosterAdapter. The paths are rebuilt to the new size, and unlike the bundled
     * posters they have no uid suffix or ".png" ending.
     */
    public void setPosterData(List<Poster> data) {
        list.clear();
        list.addAll(data);
        posterLocalPath.clear();
        adapter.notifyDataSetChanged();
        viewPager.setPageTransformer(true, new ScaleInTransformer());  // 设置页面切换动画
        viewPager.setCurrentItem(0);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            posterLocalPath.add(ContentValue.IMAGE_PATH + StringUtils.getImageName(list.get(i).img_url));
        }
    }

    public LinearLayout getLl_share() {
        return ll_share;
    }

    /**
     * The bitmap comes from the page the adapter reports as primary. This requires a primary item
     * to be set and its iv_poster drawable to be a BitmapDrawable, otherwise the lookup or cast
     * fails.
     */
    public Bitmap getCurrentPosterBmp() {
        ImageView iv_poster = (ImageView) adapter.getPrimaryItem().findViewById(R.id.iv_poster);
        return ((BitmapDrawable) (iv_poster.getDrawable())).getBitmap();
    }

    /**
     * 保存海报图片到指定位置
     *
     * @param isShowToast
     */
    private void savePoster(boolean isShowToast, int shareType) {
        // The bitmap and path are read on the UI thread before the task starts, so the background
        // write uses the poster that was current at the tap.
        Bitmap bitmap = getCurrentPosterBmp();
        String localPath = posterLocalPath.get(viewPager.getCurrentItem());
        // The dialog is dismissed in onPostExecute whether or not the bitmap was actually written.
        AlertDialog progressDialog = UIUtil.createCommonProgressDialog(activity);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                // isFinishing alone. In both branches the write is skipped once the activity is
                // going away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        FileUtils.saveBitmap(bitmap, localPath);
                    }
                } else {
                    if (!activity.isFinishing()) {
                        FileUtils.saveBitmap(bitmap, localPath);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void url) {
                progressDialog.dismiss();
                if (isShowToast) {
                    UIUtil.toastByText("图片已保存到" + ContentValue.IMAGE_PATH);
                } else {
                    // shareType 1 means QQ and 2 means QQ Zone, matching the fallbacks in
                    // addListener. Any other value shows nothing and shares nothing.
                    if (shareType == 1) {
                        shareUtils.shareToQQ("","", "", "", posterLocalPath.get(viewPager.getCurrentItem()));
                    } else if (shareType == 2) {
                        shareUtils.shareToQQZone("","", "", "", posterLocalPath.get(viewPager.getCurrentItem()));
                    }
                }
            }
        }.executeOnExecutor(PhoneApplication.executorMian);
    }
}
