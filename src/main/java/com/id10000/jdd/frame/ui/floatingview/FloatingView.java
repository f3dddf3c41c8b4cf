/*
 * Keeps one banner TextView and a weak link to the content frame of the screen attached last, and
 * puts the banner into that frame whenever both exist. add() builds the banner once and shows it
 * if a screen is attached. attach() records a screen's content frame and moves an existing banner
 * there. detach() takes the banner off that screen and forgets the frame only if it is the one
 * recorded. A banner added while no screen is attached waits for the next attach().
 */
package com.id10000.jdd.frame.ui.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.id10000.jdd.PhoneApplication;

import java.lang.ref.WeakReference;

/**
 * The one offline banner of the app, laid over the content of whichever screen is attached.
 * add() creates it (and shows it on the attached screen), remove() takes it away; screens attach
 * in onStart and detach in onStop, so the banner moves with the visible screen.
 */
public class FloatingView {

    /**
     * Volatile so that get()'s unlocked first read sees a fully built instance published by
     * another thread.
     */
    private static volatile FloatingView instance;

    private TextView floatingView;
    /**
     * Weak so this singleton does not keep a stopped screen's view tree alive; a cleared reference
     * reads as no screen.
     */
    private WeakReference<FrameLayout> container;
    /**
     * Kept apart from the banner so that params set before add() are used by the next banner
     * built.
     */
    private FrameLayout.LayoutParams layoutParams = defaultParams();

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView add() {
        synchronized (this) {
            // A second add() while the banner exists does nothing, so repeated calls still show
            // one banner.
            if (floatingView != null) return this;
            // Built on the application context rather than a screen's, so the one view can move
            // between screens without holding any of them.
            Context context = PhoneApplication.getInstance();
            float density = context.getResources().getDisplayMetrics().density;
            floatingView = new TextView(context);
            floatingView.setText("当前网络不可用，请检查网络设置");
            floatingView.setTextColor(Color.parseColor("#FF4444"));
            floatingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            floatingView.setGravity(Gravity.CENTER);
            floatingView.setBackgroundColor(Color.parseColor("#FFEBEB"));
            // 12 dp in pixels; at density 3 that is 36 px on each side.
            int padding = (int) (12 * density);
            floatingView.setPadding(padding, padding, padding, padding);
            floatingView.setLayoutParams(layoutParams);
            addViewToWindow();
        }
        return this;
    }

    public FloatingView remove() {
        synchronized (this) {
            if (floatingView != null && floatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }
            // Cleared even when the banner had no parent, so the next add() builds a new one.
            floatingView = null;
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (root == null) return this;
        container = new WeakReference<>(root);
        addViewToWindow();
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Removed only from this screen's frame: if a newer screen's attach() already moved the
        // banner, the older screen's detach leaves it where it is.
        if (root != null && floatingView != null && floatingView.getParent() == root) {
            root.removeView(floatingView);
        }
        // The recorded frame is forgotten only when it belongs to this screen, so a late onStop of
        // the previous screen does not unlink the current one.
        if (container != null && container.get() == root) {
            container = null;
        }
        return this;
    }

    public FloatingView layoutParams(FrameLayout.LayoutParams params) {
        layoutParams = params;
        // Applied at once to a banner that already exists; otherwise the params wait in
        // layoutParams for add().
        if (floatingView != null) {
            floatingView.setLayoutParams(params);
        }
        return this;
    }

    private void addViewToWindow() {
        FrameLayout root = container == null ? null : container.get();
        // Nothing to do with no screen, no banner, or the banner already in this frame; the last
        // case keeps addView from failing on a view that already has a parent.
        if (root == null || floatingView == null || floatingView.getParent() == root) return;
        // A view can have only one parent, so it leaves the previous screen's frame before joining
        // this one.
        if (floatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        root.addView(floatingView);
    }

    private static FrameLayout.LayoutParams defaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width, as tall as its text, pinned to the top of the content frame.
        params.gravity = Gravity.TOP;
        return params;
    }
}
