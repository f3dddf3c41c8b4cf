// Stand-in for PhotoView 2.3 (com.github.chrisbanes:PhotoView, JitPack only, not served): an
// ImageView that zooms. The picture is laid out by the requested scale type (a base matrix) and a
// second matrix carries the user's zoom and pan: pinch to zoom, double tap steps through the
// minimum, medium and maximum scale, drag pans a zoomed picture and hands the drag to a parent
// pager once the picture's edge is reached. A single tap runs the click listener and the view tap
// listener; a long press runs the long-click listener.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The matrix handed to the ImageView is always the base layout matrix followed by mSuppMatrix.
 * update rebuilds the base matrix from the scale type and clears any zoom. Pinch, drag and the
 * zoom animation all end in checkAndDisplayMatrix, which centres or pins the picture and records
 * which horizontal edge is reached, so a drag can be handed to the parent.
 */
public class PhotoView extends AppCompatImageView {
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    // Set from the XML scaleType during the ImageView constructor, so these fields have no
    // initialisers that would overwrite them afterwards.
    private ScaleType mScaleType;
    private Matrix mBaseMatrix;
    private Matrix mSuppMatrix;
    private Matrix mDrawMatrix;
    private RectF mDisplayRect;
    private boolean mZoomEnabled;

    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;
    private int mScrollEdge = EDGE_BOTH;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mScaleAnimator;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mScaleType == null) {
            mScaleType = ScaleType.FIT_CENTER;
        }
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        mDrawMatrix = new Matrix();
        mDisplayRect = new RectF();
        mZoomEnabled = true;
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                if (scale < mMidScale) {
                    target = mMidScale;
                } else if (scale < mMaxScale) {
                    target = mMaxScale;
                } else {
                    target = mMinScale;
                }
                animateScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                if (getScale() < mMaxScale || factor < 1f) {
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Off: a plain ImageView with the requested scale type. On: zoomable, starting unzoomed.
     */
    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        if (zoomable) {
            super.setScaleType(ScaleType.MATRIX);
            update();
        } else {
            mSuppMatrix.reset();
            super.setScaleType(mScaleType);
        }
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    /**
     * Stores the three levels as given, with no order check, unlike PhotoView, which throws
     * IllegalArgumentException unless minimum < medium < maximum.
     */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        mMinScale = minimumScale;
        mMidScale = mediumScale;
        mMaxScale = maximumScale;
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A MATRIX request is silently ignored here, unlike PhotoView, which throws
        // IllegalStateException because it manages the matrix itself.
        if (scaleType == ScaleType.MATRIX) return;
        mScaleType = scaleType;
        if (mBaseMatrix == null) return;
        if (mZoomEnabled) {
            update();
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            update();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mZoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        ViewParent parent = getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mScaleAnimator != null) {
            // Before the detectors, as a double tap starts a new animation on this down.
            mScaleAnimator.cancel();
        }
        boolean wasScaling = mScaleDetector.isInProgress();
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the drag anchor.
                int index = ev.getActionIndex() == 0 && ev.getPointerCount() > 1 ? 1 : 0;
                mLastX = ev.getX(index);
                mLastY = ev.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (!mScaleDetector.isInProgress() && !wasScaling && ev.getPointerCount() == 1) {
                    mDragging = mDragging || Math.abs(dx) > 0 || Math.abs(dy) > 0;
                    mSuppMatrix.postTranslate(dx, dy);
                    checkAndDisplayMatrix();
                    // At the picture's edge a further drag that way belongs to the pager.
                    if (parent != null && Math.abs(dx) > Math.abs(dy)) {
                        if (mScrollEdge == EDGE_BOTH
                                || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                                || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            // On lift this stub only animates back up to the minimum scale. PhotoView also
            // animates a pinch past the maximum back down to it and carries a quick flick on as a
            // fling, and neither happens here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScale() < mMinScale) {
                    animateScale(mMinScale, getWidth() / 2f, getHeight() / 2f);
                }
                break;
        }
        return true;
    }

    private void animateScale(final float target, final float focusX, final float focusY) {
        if (mScaleAnimator != null) mScaleAnimator.cancel();
        mScaleAnimator = ValueAnimator.ofFloat(getScale(), target);
        mScaleAnimator.setDuration(200);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (Float) animation.getAnimatedValue() / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                checkAndDisplayMatrix();
            }
        });
        mScaleAnimator.start();
    }

    /**
     * Lays the picture out again for the view size and scale type, unzoomed.
     */
    private void update() {
        if (mBaseMatrix == null || !mZoomEnabled) return;
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (drawable != null) {
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
                float widthScale = viewWidth / drawableWidth;
                float heightScale = viewHeight / drawableHeight;
                if (mScaleType == ScaleType.CENTER) {
                    mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                } else if (mScaleType == ScaleType.CENTER_CROP || mScaleType == ScaleType.CENTER_INSIDE) {
                    float scale = mScaleType == ScaleType.CENTER_CROP
                            ? Math.max(widthScale, heightScale)
                            : Math.min(1.0f, Math.min(widthScale, heightScale));
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                } else {
                    RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                    RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                    Matrix.ScaleToFit fit;
                    if (mScaleType == ScaleType.FIT_START) {
                        fit = Matrix.ScaleToFit.START;
                    } else if (mScaleType == ScaleType.FIT_END) {
                        fit = Matrix.ScaleToFit.END;
                    } else if (mScaleType == ScaleType.FIT_XY) {
                        fit = Matrix.ScaleToFit.FILL;
                    } else {
                        fit = Matrix.ScaleToFit.CENTER;
                    }
                    mBaseMatrix.setRectToRect(src, dst, fit);
                }
            }
        }
        checkAndDisplayMatrix();
    }

    /**
     * Keeps the zoomed picture over the view (centred where it is smaller) and shows it.
     */
    private void checkAndDisplayMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = getDisplayRect();
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float deltaX = 0;
            float deltaY = 0;
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
                mScrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                mScrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                mScrollEdge = EDGE_RIGHT;
            } else {
                mScrollEdge = EDGE_NONE;
            }
            mSuppMatrix.postTranslate(deltaX, deltaY);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }
}
