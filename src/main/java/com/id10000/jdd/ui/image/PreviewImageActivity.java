/*
 * Shows a swipeable pager of images passed in the launching intent and lets the user save the
 * current one into ContentValue.IMAGE_PATH. init fills the list from the intent extras and sets up
 * the ViewPager, whose page listener keeps currentImgUrl in step with the visible page. The
 * download click reads that field and either moves a local file or downloads a remote URL through
 * Glide and then moves it. init and addListener run after setContentView because they use the
 * @BindView fields that PreviewImageActivity_ViewBinding fills.
 */
package com.id10000.jdd.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.ImagePagerAdapter;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
public class PreviewImageActivity extends BaseActivity {

	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.tv_current)
	TextView tv_current;
	@BindView(R.id.tv_img_num)
	TextView tv_img_num;
	@BindView(R.id.iv_download) //下载
	ImageView iv_download;

	private List<String> list = new ArrayList<>();
	private String currentImgUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		init();
		addListener();
	}

	@Override
	public void init() {
		FragmentManager fm1 = getSupportFragmentManager();
		Intent intent = getIntent();
		ArrayList<String>imageList = intent.getStringArrayListExtra("imageList");
		int position = intent.getIntExtra("position",0);
		// When there is no "imageList" extra, the single "path" extra is used instead. The list
		// therefore always has at least one entry, which is null if neither extra was passed.
		if (imageList != null){
			list.addAll(imageList);
		}else {
			String path = intent.getStringExtra("path");
			list.add(path);
		}
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(fm1, list);
		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(onPageChangeListener);

		// setCurrentItem ran before the listener was added, so the listener is called by hand to
		// fill tv_current and currentImgUrl for the starting page.
		onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
		tv_img_num.setVisibility(View.INVISIBLE);
		tv_current.setVisibility(View.INVISIBLE);
		// For five images this reads "/5", the total shown after the 1-based index in tv_current.
		tv_img_num.setText("/" + list.size() + "");
	}

	private void addListener() {
		iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//本地图片
				if(!(currentImgUrl.startsWith("http:") || currentImgUrl.startsWith("https:"))){
					// Any path that does not start with http: or https: is treated as local.
					// Success hides the button and failure shows it again.
					FileUtils.moveFile(currentImgUrl, ContentValue.IMAGE_PATH + FileUtils.getWebOrLocalFileName(currentImgUrl), new FileUtils.FileUtilsCallBack() {
						@Override
						public void onResult(boolean isSuccess) {
							if(isSuccess) UIUtil.toastByText("图片保存成功");
							if(isSuccess){
								iv_download.setVisibility(View.INVISIBLE);
							}else{
								iv_download.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				// 网络图
				else{
					 final String filePath = ContentValue.IMAGE_PATH + FileUtils.getWebOrLocalFileName(currentImgUrl);

					 File downFile = new File(filePath);
					 // If a file with the derived name already exists, nothing happens and no
					 // toast is shown.
					 if(!downFile.exists()){
						 // downloadOnly returns the file Glide stored the image in, which is then
						 // moved to filePath. Only success is reported, and the button's
						 // visibility is left unchanged.
						 Glide.with(activity)
								 .load(currentImgUrl)
								 .downloadOnly(new SimpleTarget<File>() {
									 @Override
									 public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
										 Log.e("resource",resource.getPath()+"");
										 FileUtils.moveFile(resource.getPath(), filePath, new FileUtils.FileUtilsCallBack() {
											 @Override
											 public void onResult(boolean isSuccess) {
												 if(isSuccess) UIUtil.toastByText("图片保存成功");
											 }
										 });

									 }
								 });
					 }


				}

			}
		});

	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			tv_current.setText(String.valueOf(position+1));
			currentImgUrl = list.get(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
