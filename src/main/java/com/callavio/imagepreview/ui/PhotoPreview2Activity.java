/*
 * Shows a swipeable, full-screen preview of local images and videos, lets the user mark which of
 * them to select (up to a cap), and returns the selection to the calling screen. onCreate pairs
 * each path from the intent with a checked flag, then initView builds a ViewPager whose adapter
 * creates one of three page kinds per path: a video frame with cover and play button, a tiled view
 * for large images, or a zoomable view filled from a GIF or downsampled bitmap. The checked flags
 * in list and the ordered selectPath are updated together by the selection toggle, and
 * getPathSizeCount re-renders the bottom bar from them. Finishing depends on type: type 0 hands
 * back selectPath, type 1 optionally compresses the chosen images on a background executor before
 * returning their paths. An edit screen launched with request code 1 can replace the whole result
 * with a single edited image.
 */
package com.callavio.imagepreview.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.bitmap.decode.BitmapDecoder;
import com.callavio.imagepreview.bitmap.entity.BitmapSize;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.GlideImageApp;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.utils.StatusBarUtils;
import com.callavio.imagepreview.view.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Description: 图片预览activity
 */
public class PhotoPreview2Activity extends BaseImageActivity implements View.OnClickListener {

    /**
     * Tap target in the top bar that toggles whether the current page is selected; handled in
     * onClick.
     */
    private RelativeLayout top_rightLy3;

    /**
     * Enabled only when the current page is checked and exactly one path is selected, so only a
     * single image can be opened in the editor.
     */
    private TextView photo_edit;

    private ViewPager imageswitch;// 滑动view
    private PagerAdapter adapter;
    private LinearLayout ll_upload;
    private RelativeLayout main_bottom;
    private LinearLayout main_top;

    private TextView tv_size;
    private ImageView iv_divider;
    private CheckBox original_checkbox;
    private TextView original_size;
    /**
     * One entry per path in imgPathlist, at the same index, so list.get(positions) and
     * imgPathlist[positions] always describe the same page; the checked flag mirrors membership in
     * selectPath.
     */
    private ArrayList<PathEntity> list = new ArrayList<PathEntity>();
    /**
     * Selected paths in the order they were chosen; a path's index plus one is the number shown on
     * the checked badge, and this list is what gets returned to the caller.
     */
    private ArrayList<String> selectPath;
    /**
     * Upper limit on selectPath's size, enforced when a page is checked in onClick.
     */
    private int pageCount;
    /**
     * "1" means selected images are compressed before being returned in type 1 mode, "3" means
     * originals are returned unchanged; kept in step with original_checkbox.
     */
    private String phototypeValue = "1";
    private String[] imgPathlist;
    /**
     * Index of the page currently shown, updated by onPageSelected and used by the toggle, the
     * edit button and onPause.
     */
    public int positions = 0;
    /**
     * 0 returns the selection list to the caller with an isUpload flag; 1 returns a plain array of
     * image paths; other values make back and the left button do nothing.
     */
    private int type = 0;
    private boolean showedit = true;

    /**
     * Held only between onResume and onPause so the screen stays bright while previewing.
     */
    private PowerManager.WakeLock localWakeLock;// 保持常亮

    private static final String CLASS_LABEL = "PhotoPreview2Activity";
    /**
     * Progress dialog shown while compression runs in GetDataTask, dismissed in doImagePage.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview2);

        // Both selectPath and imgPathlist are dereferenced directly below and in initView, so the
        // caller must supply both extras.
        selectPath = getIntent().getStringArrayListExtra("selectPath");
        imgPathlist = getIntent().getStringArrayExtra("imgPathlist");
        positions = getIntent().getIntExtra("positions", 0);
        // Falls back to a cap of 22 selected items when the extra is absent.
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);
        // Marks an entry checked if its path appears anywhere in selectPath; for imgPathlist [a,
        // b, c] and selectPath [c, a], entries 0 and 2 start checked and b does not.
        for (int i = 0; i < imgPathlist.length; i++) {
            PathEntity pathEntity = new PathEntity();
            pathEntity.setPath(imgPathlist[i]);
            pathEntity.setIschecked(false);
            for (int j = 0; j < selectPath.size(); j++) {
                if (imgPathlist[i].equals(selectPath.get(j))) {
                    pathEntity.setIschecked(true);
                }
            }
            list.add(pathEntity);
        }

        // Read after list is built but before initView, which uses type to decide whether the
        // selection toggle is shown.
        type = getIntent().getIntExtra("type", 0);
        // Replaces the "1" default; if the extra is missing the value becomes null, so the
        // checkbox is left untouched and uploadImg takes the branch that returns originals.
        phototypeValue = getIntent().getStringExtra("phototypeValue");
        // initView assigns ll_upload, photo_edit, original_checkbox and original_size, so the
        // listener setup after it must not move above this call.
        initView();
        ll_upload.setOnClickListener(this);

        initListener();
    }

    /**
     * 初始化View
     **/
    public void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy3 = findViewById(R.id.top_rightLy3);
        top_rightLy3.setOnClickListener(this);

        photo_edit = findViewById(R.id.photo_edit);
        if (!showedit) {
            photo_edit.setVisibility(View.GONE);
        }

        // In type 1 with a single image there is nothing to choose between, so the toggle and its
        // number are hidden and only the edit button's state is set.
        if (type == 1 && list.size() == 1) {
            top_rightButton.setVisibility(View.GONE);
            top_rightText.setVisibility(View.GONE);
            if (selectPath != null && selectPath.size() == 1) {
                photo_edit.setEnabled(true);
            } else {
                photo_edit.setEnabled(false);
            }
        } else {
            // Otherwise the top bar reflects the starting page: a checked icon plus its 1-based
            // order in selectPath, or an unchecked icon with no number.
            if (selectPath.contains(imgPathlist[positions])) {
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            } else {
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            }
        }

        imageswitch = findViewById(R.id.imageswitch);

        ll_upload = findViewById(R.id.ll_upload);

        tv_size = findViewById(R.id.tv_size);
        iv_divider = findViewById(R.id.iv_divider);

        original_checkbox = findViewById(R.id.original_checkbox);
        original_size = findViewById(R.id.original_size);

        main_top = findViewById(R.id.main_top);
        main_bottom = findViewById(R.id.main_bottom);

        // The counter starts at "1/N"; when the starting page is not 0, setCurrentItem below fires
        // onPageSelected, which rewrites it to the real position.
        final int pageTotal = imgPathlist.length;
        top_content.setText("1" + "/" + pageTotal);
        tv_size.setText("" + selectPath.size());
        tv_size.setVisibility(View.VISIBLE);
        iv_divider.setVisibility(View.VISIBLE);

        // Every page view gets the id 10000 + position, which is how destroyItem, pauseAllVideo
        // and loadLocalImagePage later find a page by its index.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgPathlist.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page by its id rather than by the passed object; if no child with
                // that id is attached, nothing is found to remove.
                container.removeView(container.findViewById(10000 + position));
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reports every page as changed, so a data-set change makes the ViewPager destroy
                // and rebuild all pages instead of reusing them.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                final String path = imgPathlist[position];
                // Chooses the page kind from the path: video, large image, or ordinary image or
                // GIF.
                if (ImageUtils.get().isVideo(path)) {
                    final RelativeLayout relativeLayout = new RelativeLayout(PhotoPreview2Activity.this);
                    // The video frame starts at full screen width with a height of three quarters
                    // of it; for widthPixels 1080 that is 1080 by 810 before updateVideoLayout
                    // resizes it.
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(widthPixels, (int) (widthPixels / 480.0f * 360.0f));
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.setBackgroundColor(Color.BLACK);
                    relativeLayout.setId(10000 + position);

                    // Children are added in the order video view, cover image, play button;
                    // pauseAllVideo reads them back by index 0, 1 and 2, so this order must be
                    // kept.
                    final ScalableVideoView videoView = new ScalableVideoView(PhotoPreview2Activity.this);
                    videoView.setVisibility(View.GONE);
                    relativeLayout.addView(videoView, relativeParams);

                    final ImageView imageview = new ImageView(PhotoPreview2Activity.this);
                    imageview.setBackgroundColor(Color.BLACK);
                    relativeLayout.addView(imageview, relativeParams);

                    long t1 = System.currentTimeMillis();
                    if (imageview.getWidth() > 0 && imageview.getHeight() > 0) {
                        updateVideoLayout(imageview.getWidth(), imageview.getHeight(), videoView, imageview);
                    }
                    // The cover thumbnail is loaded through Glide, and once its bitmap is ready
                    // its width and height are used to resize both the video view and the cover to
                    // the same fitted size.
                    GlideImageApp.loadImage(activity, path, imageview, R.color.BLACK, R.color.BLACK, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            updateVideoLayout(resource.getWidth(), resource.getHeight(), videoView, imageview);
                            return false;
                        }
                    });
                    long t2 = System.currentTimeMillis();
                    Log.e("aaaaa", "" + (t2 - t1));

                    final ImageView iv_play = new ImageView(PhotoPreview2Activity.this);
                    RelativeLayout.LayoutParams ivplayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ivplayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_play.setImageResource(R.drawable.icon_videoplay_gray);
                    relativeLayout.addView(iv_play, ivplayParams);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    container.addView(relativeLayout, params);

                    // The play button's visibility doubles as the play state: visible means
                    // stopped, so a tap starts playback and hides the bars, and the next tap
                    // pauses and brings them back.
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iv_play.getVisibility() == View.VISIBLE) {
                                iv_play.setVisibility(View.GONE);
                                playVideo(videoView, imageview, path);
                                ImmersionBar.with(activity)
                                        .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                                        .init();
                                main_top.setVisibility(View.GONE);
                                main_bottom.setVisibility(View.GONE);
                            } else {
                                iv_play.setVisibility(View.VISIBLE);
                                pauseVideo(videoView);
                                ImmersionBar.with(activity)
                                        .hideBar(BarHide.FLAG_SHOW_BAR)
                                        .init();
                                main_top.setVisibility(View.VISIBLE);
                                main_bottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    return relativeLayout;
                } else {
                    // Large images use the tiled view so they are decoded in regions rather than
                    // as one bitmap.
                    if (ImageUtils.get().isBig(path)) {
                        // The available area is the screen minus 100 dp; with density 3 that
                        // removes 300 px, so a 1080 by 2400 screen gives 1080 by 2100.
                        final float[] scalesize = ImageUtils.get().getLongScale(path, widthPixels, heightPixels - Math.round(100 * density));

                        SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(PhotoPreview2Activity.this);
                        photoView.setId(10000 + position);
                        File file = new File(path);
                        if (file.exists() && file.length() > 0) {
                            photoView.setImage(ImageSource.uri(path));
                        }
                        // The third element selects the mode: 0 applies scalesize[0] as the
                        // starting scale, 1 passes scale 0 and keeps scalesize[0] only as the
                        // double-tap zoom; a null result or any other value uses a double-tap zoom
                        // of 1.
                        if (scalesize != null && scalesize[2] == 0.f) {// 需要缩放
                            photoView.setScaleAndCenter(scalesize[0], new PointF(0, 0));
                            photoView.setDoubleTapZoomScale(scalesize[0]);
                        } else if (scalesize != null && scalesize[2] == 1.f) { // 需要充满
                            photoView.setScaleAndCenter(0.f, new PointF(0, 0));
                            photoView.setDoubleTapZoomScale(scalesize[0]);
                        } else { // 长图大图，但是不需要处理或放大
                            photoView.setScaleAndCenter(0.f, new PointF(0, 0));
                            photoView.setDoubleTapZoomScale(1.0f);
                        }

                        // Tapping the large-image page toggles the top and bottom bars the same
                        // way as the other page kinds.
                        photoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onViewTap();
                            }
                        });

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        container.addView(photoView, params);

                        return photoView;
                    } else {
                        // Ordinary images and GIFs are shown in a PhotoView that loadLocalImage
                        // fills either at once or after a background decode.
                        PhotoView photoView = new PhotoView(PhotoPreview2Activity.this);
                        photoView.setId(10000 + position);

                        loadLocalImage(photoView, path);

                        photoView.setOnViewTapListener(new OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                PhotoPreview2Activity.this.onViewTap();
                            }
                        });

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        container.addView(photoView, params);

                        return photoView;
                    }
                }
            }

        };
        imageswitch.setAdapter(adapter);
        // Registered before setCurrentItem so the jump to the starting page goes through
        // onPageSelected.
        imageswitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Redraws the counter, selection icon, badge number and edit-button state from
                // list and selectPath for the newly shown page.
                positions = position;
                top_content.setText(position + 1 + "/" + pageTotal);
                if (list.get(positions).isIschecked()) {
                    top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                    top_rightText.setVisibility(View.VISIBLE);
                    top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                    if (selectPath != null && selectPath.size() == 1) {
                        photo_edit.setEnabled(true);
                    } else {
                        photo_edit.setEnabled(false);
                    }
                } else {
                    top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                    top_rightText.setVisibility(View.GONE);
                    photo_edit.setEnabled(false);
                }

                // Stops videos on pages around the new position, including the newly selected one,
                // and restores their covers and play buttons.
                pauseAllVideo(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Set after the adapter so the requested page exists; position 0 causes no page change and
        // keeps the initial "1/N".
        imageswitch.setCurrentItem(positions);
        // Keeps up to three pages on each side alive, so their views and ids stay findable while
        // nearby pages are browsed.
        imageswitch.setOffscreenPageLimit(3);

        // Fills the size label, count and upload button for the initial selection.
        getPathSizeCount();
    }

    /**
     * True until the first ordinary image is loaded; only that first load happens synchronously.
     */
    private boolean initPage = true;

    /**
     * 加载本地图片
     *
     * @param photoView
     * @param path
     */
    private void loadLocalImage(final ImageView photoView, final String path) {
        // The first image is decoded on the main thread so the opening page appears without
        // waiting for the executor.
        if (initPage) {
            initPage = false;
            Object result = loadLocalImageData(path);
            loadLocalImagePage(photoView, path, result);
        } else {
            // Later images are decoded on the shared single-thread executor, one at a time, and
            // applied on the main thread.
            new AsyncTask<Object, Void, Pair<String, Object>>() {
                @Override
                protected Pair<String, Object> doInBackground(Object... args) {
                    String filePath = (String) args[0];
                    Object result = loadLocalImageData(filePath);
                    return new Pair<>(filePath, result);
                }

                @Override
                protected void onPostExecute(Pair<String, Object> output) {
                    // The view is passed as null because the page may have been destroyed while
                    // decoding; loadLocalImagePage looks it up again by path.
                    loadLocalImagePage(null, output.first, output.second);
                }
            }.executeOnExecutor(ImageUtils.get().singleExecutor, path);
        }
    }

    /**
     * 第一步：加载本地图片，图片类型GifDrawable或Bitmap【异步】
     *
     * @param mPath
     * @return
     */
    private Object loadLocalImageData(final String mPath) {
        // Returns a GifDrawable for a readable GIF, otherwise a downsampled Bitmap, or null when
        // both attempts fail; every exception is caught and printed.
        GifDrawable gifDrawable = null;
        Bitmap bitmapFile = null;
        try {
            File file = new File(mPath);
            boolean isgif = ImageUtils.get().isGif(file.getPath());
            // A GIF is tried only for an existing non-empty file; if GifDrawable throws,
            // gifDrawable stays null and the bitmap path below runs instead.
            if (isgif && file.exists() && file.length() > 0) {
                try {
                    gifDrawable = new GifDrawable(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    gifDrawable = null;
                }
            }

            if (gifDrawable == null) {
                FileInputStream inputstream = null;
                try {
                    inputstream = new FileInputStream(mPath);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass decodes only the bounds, filling outWidth and outHeight
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(inputstream.getFD(), null, options);
                    options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, widthPixels, heightPixels - Math.round(100 * density));
                    BitmapSize size;
                    // The computed sample size only chooses the target: 4 or more gives twice the
                    // preview area, a file over 1 MB gives the preview area, anything else the
                    // image's own size; on 1080 by 2100, a sample of 4 yields 2160 by 4200.
                    if (options.inSampleSize >= 4) {
                        size = new BitmapSize(widthPixels * 2, (heightPixels - Math.round(100 * density)) * 2);
                    } else if (new File(mPath).length() > 1024 * 1024) {
                        size = new BitmapSize(widthPixels, (heightPixels - Math.round(100 * density)));
                    } else {
                        size = new BitmapSize(options.outWidth, options.outHeight);
                    }
                    // RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888.
                    bitmapFile = BitmapDecoder.decodeSampledBitmapFromDescriptor(mPath, inputstream.getFD(), size, Bitmap.Config.RGB_565);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputstream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A GIF result takes priority; bitmapFile is only returned when no GIF was built.
        if (gifDrawable != null) {
            return gifDrawable;
        }
        return bitmapFile;
    }

    /**
     * 第二步：加载本地图片，图片类型GifDrawable或Bitmap【主线程】
     *
     * @param imageView
     * @param mPath
     * @param data
     */
    private void loadLocalImagePage(ImageView imageView, String mPath, Object data) {
        // With no view given, finds the first index whose path equals mPath and takes the page
        // with that id; if the path repeats, only its first page is updated.
        if (imageView == null) {
            int index = -1;
            for (int i = 0; i < imgPathlist.length; i++) {
                if (mPath.equals(imgPathlist[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                View page = imageswitch.findViewById(10000 + index);
                // Video pages and tiled pages are not ImageViews, so they are skipped here and
                // nothing is drawn.
                if (page instanceof ImageView) {
                    imageView = (ImageView) page;
                }
            }
        }
        if (imageView != null) {
            // A decoded GIF or bitmap is fitted to the view; a null or unknown result only
            // switches the scale type and leaves the view empty.
            if (data != null && data instanceof GifDrawable) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageDrawable((GifDrawable) data);
            } else if (data != null && data instanceof Bitmap) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap((Bitmap) data);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * 获取已选择文件的大小
     */
    private void getPathSizeCount() {
        // Adds up the byte length of every checked file and redraws the size label, the selected
        // count, the upload button and the checkbox.
        int size = 0;
        // 获取已选择文件的大小
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isIschecked()) {
                String newPath = list.get(j).getPath();
                size = (int) (size + new File(newPath).length());
            }
        }
        // Below 1 MB the size is shown in whole KB, so 524288 bytes reads "512K"; from 1 MB up it
        // uses two decimals, so 1572864 bytes reads "1.50M"; a total of 0 shows the label alone.
        if (size != 0 && size < 1024 * 1024) {
            original_size.setText("原图 " + size / 1024 + "K");
        } else if (size >= 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            original_size.setText("原图 " + df.format(size / 1048576f) + "M");
        } else {
            original_size.setText("原图");
        }

        // The count comes from the checked flags in list, which onClick keeps in step with
        // selectPath.
        if (getListSize() > 0) {
            ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText("" + getListSize());
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);
            // Resyncs the checkbox from phototypeValue; setting it fires the change listener,
            // which writes back the same value, and any other value leaves the checkbox as it was.
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        } else {
            ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            tv_size.setText("");
            tv_size.setVisibility(View.GONE);
            iv_divider.setVisibility(View.GONE);
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        }

    }

    /**
     * Wires the original-quality checkbox, its size label and the edit button; it needs the views
     * assigned in initView.
     */
    public void initListener() {
        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects originals ("3"), unchecking selects compression ("1").
                if (isChecked) {
                    phototypeValue = "3";
                    for (int i = 0; i < list.size(); i++) {
                        PathEntity pathEntity = list.get(i);
                        if (pathEntity.isIschecked()) {
                            String newPath = pathEntity.getPath();
                            File f = new File(newPath);
                        }
                    }
                } else {
                    phototypeValue = "1";

                }
            }
        });

        // Tapping the size label flips the checkbox, which in turn updates phototypeValue through
        // the listener above.
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (original_checkbox.isChecked()) {
                    original_checkbox.setChecked(false);
                } else {
                    original_checkbox.setChecked(true);
                }
            }
        });

        photo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PhotoPreview2Activity.this, IMGEditActivity.class);
                // Opens the editor on the current page's file and gives it a new timestamped save
                // path under the images directory; request code 1 is matched in onActivityResult.
                intent.putExtra("IMAGE_URI", Uri.fromFile(new File(list.get(positions).getPath())));
                intent.putExtra("IMAGE_SAVE_PATH", DataValue.getImagesPath(PhotoPreview2Activity.this.activity) + "edit_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_upload) {
            // The upload button does nothing while the selection is empty.
            if (selectPath != null && selectPath.size() > 0) {
                if (type == 0) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("isUpload", true);
                    mIntent.putExtra("phototypeValue", phototypeValue);// 1缩略图 3高清原图
                    mIntent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else if (type == 1) {
                    uploadImg();
                }
            }
        } else if (id == R.id.top_rightLy3) {
            // Unchecking removes the path from selectPath, so later selections move up one number;
            // with A then B chosen, removing A makes B show "1" when its page is next selected.
            if (list.get(positions).isIschecked()) {
                selectPath.remove(list.get(positions).getPath());
                list.get(positions).setIschecked(false);
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            } else {
                // Refuses a new selection once selectPath already holds pageCount paths, showing a
                // toast and leaving the size label as it was.
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(activity, "一次最多只能上传" + pageCount + "张");
                    return;
                }
                list.get(positions).setIschecked(true);
                selectPath.add(list.get(positions).getPath());
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                // The new path was appended, so its badge shows the new size of selectPath.
                top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            }
            // Both branches change the selection, so the bottom bar is recomputed.
            getPathSizeCount();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // With "1" the selection is compressed on the executor behind a progress dialog before
        // returning; any other value returns the selected paths as they are.
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) {
                dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
                new GetDataTask().executeOnExecutor(ImageUtils.get().singleExecutor, "1");
            } else {
                String[] imagelist = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imagelist[i] = selectPath.get(i);
                }
                Intent intent = new Intent();
                intent.putExtra("imageList", imagelist);
                intent.putExtra("type", phototypeValue);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 压缩已选择的图片（gif除外）
     **/
    private void doImageData() {
        // Runs on a background thread. For each selected path not ending in ".gif", compresses it
        // into the temporary target from getImageTemp; an IOException for one image is printed and
        // the loop continues with the next.
        String[] imagelist = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            imagelist[i] = selectPath.get(i);
        }

        for (int i = 0; i < imagelist.length; i++) {
            String temppath = imagelist[i];
            if (!temppath.endsWith(".gif")) {
                temppath = ImageUtils.get().getImageTemp(imagelist[i], activity);
                try {
                    Luban.with(this).setTargetDir(temppath).get(imagelist[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩完成，返回图片列表
     **/
    private void doImagePage() {
        // Runs on the main thread after compression. Each non-GIF entry uses its temporary file if
        // that file exists and falls back to the original path otherwise, so a failed compression
        // still yields a usable list.
        if (dialog != null) {
            dialog.dismiss();
        }
        String[] imagelist = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            String temppath = selectPath.get(i);
            if (!temppath.endsWith(".gif")) {
                // This matches the file written in doImageData only if getImageTemp returns the
                // same path for the same input on both calls.
                temppath = ImageUtils.get().getImageTemp(selectPath.get(i), activity);
                File file = new File(temppath);
                if (file.exists()) {
                    imagelist[i] = temppath;
                } else {
                    imagelist[i] = selectPath.get(i);
                }
            } else {
                imagelist[i] = selectPath.get(i);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("imageList", imagelist);
        intent.putExtra("type", phototypeValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The argument doubles as the result: "1" runs compression in the background and then builds
     * the result on the main thread; any other argument does nothing. Exceptions are caught so
     * onPostExecute still dismisses the dialog and finishes.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if ("1".equals(params[0])) {
                    doImageData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            if ("1".equals(result)) {
                doImagePage();
            }
        }
    }

    /**
     * Counts checked entries in list rather than reading selectPath.size().
     */
    private int getListSize() {
        int count = 0;
        for (PathEntity entity : list) {
            if (entity.isIschecked())
                count++;
        }
        return count;
    }

    /**
     * 点击预览图时切换顶部和底部栏的显示
     */
    public void onViewTap() {
        // Uses the top bar's visibility as the current state and hides or shows the status bar
        // together with both bars.
        if (main_top.getVisibility() == View.VISIBLE) {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
            main_top.setVisibility(View.GONE);
            main_bottom.setVisibility(View.GONE);
        } else {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
            main_top.setVisibility(View.VISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放视频
     *
     * @param mVideoView
     * @param iv_image
     * @param path
     */
    private void playVideo(ScalableVideoView mVideoView, ImageView iv_image, final String path) {
        File file = new File(path);
        // Only files over 10 KB (10240 bytes) are played; smaller or missing files just show a
        // toast.
        if (file.exists() && file.length() > 10 * 1024) {
            mVideoView.setVisibility(View.VISIBLE);

            // A view that already has a path and a media player resumes from where it paused and
            // hides the cover; otherwise playback starts from the path.
            if (ImageUtils.get().isNotEmpty(mVideoView.getPath())) {
                MediaPlayer mediaPlayer = mVideoView.getMediaPlayer();
                if (mediaPlayer != null) {
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            iv_image.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mVideoView.play(path, iv_image);
                }
            } else {
                mVideoView.play(path, iv_image);
            }
        } else {
            ImageUtils.get().toastByText(activity, "抱歉,此视频暂时无法播放");
        }
    }

    /**
     * 暂停视频
     *
     * @param mVideoView
     */
    private void pauseVideo(ScalableVideoView mVideoView) {
        mVideoView.pause();
    }

    /**
     * 停止附近的播放的视频
     */
    private void pauseAllVideo(int centerPosition) {
        // Checks positions from centerPosition - 3 up to centerPosition + 2; for center 5 that is
        // 2 to 7, with out-of-range indices skipped.
        for (int position = centerPosition - 3; position < centerPosition + 3; position++) {
            if (position >= 0 && position < imgPathlist.length) {
                String path = imgPathlist[position];
                if (ImageUtils.get().isVideo(path)) {
                    RelativeLayout relativeLayout = imageswitch.findViewById(10000 + position);
                    if (relativeLayout != null) {
                        // Relies on the child order set in instantiateItem: video view, cover,
                        // play button.
                        ScalableVideoView videoView = (ScalableVideoView) relativeLayout.getChildAt(0);
                        ImageView iv_image = (ImageView) relativeLayout.getChildAt(1);
                        ImageView iv_play = (ImageView) relativeLayout.getChildAt(2);
                        videoView.setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                        iv_play.setVisibility(View.VISIBLE);
                        pauseVideo(videoView);
                    }
                }
            }
        }
    }

    /**
     * 动态改变Video的尺寸
     *
     * @param videoWidth
     * @param videoHeight
     * @param video
     * @param cover
     */
    private void updateVideoLayout(int videoWidth, int videoHeight, ScalableVideoView video, ImageView cover) {
        // Scales the video to fit the screen while keeping its aspect ratio, by dividing both
        // sides by the larger of the two width and height ratios; a 1920 by 1080 video on a 1080
        // by 2400 screen gives f about 1.78 and a size of about 1080 by 608, and a 480 by 360
        // video is enlarged to about 1080 by 810.
        try {
            int scalableWidth = widthPixels;
            int scalableHeight = heightPixels;

            float fw = (float) videoWidth / scalableWidth;
            float fh = (float) videoHeight / scalableHeight;
            float f;
            f = Math.max(fw, fh);
            int nw = (int) Math.ceil(videoWidth / f);
            int nh = (int) Math.ceil(videoHeight / f);

            video.getLayoutParams().width = nw;
            video.getLayoutParams().height = nh;
            cover.getLayoutParams().width = nw;
            cover.getLayoutParams().height = nh;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatus(activity, true, statusBarView);
        // A lock is created only when none is held, so a resume without a pause in between does
        // not acquire a second one.
        if (localWakeLock == null) {
            localWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            localWakeLock.acquire();
            Log.e(CLASS_LABEL, "开启了屏幕常亮");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing and clearing the field lets the next onResume acquire a fresh lock.
        if (localWakeLock != null) {
            localWakeLock.release();
            localWakeLock = null;
            Log.e(CLASS_LABEL, "关闭了屏幕常亮");
        }

        // Pauses videos around the current page so none keep playing in the background.
        pauseAllVideo(positions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The edited image replaces the whole selection: type 0 returns it alone with
                // isUpload true, type 1 returns it as a one-element array; both mark it as "3", so
                // it is never compressed.
                String imagepath = data.getStringExtra("imagepath");
                if (type == 0) {
                    if (selectPath == null) {
                        selectPath = new ArrayList<>();
                    }
                    selectPath.clear();
                    selectPath.add(imagepath);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("isUpload", true);
                    mIntent.putExtra("phototypeValue", "3");// 3高清原图
                    mIntent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("imageList", new String[]{imagepath});
                    intent.putExtra("type", "3");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }

    /**
     * No action for the right button; selection is toggled through top_rightLy3 in onClick.
     */
    @Override
    protected void rightClick() {

    }

    @Override
    public void leftClick() {
        // In type 0 the current selection and quality are returned with isUpload false, so the
        // caller can keep the changes without uploading; type 1 just closes.
        if (type == 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isUpload", false);
            mIntent.putExtra("phototypeValue", phototypeValue);// 1缩略图 3高清原图
            mIntent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors leftClick so the back key and the top-left button end the screen the same way.
        if (type == 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isUpload", false);
            mIntent.putExtra("phototypeValue", phototypeValue);// 1缩略图 3高清原图
            mIntent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    /**
     * Pairs one preview path with whether it is currently selected.
     */
    public class PathEntity {
        private String path;
        private boolean ischecked;

        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
