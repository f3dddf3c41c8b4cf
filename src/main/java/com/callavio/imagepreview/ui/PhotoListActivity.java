/*
 * Lists albums from three parallel comma-separated strings held by ImageUtils: album keys, cover
 * paths and counts. onCreate queues a task on the single executor that builds the strings when
 * listString is empty. The task then posts showAlbums to the UI thread, which splits the strings
 * into arrays that AlbumAdapter reads by the same position. A tap returns all four strings plus
 * the album's key and display name, then finishes.
 */
package com.callavio.imagepreview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;

/**
 * Function: 相册列表
 * Lists the albums of ImageUtils' album list (built first when it is empty). Picking one hands
 * back its key as "displayname" and its name as "leftText", with the four album strings.
 */
public class PhotoListActivity extends BaseImageActivity {
    private ListView lv_album;
    private TextView tv_nocontent;
    /**
     * Passed on to createPhotoList when the album strings must be built here.
     */
    private boolean fromsendmsg;

    /**
     * Stays empty until showAlbums splits listString; empty arrays give zero rows and the
     * no-content text.
     */
    private String[] keys = new String[0];
    /**
     * Cover paths and counts share each index with keys; the adapter checks their lengths before
     * reading them.
     */
    private String[] pics = new String[0];
    private String[] counts = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        fromsendmsg = getIntent().getBooleanExtra("fromsendmsg", false);

        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.GONE);
        top_content.setText("相册");
        lv_album = findViewById(R.id.lv_album);
        tv_nocontent = findViewById(R.id.tv_nocontent);

        // Built on the shared executor, after any rebuild PhotoSelectActivity queued there.
        ImageUtils.get().singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!ImageUtils.get().isNotEmpty(ImageUtils.get().listString)) {
                    ImageUtils.get().createPhotoList(PhotoListActivity.this, fromsendmsg);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlbums();
                    }
                });
            }
        });
    }

    private void showAlbums() {
        // The background task can complete after the screen is closed; this keeps it from touching
        // the views of a finishing activity.
        if (isFinishing()) {
            return;
        }
        ImageUtils utils = ImageUtils.get();
        if (utils.isNotEmpty(utils.listString)) {
            // Entry i of each array belongs to album i. For example, keys "a,b" with counts "3,5"
            // give album b the count 5.
            keys = utils.listString.split(",");
            pics = utils.picMapString.split(",");
            counts = utils.countMapString.split(",");
        }
        // This also covers the case where building left listString empty: keys keeps its initial
        // empty array.
        if (keys.length == 0) {
            tv_nocontent.setVisibility(View.VISIBLE);
            lv_album.setVisibility(View.GONE);
            return;
        }
        tv_nocontent.setVisibility(View.GONE);
        lv_album.setVisibility(View.VISIBLE);
        lv_album.setAdapter(new AlbumAdapter(this));
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageUtils utils = ImageUtils.get();
                Intent intent = new Intent();
                intent.putExtra("listString", utils.listString);
                intent.putExtra("picMapString", utils.picMapString);
                intent.putExtra("dirMapString", utils.dirMapString);
                intent.putExtra("countMapString", utils.countMapString);
                // leftText carries the display name for the next screen's back label, while
                // displayname carries the raw key.
                intent.putExtra("leftText", getAlbumName(keys[position]));
                intent.putExtra("displayname", keys[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private String getAlbumName(String key) {
        // Two fixed keys get display names, recent photos and all videos; any other key is shown
        // as it is.
        if ("id10000_lastestphoto".equals(key)) {
            return "最近照片";
        } else if ("id10000_videophoto".equals(key)) {
            return "所有视频";
        }
        return key;
    }

    private class AlbumAdapter extends BaseAdapter {
        private Context context;

        AlbumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list, parent, false);
            }
            ImageView iv_cover = convertView.findViewById(R.id.iv_cover);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_count = convertView.findViewById(R.id.tv_count);
            tv_name.setText(getAlbumName(keys[position]));
            // A missing count shows empty text, and a cover loads only when a path exists at the
            // same index.
            tv_count.setText(position < counts.length ? "(" + counts[position] + ")" : "");
            if (position < pics.length) {
                Glide.with(context)
                        .load(new File(pics[position]))
                        .apply(new RequestOptions().centerCrop())
                        .into(iv_cover);
            }
            return convertView;
        }
    }
}
