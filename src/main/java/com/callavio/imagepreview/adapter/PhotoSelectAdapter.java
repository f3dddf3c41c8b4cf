/*
 * Binds each path in a path array to a grid cell. Glide loads the file as a center-cropped square
 * of the given width. A check image and number show whether the path is in the selection list and
 * where. A duration label appears when the duration map has an entry for that path. The setters
 * replace the held references, so the owner must call notifyDataSetChanged after a setter, or
 * after changing the shared selection list, before the cells redraw.
 */
package com.callavio.imagepreview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callavio.imagepreview.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Cells of the picture grid: a square thumbnail, the check mark with the pick order, and the
 * length of a video. Items are the paths.
 */
public class PhotoSelectAdapter extends BaseAdapter {
    /**
     * Paths shown, one per cell; a null array counts as zero cells in getCount.
     */
    private String[] imgPathlist;
    /**
     * Picked paths in pick order. A path's index in this list sets the number on its cell, so
     * removing one path renumbers every later pick on the next redraw.
     */
    private ArrayList<String> selectPath;
    /**
     * Maps a path to its label text; paths without an entry have the duration label hidden.
     */
    private Map<String, String> durationMap;
    private Context context;
    /**
     * Side in pixels of the square thumbnail, used both for the layout params and for the Glide
     * override size.
     */
    private int width;

    public PhotoSelectAdapter(String[] imgPathlist, ArrayList<String> selectPath, Map<String, String> durationMap,
                              Context context, int width) {
        this.imgPathlist = imgPathlist;
        this.selectPath = selectPath;
        this.durationMap = durationMap;
        this.context = context;
        this.width = width;
    }

    public void setImgPathlist(String[] imgPathlist) {
        this.imgPathlist = imgPathlist;
    }

    public void setSelectPath(ArrayList<String> selectPath) {
        this.selectPath = selectPath;
    }

    public void setDurationMap(Map<String, String> durationMap) {
        this.durationMap = durationMap;
    }

    @Override
    public int getCount() {
        return imgPathlist == null ? 0 : imgPathlist.length;
    }

    @Override
    public Object getItem(int position) {
        return imgPathlist[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_select, parent, false);
            holder = new ViewHolder();
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.iv_check = convertView.findViewById(R.id.iv_check);
            holder.tv_check = convertView.findViewById(R.id.tv_check);
            holder.tv_duration = convertView.findViewById(R.id.tv_duration);
            // The square size is set only when a cell is first inflated, because a recycled cell
            // already carries it.
            ViewGroup.LayoutParams params = holder.iv_image.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.iv_image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches below set the check views and the duration label, so a recycled cell shows
        // nothing left over from the path it showed before.
        String path = imgPathlist[position];
        Glide.with(context)
                .load(new File(path))
                .apply(new RequestOptions().centerCrop().override(width, width))
                .into(holder.iv_image);

        // The number is the 1-based pick order, which is also the order of the returned list.
        int index = selectPath == null ? -1 : selectPath.indexOf(path);
        if (index != -1) {
            holder.iv_check.setImageResource(R.drawable.photo_checked_normal2);
            holder.tv_check.setText("" + (index + 1));
            holder.tv_check.setVisibility(View.VISIBLE);
        } else {
            holder.iv_check.setImageResource(R.drawable.photo_unchecked_normal2);
            holder.tv_check.setVisibility(View.GONE);
        }

        String duration = durationMap == null ? null : durationMap.get(path);
        if (duration != null) {
            holder.tv_duration.setText(duration);
            holder.tv_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duration.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views found once per inflated cell. It is stored as the cell's tag so
     * that reuse skips findViewById.
     */
    private static class ViewHolder {
        ImageView iv_image;
        ImageView iv_check;
        TextView tv_check;
        TextView tv_duration;
    }
}
