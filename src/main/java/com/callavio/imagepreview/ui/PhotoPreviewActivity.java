/*
 * Shows a swipeable full-screen preview of the local images whose paths arrive in the launching
 * intent, lets the user select or deselect each one, and returns the chosen paths as the activity
 * result. onCreate builds one PathEntity per path, initView sets up the pager and header, and the
 * click handlers keep the ordered selectPath list and each entry's checked flag in step, calling
 * getPathSizeCount after every change. With type 0 the result carries selectPath and an isUpload
 * flag. With type 1 it carries an imageList array, and the images are first compressed with Luban
 * on a background task when phototypeValue is "1".
 */
package com.callavio.imagepreview.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.bitmap.decode.BitmapDecoder;
import com.callavio.imagepreview.bitmap.entity.BitmapSize;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Shared state: positions is the page on screen, list holds one PathEntity per imgPathlist entry
 * at the same index, and selectPath holds the chosen paths in the order they were chosen.
 */
public class PhotoPreviewActivity extends BaseImageActivity implements View.OnClickListener {

    /**
     * Upper limit on selectPath.size(); taken from the "pageCount" extra, or 22 when that extra is
     * missing.
     */
    private int pageCount;

    /**
     * Chosen paths in the order they were chosen; a path's 1-based index here is the number shown
     * in top_rightText. Each add or remove is paired with setting the flag on the matching
     * PathEntity.
     */
    private ArrayList<String> selectPath;
    /**
     * Same length and order as imgPathlist, so one index (positions) addresses both arrays.
     */
    private ArrayList<PathEntity> list = new ArrayList<PathEntity>();
    private String[] imgPathlist;

    private LinearLayout ll_upload;
    private TextView original_size;
    private TextView tv_size;
    private ViewPager imageswitch;
    private ImageView iv_divider;
    private CheckBox original_checkbox;
    private LinearLayout main_top;
    private RelativeLayout main_bottom;

    private RelativeLayout top_rightLy3;

    /**
     * Set to "3" while the original-size checkbox is checked and to "1" after it is cleared;
     * onCreate replaces the initial value with the "phototypeValue" extra.
     */
    private String phototypeValue = "1";

    /**
     * Chooses the result shape: 0 returns selectPath with isUpload, 1 returns an imageList array
     * and may compress the images first.
     */
    private int type = 0;

    /*
     * 当前预览图的位置
     */
    public int positions = 0;

    /**
     * Progress dialog shown while GetDataTask compresses the images; doImagePage dismisses it.
     */
    private AlertDialog dialog;

    private boolean showedit = true;

    private TextView photo_edit;

    private PagerAdapter adapter;

    /**
     * True until the first PhotoView page is decoded; loadLocalImage reads it to decide between a
     * synchronous decode and a background one.
     */
    private boolean initPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        selectPath = getIntent().getStringArrayListExtra("selectPath");
        imgPathlist = getIntent().getStringArrayExtra("imgPathlist");
        positions = getIntent().getIntExtra("positions", 0);
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);
        // Marks each previewed path as checked when it matches any entry in selectPath. Example:
        // imgPathlist {a,b,c} and selectPath [c,a] give flags true,false,true. A duplicate in
        // selectPath only sets the same flag again.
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
        // Read before initView, because initView branches on type and its getPathSizeCount call
        // reads phototypeValue.
        type = getIntent().getIntExtra("type", 0);
        phototypeValue = getIntent().getStringExtra("phototypeValue");
        initView();
        // Registered only after initView, because ll_upload is first found in initView.
        ll_upload.setOnClickListener(this);
        initListener();
    }

    public void initView() {
        top_leftLy.setVisibility(View.VISIBLE);

        top_rightLy3 = (RelativeLayout) findViewById(R.id.top_rightLy3);
        top_rightLy3.setOnClickListener(this);
        photo_edit = (TextView) findViewById(R.id.photo_edit);
        if (!showedit) {
            photo_edit.setVisibility(View.GONE);
        }

        // A single image opened with type 1 hides the check control entirely; edit is enabled only
        // when exactly one path is selected.
        if (type == 1 && list.size() == 1) {
            top_rightButton.setVisibility(View.GONE);
            top_rightText.setVisibility(View.GONE);
            if (selectPath != null && selectPath.size() == 1) {
                photo_edit.setEnabled(true);
            } else {
                photo_edit.setEnabled(false);
            }
        } else if (selectPath.contains(imgPathlist[positions])) {
            top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
            top_rightText.setVisibility(View.VISIBLE);
            // Badge is the 1-based order of selection; a path that was chosen second shows "2".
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

        imageswitch = (ViewPager) findViewById(R.id.imageswitch);

        ll_upload = (LinearLayout) findViewById(R.id.ll_upload);
        tv_size = (TextView) findViewById(R.id.tv_size);
        iv_divider = (ImageView) findViewById(R.id.iv_divider);
        original_checkbox = (CheckBox) findViewById(R.id.original_checkbox);
        original_size = (TextView) findViewById(R.id.original_size);
        main_top = (LinearLayout) findViewById(R.id.main_top);
        main_bottom = (RelativeLayout) findViewById(R.id.main_bottom);
        final int pageTotal = imgPathlist.length;

        // Header starts at page 1; when positions is not 0, the setCurrentItem call below fires
        // onPageSelected, which rewrites it.
        top_content.setText("1/" + pageTotal);
        tv_size.setText("" + selectPath.size());
        tv_size.setVisibility(View.VISIBLE);
        iv_divider.setVisibility(View.VISIBLE);

        // Each page view gets id position + 10000, so destroyItem and loadLocalImagePage can find
        // a page's view by id rather than by holding a reference to it.
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imgPathlist.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view by its id instead of the object argument; this relies on ids
                // being unique per position.
                container.removeView(container.findViewById(position + 10000));
            }

            @Override
            public int getItemPosition(Object object) {
                // 这个东西是游戏关键点，这东西默认return的是POSITION_UNCHANGED(不改)，也就是说如果之前缓存过就不改了。
                return POSITION_NONE;
            }

            @SuppressWarnings("deprecation")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                String path = imgPathlist[position];

                // Images that isBig reports go to a SubsamplingScaleImageView, which loads tiles
                // from the file itself. All other images go to a PhotoView fed by loadLocalImage.
                if (ImageUtils.get().isBig(path)) {
                    // 判断图片是特长还是特宽图片
                    float[] longScale = ImageUtils.getLongScale(path, widthPixels,
                            heightPixels - Math.round(100 * density));

                    SubsamplingScaleImageView mImageView = new SubsamplingScaleImageView(
                            PhotoPreviewActivity.this);
                    mImageView.setId(position + 10000);

                    File f = new File(path);

                    // A missing or empty file leaves this view without an image and raises no
                    // error.
                    if (f.exists() && f.length() > 0) {
                        mImageView.setImage(ImageSource.uri(path));
                    }

                    // longScale[2] picks the starting view: 0 starts at scale longScale[0], 1
                    // starts at scale 0 and double-taps to longScale[0], and a null result starts
                    // at 0 and double-taps to 1.
                    if (longScale != null && longScale[2] == 0) {
                        mImageView.setScaleAndCenter(longScale[0], new PointF(0, 0));
                        mImageView.setDoubleTapZoomScale(longScale[0]);
                    } else if (longScale != null && longScale[2] == 1) {
                        mImageView.setScaleAndCenter(0, new PointF(0, 0));
                        mImageView.setDoubleTapZoomScale(longScale[0]);
                    } else {
                        mImageView.setScaleAndCenter(0, new PointF(0, 0));
                        mImageView.setDoubleTapZoomScale(1);
                    }

                    // A tap toggles the top and bottom bars, the same as a tap on a PhotoView
                    // page.
                    mImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onViewTap();
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    container.addView(mImageView, params);
                    return mImageView;
                } else {
                    PhotoView mPhotoView = new PhotoView(PhotoPreviewActivity.this);
                    mPhotoView.setId(position + 10000);

                    // Decodes the image into this view, synchronously for the first page and
                    // asynchronously afterwards.
                    loadLocalImage(mPhotoView, path);

                    mPhotoView.setOnViewTapListener(new OnViewTapListener() {

                        @Override
                        public void onViewTap(View view, float x, float y) {
                            PhotoPreviewActivity.this.onViewTap();
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    container.addView(mPhotoView, params);
                    return mPhotoView;
                }
            }
        };

        imageswitch.setAdapter(adapter);

        imageswitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Updated first because the click handlers and the code below index list and
                // imgPathlist with positions.
                positions = position;
                top_content.setText((position + 1) + "/" + pageTotal);
                // Reads the checked flag from list, then takes the badge number from the path's
                // index in selectPath.
                if (list.get(positions).isIschecked()) {
                    top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                    top_rightText.setVisibility(View.VISIBLE);
                    top_rightText.setText(""
                            + (selectPath.indexOf(imgPathlist[positions]) + 1));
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

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Called after the adapter and listener are attached, so a start page other than 0 goes
        // through onPageSelected. For page 0 the state set above already applies.
        imageswitch.setCurrentItem(positions);
        // Fills the size label, the count badge and the upload button background for the initial
        // selection.
        getPathSizeCount();

        imageswitch.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    private void loadLocalImage(final ImageView iv, final String path) {
        // For the first page (initPage) the image is decoded on the calling thread, so the page has
        // its picture when instantiateItem returns. Otherwise decodes run one at a time on
        // singleExecutor.
        if (initPage) {
            initPage = false;
            Object object = loadLocalImageData(path);
            loadLocalImagePage(iv, path, object);
        } else {
            // The background result carries the path rather than the view, because by completion
            // the page may have been destroyed or rebuilt; onPostExecute looks the view up again.
            AsyncTask<Object, Void, Pair<String, Object>> at
                    = new AsyncTask<Object, Void, Pair<String, Object>>() {
                @Override
                protected Pair<String, Object> doInBackground(Object... params) {
                    String pathvalue = (String) params[0];
                    return new Pair<String, Object>(pathvalue, loadLocalImageData(pathvalue));
                }

                @Override
                protected void onPostExecute(Pair<String, Object> pair) {
                    // Passing null makes loadLocalImagePage find the page's current view by id; if
                    // the page is no longer in the pager, nothing is updated.
                    loadLocalImagePage(null, pair.first, pair.second);
                }
            };
            at.executeOnExecutor(ImageUtils.get().singleExecutor, path);
        }
    }


    /**
     * Returns a GifDrawable for a readable GIF, otherwise a downsampled RGB_565 Bitmap, or null
     * when both fail. It can run on a background thread, so it touches no views.
     */
    private Object loadLocalImageData(String path) {
        GifDrawable  gifDrawable = null;
        try {
            File gifFile = new File(path);
            // Only a non-empty existing file that isGif accepts is tried as a GIF; if GifDrawable
            // throws, gifDrawable stays null and the bitmap path below is used.
            if (ImageUtils.get().isGif(gifFile.getPath()) && gifFile.exists() && gifFile.length() > 0) {
                try {
                    gifDrawable = new GifDrawable(gifFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    gifDrawable = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (gifDrawable == null) {
            Bitmap b = null;
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without allocating pixels, which
                // the sample size needs.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);

                // Sample size is measured against the same screen-minus-100-dp area used for long
                // images.
                options.inSampleSize = BitmapDecoder.calculateInSampleSize(
                        options, widthPixels, heightPixels - Math.round(100 * density));

                BitmapSize decodeSize;
                // Chooses the decode target size. A sample size of 4 or more allows twice the area
                // (1080x2040 becomes 2160x4080). A file over 1 MB (1048576 bytes) gets the area
                // itself. Anything else keeps the image's own size.
                if (options.inSampleSize >= 4) {
                    decodeSize =
                            new BitmapSize(widthPixels * 2,
                                    (heightPixels - Math.round(100 * density)) * 2);
                } else if (new File(path).length() > 1024 * 1024) {
                    decodeSize =
                            new BitmapSize(widthPixels,
                                    heightPixels - Math.round(100 * density));
                } else {
                    decodeSize =
                            new BitmapSize(options.outWidth, options.outHeight);
                }

                // Decodes again from the same descriptor. RGB_565 stores 2 bytes per pixel with no
                // alpha, half the memory of ARGB_8888.
                b = BitmapDecoder.decodeSampledBitmapFromDescriptor(
                        path,
                        fis.getFD(),
                        decodeSize,
                        Bitmap.Config.RGB_565);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (b != null) {
                return b;
            }
        } else {
            return gifDrawable;
        }
        return null;
    }

    /**
     * Puts decoded data into a page. When iv is null it finds the page through the first index
     * whose path equals path, then id index + 10000. Null or unknown data leaves the image unset
     * and only switches to CENTER_INSIDE.
     */
    private void loadLocalImagePage(final ImageView iv, String path, Object data) {
        ImageView loadImageView = iv;
        if (loadImageView == null) {
            int loadImageIndex = -1;
            for (int i = 0; i < imgPathlist.length; i++) {
                if (path.equals(imgPathlist[i])) {
                    loadImageIndex = i;
                    break;
                }
            }

            if (loadImageIndex != -1) {
                View view = imageswitch.findViewById(loadImageIndex + 10000);
                // Only an ImageView page is updated; a view of any other type found under the id
                // is left alone.
                if (view instanceof ImageView) {
                    loadImageView = (ImageView) view;
                }
            }
        }

        if (loadImageView != null) {
            if (data != null && data instanceof GifDrawable) {
                loadImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadImageView.setImageDrawable((GifDrawable) data);
            } else if (data != null && data instanceof Bitmap) {
                loadImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadImageView.setImageBitmap((Bitmap) data);
            } else {
                loadImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Refreshes the size label from the byte sum of the checked files, then sets the badge,
     * divider, button background and checkbox from the count of checked entries.
     */
    private void getPathSizeCount() {
        int size = 0;
        int sum = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIschecked()) {
                String path = list.get(i).getPath();
                File file = new File(path);
                // File.length() is 0 for a missing file, so such a path adds nothing to the total.
                sum = (int) (sum + file.length());
            }
        }

        // Below 1 MB the sum is shown in whole KB, rounded down: 819200 bytes shows "800K". From 1
        // MB up it is shown with two decimals: 1572864 bytes shows "1.50M". A zero sum shows the
        // bare label.
        if (sum != 0 && sum < 1024 * 1024) {
            size = sum / 1024;
            original_size.setText("原图 " + size + "K");
        } else if (sum >= 1024 * 1024) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            original_size.setText("原图 " + decimalFormat.format((float) sum / (1024 * 1024)) + "M");
        } else {
            original_size.setText("原图");
        }

        if (getListSize() > 0) {
            ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText("" + getListSize());
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);
            // Sets the checkbox to match phototypeValue. setChecked only calls the listener when
            // the state actually changes, so an already matching box triggers nothing.
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                // 默认勾选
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
                // 默认勾选
                original_checkbox.setChecked(true);
            }
        }
    }

    /**
     * 计算压缩后图片大小
     * sizeWH 输出大小
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int sizeWH) {
        // Ratio of the longer side to sizeWH, using integer division, and 1 when both sides fit.
        // Example: 4000x3000 with sizeWH 1000 gives 4, and 1500x900 gives 1. The result need not
        // be a power of two.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > sizeWH || height > sizeWH) {
            if (width > height) {
                inSampleSize = width / sizeWH;
            } else {
                inSampleSize = height / sizeWH;
            }
        }
        return inSampleSize;
    }

    /**
     * Must run after initView, since it attaches listeners to views that initView finds.
     */
    public void initListener() {
        // 是否勾选原图
        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on original size drops every checked file larger than 8 MB (8388608
                // bytes) from both selectPath and list. The header is reset only when the dropped
                // item is the page on screen.
                if (isChecked) {
                    phototypeValue = "3";
                    boolean droppedOversize = false;
                    for (int i = 0; i < list.size(); i++) {
                        PathEntity pathentity = list.get(i);
                        boolean ischecked = pathentity.isIschecked();
                        if (ischecked) {
                            String path = pathentity.getPath();
                            File file = new File(path);
                            long length = file.length();
                            if (length > 1024 * 1024 * 8) {
                                selectPath.remove(pathentity.getPath());
                                pathentity.setIschecked(false);
                                if (i == positions) {
                                    top_rightButton
                                            .setImageResource(R.drawable.photo_unchecked_normal2);
                                    top_rightText.setVisibility(View.GONE);
                                    photo_edit.setEnabled(false);
                                }
                                droppedOversize = true;
                            }
                        }
                    }
                    // One toast and one refresh after the loop, however many items were dropped.
                    if (droppedOversize) {
                        ImageUtils.get().toastByText(activity,
                                "添加的图片大小不能超过8M");
                        getPathSizeCount();
                    }
                } else {
                    // Turning the checkbox off only records the mode; the current selection stays
                    // as it is.
                    phototypeValue = "1";
                }
            }
        });

        // 点击文字勾选
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the size label flips the checkbox, so the checkbox listener above does
                // the work.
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
                intent.setClass(PhotoPreviewActivity.this,
                        IMGEditActivity.class);
                // Sends the page on screen as a file Uri and a new save path made unique by the
                // current time; request code 1 is matched in onActivityResult.
                intent.putExtra("IMAGE_URI",
                        Uri.fromFile(new File(list.get(positions).getPath())));
                String defaultpath = DataValue.getImagesPath(activity) + "edit_" + System.currentTimeMillis() + ".jpg";
                intent.putExtra("IMAGE_SAVE_PATH", defaultpath);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only ll_upload and top_rightLy3 are handled
        // here.
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.ll_upload) {
            // 上传按钮
            if (selectPath != null && selectPath.size() > 0) {
                if (type == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("isUpload", true);
                    intent.putExtra("phototypeValue", phototypeValue);
                    intent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 1) {
                    uploadImg();
                }
            }
        } else if (vid == R.id.top_rightLy3) {
            // 勾选
            if (list.get(positions).isIschecked()) {
                selectPath.remove(list.get(positions).getPath());
                list.get(positions).setIschecked(false);
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            } else {
                // Stops at the limit: with pageCount 9 and 9 already selected, a tenth tap shows a
                // toast and changes nothing.
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(activity,
                            "一次最多只能上传" + pageCount + "张");
                    return;
                }
                // The 8 MB limit applies only in mode "3", matching what the checkbox listener
                // enforces on items already selected.
                if ("3".equals(phototypeValue)) {
                    File f = new File(list.get(positions).getPath());
                    if (f.length() > 1024 * 1024 * 8) {
                        ImageUtils.get().toastByText(activity,
                                "添加的图片大小不能超过8M");
                        return;
                    }
                }

                list.get(positions).setIschecked(true);
                // Appended at the end, so the badge below equals the new selection size.
                selectPath.add(list.get(positions).getPath());
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                top_rightText.setText(""
                        + (selectPath.indexOf(imgPathlist[positions]) + 1));
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            }
            // Runs after either branch so the totals and button reflect the new selection.
            getPathSizeCount();
        }
    }

    /**
     * In mode "1" the images are compressed in the background behind a progress dialog. In any
     * other mode the selected paths are returned unchanged at once.
     */
    private void uploadImg() {
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) { // 是否使用原图
                dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
                new GetDataTask().executeOnExecutor(ImageUtils.get().singleExecutor, new String[]{"1"});
            } else {
                String[] imgs = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imgs[i] = selectPath.get(i);
                }
                Intent intent = new Intent();
                intent.putExtra("imageList", imgs);
                intent.putExtra("type", phototypeValue);

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Catching in doInBackground means onPostExecute still runs after a failure, so the dialog is
     * dismissed and a result is still returned.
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
     * Runs on the background thread. It copies selectPath into an array, skips paths ending in
     * ".gif" (a case-sensitive check), and compresses each remaining image with Luban into the
     * location given by getImageTemp.
     */
    private void doImageData() {
        String[] images = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            images[i] = selectPath.get(i);
        }

        for (int i = 0; i < images.length; i++) {
            String img = images[i];
            if (img.endsWith(".gif")) {
                continue;
            }
            String tempImg = ImageUtils.get().getImageTemp(img, activity);

            try {
                // An IOException skips only this image; doImagePage then falls back to its
                // original path.
                Luban.with(this).setTargetDir(tempImg).get(img);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the result in selection order, using each image's temp file when it exists and the
     * original path otherwise, then finishes.
     */
    private void doImagePage() {
        if (dialog != null) {
            dialog.dismiss();
        }

        String[] images = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            String img = selectPath.get(i);
            if (!img.endsWith(".gif")) {
                String tempImg = ImageUtils.get().getImageTemp(img, activity);
                if (new File(tempImg).exists()) {
                    images[i] = tempImg;
                } else {
                    images[i] = img;
                }
            } else {
                images[i] = img;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("imageList", images);
        intent.putExtra("type", phototypeValue);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void rightClick() {

    }

    /*
     * 点击图片
     */
    public void onViewTap() {
        // main_top's visibility decides the toggle, and main_bottom is set to match it.
        if (main_top.getVisibility() == View.VISIBLE) {
            main_top.setVisibility(View.GONE);
            main_bottom.setVisibility(View.GONE);
        } else {
            main_top.setVisibility(View.VISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs one previewed path with its selected flag; stored in list at the same index as the
     * path in imgPathlist.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the edit button. The edited image's path becomes the whole
        // result, and phototypeValue is reported as "3" whatever the checkbox shows.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String path = data.getStringExtra("imagepath");
                if (type == 0) {
                    if (selectPath == null) {
                        selectPath = new ArrayList<String>();
                    }
                    // For type 0 the previous selection is discarded, so the result holds only the
                    // edited path.
                    selectPath.clear();
                    selectPath.add(path);
                    Intent intent = new Intent();
                    intent.putExtra("isUpload", true);
                    intent.putExtra("phototypeValue", "3");
                    intent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("imageList", new String[]{path});
                    intent.putExtra("type", "3");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void leftClick() {
        // Type 0 returns the current selection with isUpload false. Type 1 finishes without
        // calling setResult here.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("isUpload", false);
            intent.putExtra("phototypeValue", phototypeValue);
            intent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same results as leftClick, so the back key and the left header button behave alike.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("isUpload", false);
            intent.putExtra("phototypeValue", phototypeValue);
            intent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    /**
     * Counts checked entries in list; getPathSizeCount uses this count for the badge.
     */
    private int getListSize() {
        int listsize = 0;
        for (PathEntity model : list) {
            if (model.isIschecked())
                listsize++;
        }
        return listsize;
    }

}
