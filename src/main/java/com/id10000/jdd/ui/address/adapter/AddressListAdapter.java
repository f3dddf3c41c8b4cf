/*
 * Renders each AddressResult as a swipeable row showing consignee, masked phone, optional tag,
 * default badge and full address. Each row carries three click handlers. Tapping the content
 * returns the address to the caller in select mode. The delete button removes the address through
 * ReceivedAddressUdp and makes the owning activity reload page 1. The edit icon opens
 * AddressAddActivity for that entry with request code 1, which the activity answers by reloading.
 */
package com.id10000.jdd.ui.address.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.udp.ReceivedAddressUdp;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.ui.address.AddressAddActivity;
import com.id10000.jdd.ui.address.AddressListActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import org.solsalin.inface.HttpCallBack;

public class AddressListAdapter extends BaseQuickAdapter<AddressResult, BaseViewHolder> {

    /**
     * Owning list screen, used to start the editor, return a selection, and trigger reloads.
     */
    private AddressListActivity activity;
    boolean isSelect;
    /**
     * The same list instance the activity fills, so data.size() is the number of addresses
     * currently loaded.
     */
    private List<AddressResult> data;

    public AddressListAdapter(boolean isSelect, AddressListActivity activity, List<AddressResult> data) {
        super(R.layout.item_address, data);
        this.activity = activity;
        this.isSelect = isSelect;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final AddressResult entity) {
        final Button btnDelete = holder.getView(R.id.btnDelete);
        final SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
        LinearLayout llContent = holder.getView(R.id.ll_content);
        TextView tvConsignee = holder.getView(R.id.tv_consignee);
        TextView tvPhone = holder.getView(R.id.tv_phone);
        TextView tvIsDefault = holder.getView(R.id.tv_is_default);
        TextView tvAddress = holder.getView(R.id.tv_address);
        ImageView ivEdit = holder.getView(R.id.iv_edit);
        TextView tvTag = holder.getView(R.id.tv_tag);
        // An empty tag hides the tag view entirely instead of showing a blank chip.
        if (StringUtils.isNotEmpty(entity.tag)) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(entity.tag);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        tvConsignee.setText(entity.consignee);
        // The phone is displayed through StringUtils.hidePhoneNum, not as stored.
        tvPhone.setText(StringUtils.hidePhoneNum(entity.phone));
        UIUtil.setTextFont(tvPhone);
        // Only the value 1 marks the default address; any other value hides the badge.
        if (entity.is_default == 1) {
            tvIsDefault.setVisibility(View.VISIBLE);
        } else {
            tvIsDefault.setVisibility(View.GONE);
        }
        // The address parts are joined without separators, in order from province to detail
        // address.
        tvAddress.setText(entity.province + entity.city + entity.area + entity.street + entity.address);
        // Select mode hides deletion, so choosing an address cannot also remove it.
        if (isSelect) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地址
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("addressResult", entity);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceivedAddressUdp.get().receivedAddressDelete(entity.id, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The swipe menu is closed before the reload so the recycled row does not
                        // stay open.
                        swipe_menu.quickClose();
                        activity.initRequest(1);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddressAddActivity.class);
                intent.putExtra("addressResult", entity);
                // Along with the entry, the editor receives how many addresses are currently
                // loaded.
                intent.putExtra("size", data.size());
                activity.startActivityForResult(intent, 1);
            }
        });
    }
}
