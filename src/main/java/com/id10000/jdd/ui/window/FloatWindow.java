package com.id10000.jdd.ui.window;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.ui.BaseActivity;

/**
 * A small window over the bottom of a screen where the user is likely to paste what they copied
 * (chat, address, web page). Instead of opening the goods dialog at once, it shows the copied text
 * and looks up its rebate only when tapped. It closes by itself after a while.
 */
public class FloatWindow {
    private static FloatWindow floatWindow;
    /**
     * 8 s on screen unless tapped or closed before.
     */
    private static final long SHOW_TIME = 8000;
    private View windowView;

    public static FloatWindow getInstance() {
        if (floatWindow == null) {
            floatWindow = new FloatWindow();
        }
        return floatWindow;
    }

    /**
     * One window at a time: a new call replaces the window shown before, on whatever screen.
     */
    public void createMediaWindow(final BaseActivity activity, final String content) {
        removeWindow();
        final View view = LayoutInflater.from(activity).inflate(R.layout.float_window, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_look = view.findViewById(R.id.tv_look);
        View iv_close = view.findViewById(R.id.iv_close);
        tv_content.setText(content);
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWindow();
                activity.addUdpHttp(TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(content, activity, false, new DialogListener() {
                    @Override
                    public void setDialog(AlertDialog dialog) {
                        // Same as the screens without this window: only one goods dialog is kept.
                        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
                            activity.alertDialog.dismiss();
                        }
                        activity.alertDialog = dialog;
                    }
                }));
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWindow();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = DensityUtil.dip2px(activity, 12);
        params.rightMargin = DensityUtil.dip2px(activity, 12);
        params.bottomMargin = DensityUtil.dip2px(activity, 80);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        windowView = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowView == view) {
                    removeWindow();
                }
            }
        }, SHOW_TIME);
    }

    private void removeWindow() {
        if (windowView != null) {
            ViewGroup parent = (ViewGroup) windowView.getParent();
            if (parent != null) {
                parent.removeView(windowView);
            }
            windowView = null;
        }
    }
}
