/*
 * Binds a list of task steps to rows of item_zdd_task, each showing its 1-based number, its title
 * and an optional image. The host supplies the steps through the constructor or setList, and can
 * pass a decoded barcode Result through setResult. Tapping any image opens a preview of every step
 * image, starting at that row. When the Result is a QR code, the first row also shows the QR info
 * text and opens a scan dialog on long press.
 */
package com.id10000.jdd.adapter.zdd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.ui.newversion.zdd.model.TaskStepModel;

import java.util.ArrayList;
import java.util.List;

public class ZddTaskAdapter extends BaseAdapter {
    private List<TaskStepModel> list;
    private Activity activity;
    private int isNullView=0;
    private Result result;
    public ZddTaskAdapter(Activity activity, List<TaskStepModel> list) {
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
        // A recycled row is reused only when it carries the holder set below. Otherwise a fresh
        // row is inflated and its views are looked up once.
        if (convertView != null&&convertView.getTag()!=null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_zdd_task, null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_qr_code_info = convertView.findViewById(R.id.tv_qr_code_info);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.tv_position = convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        }
        // The addition runs before the string concatenation, so position 0 shows "1" and position
        // 4 shows "5".
        holder.tv_position.setText(position+1+"");
        holder.tv_title.setText(entity.getTitle());
        if(StringUtils.isNotEmpty(entity.getImg())) {
            holder.iv_img.setVisibility(View.VISIBLE);
            Glide.with(activity).load(entity.getImg()).apply(new RequestOptions().fitCenter()).into(holder.iv_img);
        }else {
            holder.iv_img.setVisibility(View.GONE);
        }
        // Only the first step's image offers QR code scanning on long press
        if (position==0) {
            // Result is read on every bind, so setting it shows up only after the list is
            // refreshed.
            if (result!=null&&result.getBarcodeFormat()== BarcodeFormat.QR_CODE){
                holder.tv_qr_code_info.setVisibility(View.VISIBLE);
                holder.iv_img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.ScanImgDialog(result,entity.getImg(),activity);
                        return false;
                    }
                });
            }else {
                // This reset, and the one in the outer else, matters because rows are recycled.
                // Without it, a view bound at position 0 with a QR result would keep its text and
                // long-press dialog when reused for another row or after the result changes.
                holder.tv_qr_code_info.setVisibility(View.GONE);
                holder.iv_img.setOnLongClickListener(null);
            }
        }
        else {
            holder.tv_qr_code_info.setVisibility(View.GONE);
            holder.iv_img.setOnLongClickListener(null);
        }

        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step adds an entry, even one without an image, so index i here matches
                // adapter position i. With three steps, tapping row 2 opens the preview on entry
                // 2.
                ArrayList<String> list = new ArrayList<>();
                for (TaskStepModel path:ZddTaskAdapter.this.list){
                    list.add(path.getImg());
                }
                UIUtil.preViewImg(list,null,position,activity);
            }
        });
        return convertView;
    }




    private static class ViewHolder {
        private TextView tv_position;
        private ImageView iv_img;
        private LinearLayout ll_img;
        private TextView tv_title;
        private TextView tv_qr_code_info;

    }

    public List<TaskStepModel> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards so that
     * getCount and getView use it.
     */
    public void setList(List<TaskStepModel> list) {
        this.list = list;
    }



    public void setIsNullView(int isNullView) {
        this.isNullView = isNullView;
    }



    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
