/*
 * Builds and shows popup menus anchored to a long-pressed view, in two forms. createLongPop builds
 * a row of up to three text actions in code and hides some of them by a mode value.
 * createPopMsgLong inflates a layout, fills a grid of icon actions from string resource ids and
 * passes clicks to a LongPopClickListener. Both measure their content with measure before showing
 * it, read the anchor's window position, pick a horizontal offset and whether to open above or
 * below, aim an arrow image at the anchor, and return the PopupWindow already showing.
 */
package com.id10000.jdd.frame.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.dialog.adapter.PopMsgAdapter;
import com.id10000.jdd.frame.view.decoration.FrameItemDecoration;
import com.id10000.jdd.listener.ButtonTouchListener;
import com.id10000.jdd.ui.msg.listener.LongPopClickListener;

import java.util.List;

import timber.log.Timber;

public class LongPopView {

    /**
     * longPopValue picks which actions stay visible, as set out in the switch. flag 1 aims the
     * arrow at the anchor's horizontal centre and places the popup against the anchor's top or
     * bottom edge. Any other flag centres the arrow on the popup and places it from the anchor's
     * vertical middle.
     */
    public static PopupWindow createLongPop(Context contxt, View viewUpon, int longPopValue, int flag) {
        // Minimum room in dp, scaled by density below, that must remain above the popup for it to
        // open above the anchor.
        final int CUT_LINE = 60;

        LinearLayout longMenu = new LinearLayout(contxt);
        LinearLayout longMain = new LinearLayout(contxt);
        LinearLayout longContent1 = new LinearLayout(contxt);
        LinearLayout longContent2 = new LinearLayout(contxt);
        LinearLayout longContent3 = new LinearLayout(contxt);
        ImageView longImgLine1 = new ImageView(contxt);
        ImageView longImgLine2 = new ImageView(contxt);
        TextView longIconCopy = new TextView(contxt);
        TextView longIconRedirect = new TextView(contxt);
        TextView longIconDelete = new TextView(contxt);
        LinearLayout longUp2bottom = new LinearLayout(contxt);
        ImageView upArw = new ImageView(contxt);
        LinearLayout lonDown2Top = new LinearLayout(contxt);
        ImageView downArw = new ImageView(contxt);

        float scale = contxt.getResources().getDisplayMetrics().density;
        int windowWidth = contxt.getResources().getDisplayMetrics().widthPixels;
        // Each action cell is 60dp wide, which is 180px at density 3.
        int contentWidth = (int) (60 * scale);

        // 设置布局
        LinearLayout.LayoutParams Content1Lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams Content2Lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams Content3Lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams imgLine1Lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams imgLine2Lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
        // shared by both arrows
        LinearLayout.LayoutParams upLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        longMenu.setOrientation(LinearLayout.VERTICAL);
        longMain.setBackgroundResource(R.drawable.long_pop_bg);
        int paddingInt = (int) (2 * scale);
        longMain.setPadding(0, paddingInt, 0, paddingInt);

        longContent1.setTag("l_content1");
        longContent1.setLayoutParams(Content1Lp);
        longContent1.setOrientation(LinearLayout.VERTICAL);
        longContent1.setGravity(Gravity.CENTER);

        longContent1.setOnTouchListener(new ButtonTouchListener());
        longContent2.setTag("l_content2");
        longContent2.setLayoutParams(Content2Lp);
        longContent2.setOrientation(LinearLayout.VERTICAL);
        longContent2.setGravity(Gravity.CENTER);
        longContent2.setOnTouchListener(new ButtonTouchListener());
        longContent3.setTag("l_content3");
        longContent3.setLayoutParams(Content3Lp);
        longContent3.setOrientation(LinearLayout.VERTICAL);
        longContent3.setGravity(Gravity.CENTER);
        longContent3.setOnTouchListener(new ButtonTouchListener());

        longIconCopy.setTag("l_iconT1");
        longIconCopy.setText(R.string.copy);
        longIconCopy.setTextColor(contxt.getResources().getColor(R.color.WHITE));
        longIconCopy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        longIconCopy.setGravity(Gravity.CENTER);
        longIconRedirect.setTag("l_iconT2");
        longIconRedirect.setText(R.string.redirect);
        longIconRedirect.setTextColor(contxt.getResources().getColor(R.color.WHITE));
        longIconRedirect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        longIconRedirect.setGravity(Gravity.CENTER);
        longIconDelete.setTag("l_iconT3");
        longIconDelete.setText(R.string.delete);
        longIconDelete.setTextColor(contxt.getResources().getColor(R.color.WHITE));
        longIconDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        longIconDelete.setGravity(Gravity.CENTER);

        longImgLine1.setTag("l_vline1");
        longImgLine1.setLayoutParams(imgLine1Lp);
        longImgLine1.setBackgroundResource(R.color.pop_divider);
        longImgLine2.setTag("l_vline2");
        longImgLine2.setLayoutParams(imgLine2Lp);
        longImgLine2.setBackgroundResource(R.color.pop_divider);

        // Both arrows use upLp, so setting upLp.leftMargin later moves whichever arrow is visible.
        upArw.setLayoutParams(upLp);
        // The bottom row holds the downward image and the top row the upward one. Only one row
        // shows, and the placement code below chooses it.
        upArw.setImageResource(R.drawable.long_pop_down);
        downArw.setLayoutParams(upLp);
        downArw.setImageResource(R.drawable.long_pop_up);
        // The top row starts hidden, so the measurement below counts one arrow row. Either final
        // case also shows exactly one row, so the measured height still fits.
        lonDown2Top.setVisibility(View.GONE);

        longContent1.addView(longIconCopy);
        longContent2.addView(longIconRedirect);
        longContent3.addView(longIconDelete);

        longMain.addView(longContent1);
        longMain.addView(longImgLine1);
        longMain.addView(longContent2);
        longMain.addView(longImgLine2);
        longMain.addView(longContent3);

        longUp2bottom.addView(upArw);
        lonDown2Top.addView(downArw);

        longMenu.addView(lonDown2Top);
        longMenu.addView(longMain);
        longMenu.addView(longUp2bottom);


        // Mode 2 keeps redirect and delete, 3 keeps only delete, 4 only copy, 5 copy and redirect,
        // and 6 only redirect. Any other value keeps all three. Each case also hides the divider
        // that would sit beside a hidden cell.
        switch (longPopValue) {
            case 2:
                longContent1.setVisibility(View.GONE);
                longImgLine1.setVisibility(View.GONE);
                break;
            case 3:
                longContent1.setVisibility(View.GONE);
                longImgLine1.setVisibility(View.GONE);
                longContent2.setVisibility(View.GONE);
                longImgLine2.setVisibility(View.GONE);
                break;
            case 4:
                longImgLine1.setVisibility(View.GONE);
                longContent2.setVisibility(View.GONE);
                longImgLine2.setVisibility(View.GONE);
                longContent3.setVisibility(View.GONE);
                break;
            case 5:
                longImgLine2.setVisibility(View.GONE);
                longContent3.setVisibility(View.GONE);
                break;
            case 6:
                longContent1.setVisibility(View.GONE);
                longImgLine1.setVisibility(View.GONE);
                longImgLine2.setVisibility(View.GONE);
                longContent3.setVisibility(View.GONE);
                break;
        }

        PopupWindow longPop = new PopupWindow(longMenu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        longPop.setFocusable(true);
        longPop.setTouchable(true);
        longPop.setOutsideTouchable(true);
        // A non-null background lets a focusable, outside-touchable PopupWindow close on a touch
        // outside it on older Android releases.
        longPop.setBackgroundDrawable(new BitmapDrawable());

        int w = 0;
        int h = 0;

        // The views are not laid out yet, so the menu is measured here to get the width and height
        // the placement needs.
        measure(longMenu);

        // 实际测量弹出菜单中的内容
        h = longMenu.getMeasuredHeight();
        w = longMenu.getMeasuredWidth();

        // 调整微调值
        int LpUpshif = 18;

        // 获取需要弹出的view的位置
        int[] xy = new int[2];
        // Window coordinates match showAtLocation with NO_GRAVITY, which takes offsets from the
        // window's top-left corner.
        viewUpon.getLocationInWindow(xy);

        // 得到弹出的位置/* 使弹出的"三角"对着被长按的view */
        int xPos = 0;
        int yPos = 0;
        // If the anchor is no wider than the popup, the popup lines up with the anchor's left edge
        // when the anchor's centre is left of screen centre, else with its right edge. With
        // windowWidth 1080, x 40 and width 100, 80 + 100 = 180 < 1080, so xPos is 40. A wider
        // anchor gets the popup centred over it: x 100, width 400 and w 180 give (200 + 400 - 180)
        // >> 1 = 210.
        if (viewUpon.getWidth() <= w) {
            if ((xy[0] << 1) + viewUpon.getWidth() < windowWidth) {
                xPos = xy[0];
            } else {
                xPos = (xy[0] + viewUpon.getWidth()) - w;
            }

        } else {
            xPos = (((xy[0] << 1) + viewUpon.getWidth()) - w) >> 1;
        }
        if (flag == 1) {
            // The arrow sits under the anchor's centre, shifted left by 18px. With x 40, xPos 40
            // and width 100 that is 0 + 50 - 18 = 32.
            upLp.leftMargin = xy[0] - xPos + (viewUpon.getWidth() >> 1) - LpUpshif;
            // The popup opens above only if more than 60dp would stay above it. At density 3 with
            // top y 500 and h 150, 350 > 180, so yPos is 350 and the bottom arrow shows. Otherwise
            // it opens just below the anchor with the top arrow.
            if ((xy[1] - h) > CUT_LINE * scale) {
                lonDown2Top.setVisibility(View.GONE);
                longUp2bottom.setVisibility(View.VISIBLE);
                yPos = xy[1] - h;
            } else {
                lonDown2Top.setVisibility(View.VISIBLE);
                longUp2bottom.setVisibility(View.GONE);
                yPos = xy[1] + viewUpon.getHeight();
            }
        } else {
            // This arrow is centred on the popup, less 9dp, and the vertical position is taken
            // from the anchor's middle rather than an edge.
            upLp.leftMargin = (int) (w / 2 - 9 * scale);
            if ((xy[1] - h) > CUT_LINE * scale) {
                lonDown2Top.setVisibility(View.GONE);
                longUp2bottom.setVisibility(View.VISIBLE);
                yPos = xy[1] - h + viewUpon.getHeight() / 2;

            } else {
                lonDown2Top.setVisibility(View.VISIBLE);
                longUp2bottom.setVisibility(View.GONE);
                yPos = xy[1] + viewUpon.getHeight() / 2;

            }
        }
        longPop.showAtLocation(viewUpon, Gravity.NO_GRAVITY, xPos, yPos);
        return longPop;
    }

    /**
     * Measures with no size limit on either axis, so the view reports its natural size for
     * getMeasuredWidth and getMeasuredHeight.
     */
    public static void measure(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }


    /**
     * Each entry in datas is a string resource id shown as an icon-and-label cell. Clicks reach
     * listener with the popup and that id. datas needs at least one entry, because an empty list
     * gives a span count of 0, which GridLayoutManager rejects.
     */
    public static PopupWindow createPopMsgLong(Activity activity, View viewUpon, List<Integer> datas, LongPopClickListener listener) {
        final int CUT_LINE = 60;
        float scale = activity.getResources().getDisplayMetrics().density;
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        final PopupWindow longPop;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_msg_long, null);
        LinearLayout ll_root = contentView.findViewById(R.id.ll_root);
        RecyclerView rv_list = contentView.findViewById(R.id.rv_list);
        ImageView iv_up = contentView.findViewById(R.id.iv_up);
        ImageView iv_down = contentView.findViewById(R.id.iv_down);
        // Uses up to four columns, fewer when there are fewer items. For example, 3 items give 3
        // columns, and 6 items give 4 columns in 2 rows.
        int spanCount = 4;
        if (datas.size() < 4) {
            spanCount = datas.size();
        }
        rv_list.setLayoutManager(new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false));
        PopMsgAdapter adapter = new PopMsgAdapter(datas, activity, listener);
        rv_list.setAdapter(adapter);
        FrameItemDecoration frameItemDecoration = new FrameItemDecoration(activity, 3);
        frameItemDecoration.setmDivider_V(activity.getResources().getDrawable(R.color.pop_msg_divider));
        frameItemDecoration.setMargin(DensityUtil.dip2px(activity, 16));
        rv_list.addItemDecoration(frameItemDecoration);

        longPop = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        longPop.setFocusable(true);
        longPop.setTouchable(true);
        longPop.setOutsideTouchable(true);
        longPop.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        // longPop is final and assigned before this listener is built, so the callback can pass
        // the popup itself to the listener.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(
                    @NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                    @NonNull View view,
                    int position
            ) {
                Integer data = (Integer) baseQuickAdapter.getItem(position);
                listener.onClick(longPop, view, data);
            }
        });

        measure(ll_root);
        // 实际测量弹出菜单中的内容
        int rootH = ll_root.getMeasuredHeight();
        int rootW = ll_root.getMeasuredWidth();
        int[] xy = new int[2];
        viewUpon.getLocationInWindow(xy);
        // 计算弹出框位置
        int rootX = (((xy[0] << 1) + viewUpon.getWidth()) - rootW) >> 1;
        Timber.e("rootW:" + rootW + " x:" + rootX + " widthPixels:" + windowWidth);
        if (windowWidth - rootW < rootX) {
            rootX = windowWidth - rootW;
        } else if (rootX < 0) {
            rootX = 0;
        }
        LinearLayout.LayoutParams up_lp = (LinearLayout.LayoutParams) iv_up.getLayoutParams();
        // Both arrows get the same left margin: the anchor's centre relative to the popup, less
        // 13px. With the numbers above that is 900 - 480 + 50 - 13 = 457.
        up_lp.leftMargin = xy[0] - rootX + (viewUpon.getWidth() >> 1) - 13;

        LinearLayout.LayoutParams down_lp = (LinearLayout.LayoutParams) iv_down.getLayoutParams();
        down_lp.leftMargin = xy[0] - rootX + (viewUpon.getWidth() >> 1) - 13;
        int rootY;
        // Uses the same above-or-below rule as createLongPop with flag 1. The popup opens above
        // with the lower arrow when more than 60dp stays above, otherwise below the anchor with
        // the upper arrow.
        if ((xy[1] - rootH) > CUT_LINE * scale) {
            iv_up.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);
            rootY = xy[1] - rootH;
        } else {
            iv_up.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
            rootY = xy[1] + viewUpon.getHeight();
        }
        longPop.showAtLocation(viewUpon, Gravity.NO_GRAVITY, rootX, rootY);
        return longPop;
    }
}
