package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the picture screens, and the album list they share (built by createPhotoList).
 */
public class ImageUtils {
    private static ImageUtils instance;

    /**
     * The album list, one entry per album in the same order in all four strings, joined with ",":
     * album keys ("id10000_lastestphoto", "id10000_videophoto" or a bucket name), cover paths,
     * cover folders and item counts. Empty until createPhotoList has run.
     */
    public String listString = "";
    public String picMapString = "";
    public String dirMapString = "";
    public String countMapString = "";

    /** Runs the picture screens' background work one job at a time. */
    public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    private static final String[] VIDEO_SUFFIX = {"mp4", "3gp", "3gpp", "mov", "avi", "mkv", "wmv", "flv",
            "rm", "rmvb", "m4v", "mpg", "mpeg", "ts", "webm", "asf"};

    private ImageUtils() {
    }

    public static synchronized ImageUtils get() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    public boolean isNotEmpty(String txt) {
        return txt != null && !"".equals(txt);
    }

    public void toastByText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a spinner with the given text that can't be cancelled; the caller dismisses it.
     */
    public AlertDialog createProgressDialogById(Activity activity, int resId) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(20 * density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(activity);
        layout.addView(progressBar, new LinearLayout.LayoutParams(Math.round(36 * density), Math.round(36 * density)));
        TextView textView = new TextView(activity);
        textView.setText(resId);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(Math.round(16 * density), 0, 0, 0);
        layout.addView(textView);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Lower-case extension without the dot, e.g. "psd" for "/a/b.PSD"; "" without one.
     */
    public String getFileTypeSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf(".");
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public boolean isVideo(String path) {
        if (!isNotEmpty(path)) {
            return false;
        }
        String suffix = getFileTypeSuffix(path);
        for (String s : VIDEO_SUFFIX) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isGif(String path) {
        return isNotEmpty(path) && "gif".equals(getFileTypeSuffix(path));
    }

    /**
     * A picture too long, too wide or too large to show as one bitmap: one side at least three
     * times the other, or a side over 4096 px.
     */
    public boolean isBig(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return false;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        return longSide >= shortSide * 3 || longSide > 4096;
    }

    /**
     * How a big picture first fits a view of width x height. [2] is 0 for a picture taller than
     * the view (start at [0], the scale that fills the width), 1 for a wider one (start fitted,
     * [0] fills the height), 2 when it has the view's proportions; [1] is the scale that fits it
     * whole. Null when the bounds can't be read.
     */
    public static float[] getLongScale(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        float fillWidth = (float) width / imageWidth;
        float fillHeight = (float) height / imageHeight;
        float[] scale = new float[3];
        scale[1] = Math.min(fillWidth, fillHeight);
        if ((long) imageHeight * width > (long) imageWidth * height) {
            scale[0] = fillWidth;
            scale[2] = 0;
        } else if ((long) imageWidth * height > (long) imageHeight * width) {
            scale[0] = fillHeight;
            scale[2] = 1;
        } else {
            scale[0] = 1;
            scale[2] = 2;
        }
        return scale;
    }

    /**
     * Where a compressed copy of the picture goes: beside it, as "<name>_temp<modified time>.<ext>"
     * (the album listing folds such names back onto their source), or in the module's picture
     * folder when the source folder can't be written. The same file gives the same path.
     */
    public String getImageTemp(String path, Activity activity) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        File dir = file.getParentFile();
        if (dir == null || !dir.canWrite()) {
            dir = new File(DataValue.getImagesPath(activity));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return new File(dir, base + "_temp" + (file.lastModified() / 1000) + ext).getPath();
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour up; 65 gives "01:05".
     */
    public String getTimeText(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }

    /**
     * Puts the video's length in seconds ("totalTime", long) and its displayed size
     * ("videoWidth", "videoHeight") into the intent; what can't be read is left out.
     */
    public void getVideoWH(String path, Intent intent) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (isNotEmpty(duration)) {
                intent.putExtra("totalTime", Long.parseLong(duration) / 1000);
            }
            if (isNotEmpty(width) && isNotEmpty(height)) {
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);
                // A video recorded upright is stored sideways with a 90/270 rotation.
                if ("90".equals(rotation) || "270".equals(rotation)) {
                    int t = w;
                    w = h;
                    h = t;
                }
                intent.putExtra("videoWidth", w);
                intent.putExtra("videoHeight", h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the album list from MediaStore into listString, picMapString, dirMapString and
     * countMapString. The latest album comes first and follows PhotoSelectActivity's listing
     * (same skips, newest modification first, videos too when fromsendmsg), so its cover is the
     * first picture that screen shows; then the video album (fromsendmsg only), then one album
     * per bucket, newest first, each covered by its newest picture.
     */
    public void createPhotoList(Activity activity, boolean fromsendmsg) {
        List<String> latest = new ArrayList<>();
        final Map<String, Long> dateMap = new HashMap<>();
        Map<String, List<String>> buckets = new LinkedHashMap<>();
        List<String> videos = new ArrayList<>();

        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.DATA + " is not null", null,
                MediaStore.Images.Media._ID + " desc");
        if (cursor != null) {
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucket = bucketIndex != -1 ? cursor.getString(bucketIndex) : null;
                // Same skips as PhotoSelectActivity's listing: "_temp" copies fold onto their
                // source, and missing, empty or .psd files are left out.
                int indexof = path.indexOf("_temp");
                if (indexof != -1) {
                    String newPath = path.substring(0, indexof) + path.substring(path.lastIndexOf("."));
                    File newFile = new File(newPath);
                    if (newFile.exists() && newFile.length() > 0) {
                        path = newPath;
                    }
                }
                File file = new File(path);
                if (!file.exists() || file.length() <= 0 || "psd".equals(getFileTypeSuffix(path))) {
                    continue;
                }
                if (!latest.contains(path)) {
                    latest.add(path);
                    dateMap.put(path, file.lastModified());
                }
                if (isNotEmpty(bucket)) {
                    List<String> list = buckets.get(bucket);
                    if (list == null) {
                        list = new ArrayList<>();
                        buckets.put(bucket, list);
                    }
                    if (!list.contains(path)) {
                        list.add(path);
                    }
                }
            }
            cursor.close();
        }

        if (fromsendmsg) {
            Cursor cursor2 = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA},
                    MediaStore.Video.Media.DATA + " is not null", null,
                    MediaStore.Video.Media._ID + " desc");
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DATA));
                    File file = new File(path);
                    if (file.exists() && file.length() > 0 && isVideo(path)) {
                        videos.add(path);
                        latest.add(path);
                        dateMap.put(path, file.lastModified());
                    }
                }
                cursor2.close();
            }
        }

        Collections.sort(latest, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Long.compare(dateMap.get(o2), dateMap.get(o1));
            }
        });

        StringBuilder keys = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        StringBuilder dirs = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        if (latest.size() > 0) {
            appendAlbum(keys, pics, dirs, counts, "id10000_lastestphoto", latest);
        }
        if (videos.size() > 0) {
            appendAlbum(keys, pics, dirs, counts, "id10000_videophoto", videos);
        }
        for (Map.Entry<String, List<String>> entry : buckets.entrySet()) {
            appendAlbum(keys, pics, dirs, counts, entry.getKey(), entry.getValue());
        }
        listString = keys.toString();
        picMapString = pics.toString();
        dirMapString = dirs.toString();
        countMapString = counts.toString();
    }

    private void appendAlbum(StringBuilder keys, StringBuilder pics, StringBuilder dirs, StringBuilder counts,
                             String key, List<String> paths) {
        if (keys.length() > 0) {
            keys.append(",");
            pics.append(",");
            dirs.append(",");
            counts.append(",");
        }
        String cover = paths.get(0);
        File parent = new File(cover).getParentFile();
        keys.append(key);
        pics.append(cover);
        dirs.append(parent != null ? parent.getPath() : "");
        counts.append(paths.size());
    }
}
