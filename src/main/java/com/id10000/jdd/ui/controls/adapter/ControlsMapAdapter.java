/*
 * A RecyclerView adapter that lists map places (PoiInfo) by name and address, shows a selection
 * icon on one row, and colors the first case-insensitive match of a search string in each text. It
 * keeps two selected positions: notifyTip for the normal list and notifyTip2 for search results.
 * The isSearch flag picks which one applies, and only setmList changes it, together with the list.
 * A row click is passed to the registered listener with the place and its bound position. None of
 * the setters notify the adapter, so the caller must refresh it afterwards.
 */
package com.id10000.jdd.ui.controls.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;

import java.util.List;

public class ControlsMapAdapter extends RecyclerView.Adapter<ControlsMapAdapter.Holder> {
    /**
     * notifyTip starts at 0, so the first row of the normal list is marked. notifyTip2 starts at
     * -1, so no search result is marked until one is chosen.
     */
    int notifyTip, notifyTip2;
    List<PoiInfo> mList;
    private Activity activity;
    private int selectColor;
    private String searchString;
    /**
     * This flag decides which selected-position field every getter, setter and bind reads. Only
     * setmList changes it.
     */
    boolean isSearch = false;
    private OnItemClickListener onItemClickListener;

    public ControlsMapAdapter(List<PoiInfo> mList, Activity activity) {
        this.mList = mList;
        this.activity = activity;
        notifyTip = 0;
        notifyTip2 = -1;
        // The highlight color is looked up once and reused for every span built in
        // onBindViewHolder.
        selectColor = activity.getResources().getColor(R.color.tab_selected_color);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_controls_map, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PoiInfo poiInfo = mList.get(position);
        // Rows are recycled, so both branches must set visibility explicitly. INVISIBLE keeps the
        // icon's space, so the row layout does not shift when the selection moves.
        if (isSearch) {
            if (notifyTip2 == position) {
                holder.placeSelected.setVisibility(View.VISIBLE);
            } else {
                holder.placeSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            if (notifyTip == position) {
                holder.placeSelected.setVisibility(View.VISIBLE);
            } else {
                holder.placeSelected.setVisibility(View.INVISIBLE);
            }
        }
        // The position is captured at bind time. A listener must be registered before any row is
        // clicked, because the field is called without a check.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(poiInfo, position);
            }
        });
        String name = poiInfo.name;
        String address = poiInfo.address;
        // Highlighting happens only when a non-empty search string is set; otherwise both texts
        // are shown plain.
        if (StringUtils.isNotEmpty(searchString)) {
            if (StringUtils.isNotEmpty(name) && name.toLowerCase().contains(searchString.toLowerCase())) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
                // The index is found on lowercased copies and applied to the original text. For
                // example, "Central Park" searched with "park" gives index 8, so characters 8 to
                // 12 are colored. Only the first occurrence is highlighted.
                spannableString.setSpan(new ForegroundColorSpan(selectColor), name.toLowerCase().indexOf(searchString.toLowerCase()), name.toLowerCase().indexOf(searchString.toLowerCase()) + searchString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.placeName.setText(spannableString);
            } else {
                holder.placeName.setText(name);
            }
            // The address is checked on its own, so the name, the address, both or neither may be
            // highlighted.
            if (StringUtils.isNotEmpty(address) && address.toLowerCase().contains(searchString.toLowerCase())) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(address);
                spannableString.setSpan(new ForegroundColorSpan(selectColor), address.toLowerCase().indexOf(searchString.toLowerCase()), address.toLowerCase().indexOf(searchString.toLowerCase()) + searchString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.placeAddree.setText(spannableString);
            } else {
                holder.placeAddree.setText(address);
            }
        } else {
            holder.placeName.setText(name);
            holder.placeAddree.setText(address);
        }
    }

    /**
     * This only stores the string. Rows change only when the caller triggers a rebind.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Each holder looks up its four views once per inflated row, so binds do not search the view
     * tree again.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView placeName, placeAddree;
        ImageView placeSelected;
        RelativeLayout rl_item;

        public Holder(View view) {
            super(view);
            placeName = view.findViewById(R.id.place_name);
            placeAddree = view.findViewById(R.id.place_adress);
            placeSelected = view.findViewById(R.id.place_select);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }


    /**
     * Returns the selection for the current mode. In search mode it is -1 until a result has been
     * chosen.
     */
    public int getNotifyTip() {
        return isSearch ? notifyTip2 : notifyTip;
    }

    /**
     * Only the current mode's slot is written, so the normal-list selection survives a search and
     * the reverse.
     */
    public void setNotifyTip(int tip) {
        if (isSearch) {
            notifyTip2 = tip;
        } else {
            notifyTip = tip;
        }
    }


    /**
     * A selection must exist in the current mode before this is called, because the stored index
     * is passed straight to mList.get.
     */
    public PoiInfo getPoiInfo() {
        if (isSearch) {
            return mList.get(notifyTip2);
        } else {
            return mList.get(notifyTip);
        }

    }

    /**
     * Swaps the data and the mode in one step. The stored positions are kept as they are, and no
     * notify is issued.
     */
    public void setmList(List<PoiInfo> mList, boolean tip) {
        this.mList = mList;
        this.isSearch = tip;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PoiInfo poiInfo, int position);
    }
}
