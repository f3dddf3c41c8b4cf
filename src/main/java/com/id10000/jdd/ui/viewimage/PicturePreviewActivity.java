/*
 * Full-screen pager that previews the ImageEntity list passed in the Intent. Entries of type 8
 * play in one shared VideoView, which startPlay moves into whichever page becomes current. It
 * restores the passed play position, play state and mute flag, and leftClick returns them with the
 * current page as the result. The order in onCreate matters: init reads the extras before
 * initVideoView applies isMute, and initListener sets the adapter before initData selects the
 * start page.
 */
package com.id10000.jdd.ui.viewimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.video.util.Utils;
import com.id10000.jdd.frame.video.util.cache.PreloadManager;
import com.id10000.jdd.frame.video.widget.component.SpeedControlView;
import com.id10000.jdd.frame.video.widget.controller.TikTokController;
import com.id10000.jdd.frame.video.widget.render.TikTokRenderViewFactory;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.goodsweb.adapter.ImagePagerAdapter;
import com.id10000.jdd.ui.viewimage.model.ImageEntity;
import com.callavio.imagepreview.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    HackyViewPager viewPager;

    /**
     * One player for all pages, created in code rather than bound, and re-parented by startPlay.
     */
    protected VideoView mVideoView;
    @BindView(R.id.tv_img_current)
    TextView tv_img_current;
    @BindView(R.id.tv_img_total)
    TextView tv_img_total;
    /**
     * Page where startPlay last attached or paused the player; it is returned on exit and anchors
     * preloading.
     */
    private int mCurPos;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    /**
     * Taken from the Intent, then kept current by the state listener, so it decides whether the
     * next video page starts or stays paused.
     */
    public boolean isPlay = false; //用于退出详情时 视频是否播放
    public boolean isMute = false; //用于退出详情时 视频是否静音
    private List<ImageEntity> imageList = new ArrayList<>();
    int position = 0;
    /**
     * Used by the first startPlay that attaches the player, then reset to 0 so later video pages
     * start from the beginning.
     */
    long currentPosition = 0L; //用于退出详情时 视频播放到第几秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        init();
        initVideoView();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void setStatusBar() {
        UIUtil.setStatus(activity, false, statusBarView);
    }

    @Override
    public void init() {
        mPreloadManager = PreloadManager.getInstance(this);
        // The caller must put the list under "imageList" as an ArrayList; initData calls size on
        // it.
        imageList = (ArrayList<ImageEntity>) getIntent().getSerializableExtra("imageList");
        position = getIntent().getIntExtra("position", 0);
        currentPosition = getIntent().getLongExtra("currentPosition", 0);
        isPlay = getIntent().getBooleanExtra("isPlay", false);
        isMute = getIntent().getBooleanExtra("isMute", false);
    }

    @Override
    public void initView() {

    }

    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        // With looping off, a finished video reaches STATE_PLAYBACK_COMPLETED, which clears
        // isPlay.
        mVideoView.setLooping(false);
        mVideoView.setMute(isMute);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(this);
        SpeedControlView speedControlView = new SpeedControlView(this);
        speedControlView.showBottomProgress(true);
        mController.addControlComponent(speedControlView);
        mVideoView.setVideoController(mController);

        // 监听播放状态
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Timber.e("playerState:" + playerState);

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only the completed, paused and playing states change isPlay; the other states
                // are only logged.
                switch (playState) {
                    case VideoView.STATE_IDLE:
                        Timber.e("STATE_IDLE2 " + this.hashCode());
                        break;
                    case VideoView.STATE_PREPARED:
                        Timber.e("STATE_PREPARED2 " + this.hashCode());
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        Timber.e("视频播放完成 " + this.hashCode());
                        isPlay = false;
                        break;
                    case VideoView.STATE_ERROR:
                        Timber.e("STATE_ERROR2 " + this.hashCode());
                        break;
                    case VideoView.STATE_PAUSED:
                        Timber.e("STATE_PAUSED2 " + this.hashCode());
                        isPlay = false;
                        break;
                    case VideoView.STATE_PLAYING:
                        isPlay = true;
                        Timber.e("STATE_PLAYING2 " + this.hashCode());
                        break;

                }
            }

        });
    }


    @Override
    public void initData() {
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(position);
        tv_img_total.setText("" + imageList.size());

        // Posted so that it runs after the pager has laid out. Before its first layout the pager
        // may hold no page views for startPlay to find.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(position);
            }
        });
    }

    @Override
    public void initListener() {
        // widthPixels, activity and iv_top_left are inherited.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(widthPixels, imageList, true, activity);
        viewPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.setOnItemClickListener(new ImagePagerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ImageEntity entity) {
                Timber.e("点击");
                // Tapping a type 3 entry leaves like the back button; any other tap toggles the
                // controller's lock.
                if (entity.getType() == 3)
                    leftClick();
                else
                    mController.setLocked(!mController.isLocked());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the leftmost visible page, so a value below the item at drag start
                // means scrolling backward. While it equals that item, the previous flag is kept.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tv_img_current.setText(String.valueOf(position + 1));
                // The counter is updated first; returning to the page already holding the player
                // does not restart it.
                if (position == mCurPos) return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //开始滑动时，将当前位置保存
                    this.mCurItem = viewPager.getCurrentItem();
                }

                // Preloading around mCurPos pauses during drags and settling and resumes when
                // scrolling stops.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

        iv_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
    }

    /**
     * 开始播放视频
     */
    private void startPlay(int position) {
        // Only attached page views are searched. If none shows position, nothing changes, not even
        // mCurPos.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = viewPager.getChildAt(i);
            ImagePagerAdapter.ViewHolder viewHolder = (ImagePagerAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;
            ImageEntity entity = imageList.get(position);
            if (entity.getType() == 8) {
                // Stops the previous video and detaches the player from its old page before moving
                // it here.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                String playUrl = mPreloadManager.getPlayUrl(entity.getUrl());
                L.i("startPlay: position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 places the player first, so it is drawn beneath the page's other
                // children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                if (currentPosition > 0) {
                    mVideoView.skipPositionWhenPlay((int) currentPosition);
                    currentPosition = 0;
                }
                // isPlay carries over, so after a pause, swiping to another video leaves it
                // paused.
                if (isPlay)
                    mVideoView.start();
                else
                    mVideoView.pause();

            } else {
                // Non-video pages pause the shared player, which may still sit in a neighbouring
                // page.
                mVideoView.pause();
            }
            mCurPos = position;
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through leftClick, so the caller always gets a result.
        leftClick();
    }

    @Override
    public void leftClick() {
        Intent intent = new Intent();
        intent.putExtra("position", mCurPos);
        // Position and mute state are read from the player, not from the fields passed in.
        intent.putExtra("currentPosition", mVideoView.getCurrentPosition());
        intent.putExtra("isPlay", isPlay);
        intent.putExtra("isMute", mVideoView.isMute());
        setResult(RESULT_OK, intent);
        finish();
    }
}
