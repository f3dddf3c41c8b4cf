/*
 * Shows a RecyclerView of images in which a click picks a single image. A click on either the
 * checkbox or the row marks that ImgCheck, clears every other one, and refreshes all rows.
 * Rebinding then calls setChecked with each model's flag. When a row's checkbox turns on, its
 * listener passes that image's URL to the activity through setCurrentImg. The selection lives in
 * the ImgCheck objects, not in the views, so recycled rows always redraw from the model.
 */
package com.id10000.jdd.adapter.newversion.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.model.ImgCheck;

import java.util.List;

public class ShareImgListAdapter extends RecyclerView.Adapter<ShareImgListAdapter.MViewHolder> {
    private List<ImgCheck> list;
    private CreateShareActivity activity;
    private LayoutInflater inflater;
    private RequestOptions requestOptions;

    public ShareImgListAdapter(List<ImgCheck> list, CreateShareActivity activity) {
        this.list = list;
        this.activity = activity;
        requestOptions = new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.white)
                .error(R.drawable.white);
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_create_share_img, parent, false);
        return new MViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        // The listeners capture the position from bind time. It stays right because every change
        // goes through notifyDataSetChanged, which rebinds every row.
        final int currentIndex = position;
        final ImgCheck imgCheck = list.get(position);
        final String url = imgCheck.url;

        Glide.with(activity).load(url).apply(requestOptions).into(holder.image);

        // A click on an already-checked box first toggles it off visually. Setting the flag and
        // refreshing then rebinds the row as checked again, so a click never leaves nothing
        // selected.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCheck.isChecked = true;
                resetOther(currentIndex);
                notifyDataSetChanged();
            }
        });
        // Only the change to checked is reported. Unchecking, whether from a click or from
        // rebinding another row, does not call into the activity.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    activity.setCurrentImg(url);
                }
            }
        });
        // Set after this item's listener, so a recycled row reports its new image, not its old one.
        holder.checkbox.setChecked(imgCheck.isChecked);

        // Makes a tap anywhere on the row select it, exactly as a tap on the checkbox does.
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCheck.isChecked = true;
                resetOther(currentIndex);
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Clears the flag on every item except position. Its bound comes from getItemCount, which is
     * the list size.
     */
    private void resetOther(int position) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (position != i) {
                list.get(i).isChecked = false;
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor, through the matching
     * ViewBinding class, before any onBindViewHolder call uses them.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.rl_container)
        RelativeLayout rl_container;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
