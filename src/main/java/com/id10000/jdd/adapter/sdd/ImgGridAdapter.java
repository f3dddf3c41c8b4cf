/*
 * Backs a grid of chosen feedback images that holds up to three thumbnails, plus a trailing "add"
 * tile while fewer than three are shown. It shares two parallel lists with the activity, image
 * paths and files. Tapping a thumbnail's delete button removes the same index from both lists.
 * When no images remain, the activity is told through noPic. Thumbnails are loaded from the path
 * list with Glide.
 */
package com.id10000.jdd.adapter.sdd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.ui.setting.FeedbackActivity;

import java.io.File;
import java.util.List;

public class ImgGridAdapter extends BaseAdapter {

    /**
     * Kept index-aligned with imgsPathList, and every delete removes the same position from each
     * list.
     */
    private List<File> files;

    private LayoutInflater inflater;

    private FeedbackActivity activity;
    private List<String> imgsPathList;

    public ImgGridAdapter(FeedbackActivity activity, List<String> imgsPathList, List<File> files) {
        this.activity = activity;
        this.imgsPathList = imgsPathList;
        this.files = files;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // With fewer than three images, one extra slot holds the add tile. For example, 2 paths
        // give a count of 3, while 3 paths also give 3 but with no add tile.
        if (imgsPathList.size() < 3) {
            return imgsPathList.size() + 1;
        } else {
            return imgsPathList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (imgsPathList != null) {
            return imgsPathList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int item_position, View convertView, ViewGroup parent) {
        // The slot just after the last image is the add tile when fewer than three images exist.
        // It is always inflated fresh and never tagged, so if it is recycled later, the null-tag
        // check below inflates a new thumbnail view instead of casting it.
        if (imgsPathList.size() == item_position && imgsPathList.size() < 3) {
            convertView = inflater.inflate(R.layout.layout_select_img, parent, false);
            ImageView item_gridView = convertView.findViewById(R.id.iv_img);
            RelativeLayout item_delete = convertView.findViewById(R.id.rl_delete);
            item_gridView.setImageResource(R.drawable.btn_add_feedback);
            // INVISIBLE rather than GONE hides the delete area on the add tile while keeping the
            // space it takes in the layout.
            item_delete.setVisibility(View.INVISIBLE);
        } else {
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.layout_select_img, parent, false);
                holder = new ViewHolder();
                holder.item_gridView = convertView.findViewById(R.id.iv_img);
                holder.item_delete = convertView.findViewById(R.id.rl_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loading on every bind replaces whatever image the recycled ImageView showed before.
            Glide.with(activity).load(imgsPathList.get(item_position)).into(holder.item_gridView);
            holder.item_delete.setVisibility(View.VISIBLE);
            holder.item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing from both lists at this row's position keeps paths and files
                    // aligned. The following notifyDataSetChanged rebinds the rows, which rebuilds
                    // each listener with its new position.
                    imgsPathList.remove(item_position);//删除数组中的数据
                    files.remove(item_position);
                    // After the last image is removed the activity is notified, and the grid falls
                    // back to just the add tile, since the count is then 0 + 1 = 1.
                    if (imgsPathList.size() == 0) {
                        activity.noPic();
                    }
                    notifyDataSetChanged();//提醒GridView更新数据
                }
            });


        }
        return convertView;
    }

    public class ViewHolder {
        ImageView item_gridView;
        RelativeLayout item_delete;
    }
}
