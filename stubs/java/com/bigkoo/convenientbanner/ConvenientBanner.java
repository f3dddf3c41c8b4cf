// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, not served): a paging banner.
// Pages come from a horizontal RecyclerView that snaps one page at a time; with looping on, it
// pages round past the ends. A row of indicator dots at the bottom marks the current page, a tap on
// a page reports its index, and startTurning moves to the next page at the given interval (paused
// while a finger is down).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * With looping on, currentPage holds an adapter position, not a data index. The adapter reports
 * LOOP_COPIES times the data size, and setFirstPage starts in the middle copy. Whenever scrolling
 * settles within one copy of either end, onPageSelected jumps back to the same page of the middle
 * copy, so the data index is always position modulo the data size. setPages, notifyDataSetChanged
 * and a change through setCanLoop each re-centre through setFirstPage. For example, with 4 items
 * the banner starts at position 4 × 150 = 600.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** Copies of the data laid side by side when looping, so pages can run round both ways. */
    private static final int LOOP_COPIES = 300;

    private List<T> mDatas;
    private int[] page_indicatorId;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private final RecyclerView viewPager;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout loPageTurningPoint;
    private final PageAdapter adapter = new PageAdapter();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime = -1;
    private int currentPage;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && adapter.getItemCount() > 1) {
                int next = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (next == RecyclerView.NO_POSITION) next = currentPage;
                next++;
                if (next >= adapter.getItemCount()) next = 0;
                viewPager.smoothScrollToPosition(next);
                postDelayed(adSwitchTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(viewPager);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) onPageSelected(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(10);
        addView(loPageTurningPoint, pointParams);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
        adapter.notifyDataSetChanged();
        setFirstPage();
        if (page_indicatorId != null) setPageIndicator(page_indicatorId);
        return this;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        setFirstPage();
        if (page_indicatorId != null) setPageIndicator(page_indicatorId);
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        this.page_indicatorId = page_indicatorId;
        int count = realCount();
        for (int i = 0; i < count; i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(dp(5), 0, dp(5), 0);
            pointView.setImageResource(i == currentPage % Math.max(count, 1) ? page_indicatorId[1] : page_indicatorId[0]);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            adapter.notifyDataSetChanged();
            setFirstPage();
        }
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (autoTurningTime < 0) return this;
        if (turning) stopTurning();
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) startTurning(autoTurningTime);
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) stopTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int realCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private boolean looping() {
        return canLoop && realCount() > 1;
    }

    /** Puts the first page in view: with looping, in the middle copy so it can page both ways. */
    private void setFirstPage() {
        int count = realCount();
        currentPage = looping() ? count * (LOOP_COPIES / 2) : 0;
        if (count > 0) layoutManager.scrollToPositionWithOffset(currentPage, 0);
    }

    private void onPageSelected(int position) {
        int count = realCount();
        if (count == 0) return;
        if (looping() && (position < count || position >= adapter.getItemCount() - count)) {
            // Near either end: jump back to the same page in the middle copy.
            position = count * (LOOP_COPIES / 2) + position % count;
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        currentPage = position;
        int real = position % count;
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == real ? page_indicatorId[1] : page_indicatorId[0]);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
            return holderCreator.createHolder(itemView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int realPosition = position % realCount();
            holder.updateUI(mDatas.get(realPosition));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(realPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = realCount();
            return looping() ? count * LOOP_COPIES : count;
        }
    }
}
