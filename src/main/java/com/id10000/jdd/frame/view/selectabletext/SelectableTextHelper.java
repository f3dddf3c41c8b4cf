/*
 * The TextView's touch, long-click and scroll callbacks drive the selection; the touch listener
 * only records where the finger is. The selection is a start and end offset, the selected text and
 * one BackgroundColorSpan, all changed together by selectText and cleared by resetSelectionInfo.
 * Two CursorHandle popups and one OperateWindow are placed from the text layout. Dragging a handle
 * turns its position back into an offset and calls selectText again. isHide says whether the
 * popups belong on screen, and the delayed re-show after a scroll reads it before showing
 * anything.
 */
package com.id10000.jdd.frame.view.selectabletext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text selection for a TextView. A long press selects the character under the finger and shows
 * two handles to widen or narrow the selection, with a bar above it: 复制 copies the selection to
 * the clipboard, 全选 selects all, 转发 hands the selection to the listener's onTransmit. The
 * listener's onTextSelected hears every new selection. Scrolling hides the handles and the bar
 * until it stops.
 */
public class SelectableTextHelper {

    /**
     * How long, in milliseconds, scrolling must stay quiet before the handles and bar come back.
     * Each scroll event pushes the re-show back again.
     */
    private static final int SHOW_DELAY = 100;

    private final TextView mTextView;
    private final Context mContext;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    private final int mCursorHandleSize;

    private Spannable mSpannable;
    private BackgroundColorSpan mSpan;
    private int mSelectionStart = -1;
    private int mSelectionEnd = -1;
    private CharSequence mSelectionContent;

    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    private OperateWindow mOperateWindow;
    private OnSelectListener mSelectListener;

    private int mTouchX;
    private int mTouchY;
    /**
     * hideSelectView sets this, while showSelectView and 全选 clear it. Hiding the popups during a
     * scroll leaves it false, so the runnable can bring them back.
     */
    private boolean isHide = true;

    private final Runnable mShowSelectViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops if hideSelectView ran after the post, so a late re-show cannot reopen a
            // dismissed selection.
            if (isHide) return;
            if (mOperateWindow != null) {
                mOperateWindow.show();
            }
            if (mStartHandle != null) showCursorHandle(mStartHandle);
            if (mEndHandle != null) showCursorHandle(mEndHandle);
        }
    };

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mContext = mTextView.getContext();
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        // The dp size is converted to pixels once; CursorHandle derives its radius and popup size
        // from it.
        mCursorHandleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                builder.mCursorHandleSizeInDp, mContext.getResources().getDisplayMetrics());
        // init replaces any touch and long-click listeners already set on the TextView.
        init();
    }

    private void init() {
        // Re-sets the text with a SPANNABLE buffer so getText() returns a Spannable, which
        // selectText needs before it changes anything.
        mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        mTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                // Returning false leaves the event to the TextView, so its own long-click
                // detection still runs.
                return false;
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts from the position recorded by the most recent touch event.
                showSelectView(mTouchX, mTouchY);
                return true;
            }
        });
        mTextView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Scrolls that happen while no selection is shown are ignored.
                if (isHide) return;
                hidePopups();
                mTextView.removeCallbacks(mShowSelectViewRunnable);
                // Removing and then re-posting restarts the delay, so the popups reappear
                // SHOW_DELAY ms after the last scroll.
                mTextView.postDelayed(mShowSelectViewRunnable, SHOW_DELAY);
            }
        });
        // The bar is built here at once; the handles are built on the first long press.
        mOperateWindow = new OperateWindow(mContext);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * Whether the handles or the bar are on screen.
     */
    public boolean isShowing() {
        // True if any one of the three popups is showing.
        return (mOperateWindow != null && mOperateWindow.isShowing())
                || (mStartHandle != null && mStartHandle.isShowing())
                || (mEndHandle != null && mEndHandle.isShowing());
    }

    public boolean hasSelectContent() {
        return mSelectionContent != null && mSelectionContent.length() > 0;
    }

    public void hideSelectView() {
        isHide = true;
        mTextView.removeCallbacks(mShowSelectViewRunnable);
        hidePopups();
    }

    private void hidePopups() {
        if (mStartHandle != null) mStartHandle.dismiss();
        if (mEndHandle != null) mEndHandle.dismiss();
        if (mOperateWindow != null) mOperateWindow.dismiss();
    }

    /**
     * Clears the selection and its highlight.
     */
    public void resetSelectionInfo() {
        mSelectionContent = null;
        mSelectionStart = -1;
        mSelectionEnd = -1;
        if (mSpannable != null && mSpan != null) {
            // One span object is reused for every selection, so removing it clears the whole
            // highlight.
            mSpannable.removeSpan(mSpan);
            mSpan = null;
        }
    }

    private void showSelectView(int x, int y) {
        // Clears any earlier selection and its popups before building a new one.
        hideSelectView();
        resetSelectionInfo();
        CharSequence text = mTextView.getText();
        // Empty text or a TextView not yet laid out leaves nothing to select, and isHide stays
        // true.
        if (text == null || text.length() == 0 || mTextView.getLayout() == null) return;
        isHide = false;
        if (mStartHandle == null) mStartHandle = new CursorHandle(mContext, true);
        if (mEndHandle == null) mEndHandle = new CursorHandle(mContext, false);
        int offset = getOffset(x, y);
        // A touch past the last character gives an offset equal to the length. It is pulled back
        // so at least one character is selected: with 5 characters, offset 5 becomes 4 and selects
        // [4, 5).
        if (offset >= text.length()) offset = text.length() - 1;
        selectText(offset, offset + 1);
        showCursorHandle(mStartHandle);
        showCursorHandle(mEndHandle);
        mOperateWindow.show();
    }

    private void selectText(int start, int end) {
        if (!(mTextView.getText() instanceof Spannable)) return;
        mSpannable = (Spannable) mTextView.getText();
        mSelectionStart = start;
        mSelectionEnd = end;
        // Calling setSpan with a span that is already attached moves it, so the one span follows
        // the selection as it changes.
        if (mSpan == null) {
            mSpan = new BackgroundColorSpan(mSelectedColor);
        }
        // Stored as a String without spans; this is what is copied, forwarded and passed to
        // onTextSelected.
        mSelectionContent = mSpannable.subSequence(start, end).toString();
        mSpannable.setSpan(mSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (mSelectListener != null) {
            mSelectListener.onTextSelected(mSelectionContent);
        }
    }

    /**
     * The text offset at a point in the TextView's own coordinates.
     */
    private int getOffset(int x, int y) {
        Layout layout = mTextView.getLayout();
        // Converts view coordinates into layout coordinates by subtracting padding and adding
        // scroll. For example, y=50 with 10 px top padding and no scroll looks up layout y 40.
        int line = layout.getLineForVertical(y - mTextView.getTotalPaddingTop() + mTextView.getScrollY());
        return layout.getOffsetForHorizontal(line, x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX());
    }

    private void showCursorHandle(CursorHandle cursorHandle) {
        Layout layout = mTextView.getLayout();
        if (layout == null || mSelectionStart < 0) return;
        // The left handle follows the selection start and the right handle its end. Both hang from
        // the bottom of that offset's line.
        int offset = cursorHandle.isLeft ? mSelectionStart : mSelectionEnd;
        cursorHandle.show((int) layout.getPrimaryHorizontal(offset), layout.getLineBottom(layout.getLineForOffset(offset)));
    }

    private void copySelection() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && mSelectionContent != null) {
            // The selected text serves as both the clip label and the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText(mSelectionContent, mSelectionContent));
        }
    }

    /**
     * The bar of actions shown above the selection.
     */
    private class OperateWindow {
        private final PopupWindow mWindow;
        private final int mWidth;
        private final int mHeight;

        OperateWindow(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setBackgroundColor(Color.parseColor("#E6333333"));
            bar.addView(item(context, "复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must run before resetSelectionInfo, which nulls the content to be copied.
                    copySelection();
                    resetSelectionInfo();
                    hideSelectView();
                }
            }));
            bar.addView(item(context, "全选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hideSelectView sets isHide to true, so it is cleared again below. Otherwise
                    // the scroll re-show would treat the new full selection as hidden.
                    hideSelectView();
                    selectText(0, mTextView.getText().length());
                    isHide = false;
                    showCursorHandle(mStartHandle);
                    showCursorHandle(mEndHandle);
                    mOperateWindow.show();
                }
            }));
            bar.addView(item(context, "转发", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectListener != null) {
                        // Forwards before the reset below, which nulls mSelectionContent.
                        mSelectListener.onTransmit(mSelectionContent);
                    }
                    resetSelectionInfo();
                    hideSelectView();
                }
            }));
            // Measured once with no limits so the bar's natural size is known before the first
            // show. mHeight adds an 8 dp gap between the bar and the line.
            bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = bar.getMeasuredWidth();
            mHeight = bar.getMeasuredHeight() + (int) (8 * density);
            mWindow = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // With clipping off, the window is placed at the given coordinates even when they lie
            // past the screen's edges.
            mWindow.setClippingEnabled(false);
        }

        private TextView item(Context context, String label, View.OnClickListener listener) {
            float density = context.getResources().getDisplayMetrics().density;
            TextView item = new TextView(context);
            item.setText(label);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            int h = (int) (14 * density);
            int v = (int) (8 * density);
            item.setPadding(h, v, h, v);
            item.setOnClickListener(listener);
            return item;
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null || mSelectionStart < 0) return;
            int[] location = new int[2];
            mTextView.getLocationInWindow(location);
            int posX = (int) layout.getPrimaryHorizontal(mSelectionStart) + mTextView.getTotalPaddingLeft() + location[0];
            // Top of the first selected line, in window coordinates, minus the bar's height, so
            // the bar sits just above the selection.
            int posY = layout.getLineTop(layout.getLineForOffset(mSelectionStart)) + mTextView.getTotalPaddingTop()
                    - mTextView.getScrollY() + location[1] - mHeight;
            // No room above the selection: below its first line instead.
            if (posY < 0) {
                // The bar drops below the first selected line, also past the handle's height, so
                // it does not cover the handles.
                posY = location[1] + mTextView.getTotalPaddingTop()
                        + layout.getLineBottom(layout.getLineForOffset(mSelectionStart)) + mCursorHandleSize
                        - mTextView.getScrollY();
            }
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Right-edge clamp: on a 1080 px screen, a 300 px bar at x 900 moves to 780. The next
            // line then keeps x from going below 0.
            if (posX + mWidth > screenWidth) {
                posX = screenWidth - mWidth;
            }
            posX = Math.max(0, posX);
            if (mWindow.isShowing()) {
                // Width and height of -1 keep the window's current size while it moves.
                mWindow.update(posX, posY, -1, -1);
            } else {
                mWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, posX, posY);
            }
        }

        void dismiss() {
            mWindow.dismiss();
        }

        boolean isShowing() {
            return mWindow.isShowing();
        }
    }

    /**
     * A draggable selection handle: a disc with a square corner pointing at its end of the
     * selection.
     */
    private class CursorHandle extends View {
        private final PopupWindow mPopupWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean isLeft;
        /**
         * All sizes come from mCursorHandleSize. At 48 px the radius is 24, the padding 12, the
         * popup 72 px wide (48 + 2×12) and 54 px high (48 + 12/2).
         */
        private final int mCircleRadius = mCursorHandleSize / 2;
        private final int mWidth = mCircleRadius * 2;
        private final int mHeight = mCircleRadius * 2;
        private final int mPadding = mCircleRadius / 2;
        private int mAdjustX;
        private int mAdjustY;

        CursorHandle(Context context, boolean isLeft) {
            super(context);
            this.isLeft = isLeft;
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setWidth(mWidth + mPadding * 2);
            mPopupWindow.setHeight(mHeight + mPadding / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The disc is centred horizontally inside the padding and touches the top edge.
            canvas.drawCircle(mCircleRadius + mPadding, mCircleRadius, mCircleRadius, mPaint);
            if (isLeft) {
                // The left handle fills the disc's upper-right quarter, giving a square top-right
                // corner. The right handle fills the upper-left quarter, giving a square top-left
                // corner. show() aligns that corner with the selection edge.
                canvas.drawRect(mCircleRadius + mPadding, 0, mCircleRadius * 2 + mPadding, mCircleRadius, mPaint);
            } else {
                canvas.drawRect(mPadding, 0, mCircleRadius + mPadding, mCircleRadius, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers where inside the handle the finger landed, so the handle does not
                    // jump when the drag begins.
                    mAdjustX = (int) event.getX();
                    mAdjustY = (int) event.getY();
                    // The bar hides for the whole drag and comes back on up or cancel.
                    mOperateWindow.dismiss();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int[] location = new int[2];
                    mTextView.getLocationOnScreen(location);
                    // The handle's pointing corner, moved into the text just above it.
                    int cornerX = isLeft ? mWidth + mPadding : mPadding;
                    // Raw position minus the touch offset gives the popup's left edge on screen.
                    // Adding cornerX reaches the corner, and subtracting the TextView's screen
                    // position gives view coordinates for getOffset.
                    int x = (int) event.getRawX() - mAdjustX + cornerX - location[0];
                    int y = (int) event.getRawY() - mAdjustY - mCircleRadius - location[1];
                    updateSelection(getOffset(x, y));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOperateWindow.show();
                    break;
            }
            // Every event is consumed, so the handle keeps the whole drag.
            return true;
        }

        private void updateSelection(int offset) {
            int length = mTextView.getText().length();
            if (isLeft) {
                // The left handle is clamped to the range 0 to end-1, so at least one character
                // stays selected. For example, with end 5 and the finger at offset 7, start
                // becomes 4.
                int start = Math.max(0, Math.min(offset, mSelectionEnd - 1));
                if (start != mSelectionStart) selectText(start, mSelectionEnd);
            } else {
                // The right handle is clamped to the range start+1 to the text length.
                int end = Math.min(length, Math.max(offset, mSelectionStart + 1));
                if (end != mSelectionEnd) selectText(mSelectionStart, end);
            }
            // Repositions even when the offsets did not change, so the handle snaps back to the
            // character boundary under the finger.
            showCursorHandle(this);
        }

        /**
         * Puts the handle's corner at (x, y) in the text's layout.
         */
        void show(int x, int y) {
            int[] location = new int[2];
            mTextView.getLocationInWindow(location);
            // Shifting by the corner's x puts the left handle's top-right corner, or the right
            // handle's top-left corner, exactly at x.
            int offsetX = isLeft ? mWidth + mPadding : mPadding;
            int posX = x - offsetX + mTextView.getTotalPaddingLeft() + location[0];
            int posY = y + mTextView.getTotalPaddingTop() - mTextView.getScrollY() + location[1];
            if (mPopupWindow.isShowing()) {
                mPopupWindow.update(posX, posY, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, posX, posY);
            }
        }

        void dismiss() {
            mPopupWindow.dismiss();
        }

        boolean isShowing() {
            return mPopupWindow.isShowing();
        }
    }

    /**
     * Collects colours and the handle size; build() attaches the helper to the TextView at once.
     */
    public static class Builder {
        private final TextView mTextView;
        /**
         * Defaults: fully opaque handle and highlight colours, and 24 dp handles.
         */
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
