/*
 * Full-screen pager that shows a list of images and videos, lets the user zoom and play them, and
 * saves the current item to the phone's gallery. onCreate reads an ImageEntity list from the
 * intent, or builds a one-entry list from filepath. initPage builds a PagerAdapter that gives each
 * entry one of three pages: a PhotoView for ordinary images, a SubsamplingScaleImageView for
 * entries flagged big, or, for type 8, a RelativeLayout holding a ScalableVideoView and a cover
 * PhotoView. Every page view gets the id position + 10000, and the rest of the class finds the
 * current page through that id. Missing originals are requested by putting a BitmapInfo into the
 * shared BitmapLoader.loadlist and letting pageFlush call downloadBitmap; this activity, as the
 * BitmapCallBack, tracks percentages in progresslist and redraws the page in onSuccess or onFail.
 */
package com.id10000.jdd.ui.viewimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.BarHide;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.bitmap.BitmapLoader;
import com.id10000.jdd.frame.bitmap.diskcache.BitmapDiskCache;
import com.id10000.jdd.frame.bitmap.entity.BitmapCallBack;
import com.id10000.jdd.frame.bitmap.entity.BitmapInfo;
import com.id10000.jdd.frame.bitmap.util.IOUtils;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.ImageUtils;
import com.id10000.jdd.frame.common.NavgationbarUtils;
import com.id10000.jdd.frame.common.StatusBarUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.view.CircleProgressBar;
import com.id10000.jdd.frame.view.scalablevideoview.ScalableVideoView;
import com.id10000.jdd.listener.ButtonTouchListener;
import com.id10000.jdd.ui.viewimage.model.ImageEntity;
import com.callavio.imagepreview.view.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 浏览大图，可缩放
 *
 */
public class ImageTouchActivity extends Activity implements BitmapCallBack{
    /**
     * Set to this in onCreate; Glide requests and ImageUtils.saveFile receive it as their context.
     */
    private Activity activity;
    /**
     * Serves as the wake lock tag in onResume and as the log tag for wake lock messages.
     */
    private static final String CLASS_LABEL = "ImageTouchActivity";
    /**
     * Pager holding every page; each lookup of a page view goes through findViewById(index +
     * 10000) on it.
     */
    private HackyViewPager imageswitch;
    /**
     * Row with the percent text for image downloads; cp_progress plays the same role for videos,
     * and pageFlush shows at most one of the two.
     */
    private LinearLayout load_ly;
    // 下载图片失败提示
    private TextView vieworiginal;
    /**
     * Circular bar used only when the selected entry is a video; its value comes from
     * progresslist.
     */
    private CircleProgressBar cp_progress;
    private TextView download_progress_tip;
    private TextView download_progress_value;
    /**
     * Set INVISIBLE on video pages and VISIBLE on image pages by pageFlush and onPageSelected.
     */
    private RelativeLayout rl_more;

    private LinearLayout ll_video_paly;//视频播放布局
    private TextView tv_video_position;//当前进度
    private TextView tv_video_current;//视频总时长
    private AppCompatSeekBar sb_video;//视频进度条
    private ImageView iv_video_play_state;//播放按钮
    /**
     * Its visibility is decided by isShowDownload, which hides it once a file of the same name
     * exists in the gallery folder; a click calls download(null).
     */
    private ImageView iv_preview_download;

    /**
     * Maps a path to its last download percent, from 0 to 100. A key being present means a
     * download for that path has already been started from here, so pageFlush will not call
     * downloadBitmap a second time. Keys are removed on success, on failure, in vieworiginal and
     * download to force a restart, and whenever loadlist no longer holds the path.
     */
    private Map<String, Integer> progresslist = new HashMap<String, Integer>();

    // 资源ID
    private long fid;
    private String filepath;// 单张的图片路径
    private int code;// 聊天记录
    private boolean isMsg;
    private boolean isPic;
    private boolean isMemo;
    private long id;
    /**
     * closePage sets RESULT_OK only when this is true.
     */
    private boolean shouldFulsh = false;

    /**
     * Path to entity, filled in initPage so pageFlush can look up an entry's type by path; if two
     * entries share a path, the later one wins.
     */
    private Map<String, ImageEntity> imageMap = new HashMap<String, ImageEntity>();

    /**
     * Index of the page on screen; onPageSelected updates it, and every use of "the current entry"
     * reads imageList at this index.
     */
    private int indexSelect;

    /**
     * Read from the videomute extra; each video view gets setMusic(!videomute), so true plays
     * without sound.
     */
    private boolean videomute = false;// 是否静音播放或者操作


    /**
     * Lets onResume skip updatePageSelect on the first resume, since instantiateItem already
     * starts the selected video page.
     */
    private boolean first = true;
    /**
     * Updated in onConfigurationChanged and only logged there.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;//1竖屏  2横屏

    /**
     * Receives onSuccess after a file is passed to ImageUtils.saveFile; each call to download
     * replaces it, including with null.
     */
    private DownloadListener listener;
    private ImageView iv_video_close;
    private LinearLayout ll_bottom;

    /**
     * Callback for download results; in this class onSuccess is invoked from download and from
     * onSuccess(url, imageview) once the saved original exists.
     */
    public interface DownloadListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Acquired in onResume only when null, then released and set back to null in onPause, so at
     * most one lock is held at a time.
     */
    private PowerManager.WakeLock localWakeLock;// 屏幕保持常亮

    /**
     * Screen bounds captured once in onCreate; they size video pages and feed isBig, getLongScale
     * and updateImageViewScale.
     */
    private int heightPixels;
    private int widthPixels;
    private float density;
    /**
     * Comes from the isDynamic extra and is only exposed through isDynamic().
     */
    private boolean isDynamic;


    /**
     * Reads the screen metrics and intent extras, ensures imageList has at least one entry, then
     * builds the views, the pager and the listeners, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_touch);
        activity = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        // Both branches take dm.heightPixels; only the log text differs, so the navigation bar
        // state leaves the bounds unchanged.
        if (NavgationbarUtils.navgationbarIsOpen(activity)){
            heightPixels = dm.heightPixels;
            Log.e("DensityUtil","显示");
        }else {
            heightPixels = dm.heightPixels;
            Log.e("DensityUtil","隐藏");
        }
        density = dm.density;
        Intent intent = getIntent();
        fid = intent.getLongExtra("fid", 0);// 大图点击小图的id
        code = intent.getIntExtra("code", 0);
        isMsg = intent.getBooleanExtra("isMsg", false);
        isPic = intent.getBooleanExtra("isPic", false);
        isMemo = intent.getBooleanExtra("isMemo", false);
        id = intent.getLongExtra("id", 0);
        filepath = intent.getStringExtra("filepath");
        videomute = intent.getBooleanExtra("videomute", false);
        isDynamic = intent.getBooleanExtra("isDynamic",false);

        // The extra must be an ArrayList of ImageEntity; a null extra or an empty list falls
        // through to the single-entry list below.
        imageList = (ArrayList<ImageEntity>) getIntent().getSerializableExtra("imageList");

        if (imageList == null || imageList.size()==0) {//列表为空，自己构建
            imageList = new ArrayList<ImageEntity>();
            ImageEntity imageEntity = new ImageEntity();
            // The fallback entry uses filepath as both path and url, with every other field at its
            // default, so it is treated as an image unless its type says 8.
            imageEntity.setPath(filepath);
            imageEntity.setUrl(filepath);
            imageList.add(imageEntity);
        }
        // initView must run first because initPage and initListener use the views it finds.
        initView();
        initPage();
        initListener();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        // Looks up every widget from activity_image_touch; the older calls cast explicitly, while
        // the newer ones rely on generic findViewById.
        imageswitch = (HackyViewPager) findViewById(R.id.imageswitch);
        load_ly = (LinearLayout) findViewById(R.id.load_ly);
        download_progress_tip = (TextView) findViewById(R.id.download_progress_tip);
        download_progress_value = (TextView) findViewById(R.id.download_progress_value);
        vieworiginal = (TextView) findViewById(R.id.vieworiginal);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        cp_progress = (CircleProgressBar) findViewById(R.id.cp_progress);
        sb_video = findViewById(R.id.sb_video);
        ll_video_paly = findViewById(R.id.ll_video_paly);
        tv_video_position = findViewById(R.id.tv_video_position);
        tv_video_current = findViewById(R.id.tv_video_current);
        iv_video_play_state = findViewById(R.id.iv_video_play_state);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_video_close = findViewById(R.id.iv_video_close);
        iv_preview_download = findViewById(R.id.iv_preview_download);
    }

    /**
     * Replaced in onCreate by the intent list or the fallback list, and emptied in onDestroy.
     */
    ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>();
    /**
     * Built in initPage; pages are created on demand by the pager through instantiateItem.
     */
    private PagerAdapter adapter;

    /**
     * Marks the selected entry, fills imageMap, then builds the adapter and page listener and
     * jumps to the selected page.
     */
    private void initPage() {
        // 初始化list
        indexSelect = imageList.size() - 1;
        // indexSelect starts at the last index and is overwritten by each entry whose isSelect is
        // true, so the last selected entry wins; with 5 entries and entries 1 and 3 selected, the
        // pager opens at 3, and with none selected, at 4.
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageEntity imageEntity = imageList.get(i);
                // The big flag, computed from the entity's size and the screen bounds, later
                // decides between SubsamplingScaleImageView and PhotoView.
                imageEntity.setBig(BitmapLoader.getInstance().isBig(imageEntity.getPath(),imageEntity.getWidth(),imageEntity.getHeight(), widthPixels, heightPixels,density));

                if (imageEntity.isSelect()) {
                    indexSelect = i;
                }
                // An empty path is replaced by the url before the map is filled, so later code can
                // use getPath for both remote and local entries.
                if (!StringUtils.isNotEmpty(imageEntity.getPath())) {
                    imageEntity.setPath(imageEntity.getUrl());
                }
                if (StringUtils.isNotEmpty(imageEntity.getPath())) {
                    imageMap.put(imageEntity.getPath(), imageEntity);
                }
            }
            // 处理放大缩小的时候的问题
            adapter = new PagerAdapter() {
                // Builds the view for one position and adds it to the container. Video entries get
                // a black RelativeLayout with the video view and a cover; other entries get a
                // zoomable image view loaded by pushBigImageview or pushImageview. When the
                // position is the selected one, the page also runs the refresh that onPageSelected
                // would do, since that callback does not fire for the initial setCurrentItem.
                @Override
                public Object instantiateItem(final ViewGroup container, final int position) {
                    final ImageEntity imageEntity = imageList.get(position);
                    final String path = imageEntity.getPath();

                    // The listener on the pager itself is set again for every item, so a click
                    // that reaches the container closes the page.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closePage();
                        }
                    });

                    if (imageEntity.getType() == 8) {//视频
                        RelativeLayout rl_video = new RelativeLayout(ImageTouchActivity.this);
                        // Initial 480:360 box the full screen wide, replaced once the cover's real
                        // size is known; for a width of 1080 the height is 1080 / 480 * 360 = 810.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, (int) ((float) widthPixels / (float) 480 * 360));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        rl_video.setBackgroundColor(Color.BLACK);
                        // The id position + 10000 is how destroyItem, updatePageSelect,
                        // getMediaPlayer and the callbacks find this page; for position 3 it is
                        // 10003.
                        rl_video.setId(position + 10000);
                        //视频view
                        final ScalableVideoView videoView = new ScalableVideoView(ImageTouchActivity.this);
                        videoView.setMusic(!videomute);
                        // The video view stays hidden until playVideo; until then the cover image
                        // is what the user sees.
                        videoView.setVisibility(View.GONE);

                        // Child order matters: index 0 must be the ScalableVideoView and index 1
                        // the cover, because updatePageSelect, pauseAllVideo, onPause,
                        // onConfigurationChanged and getMediaPlayer fetch them by index.
                        rl_video.addView(videoView, params);

                        //设置占位
                        final PhotoView imageview = new PhotoView(ImageTouchActivity.this);
                        imageview.setBackgroundColor(Color.BLACK);
                        rl_video.addView(imageview, params);

                        long now = System.currentTimeMillis();
                        // A view built just above has not been laid out, so its width is normally
                        // 0 here and the sizing is done when the cover bitmap loads.
                        if (imageview.getWidth() > 0 && imageview.getHeight() > 0) {
                            //宽高
                            updateVideoLayout(imageview.getWidth(), imageview.getHeight(), videoView, imageview);
                        }

                        // Remote video: the cover comes from a thumbnail URL built by
                        // ImageUtils.getTempVideoUrl2 with the entity size, and the file is looked
                        // up in the local video path from getVideoPath2.
                        if (path.startsWith("http")) {//网络视频
                            String videoimagepath = ImageUtils.getTempVideoUrl2(path, imageEntity.getWidth(), imageEntity.getHeight());
                            GlideApp.loadImage(activity, videoimagepath, imageview, R.color.BLACK, R.color.BLACK, new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    //宽高
                                    updateVideoLayout(resource.getWidth(), resource.getHeight(), videoView, imageview);
                                    return false;
                                }
                            });

                            File videoFile = new File(BitmapLoader.getInstance().getVideoPath2(path));
                            // Without a non-empty local copy, a BitmapInfo asking for the original
                            // video is queued in loadlist with this activity as callback;
                            // pageFlush then starts the download when this page is selected.
                            if (!videoFile.exists() || videoFile.length() <= 0) {

                                BitmapInfo info = new BitmapInfo();
                                info.originalSD = true;
                                info.original = true;
                                info.isvideo = true;
                                info.imageviews.add(new Pair<>(imageview, ImageTouchActivity.this));
                                BitmapLoader.getInstance().loadlist.put(path, info);
                            }
                        } else {
                            //本地视频
                            GlideApp.loadImage(activity, path, imageview, R.color.BLACK, R.color.BLACK, new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    //宽高
                                    updateVideoLayout(resource.getWidth(), resource.getHeight(), videoView, imageview);
                                    return false;
                                }
                            });
                        }
                        Log.e("aaaaa", "" + (System.currentTimeMillis() - now));


                        // Tapping a video toggles the bottom bar and resets hideBottomTime, so the
                        // five-second auto-hide in the handler counts from this tap.
                        rl_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideBottomTime = System.currentTimeMillis();
                                if (ll_bottom.getVisibility() == View.GONE) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                } else {
                                    ll_bottom.setVisibility(View.GONE);
                                }
                            }
                        });

                        // The container gets wrap-content params centered; the inner views keep
                        // their own sizes from params or updateVideoLayout.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.CENTER;
                        container.addView(rl_video, params1);

                        // For the selected video page this shows the close button, hides the
                        // download icon and more button, and calls updatePageSelect to start
                        // playback if the file is already local.
                        if (position == indexSelect) {
                            iv_video_close.setVisibility(View.VISIBLE);
                            iv_preview_download.setVisibility(View.GONE);
                            rl_more.setVisibility(View.INVISIBLE);
                            updatePageSelect();
                        }
                        return rl_video;
                    } else {//图片
                        View imageview;
                        // 初始化大图
                        if (imageEntity.isBig()) {
                            // Large images go to a tiling view that decodes from a file URI; it is
                            // fed by pushBigImageview, and onSuccess re-feeds it when the original
                            // arrives.
                            SubsamplingScaleImageView imageview_big = new SubsamplingScaleImageView(ImageTouchActivity.this);
                            imageview_big.setId(position + 10000);
                            imageview_big.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    createMenuView(ImageTouchActivity.this);
                                    return false;
                                }
                            });
                            // A single tap on the tiling view closes the page, the same as a tap
                            // on a PhotoView.
                            imageview_big.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closePage();
                                }
                            });

                            float[] longscales = ImageUtils.getLongScale(path,imageEntity.getWidth(),imageEntity.getHeight(), widthPixels, heightPixels);
                            // longscales is null for no long image; for a horizontal long image,
                            // both the start scale and the double-tap scale are longscales[0]; for
                            // a vertical one, the view starts at 0F with the double-tap scale
                            // longscales[0]; otherwise the double-tap scale is 1.
                            if (longscales != null && longscales[2] == 0F) {
                                //横向长图 0，纵向长图 1，不是长图 -1
                                imageview_big.setScaleAndCenter(longscales[0], new PointF(0, 0));
                                imageview_big.setDoubleTapZoomScale(longscales[0]);
                            }else if (longscales != null && longscales[2] == 1){
                                imageview_big.setScaleAndCenter(0F, new PointF(0, 0));
                                imageview_big.setDoubleTapZoomScale(longscales[0]);
                            }else {
                                imageview_big.setScaleAndCenter(0F, new PointF(0, 0));
                                imageview_big.setDoubleTapZoomScale(1F);
                            }
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params1.gravity = Gravity.CENTER;
                            container.addView(imageview_big, params1);

                            // 加载大图
                            pushBigImageview(position, imageview_big);
                            // The selected page refreshes the download icon and calls pageFlush,
                            // which may start the download queued by pushBigImageview just above.
                            if (position == indexSelect) {
                                isShowDownload();
                                pageFlush(path);
                            }
                            imageview = imageview_big;
                        } else {//小图
                            // Ordinary images use PhotoView; its tap listener closes the page, and
                            // the image is loaded from SD, cache, thumbnail or network by
                            // pushImageview.
                            PhotoView imageview_touch = new PhotoView(ImageTouchActivity.this);
                            imageview_touch.setId(position + 10000);
                            imageview_touch.setOnViewTapListener(new OnViewTapListener() {
                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    closePage();
                                }
                            });
                            imageview_touch.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    createMenuView(ImageTouchActivity.this);
                                    return false;
                                }
                            });

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.gravity = Gravity.CENTER;
                            container.addView(imageview_touch, params);
                            // 加载小图
                            pushImageview(position, imageview_touch);

                            // Same refresh as for big images: the selected page updates the
                            // download icon and may start the queued download through pageFlush.
                            if (position == indexSelect) {
                                isShowDownload();
                                pageFlush(path);
                            }
                            imageview = imageview_touch;
                        }
                        return imageview;
                    }
                }

                // Finds the page by the same position + 10000 id that instantiateItem assigned,
                // then removes it from the container.
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    View view = container.findViewById(position + 10000);
                    container.removeView(view);
                }

                // POSITION_NONE makes the pager treat every page as changed, so
                // notifyDataSetChanged rebuilds all pages.
                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }

                @Override
                public int getCount() {
                    return imageList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };

            imageswitch.setAdapter(adapter);
            // Keeping two pages on each side alive means neighbours are usually still found by id,
            // so pauseAllVideo can pause a video the user just swiped away from.
            imageswitch.setOffscreenPageLimit(2);

            imageswitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    int oldselect = indexSelect;
                    indexSelect = position;

                    final View view = imageswitch.findViewById(oldselect + 10000);
                    ll_bottom.setVisibility(View.VISIBLE);
                    if (view != null) {
                        // Video page: restarts the auto-hide timer, starts playback through
                        // updatePageSelect, sets isVideoPlay true and shows the play controls with
                        // the playing icon.
                        if (imageList.get(position).getType() == 8) {//视频
                            hideBottomTime = System.currentTimeMillis();

                            updatePageSelect();
                            isVideoPlay = true;
                            ll_video_paly.setVisibility(View.VISIBLE);
                            iv_video_close.setVisibility(View.VISIBLE);
                            iv_preview_download.setVisibility(View.GONE);
                            rl_more.setVisibility(View.INVISIBLE);
                            iv_video_play_state.setImageResource(R.drawable.icon_video_play);
                        } else {
                            // Image page: refreshes download state, stops the seek-bar and
                            // auto-hide loop by clearing all handler messages, shows the more
                            // button and pauses every video page.
                            pageFlush(imageList.get(position).getPath());
                            ll_video_paly.setVisibility(View.GONE);
                            handler.removeCallbacksAndMessages(null);
                            iv_video_close.setVisibility(View.GONE);
                            rl_more.setVisibility(View.VISIBLE);
                            isShowDownload();
                            pauseAllVideo();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    ImageEntity imageEntity = imageList.get(indexSelect);
                    if (progresslist.containsKey(imageEntity.getPath())) {
                        if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                            cp_progress.setVisibility(View.GONE);
                            load_ly.setVisibility(View.GONE);
                        } else {
                            if (imageEntity.getType() == 8) {//视频
                                cp_progress.setVisibility(View.VISIBLE);
                                cp_progress.setProgress(progresslist.get(imageEntity.getPath()));
                                load_ly.setVisibility(View.GONE);
                            } else {
                                cp_progress.setVisibility(View.GONE);
                                load_ly.setVisibility(View.VISIBLE);
                                download_progress_value.setText(progresslist.get(imageEntity.getPath()) + "%");
                            }
                        }
                    }
                }
            });
            // false jumps without animation; for index 0 no page change is reported, which is why
            // instantiateItem does the selected-page refresh itself.
            imageswitch.setCurrentItem(indexSelect, false);
        } else {
            // With an empty list, the user gets a toast and the page closes.
            UIUtil.toastByText("图片路径错误", Toast.LENGTH_SHORT);
            closePage();
        }
    }


    /**
     * Starts the selected video if its file is local, otherwise shows its cover, then pauses every
     * other video page and refreshes download state for the selected path. Does nothing when
     * indexSelect is out of range.
     */
    private void updatePageSelect() {
        if (indexSelect < imageList.size()) {
            ImageEntity imageEntity = imageList.get(indexSelect);
            String path = imageEntity.getPath();
            // Other videos are paused first so only the selected one plays.
            pauseAllVideo();
            if (imageEntity.getType() == 8) {//视频
                RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(indexSelect + 10000);
                if (rl_video != null) {
                    ScalableVideoView videoView = (ScalableVideoView) rl_video.getChildAt(0);
                    final ImageView coverImage = (ImageView) rl_video.getChildAt(1);

                    // A remote video plays from its local copy from getVideoPath2; if that is
                    // missing or empty, the cover stays visible until onSuccess calls this method
                    // again after the download.
                    if (path.startsWith("http")) {
                        File videoFile = new File(BitmapLoader.getInstance().getVideoPath2(path));
                        if (videoFile.exists() && videoFile.length() > 0) {
                            try {
                                // Any exception from starting playback is printed and the page
                                // keeps whatever it was showing.
                                playVideo(videoView, coverImage, videoFile.getPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            iv_preview_download.setVisibility(View.GONE);
                            videoView.setVisibility(View.GONE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        File videoFile = new File(path);
                        if (videoFile.exists() && videoFile.length() > 0) {
                            try {
                                playVideo(videoView, coverImage, path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            iv_preview_download.setVisibility(View.GONE);
                            videoView.setVisibility(View.GONE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }


            //处理旧的
            for (int i = 0; i < imageList.size(); i++) {
                // Same pass as pauseAllVideo: video pages other than the selected one show their
                // last frame and pause when they have a path, or show the cover when they were
                // never played.
                if (i != indexSelect && imageList.get(i).getType() == 8) {
                    RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(i + 10000);
                    if (rl_video != null) {
                        ScalableVideoView videoView = (ScalableVideoView) rl_video.getChildAt(0);
                        final ImageView coverImage = (ImageView) rl_video.getChildAt(1);
                        if (StringUtils.isNotEmpty(videoView.getPath())) {
                            videoView.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.GONE);
                            pauseVideo(videoView);
                        } else {
                            videoView.setVisibility(View.GONE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // pageFlush runs for every selected entry, image or video, so a queued download for it
            // starts here if it has not already.
            pageFlush(path);
        }

    }

    /**
     * For every other video page still attached, a video view with a path is paused and left
     * visible, while one with no path shows the cover.
     */
    private void pauseAllVideo() {
        for (int i = 0; i < imageList.size(); i++) {
            if (i != indexSelect && imageList.get(i).getType() == 8) {
                RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(i + 10000);
                if (rl_video != null) {
                    ScalableVideoView videoView = (ScalableVideoView) rl_video.getChildAt(0);
                    final ImageView coverImage = (ImageView) rl_video.getChildAt(1);
                    if (StringUtils.isNotEmpty(videoView.getPath())) {
                        videoView.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.GONE);
                        pauseVideo(videoView);
                    } else {
                        videoView.setVisibility(View.GONE);
                        coverImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 大图加载到ImageView中 1.判断cache和sd中是否有 没有走网络 在加入到加载队列loadlist
     */
    private void pushBigImageview(int position, final SubsamplingScaleImageView imageview) {
        // Chooses a file for the tiling view in this order: the saved original at getImagePath2,
        // the disk cache entry for the full path, then the cached thumbnail. If none exist, it
        // queues the original in loadlist and shows a Glide-downloaded preview until then. A local
        // path is used only when the file exists and is not empty.
        ImageEntity imageEntity = imageList.get(position);
        String path = imageEntity.getPath();

        // An empty path leaves the view blank.
        if (StringUtils.isNotEmpty(path)) {
            String thumPath = "";
            boolean httpImage = path.startsWith("http");

            if (httpImage) {
                // A non-empty saved original wins outright.
                File sdFile = new File(BitmapLoader.getInstance().getImagePath2(path));
                if (sdFile.exists() && sdFile.length() >= 1) {
                    // sd存在大图,直接加载sd大图来显示
                    thumPath = sdFile.getPath();
                } else {
                    File bmpPath = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path);
                    if (bmpPath == null || !bmpPath.exists() || bmpPath.length() < 1) {
                        // cache中不存在图片,尝试获取缩略图显示
                        bmpPath = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path + BitmapLoader.biaoqin + path.substring(path.lastIndexOf(".")));
                        // The thumbnail cache key is the path plus BitmapLoader.biaoqin plus the
                        // text from the last dot, so the path is expected to contain a dot.
                        if (bmpPath == null || !bmpPath.exists() || bmpPath.length() < 1) {
                            BitmapInfo info = new BitmapInfo();
                            info.originalSD = false;
                            // The original is requested automatically when UIUtil.autoload(2) is
                            // true or the image is under 3000 × 3000 pixels; for 4000 × 3000 =
                            // 12,000,000 ≥ 9,000,000 it is not, and the user must tap
                            // vieworiginal.
                            if (UIUtil.autoload(2) || imageEntity.getWidth() * imageEntity.getHeight() < 3000 * 3000) {//大于3000*3000的超大图片
                                info.original = true; // 自动下载原图
                            } else {
                                info.original = false;
                            }

                            // The tiling view is not an ImageView, so the pair carries null and
                            // only this activity as callback; onSuccess then re-runs this method
                            // to show the new file.
                            info.imageviews.add(new Pair<ImageView, BitmapCallBack>(null, this));
                            // put replaces any entry already queued for this path.
                            BitmapLoader.getInstance().loadlist.put(path, info);
                        } else {
                            thumPath = bmpPath.getPath();
                        }
                    } else {
                        thumPath = bmpPath.getPath();
                    }
                }
            } else {
                File sdFile = new File(path);
                if (sdFile.exists() && sdFile.length() > 0) {
                    thumPath = path;
                }
            }

            //开始加载大图
            if (StringUtils.isNotEmpty(thumPath)) {
                // The image's orientation is taken from the chosen file through
                // ImageUtils.getOrientation.
                imageview.setImage(ImageSource.uri(thumPath));
                imageview.setOrientation(ImageUtils.getOrientation(thumPath));
            } else {
                // Preview URL: imltemp when set, otherwise the 480 × 480 temp URL from
                // UIUtil.getTempImageUrl2. Glide downloads it as a file because the tiling view
                // only takes a URI.
                String url = StringUtils.isNotEmpty(imageEntity.getImltemp()) ? imageEntity.getImltemp() : UIUtil.getTempImageUrl2(path, 480, 480);
                Glide.with(activity).asFile().load(url).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        imageview.setImage(ImageSource.uri(resource.getPath()));
                    }
                });
            }
        }
    }

    /**
     * 缩略图加载到ImageView中 1.判断cache和sd中是否有 没有走网络 在加入到加载队列loadlist
     */
    private void pushImageview(int position, final ImageView imageview) {
        // Loads a PhotoView in this order: the saved original, the full-size disk cache entry,
        // then for GIFs a network GIF preview, and for other images the cached thumbnail or a
        // network preview. Each network preview also queues the original in loadlist if nothing is
        // queued for the path yet. Local paths go straight to loadLocalImage.
        ImageEntity imageEntity = imageList.get(position);
        String path = imageEntity.getPath();

        boolean httpImage = path.startsWith("http");
        if (httpImage) {
            File sdFile = new File(BitmapLoader.getInstance().getImagePath2(path));
            if (sdFile.exists() && sdFile.length() >= 1) {
                // sd存在大图,直接加载sd大图来显示
                loadLocalImage(imageview, sdFile, path);
            } else {
                // 获取缓存中的大图来显示
                File sdbigcache = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path);
                if (sdbigcache != null && sdbigcache.exists() && sdbigcache.length() >= 1) {
                    loadLocalImage(imageview, sdbigcache, path);
                } else {
                    // GIFs skip the thumbnail cache and load an animated preview from imltemp or
                    // the 480 × 480 temp URL; on failure the view shows black, centered inside.
                    boolean isGif = BitmapLoader.getInstance().isGif(path);
                    if (isGif) {
                        //gif
                        if (StringUtils.isNotEmpty(imageEntity.getImltemp())) {
                            Glide.with(this)
                                    .asGif()
                                    .load(imageEntity.getImltemp())
                                    .listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            imageview.setScaleType(ScaleType.CENTER_INSIDE);
                                            imageview.setImageResource(R.color.BLACK);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            imageview.setScaleType(ScaleType.FIT_CENTER);
                                            return false;
                                        }
                                    }).into(imageview);
                        } else {
                            String tempimage = UIUtil.getTempImageUrl2(path, 480, 480);
                            GlideApp.loadImageGif(activity, tempimage, imageview, 0, 0, new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    imageview.setScaleType(ScaleType.CENTER_INSIDE);
                                    imageview.setImageResource(R.color.BLACK);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    imageview.setScaleType(ScaleType.FIT_CENTER);
                                    return false;
                                }
                            });
                        }

                        // Queued only when absent, so an entry already put there by vieworiginal
                        // or download keeps its flags; for GIFs the original is always requested.
                        if (!BitmapLoader.getInstance().loadlist.containsKey(path)) {
                            BitmapInfo info = new BitmapInfo();
                            info.originalSD = false;
                            info.original = true;// 缩略图自动下载原始大图
                            info.imageviews.add(new Pair<>(imageview, this));

                            BitmapLoader.getInstance().loadlist.put(path, info);
                        }
                    } else {
                        // 尝试获取缩略图显示
                        File sdcache = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path + BitmapLoader.biaoqin + path.substring(path.lastIndexOf(".")));
                        // No cached thumbnail: show a network preview, then queue the original.
                        if (sdcache == null || !sdcache.exists() || sdcache.length() < 1) {
                            if (StringUtils.isNotEmpty(imageEntity.getImltemp())) {
                                Glide.with(this)
                                        .asBitmap()
                                        .load(imageEntity.getImltemp())
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                imageview.setImageResource(R.color.BLACK);
                                                imageview.setScaleType(ScaleType.CENTER_INSIDE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                // After a preview bitmap loads, the PhotoView's
                                                // scale is adjusted to the bitmap size and screen
                                                // bounds by ImageUtils.updateImageViewScale.
                                                imageview.setScaleType(ScaleType.FIT_CENTER);
                                                //设置占位
                                                ImageUtils.updateImageViewScale((PhotoView) imageview, resource.getWidth(), resource.getHeight(), widthPixels, heightPixels);
                                                return false;
                                            }
                                        }).into(imageview);
                            } else {
                                String tempimage = UIUtil.getTempImageUrl2(path, 480, 480);
                                GlideApp.loadImage(activity, tempimage, imageview, 0, 0, new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        imageview.setImageResource(R.color.BLACK);
                                        imageview.setScaleType(ScaleType.CENTER_INSIDE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        imageview.setScaleType(ScaleType.FIT_CENTER);
                                        //设置占位
                                        ImageUtils.updateImageViewScale((PhotoView) imageview, resource.getWidth(), resource.getHeight(), widthPixels, heightPixels);
                                        return false;
                                    }
                                });
                            }

                            if (!BitmapLoader.getInstance().loadlist.containsKey(path)) {
                                BitmapInfo info = new BitmapInfo();
                                // The original downloads automatically when UIUtil.autoload(2) is
                                // true or the image is below 1000 × 1000; 800 × 1200 = 960,000
                                // qualifies, while 1200 × 1200 = 1,440,000 waits for vieworiginal.
                                if (UIUtil.autoload(2) || imageEntity.getWidth() * imageEntity.getHeight() < 1000 * 1000) {
                                    info.original = true;// 缩略图自动下载原始大图
                                } else {
                                    info.original = false;
                                }
                                info.imageviews.add(new Pair<>(imageview, this));

                                BitmapLoader.getInstance().loadlist.put(path, info);
                            }
                        } else {
                            // A cached thumbnail is shown directly and nothing is queued, so the
                            // original is fetched only through vieworiginal or download.
                            loadLocalImage(imageview, sdcache, path);
                        }
                    }


                }
            }
        } else {
            // Local path: loadLocalImage runs even if the file is missing, and Glide's failure
            // handler then sets CENTER_INSIDE.
            File sdFile = new File(path);
            loadLocalImage(imageview, sdFile, path);
        }
    }

    /**
     * Shows a local file in a PhotoView, as an animated GIF when BitmapLoader.isGif says so,
     * otherwise as a bitmap. On failure the scale type becomes CENTER_INSIDE.
     */
    private void loadLocalImage(ImageView imageview, File sdFile, String path) {
        boolean isGif = BitmapLoader.getInstance().isGif(path);
        if (isGif) {
            //gif
            Glide.with(activity)
                    .asGif()
                    .load(sdFile)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            imageview.setScaleType(ScaleType.CENTER_INSIDE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageview.setScaleType(ScaleType.FIT_CENTER);
                            return false;
                        }
                    }).into(imageview);
        } else {
            // The bitmap goes through a SimpleTarget so the code can set it and then scale the
            // view to the bitmap's size; the cast means the view passed in must be a PhotoView.
            Glide.with(activity)
                    .asBitmap()
                    .load(sdFile)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            imageview.setScaleType(ScaleType.CENTER_INSIDE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageview.setScaleType(ScaleType.FIT_CENTER);
                    imageview.setImageBitmap(resource);
                    //设置占位
                    ImageUtils.updateImageViewScale((PhotoView) imageview, resource.getWidth(), resource.getHeight(), widthPixels, heightPixels);
                }
            });
        }
    }

    /**
     * Syncs the download bookkeeping for one path, starts its download when newly queued, and,
     * when the path is the selected one, updates the progress widgets and the vieworiginal and
     * more buttons. Any exception, including a path missing from imageMap, is caught and printed.
     */
    private void pageFlush(String path) {
        try {
            boolean isVideo = imageMap.get(path).getType() == 8;
            boolean isFresh = true;
            // Path queued in loadlist and not yet in progresslist: tracking starts at 0 and the
            // download is started at the end. Queued and already tracked: nothing new starts. Not
            // queued: any stale progress entry is dropped.
            if (BitmapLoader.getInstance().loadlist.containsKey(path)) {
                if (!progresslist.containsKey(path)) {
                    isFresh = true;
                    progresslist.put(path, 0);
                } else {
                    isFresh = false;
                }
            } else {
                isFresh = false;
                if (progresslist.containsKey(path)) {
                    progresslist.remove(path);
                }
            }

            rl_more.setVisibility(View.VISIBLE);

            // Only the selected entry touches the shared widgets; refreshes for other paths only
            // update the bookkeeping.
            if (path.equals(imageList.get(indexSelect).getPath())) {
                // A tracked path shows its percent, using the circle for video and the percent row
                // for images; an untracked path hides all three progress widgets.
                if (progresslist.containsKey(path)) {
                    if (isVideo) {//视频
                        vieworiginal.setVisibility(View.GONE);
                        load_ly.setVisibility(View.GONE);
                        cp_progress.setVisibility(View.VISIBLE);
                        cp_progress.setProgress(progresslist.get(imageList.get(indexSelect).getPath()));
                    } else {
                        vieworiginal.setVisibility(View.GONE);
                        cp_progress.setVisibility(View.GONE);
                        load_ly.setVisibility(View.VISIBLE);
                        download_progress_value.setText(progresslist.get(imageList.get(indexSelect).getPath()) + "%");
                    }
                } else {
                    vieworiginal.setVisibility(View.GONE);
                    cp_progress.setVisibility(View.GONE);
                    load_ly.setVisibility(View.GONE);
                }

                // Video pages hide the more button and the vieworiginal prompt whatever their
                // download state.
                if (isVideo) {//视频
                    rl_more.setVisibility(View.INVISIBLE);
                    vieworiginal.setVisibility(View.GONE);
                } else {
                    // Remote image: the prompt hides when the saved original or the full-size
                    // cache entry exists; with only the cached thumbnail it shows, unless the
                    // percent row is visible because a download is running.
                    if (path.startsWith("http")) {
                        File bigimage = new File(BitmapLoader.getInstance().getImagePath2(path));
                        if (bigimage != null && bigimage.exists() && bigimage.length() >= 1) {// 原图存在
                            vieworiginal.setVisibility(View.GONE);
                            rl_more.setVisibility(View.VISIBLE);
                        } else {
                            File sdcache = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path);
                            if (sdcache != null && sdcache.exists() && sdcache.length() >= 1) {// 原图存在
                                vieworiginal.setVisibility(View.GONE);
                                rl_more.setVisibility(View.VISIBLE);
                            } else {
                                // 时若缩略图存在，原图不存在，显示vieworiginal按钮
                                File sdcachesmall = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path + BitmapLoader.biaoqin + path.substring(path.lastIndexOf(".")));
                                if (sdcachesmall != null && sdcachesmall.exists() && sdcachesmall.length() >= 1) {// 缩略图存在cache中
                                    if (load_ly.getVisibility() == View.GONE) {
                                        vieworiginal.setVisibility(View.VISIBLE);
                                    } else {
                                        vieworiginal.setVisibility(View.GONE);
                                    }
                                    rl_more.setVisibility(View.VISIBLE);
                                } else {
                                    vieworiginal.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {//本地图片
                        // Local images are already full size, so the prompt is hidden.
                        vieworiginal.setVisibility(View.GONE);
                        rl_more.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Reached only for the newly tracked case above; calls BitmapLoader.downloadBitmap for
            // the path, whose queued BitmapInfo carries the flags and view/callback pairs.
            if (isFresh) {
                // 最终添加本地若没有，则需要走下载逻辑
                BitmapLoader.getInstance().downloadBitmap(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives video controls from the main thread. Each message first copies the player's position
     * and duration into the seek bar; message 1 resets the idle time and starts a 50 ms loop of
     * message 3, and message 3 hides the bottom bar after 5000 ms without a tap and schedules
     * itself again. The loop stops only when callbacks are cleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MediaPlayer mediaPlayer = getMediaPlayer();
            if (mediaPlayer != null) {
                // The bar moves when it is behind the player or more than 100 ms ahead; with
                // progress 5000 and position 4950 it stays, and with position 5100 it jumps, so a
                // fresh seek is not pulled back.
                if (sb_video.getProgress() < mediaPlayer.getCurrentPosition() || (sb_video.getProgress() - mediaPlayer.getCurrentPosition() > 100)) {
                    //防止点击seekbar移动
                    sb_video.setProgress(mediaPlayer.getCurrentPosition());
                    tv_video_position.setText(DateUtil.getMinutesBysecond(mediaPlayer.getCurrentPosition() / 1000));
                }

                // The max and total-time label are reset only when the duration changes, for
                // example once the player has prepared.
                if (sb_video.getMax() != mediaPlayer.getDuration()) {
                    sb_video.setMax(mediaPlayer.getDuration());
                    tv_video_current.setText(DateUtil.getMinutesBysecond(mediaPlayer.getDuration() / 1000));
                }
            }

            if (msg.what == 1) {
                hideBottomTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(3, 50);
            } else if (msg.what == 3) {
                if (ll_bottom.getVisibility() == View.VISIBLE && (System.currentTimeMillis() - hideBottomTime) > 5000) {
                    ll_bottom.setVisibility(View.GONE);
                }
                handler.sendEmptyMessageDelayed(3, 50);
            }
        }
    };

    /**
     * Time of the last tap or playback start; the message-3 check hides ll_bottom 5000 ms after
     * it.
     */
    private long hideBottomTime = 0;

    /**
     * User's play/pause choice; onStopTrackingTouch resumes playback after a seek only when this
     * is true, and onPageSelected resets it to true.
     */
    private boolean isVideoPlay = true;

    /**
     * Shows the controls and, when the file exceeds 10 × 1024 bytes, either resumes the existing
     * player or starts a new one through videoView.play with the cover. Smaller or missing files
     * get a toast and stop the handler loop.
     */
    private void playVideo(ScalableVideoView videoView, final ImageView coverImage, final String path) {
        ll_video_paly.setVisibility(View.VISIBLE);
        isShowDownload();
        File videofile = new File(path);
        // A partial file of 8,000 bytes fails the 10,240-byte check and is not played.
        if (videofile.exists() && videofile.length() > 10 * 1024) {
            videoView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(1);
            // A view that already has a path and a player is resumed in place, and the cover hides
            // only when start is actually called; otherwise play sets up playback from scratch.
            if (StringUtils.isNotEmpty(videoView.getPath())) {
                MediaPlayer mediaPlayer = videoView.getMediaPlayer();
                if (mediaPlayer != null) {
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            coverImage.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    videoView.play(path, coverImage);
                }
            } else {
                videoView.play(path, coverImage);
            }
        } else {
            // Clearing the handler here stops the seek-bar and auto-hide loop for a video that
            // cannot play.
            UIUtil.toastByText("抱歉,此视频暂时无法播放", Toast.LENGTH_SHORT);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Single point for pausing, used by updatePageSelect, pauseAllVideo and onPause.
     */
    private void pauseVideo(ScalableVideoView videoView) {
        videoView.pause();
    }

    /**
     * Long presses on image pages call this; its body is empty, so they show nothing.
     */
    private void createMenuView(Context context) {
    }


    /**
     * Fits a width × height frame inside the screen with the aspect ratio kept, by dividing both
     * sides by the larger of the two ratios. For a 1920 × 1080 video on a 1080 × 2340 screen, the
     * ratios are 1.778 and 0.462, so the size is 1080 × ceil(607.5) = 608. Any exception, such as
     * missing layout params, is printed.
     */
    private void updateVideoLayout(int width, int height, ScalableVideoView videoView, ImageView coverImage) {
        try {

            int pwidth = widthPixels;//视频放入控件的最大宽度
            int pheight = heightPixels;//视频放入控件的最大高度

            float sh = (float) width / (float) pwidth;
            float sv = (float) height / (float) pheight;
            float scale = Math.max(sh, sv);

            int widthmath = (int) Math.ceil((float) width / scale);
            int heightmath = (int) Math.ceil((float) height / scale);

            // Video and cover get the same size so the cover lines up with the first frame.
            videoView.getLayoutParams().width = widthmath;
            videoView.getLayoutParams().height = heightmath;

            coverImage.getLayoutParams().width = widthmath;
            coverImage.getLayoutParams().height = heightmath;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tap handler of the prompt: for a remote path it queues a forced original download for the
     * current page, then calls pageFlush, which starts it. Local paths only refresh.
     */
    private void vieworiginal() {
        // 1.改为自动下载原图,并加入下载队列
        // 2.隐藏error提示
        String path = imageList.get(indexSelect).getPath();

        if (path.startsWith("http")) {
            View view = imageswitch.findViewById(indexSelect + 10000);

            // Tiling pages queue a null view with islong true; onSuccess re-runs pushBigImageview
            // with the new file.
            if (view instanceof SubsamplingScaleImageView) {
                BitmapInfo info = new BitmapInfo();
                info.originalSD = false;
                info.original = true;
                info.islong = true;
                info.imageviews.add(new Pair<ImageView, BitmapCallBack>(null, this));
                BitmapLoader.getInstance().loadlist.put(path, info);
            } else if (view instanceof ImageView) {
                // PhotoView pages queue the view itself with this activity as callback; the entry
                // replaces any existing one for the path.
                final ImageView imageview = (ImageView) view;
                BitmapInfo info = new BitmapInfo();
                info.originalSD = false;
                info.original = true;// 缩略图自动下载原始大图
                info.imageviews.add(new Pair<>(imageview, this));
                BitmapLoader.getInstance().loadlist.put(path, info);
            }

            // Dropping the progress entry makes pageFlush treat the path as new and call
            // downloadBitmap again.
            if (progresslist.containsKey(path)) {
                progresslist.remove(path);
            }
        }
        pageFlush(path);


    }

    /**
     * Same field that download() overwrites, so the listener set here lasts only until the next
     * download call.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the download icon unless a file with the cached file's name already exists in
     * DCIM/Camera. The name comes from getVideoPath2 or getImagePath2 as download() passes that
     * name to ImageUtils.saveFile.
     */
    private void isShowDownload() {
        ImageEntity imageEntity = imageList.get(indexSelect);
        File file;
        if (imageEntity.getType() == 8) {//视频
            file = new File(BitmapLoader.getInstance().getVideoPath2(imageEntity.getPath()));
        } else {
            file = new File(BitmapLoader.getInstance().getImagePath2(imageEntity.getPath()));
        }

        String imageSave = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + file.getName();
        File file2 = new File(imageSave);
        Log.e("isShowDownload",imageSave +"   " +file2.exists());
        if (!file2.exists()) {
            iv_preview_download.setVisibility(View.VISIBLE);
        } else {
            iv_preview_download.setVisibility(View.GONE);
        }
    }

    /**
     * 下载
     */
    public void download(DownloadListener listener) {
        // Saves the current entry to the gallery. A video is saved only if its local file exists.
        // An image uses the saved original first, then copies the full-size cache entry into the
        // original's path, and otherwise queues a forced download whose completion saves it in
        // onSuccess. Local images with no file at getImagePath2 do nothing.
        this.listener = listener;
        ImageEntity imageEntity = imageList.get(indexSelect);

        if (imageEntity.getType() == 8) {//视频
            String path = imageEntity.getPath();
            File file = new File(BitmapLoader.getInstance().getVideoPath2(path));
            if (file != null && file.exists() && file.length() > 0) {
                ImageUtils.saveFile(activity, file, file.getName());
                isShowDownload();
                if (this.listener != null) {
                    this.listener.onSuccess();
                }
            }
        } else {
            String path = imageEntity.getPath();
            // 下载,首先判断是否存在原图,不存在-->判断是否存在缓存中图片
            File file = new File(BitmapLoader.getInstance().getImagePath2(path));
            String filePath = file.getPath();

            // Tier one: the original is already on SD, so it is handed to saveFile and the
            // listener is told at once.
            if (file != null && file.exists() && file.length() > 0) {
                ImageUtils.saveFile(activity, file, file.getName());
                isShowDownload();
                if (this.listener != null) {
                    this.listener.onSuccess();
                }
            } else {
                // 原图不存在,判断cache是否存在
                if (path.startsWith("http")) {// 文件夹下找不到图片
                    // 从cache中找到存入新的文件夹中
                    File sdcache = BitmapLoader.getInstance().getBitmapFileFromDiskCache(path);
                    // Tier two: the full-size cache entry exists, so it is copied byte by byte
                    // into the original's path in 4096-byte chunks.
                    if (sdcache != null && sdcache.exists() && sdcache.length() > 0) {
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            is = new FileInputStream(sdcache);
                            os = new FileOutputStream(file);
                            final int BUFFER_SIZE = 4096;
                            int len = 0;
                            byte[] buffer = new byte[BUFFER_SIZE];
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                            // The cache entry is cleared only after the copy has been flushed
                            // without an exception.
                            BitmapDiskCache.getInstance().clearDiskCache(path);
                            // 清除缓存中的大图
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(is);
                            IOUtils.closeQuietly(os);
                        }

                        // Runs even when the copy threw, so saveFile then gets whatever the target
                        // file holds.
                        ImageUtils.saveFile(activity, file, file.getName());
                        isShowDownload();
                        if (this.listener != null) {
                            this.listener.onSuccess();
                        }
                    } else {
                        // sd中和缓存cache中都没有原图,重新下载
                        download_progress_tip.setVisibility(View.VISIBLE);// 开始显示下载进度条

                        // Tier three: the tip shows and the request is queued against the page's
                        // view; originalSD true tells onSuccess to save the file once it arrives.
                        View view = imageswitch.findViewById(indexSelect + 10000);

                        // An entry already queued is upgraded in place and gains this pair, so
                        // earlier pairs on it are kept.
                        if (BitmapLoader.getInstance().loadlist.containsKey(path)) {
                            if (view instanceof SubsamplingScaleImageView) {
                                BitmapInfo info = BitmapLoader.getInstance().loadlist.get(path);
                                info.originalSD = true;
                                info.original = true;
                                info.islong = true;
                                info.imageviews.add(new Pair<ImageView, BitmapCallBack>(null, this));
                            } else if (view instanceof ImageView) {
                                final ImageView imageview = (ImageView) view;

                                BitmapInfo info = BitmapLoader.getInstance().loadlist.get(path);
                                info.originalSD = true;
                                info.original = true;// 缩略图自动下载原始大图
                                info.imageviews.add(new Pair<>(imageview, this));
                            }
                        } else {
                            if (view instanceof SubsamplingScaleImageView) {
                                BitmapInfo info = new BitmapInfo();
                                info.originalSD = true;
                                info.original = true;
                                info.islong = true;
                                info.imageviews.add(new Pair<ImageView, BitmapCallBack>(null, this));
                                BitmapLoader.getInstance().loadlist.put(path, info);
                            } else if (view instanceof ImageView) {
                                final ImageView imageview = (ImageView) view;

                                BitmapInfo info = new BitmapInfo();
                                info.originalSD = true;
                                info.original = true;// 缩略图自动下载原始大图
                                info.imageviews.add(new Pair<>(imageview, this));

                                BitmapLoader.getInstance().loadlist.put(path, info);
                            }
                        }

                        // Removing the progress entry makes the following pageFlush start the
                        // download even if one was tracked before.
                        progresslist.remove(path);
                    }
                    pageFlush(path);// 刷新
                }
            }
        }
    }

    /**
     * Wires the prompt, seek bar, play toggle, close and download buttons; views must already be
     * found by initView.
     */
    public void initListener() {

        vieworiginal.setOnTouchListener(new ButtonTouchListener());
        vieworiginal.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                // The prompt does nothing for an entry whose path is empty.
                if (StringUtils.isNotEmpty(imageList.get(indexSelect).getPath())) {
                    vieworiginal();
                }
            }
        });

        rl_more.setOnClickListener(new View.OnClickListener() {// 更多
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {

            }
        });

        sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by the handler loop comes back with fromUser
                // false and is ignored here.
                if (fromUser) {
                    MediaPlayer mediaPlayer = getMediaPlayer();
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                        // Message 2 has no branch of its own in the handler, so it only resyncs
                        // the bar and labels.
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            // Touching the bar pauses playback and clears all handler messages, so the loop cannot
            // move the thumb while the user drags.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MediaPlayer mediaPlayer = getMediaPlayer();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    handler.removeCallbacksAndMessages(null);
                }
            }

            // Playback resumes after a drag only if the user had not paused it, and message 1
            // restarts the loop and auto-hide timer.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaPlayer mediaPlayer = getMediaPlayer();
                if (mediaPlayer != null && isVideoPlay) {
                    mediaPlayer.start();
                    handler.sendEmptyMessage(1);
                }
            }
        });

        // Flips isVideoPlay and either starts playback with the loop or pauses it and stops the
        // loop; with no prepared player the tap is ignored.
        iv_video_play_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer mediaPlayer = getMediaPlayer();
                if (mediaPlayer != null) {
                    isVideoPlay = !isVideoPlay;
                    if (isVideoPlay) {
                        mediaPlayer.start();
                        handler.sendEmptyMessage(1);
                        iv_video_play_state.setImageResource(R.drawable.icon_video_play);
                    } else {
                        mediaPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        iv_video_play_state.setImageResource(R.drawable.icon_video_pause);
                    }
                }
            }
        });

        iv_video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Passes null, which clears any listener set through setDownloadListener.
        iv_preview_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(null);
            }
        });

    }

    /**
     * Stores the percent as progress × 100 / total in long arithmetic before the cast; 512 of 2048
     * bytes gives 25. The widgets are updated only when url is the selected path, but the map
     * keeps the value for when the user comes back.
     */
    @Override
    public void onProgress(String url, long progress, long total) {
        int pro = (int) (progress * 100 / total);
        progresslist.put(url, pro);
        ImageEntity imageEntity = imageList.get(indexSelect);
        if (imageEntity.getPath().equals(url)) {
            if (imageEntity.getType() == 8) {//视频
                cp_progress.setProgress(pro);
            } else {
                download_progress_value.setText(pro + "%");
            }
        }
    }

    @Override
    public void onSuccess(String s) {

    }

    /**
     * Completion callback: acts only when url is the selected path and its page is still attached.
     * A video clears its tracking and starts playback through updatePageSelect. An image saves the
     * original to the gallery if the request was an SD one, reloads the page from the new file and
     * refreshes. Completions for other paths are left as they are.
     */
    @Override
    public void onSuccess(String url, ImageView imageview) {
        Log.e("onSuccess", url);

        try {
            ImageEntity imageEntity = imageList.get(indexSelect);
            String path = imageEntity.getPath();
            if (url.equals(path)) {// 只有当前正在显示的图片才处理
                // The page lookup by id also guards the casts below; a detached page skips all
                // work.
                if (imageswitch.findViewById(indexSelect + 10000) != null) {
                    // Tracking is cleared before updatePageSelect so its pageFlush finds the path
                    // neither queued nor tracked and does not restart the download.
                    if (imageEntity.getType() == 8) {//视频

                        progresslist.remove(url);
                        BitmapLoader.getInstance().loadlist.remove(url);
                        updatePageSelect();
                    } else {
                        // originalSD is set by download() and for remote videos; such a request
                        // ends with the file being saved and the listener told.
                        BitmapInfo bitmapInfo = BitmapLoader.getInstance().loadlist.get(url);
                        if (bitmapInfo != null && bitmapInfo.originalSD) {// 原图,需要加入到sd中
                            File file = new File(BitmapLoader.getInstance().getImagePath2(path));
                            if (file != null && file.exists() && file.length() > 0) {
                                ImageUtils.saveFile(activity, file, file.getName());
                                isShowDownload();
                                if (this.listener != null) {
                                    this.listener.onSuccess();
                                }
                            }
                        }

                        //更新显示
                        if (imageEntity.isBig()) {
                            // The page type must match the entity's big flag, since the view found
                            // by id is cast to the type instantiateItem created for it.
                            SubsamplingScaleImageView imageview_big;
                            imageview_big = (SubsamplingScaleImageView) imageswitch.findViewById(indexSelect + 10000);

                            pushBigImageview(indexSelect, imageview_big);
                        } else {
                            ImageView imageview_touch;
                            imageview_touch = (ImageView) imageswitch.findViewById(indexSelect + 10000);

                            pushImageview(indexSelect, imageview_touch);
                        }
                        // Removing both entries before pageFlush lets it hide the progress widgets
                        // and show the buttons for a finished original.
                        progresslist.remove(url);
                        BitmapLoader.getInstance().loadlist.remove(url);
                        pageFlush(url);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failure callback: clears the view pairs for entries with a positive failId, drops all
     * tracking for the path, refreshes, hides the download tip and re-shows the prompt for the
     * selected path.
     */
    @Override
    public void onFail(String s) {
        BitmapInfo bitmapInfo = BitmapLoader.getInstance().loadlist.get(s);
        // Pairs are removed only when failId is positive; an entry without one keeps its pairs
        // until it is removed from loadlist below.
        if (bitmapInfo != null && bitmapInfo.failId > 0) {
            if (bitmapInfo.imageviews != null && bitmapInfo.imageviews.size() > 0) {
                for (Iterator<Pair<ImageView, BitmapCallBack>> iterator = bitmapInfo.imageviews.iterator(); iterator.hasNext(); ) {
                    Pair<ImageView, BitmapCallBack> pair = iterator.next();
                    if (pair.first != null) {
                        // A pair's view changes scale only when its tag is a String containing the
                        // path, so a view tagged with a non-String object would fail the cast.
                        if (pair.first.getTag() != null && ((String) pair.first.getTag()).indexOf(s) != -1) {
                            pair.first.setScaleType(ScaleType.CENTER_INSIDE);
                        }
                    }
                    // Each pair is removed whether or not its view matched.
                    iterator.remove();
                }
            }
        }

        // Tracking is cleared before pageFlush so the failed path is not downloaded again there.
        // The "view original" prompt is then shown again when the selected image failed.
        progresslist.remove(s);
        BitmapLoader.getInstance().loadlist.remove(s);
        pageFlush(s);
        // The tip shown by download() is hidden on any failure, whatever path failed.
        if (download_progress_tip.getVisibility() == View.VISIBLE) {
            download_progress_tip.setVisibility(View.GONE);
        }

        if (s.equals(imageList.get(indexSelect).getPath())) {
            vieworiginal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the status bar, takes a bright-screen wake lock if none is held, and on every resume
     * after the first restarts the selected video through updatePageSelect.
     */
    @SuppressLint({"InvalidWakeLockTag", "Wakelock"})
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatus(ImageTouchActivity.this, false, null, BarHide.FLAG_HIDE_STATUS_BAR);

        // PowerManager.SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while this
        // activity is in front.
        if (localWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            localWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            localWakeLock.acquire();
            Log.e(CLASS_LABEL, "开启了屏幕常亮");
        }
        // The first resume skips updatePageSelect because the selected page's instantiateItem
        // already ran it.
        if (!first) {
            updatePageSelect();
        } else {
            first = false;
        }
    }

    /**
     * Releases the wake lock and pauses the selected video if it is playing; other videos were
     * already paused when the selection changed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (localWakeLock != null) {
            localWakeLock.release();
            localWakeLock = null;
            Log.e(CLASS_LABEL, "关闭了屏幕常亮");
        }

        final ImageEntity imageEntity = imageList.get(indexSelect);

        // Only a video view with a path and a player is touched; a player in a bad state makes
        // isPlaying throw, which is caught.
        if (imageEntity.getType() == 8) {//视频
            RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(indexSelect + 10000);
            if (rl_video != null) {
                ScalableVideoView videoView = (ScalableVideoView) rl_video.getChildAt(0);
                final ImageView coverImage = (ImageView) rl_video.getChildAt(1);

                if (StringUtils.isNotEmpty(videoView.getPath()) && videoView.getMediaPlayer() != null) {
                    try {
                        if (videoView.getMediaPlayer().isPlaying()) {
                            videoView.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.GONE);
                            pauseVideo(videoView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Back goes through closePage so the status bar, result and fade transition match the other
     * exits.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Restores the status bar, sets RESULT_OK when shouldFulsh is true, finishes, and fades out;
     * overridePendingTransition must follow finish to apply to this exit.
     */
    public void closePage() {
        StatusBarUtils.setStatus(this, false, null, BarHide.FLAG_SHOW_BAR);

        if (shouldFulsh) {
            setResult(RESULT_OK);// 设置结果，并进行传送
        }
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Stops the handler loop, takes every remote path of this list off the shared
     * BitmapLoader.loadlist, and empties imageList before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);

        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // emptied.
        Iterator<ImageEntity> iterable = imageList.iterator();
        while (iterable.hasNext()) {
            ImageEntity imageEntity = iterable.next();
            String path = imageEntity.getPath();
            if (StringUtils.isNotEmpty(path) && path.startsWith("http")) {
                BitmapLoader.getInstance().loadlist.remove(path);
            }
            iterable.remove();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * After rotation, the selected video's cover is reloaded only to get its size and re-run
     * updateVideoLayout; the bounds used are still the ones read in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        orientation = getResources().getConfiguration().orientation;
        Log.e("orientation", "" + orientation);

        //视频重新布局
        ImageEntity imageEntity = imageList.get(indexSelect);
        final String path = imageEntity.getPath();
        // The instanceof check guards the cast, as an image page can hold the same id-based slot.
        if (imageEntity.getType() == 8 && imageswitch.findViewById(indexSelect + 10000) instanceof RelativeLayout) {
            final RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(indexSelect + 10000);
            if (rl_video.getChildAt(0) instanceof ScalableVideoView || rl_video.getChildAt(1) instanceof PhotoView) {
                String videoimagepath = ImageUtils.getTempVideoUrl2(path, imageEntity.getWidth(), imageEntity.getHeight());
                Glide.with(activity)
                        .asBitmap()
                        .load(videoimagepath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                updateVideoLayout(resource.getWidth(), resource.getHeight(), (ScalableVideoView) rl_video.getChildAt(0), (ImageView) rl_video.getChildAt(1));
                            }
                        });
            }
        }
    }

    /**
     * Returns the selected page's player, or null when that page is not a video container, is
     * detached, or has no player yet; every caller checks for null first.
     */
    private MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = null;
        if (imageswitch.findViewById(indexSelect + 10000) instanceof RelativeLayout) {
            RelativeLayout rl_video = (RelativeLayout) imageswitch.findViewById(indexSelect + 10000);
            if (rl_video.getChildAt(0) instanceof ScalableVideoView) {
                ScalableVideoView scalableVideoView = (ScalableVideoView) rl_video.getChildAt(0);
                if (scalableVideoView != null && scalableVideoView.getMediaPlayer() != null) {
                    mediaPlayer = scalableVideoView.getMediaPlayer();
                }
            }
        }
        return mediaPlayer;
    }

    /**
     * Plain accessors for values read from the intent in onCreate; setFid and setCode change only
     * the fields.
     */
    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public float getDensity() {
        return density;
    }

    public boolean isMsg() {
        return isMsg;
    }

    public boolean isPic() {
        return isPic;
    }

    public boolean isMemo() {
        return isMemo;
    }

    public long getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the index of the page on screen, as last set by initPage or onPageSelected.
     */
    public int getIndexSelect() {
        return indexSelect;
    }

    public boolean isDynamic() {
        return isDynamic;
    }
}
