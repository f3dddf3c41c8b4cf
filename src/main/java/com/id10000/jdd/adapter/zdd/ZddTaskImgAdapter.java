/*
 * Binds task steps to rows of item_zdd_img, pairing each step's reference image with a second slot
 * for a user-picked picture. Tapping the reference image previews that single URL. Tapping the
 * second slot asks for file permission and, once granted, opens PhotoSelectActivity for one photo.
 * The second slot shows whatever path each step holds, so a path written into an item of getList()
 * appears once the adapter is notified.
 */
package com.id10000.jdd.adapter.zdd;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.ui.newversion.zdd.model.TaskStepModel;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.util.List;

public class ZddTaskImgAdapter extends BaseAdapter {
    private List<TaskStepModel> list;
    private FragmentActivity activity;

    public ZddTaskImgAdapter(FragmentActivity activity, List<TaskStepModel> list) {
        this.activity = activity;
        this.list = list;

    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public TaskStepModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaskStepModel entity = getItem(position);
        ViewHolder holder = null;
        if (convertView != null&&convertView.getTag()!=null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_zdd_img, null);
            holder = new ViewHolder();
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.iv_add_img = convertView.findViewById(R.id.iv_add_img);

            convertView.setTag(holder);
        }

        Glide.with(activity).load(entity.getImg()).into(holder.iv_img);
        // Clearing when no path is set keeps a recycled row from showing the photo of another
        // step.
        if(StringUtils.isNotEmpty(entity.getPath())) {
            Glide.with(holder.iv_add_img).load(entity.getPath()).into(holder.iv_add_img);
        }else {
            Glide.with(holder.iv_add_img).clear(holder.iv_add_img);
        }
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.preViewImg(null,entity.getImg(),activity);
            }
        });
        holder.iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is launched only from granted, so nothing starts until permission is
                // confirmed.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        Intent intent = new Intent();
                        intent.setClass(activity, PhotoSelectActivity.class);
                        // Extras give the picker a fixed left label text and a pageCount of 1.
                        intent.putExtra("leftText", "最近照片");
                        intent.putExtra("pageCount", 1);
                        // The result goes to the hosting activity's onActivityResult with the
                        // row's position as request code.
                        activity.startActivityForResult(intent, position);
                    }

                    // On denial nothing is launched and no message is shown.
                    @Override
                    public void denied() {

                    }
                });
            }
        });
        return convertView;
    }




    private static class ViewHolder {
        private ImageView iv_img;
        private ImageView iv_add_img;


    }

    /**
     * Returns the same list instance the rows read, so changes to its items show on the next bind.
     */
    public List<TaskStepModel> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setList(List<TaskStepModel> list) {
        this.list = list;
    }

}
