/*
 * Lists earned amounts held as Doubles, one "earned X yuan" line per row built from three styled
 * spans. The row at the last position is drawn in full colors with ll_info enabled. Every earlier
 * row uses the same colors with a 4d alpha prefix, making them semi-transparent, and has ll_info
 * disabled. There is no placeholder row, so an empty list shows nothing. The result field is only
 * stored and returned by its accessors; getView never reads it.
 */
package com.id10000.jdd.adapter.zdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;

import java.util.List;

public class ZddMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<Double> list;
    private Result result;

    public ZddMoneyAdapter(Context context, List<Double> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // No placeholder row, so the count is exactly the data size.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Double getItem(int position) {
        // Indexes directly, so it relies on positions staying below list.size().
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Double entity = getItem(position);
        ViewHolder holder = null;
        // A view is reused only when it carries a ViewHolder tag. Otherwise a new row is inflated
        // and tagged.
        if (convertView == null || convertView.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zdd_money, null);
            holder = new ViewHolder();
            holder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            // Font and fake bold are set once per inflated view and carried over to every reuse.
            UIUtil.setTextFont(holder.tv_info);
            holder.tv_info.getPaint().setFakeBoldText(true);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Only the final entry is highlighted. For example, with three amounts, position 2 is
        // bright and enabled while positions 0 and 1 are dimmed and disabled.
        if (position == list.size() - 1) {
            // The text is cleared before appending, because a recycled view still holds the spans
            // from its previous position and append would add to them.
            holder.tv_info.setText("");
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 12, "#ffffff", "您刚刚赚了"));
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 13, "#ffe703", StringUtils.getPrice(entity.doubleValue())));
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 12, "#ffffff", "元"));
            holder.ll_info.setEnabled(true);
        } else {
            holder.tv_info.setText("");
            // These are the same colors as above with a 4d alpha byte in front, so earlier amounts
            // appear faded.
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 12, "#4dffffff", "您刚刚赚了"));
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 13, "#4dffe703", StringUtils.getPrice(entity.doubleValue())));
            holder.tv_info.append(SpannableStringUtils.getSpannableStringBySizeAndColor(context, 12, "#4dffffff", "元"));
            holder.ll_info.setEnabled(false);
        }
        return view;
    }

    public List<Double> getList() {
        return list;
    }

    /**
     * Replaces the reference only. The caller still has to notify the adapter for the rows to
     * update.
     */
    public void setList(List<Double> list) {
        this.list = list;
    }

    private static class ViewHolder {
        private TextView tv_info;
        private LinearLayout ll_info;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Only stored for later retrieval through getResult; getView does not use it.
     */
    public void setResult(Result result) {
        this.result = result;
    }
}
