package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callavio.imagepreview.R;

/**
 * Base of the picture screens: screen size, and the title bar every layout of this module has
 * (back on the left, title in the middle, a button on the right). A tap on the left calls
 * leftClick, on the right rightClick.
 */
public class BaseImageActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity activity;

    protected int widthPixels;
    protected int heightPixels;
    protected float density;

    protected View statusBarView;
    protected LinearLayout top_leftLy;
    protected TextView top_leftText;
    protected TextView top_content;
    protected RelativeLayout top_rightLy;
    protected ImageView top_rightButton;
    protected TextView top_rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
    }

    /**
     * The title bar is looked up here, after the layout is inflated, so subclasses can use it
     * right after their setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        statusBarView = findViewById(R.id.statusBarView);
        top_leftLy = findViewById(R.id.top_leftLy);
        top_leftText = findViewById(R.id.top_leftText);
        top_content = findViewById(R.id.top_content);
        top_rightLy = findViewById(R.id.top_rightLy);
        top_rightButton = findViewById(R.id.top_rightButton);
        top_rightText = findViewById(R.id.top_rightText);

        if (top_leftLy != null) {
            top_leftLy.setOnClickListener(this);
        }
        if (top_rightLy != null) {
            top_rightLy.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_leftLy) {
            leftClick();
        } else if (id == R.id.top_rightLy) {
            rightClick();
        }
    }

    protected void leftClick() {
        finish();
    }

    protected void rightClick() {
    }
}
