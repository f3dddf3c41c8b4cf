/*
 * Shows one small dot per page in a centered horizontal row. setCount adds or removes ImageView
 * children until their number matches the page count. setSelected swaps the chosen dot to the
 * highlight bitmap and grows it from a quarter to full scale over 100 ms. Both methods share
 * selectedIndicator, the dot currently highlighted, which setCount resets so that a later
 * setSelected does not restore a dot that may have been removed. setSelected needs setCount to
 * have run first so that the position has a child.
 */
package com.id10000.jdd.frame.xemoji.classic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.utils.XemojiIndicator;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

/**
 * 表情包底部指示器
 *
 */
public class ClassicIndicator extends XemojiIndicator {

    public final static int DEFAULT_HEIGHT_DP = 4;

    public final static int DEFAULT_MARGIN_DP = 4;

    /**
     * Width and height in pixels of each dot, computed once from DEFAULT_HEIGHT_DP.
     */
    public final int indicatorSize;

    /** 选中色小圆圈 */
    private Bitmap bmpSelected;
    /** 亮灰色小圆圈 */
    private Bitmap bmpNomal;
    /** 正选中的指示器 */
    private ImageView selectedIndicator;


    private AnimatorSet selectInAnimatorSet;

    private AnimatorSet selectOutAnimatorSet;

    public ClassicIndicator(Context context) {
        this(context, null);
    }

    public ClassicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        indicatorSize = XemojiUtils.dpToPx(context, DEFAULT_HEIGHT_DP);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        selectedIndicator = null;

        // Both bitmaps are decoded once here and shared by every dot view.
        bmpSelected = BitmapFactory.decodeResource(getResources(), R.drawable.page_bg_click);
        bmpNomal = BitmapFactory.decodeResource(getResources(), R.drawable.page_bg);

    }

    /*
     * (non-Javadoc)
     * @see
     * com.id10000.jdd.frame.xemoji.utils.XemojiIndicator#setCount(int)
     */
    @Override
    public void setCount(int count) {
        // 创建或销毁指定数量的指示器部件
        while (getChildCount() < count) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageBitmap(bmpNomal);
            // 添加指示器布局
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    indicatorSize, indicatorSize);
            layoutParams.setMargins(XemojiUtils.dpToPx(getContext(), DEFAULT_MARGIN_DP), 0,
                    XemojiUtils.dpToPx(getContext(), DEFAULT_MARGIN_DP), 0);
            addView(indicator, layoutParams);
        }
        // Surplus dots are removed from the front; unselected dots all show the same bitmap, so
        // only their number matters.
        while (getChildCount() > count){
            removeViewAt(0);
        }

        // The old highlight is cleared after resizing, so no dot stays highlighted until
        // setSelected is called again.
        if (selectedIndicator != null) {
            selectedIndicator.setImageBitmap(bmpNomal);
            selectedIndicator = null;
        }
    }

    @Override
    public void setSelected(int position) {
        // The previously selected dot goes back to the plain bitmap before the new one is chosen.
        if (selectedIndicator!=null){
            selectedIndicator.setImageBitmap(bmpNomal);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(selectedIndicator, "scaleX", 1.0f, 0.25f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(selectedIndicator, "scaleY", 1.0f, 0.25f);


            // A shrink set that is still running is cancelled before a new one replaces it.
            if(selectOutAnimatorSet!=null&&selectOutAnimatorSet.isRunning()){
                selectOutAnimatorSet.cancel();
                selectOutAnimatorSet=null;
            }
            selectOutAnimatorSet = new AnimatorSet();
            selectOutAnimatorSet.play(scaleX).with(scaleY);
            selectOutAnimatorSet.setDuration(100);
        }

        // position must be within 0 to getChildCount()-1; getChildAt returns null otherwise, and
        // the next call then fails.
        selectedIndicator = (ImageView) getChildAt(position);
        selectedIndicator.setImageBitmap(bmpSelected);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(selectedIndicator, "scaleX", 0.25f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(selectedIndicator, "scaleY", 0.25f, 1.0f);


        // A grow animation that is still running is ended at full size before a new set replaces it.
        if(selectInAnimatorSet!=null&&selectInAnimatorSet.isRunning()){
            selectInAnimatorSet.end();
            selectInAnimatorSet=null;
        }
        selectInAnimatorSet = new AnimatorSet();
        selectInAnimatorSet.play(scaleX).with(scaleY);
        selectInAnimatorSet.setDuration(100);

        selectInAnimatorSet.start();
    }

}
