/*
 * Runs a photo and video picker screen that loads paths from the media store, shows them in a grid
 * and returns the chosen paths to the caller as its result. Loading and compression run on an
 * RxJava io thread, and the UI is updated on the main thread afterwards; GetDataTask(1) fills the
 * grid, and GetDataTask(2) compresses the selection before returning it. The shared selectPath
 * list drives the counter, the size label, the edit button and the adapter's checked state, and
 * each change goes through updateSelectPage or the equivalent code in onActivityResult. Preview,
 * album list and editor screens are started for results that this activity merges back or forwards
 * to its caller.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.PhotoSelectAdapter;
import com.callavio.imagepreview.listener.GridSelectListener;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.view.PhotoGridView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Function: 照片选择
 */
public class PhotoSelectActivity extends BaseImageActivity implements View.OnClickListener {
	/**
	 * Selected file paths in the order they were picked; this order is the order returned to the
	 * caller.
	 */
	private ArrayList<String> selectPath = new ArrayList<>();
	
	/**
	 * Paths currently shown in the grid, filled by phototList; grid positions index into this
	 * array.
	 */
	private String[] imgPathlist;
	private PhotoGridView gridview;
	private PhotoSelectAdapter adapter;
	private TextView tv_preView;
	private LinearLayout ll_upload;
	private TextView tv_upload;
	private LinearLayout nocontent;
	/**
	 * Paths passed in by the caller that start out selected when the album first loads.
	 */
	private ArrayList<CharSequence> imagsPathList;

	/**
	 * Pixel width of one grid cell, worked out in onCreate for three columns.
	 */
	private int width;
	private String leftText;
	private String displayname;
    private TextView tv_size;
    private ImageView iv_divider;
    /**
     * "1" means the selection is compressed before it is returned, and "3" means the original
     * files are returned unchanged; it follows the original checkbox.
     */
    private String phototypeValue = "1";
    private TextView photo_edit;
    private CheckBox original_checkbox;
    
    //视频路径与时长
    private Map<String, String> durationMap = new HashMap<>();
    //文件路径与修改时间
    private Map<String, Long> dateMap = new HashMap<>();
    
    private Activity activity;
	private AlertDialog dialog;
    private TextView original_size;
    private boolean onechoice;
    private String onechoicePath;
    private String listString;
	private String picMapString;
	private String dirMapString;
	private String countMapString;
	
	/**
	 * Maximum number of items that can be selected; forced to 1 in single-choice mode.
	 */
	private int pageCount = 22;
	private boolean showedit = true;
	private boolean fromsendmsg = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_upload);
		onechoice = getIntent().getBooleanExtra("onechoice", false);
		leftText = getIntent().getStringExtra("leftText");
		displayname = getIntent().getStringExtra("displayname");
		
		//获取手机分辨率，计算出每个图片宽度
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Three columns share the screen width minus 18dp of spacing, e.g. 1080px at density 3
		// gives (1080 - 54) / 3 = 342px per cell.
		width = (int) ((dm.widthPixels-18*dm.density)/3);
		imagsPathList = getIntent().getCharSequenceArrayListExtra("imgsPathList");
		pageCount = getIntent().getIntExtra("pageCount", 22);
		showedit = getIntent().getBooleanExtra("showedit", true);
		fromsendmsg = getIntent().getBooleanExtra("fromsendmsg", false);
		
		File filesPath = new File(DataValue.getImagesPath(activity));
		if(!filesPath.exists()) {
			// The images directory is also where the editor saves its output, so it is created
			// before anything can be edited.
			filesPath.mkdirs();
		}
		
		if(onechoice) {
			// Single-choice mode overrides any pageCount extra, so selectView rejects a second
			// pick.
			pageCount = 1;
		}
		
		initView();
		// Query the media store off the main thread; initPage then runs on the main thread once
		// the paths are ready.
		GetDataTask(1);
	}
	
	private void initView() {
		top_leftLy.setVisibility(View.VISIBLE);
    	top_rightLy.setVisibility(View.VISIBLE);
    	top_rightButton.setVisibility(View.VISIBLE);
    	top_rightButton.setBackgroundResource(R.drawable.icon_more_btn);
    	if(ImageUtils.get().isNotEmpty(leftText)) {
    		top_content.setText(leftText);
    	}else {
    		top_content.setText("最近图片");
    	}
		
    	gridview = (PhotoGridView) findViewById(R.id.gridview);
    	tv_preView = (TextView) findViewById(R.id.tv_preView);
    	ll_upload = (LinearLayout) findViewById(R.id.ll_upload);
    	nocontent = (LinearLayout) findViewById(R.id.nocontent);
    	tv_size = (TextView) findViewById(R.id.tv_size);
    	iv_divider = (ImageView) findViewById(R.id.iv_divider);
    	photo_edit = (TextView) findViewById(R.id.photo_edit);
    	// The edit button stays hidden when the caller passes showedit=false, but its enabled
    	// state is still updated elsewhere.
    	if(!showedit) {
			photo_edit.setVisibility(View.GONE);
		}
    	original_checkbox = (CheckBox) findViewById(R.id.original_checkbox);
    	original_size = (TextView) findViewById(R.id.original_size);
    	tv_upload = (TextView) findViewById(R.id.tv_upload);
    	tv_upload.setText("确定");
    	tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
    	ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
	}
	
	private void initData() {
		try {
			// 把sd卡里的图片遍历出来
			phototList(displayname);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Function:初始化显示
	 */
	private void initPage() {
		gridview.setVisibility(View.VISIBLE);
		nocontent.setVisibility(View.GONE);
    	if(imgPathlist != null && imgPathlist.length>0) {
    		if(imagsPathList != null && imagsPathList.size()>0) {
    			for(int i=0;i<imgPathlist.length;i++) {
					// Only caller paths that exist in this album are selected; paths from other
					// albums are dropped.
					if(imagsPathList.contains(imgPathlist[i])) {
						selectPath.add(imgPathlist[i]);
					}
					getPathSizeCount();
				}
        		
        		tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
            	ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
        		tv_size.setText(""+selectPath.size());
        		tv_size.setVisibility(View.VISIBLE);
        		iv_divider.setVisibility(View.VISIBLE);
        	}
    		
    		// The adapter is only created when the album has at least one item; the album-change
    		// path in onActivityResult creates it later if needed.
    		adapter = new PhotoSelectAdapter(imgPathlist, selectPath, durationMap, this, width);
    		gridview.setAdapter(adapter);
    		
    		//选中个数为1时，photo_edit设置可点
    		if(selectPath.size() == 1) {
    			photo_edit.setEnabled(true);
			}else {
				photo_edit.setEnabled(false);
			}
    	}
    	
    	// Original mode is the default on first display, so unless the user unchecks the box the
    	// selection is returned uncompressed.
    	phototypeValue = "3";
    	// The checkbox is set before initListener attaches its listener, so this line does not
    	// trigger updateSelectPage.
    	original_checkbox.setChecked(true);
    	
    	// The video album shows the original option as disabled, so the user cannot switch it off
    	// there.
    	if("id10000_videophoto".equals(displayname)) {
    		original_checkbox.setEnabled(false);
    		original_size.setEnabled(false);
			
		}else {
			original_checkbox.setEnabled(true);
    		original_size.setEnabled(true);
			
		}
			
		// Listeners are attached only here, after the first load has finished, so taps during
		// loading do nothing.
		initListener();
	}
	
	/**
	 * Wires the preview and confirm buttons, grid taps, the original toggle, the edit button and
	 * drag-to-select on the grid.
	 */
	private void initListener() {
		tv_preView.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String item = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(PhotoSelectActivity.this, PhotoPreview2Activity.class);
				intent.putExtra("phototypeValue", phototypeValue);
				intent.putStringArrayListExtra("selectPath", selectPath);
				intent.putExtra("imgPathlist", imgPathlist);
				intent.putExtra("positions", position);
				intent.putExtra("pageCount", pageCount);
				intent.putExtra("showedit", showedit);
				startActivityForResult(intent, 1);
			}
		});
		
		original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checking switches to original mode and refreshes the footer; unchecking switches to
            // compressed mode without a refresh.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked) {
                        phototypeValue = "3";
                        updateSelectPage();
                  } else {
                        phototypeValue = "1";
                		
                  }
            }
        });
		
		// Tapping the size label toggles the checkbox, which then runs the checkbox listener
		// above.
		original_size.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(original_checkbox.isChecked()) {
					original_checkbox.setChecked(false);
				}else {
					original_checkbox.setChecked(true);
				}
			}
		});
		
		photo_edit.setOnClickListener(new View.OnClickListener() {
			// Editing is allowed only with exactly one selection; the editor writes a new
			// timestamped jpg into the images directory, and its result is handled as request 3.
			@Override
			public void onClick(View v) {
				if(selectPath.size() == 1) {
					Intent intent = new Intent();
	                intent.setClass(PhotoSelectActivity.this, IMGEditActivity.class);
	                intent.putExtra("IMAGE_URI", Uri.fromFile(new File(selectPath.get(0))));
	                intent.putExtra("IMAGE_SAVE_PATH", DataValue.getImagesPath(activity)+"edit_"+System.currentTimeMillis()+".jpg");
	                startActivityForResult(intent, 3);
				}
			}
		});
		
		// The grid reports every position crossed by a selection gesture, and each one is toggled
		// in order through selectView.
		gridview.setGridSelectListener(new GridSelectListener() {
			@Override
			public void onSelectItem(List<Integer> positions) {
				Iterator<Integer> iteator = positions.iterator();
				while(iteator.hasNext()) {
					int position = iteator.next();
					selectView(position);
				}
			}
		});
	}
	
	/**
	 * Function: 添加与删除图片
	 */
	public void selectView(int position) {
		String path = imgPathlist[position];
		if(ImageUtils.get().isNotEmpty(path)) {
			if(selectPath.contains(path)) {
				selectPath.remove(path);
			}else {
				File file = new File(path);
				if(!file.exists() || file.length()<=0) {
					ImageUtils.get().toastByText(PhotoSelectActivity.this, "文件不存在");
					return;
				}else if(selectPath.size() >= pageCount) {
					ImageUtils.get().toastByText(PhotoSelectActivity.this, "一次最多只能上传"+pageCount+"张");
					return;
				}else {
					selectPath.add(path);
					if(onechoice) {
						// Remembers the latest pick so that single-choice results return it in
						// preference to the first list entry.
						onechoicePath = path;
					}
				}
			}
			updateSelectPage();
		}
	}
	
	/**
	 * Function: 更新底部UI
	 * 	
	 */
	private void updateSelectPage() {
		if(selectPath.size()>0) {
			tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
        	ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
    		tv_size.setText(""+selectPath.size());
    		tv_size.setVisibility(View.VISIBLE);
    		iv_divider.setVisibility(View.VISIBLE);
    		
    		// setChecked only calls the listener when the state actually changes, so restoring the
    		// box from phototypeValue does not loop back here.
    		if("1".equals(phototypeValue)) {
    			original_checkbox.setChecked(false);
    		}else if("3".equals(phototypeValue)) {
    			original_checkbox.setChecked(true);
    		}
    		
    		
		}else {
			tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
        	ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
    		tv_size.setText("");
    		tv_size.setVisibility(View.GONE);
    		iv_divider.setVisibility(View.GONE);
    		
    		if("1".equals(phototypeValue)) {
    			original_checkbox.setChecked(false);
    		}else if("3".equals(phototypeValue)) {
    			original_checkbox.setChecked(true);
    		}
    		
		}
		
		getPathSizeCount();
		
		// 刷新
		if (adapter != null) {
			adapter.setSelectPath(selectPath);
			adapter.notifyDataSetChanged();
    	}
		
		//选中个数为1时，photo_edit设置可点
		if(selectPath.size() == 1) {
			photo_edit.setEnabled(true);
		}else {
			photo_edit.setEnabled(false);
		}
	}

    @Override
    public void onClick(View v) {
    		super.onClick(v);
          // The base class handles its own views first; the ids below belong to this screen.
          int id = v.getId();
          if (id == R.id.tv_preView) {
            	  	if(selectPath.size()>0) {
			    		Intent intent = new Intent();
						intent.setClass(PhotoSelectActivity.this, PhotoPreview2Activity.class);
						intent.putExtra("phototypeValue", phototypeValue);
						intent.putStringArrayListExtra("selectPath", selectPath);
						// The preview gets only the selected paths as its page list, unlike a grid
						// tap, which passes the whole album.
						String[] imagsPathList = new String[selectPath.size()];
						for(int i=0;i<selectPath.size();i++) {
							imagsPathList[i] = selectPath.get(i);
						}
						intent.putExtra("imgPathlist", imagsPathList);
						intent.putExtra("showedit", showedit);
						startActivityForResult(intent, 1);
			    	}
          } else if (id == R.id.ll_upload) {
            	  	uploadImg();
          }
    }
    
	/**
	 * In compressed mode, shows a progress dialog and compresses on the io thread before
	 * returning; in original mode, returns the selected paths at once. Does nothing with an empty
	 * selection.
	 */
	private void uploadImg() {
		if(selectPath.size()>0) {
    		if("1".equals(phototypeValue)) {
    			dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
    			GetDataTask(2);
    		}else {
    			if(onechoice) {
    				Intent intent = new Intent();
    				if(ImageUtils.get().isNotEmpty(onechoicePath)) {
    					intent.putExtra("onechoicePath", onechoicePath);
    				}else {
    					// Falls back to the first selected path when no single-choice pick was
    					// recorded, for example when the selection came from the caller's
    					// preselected list.
    					intent.putExtra("onechoicePath", selectPath.get(0));
    				}
	    			intent.putExtra("type", phototypeValue);
	    			setResult(RESULT_OK,intent);
	    			finish();
    			}else {
    				String[] imagsPathList = new String[selectPath.size()];
	    			for(int i=0;i<selectPath.size();i++) {
	    				imagsPathList[i] = selectPath.get(i);
	    			}
	    			Intent intent = new Intent();
	    			intent.putExtra("imageList", imagsPathList);
	    			intent.putExtra("type", phototypeValue);
	    			setResult(RESULT_OK,intent);
	    			finish();
    			}
		    	
    		}
    	}
	}
    
    /**
     * Runs on the io thread: compresses every selected still image with Luban into the temp path
     * that ImageUtils derives for it, skipping gifs and videos.
     */
    private void doImageData() {
    	String[] imagsPathList = new String[selectPath.size()];
	    for(int i=0;i<selectPath.size();i++) {
	    	imagsPathList[i] = selectPath.get(i);
		}
	    for (int i = 0; i < imagsPathList.length; i++) {
			String imgpath = imagsPathList[i];
			if (imgpath.endsWith(".gif") || ImageUtils.get().isVideo(imgpath)) {
				continue;
			}
			String tempPath =  ImageUtils.get().getImageTemp(imgpath, activity);
			Log.e("tempPath", tempPath);
			try {
					// A failed compression only logs its stack trace; doImagePage then finds no
					// temp file and returns that image's original path.
					Luban.with(this).setTargetDir(tempPath).get(imgpath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
	
    /**
     * Runs on the main thread after doImageData: it closes the progress dialog and returns each
     * path, replaced by its compressed temp file whenever one exists.
     */
    private void doImagePage() {
    	if(dialog != null) {
			dialog.dismiss();
		}
    	
    	if(onechoice) {
    		Intent intent = new Intent();
			String path = ImageUtils.get().isNotEmpty(onechoicePath) ? onechoicePath : selectPath.get(0);
			String tempPath = ImageUtils.get().getImageTemp(path, activity);
			// Gifs and videos are always returned as is, as are images whose temp file was not
			// written.
			if (!path.endsWith(".gif") && !ImageUtils.get().isVideo(path) && new File(tempPath).exists()) {
				path = tempPath;
			}
			intent.putExtra("onechoicePath", path);
			intent.putExtra("type", phototypeValue);
			setResult(RESULT_OK,intent);
			finish();
    	}else {
    		String[] imagsPathList = new String[selectPath.size()];
	    	for(int i=0;i<selectPath.size();i++) {
	    		String imgpath = selectPath.get(i);
	    		
	    		if (imgpath.endsWith(".gif") || ImageUtils.get().isVideo(imgpath)) {
	    			imagsPathList[i] = imgpath;
				}else{
					String tempPath = ImageUtils.get().getImageTemp(imgpath, activity);
					File filetemp = new File(tempPath);
					if(filetemp.exists()) {
						imagsPathList[i] = tempPath;
					}else {
						imagsPathList[i] = imgpath;
					}
				}
			}
	    	
	    	Intent intent = new Intent();
			intent.putExtra("imageList", imagsPathList);
			intent.putExtra("type", phototypeValue);
			setResult(RESULT_OK,intent);
			finish();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
    	super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// isUpload is set by the preview when the user confirmed there, so the merged
				// selection is returned at once rather than only shown.
				boolean isUpload = data.getBooleanExtra("isUpload", false);
				// The preview returns a new list object, so the adapter is given it again below;
				// otherwise the grid would keep showing the old checks.
				selectPath = data.getStringArrayListExtra("selectPath");
				phototypeValue = data.getStringExtra("phototypeValue");
				
				if(onechoice && selectPath.size()>0) {
					onechoicePath = selectPath.get(0);
				}
				if(isUpload) {
					uploadImg();
				}else {
					if(selectPath.size()>0) {
						if(onechoice) {
							onechoicePath = selectPath.get(0);
						}
		        		tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
		            	ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
		        		tv_size.setText(""+selectPath.size());
		        		tv_size.setVisibility(View.VISIBLE);
		        		iv_divider.setVisibility(View.VISIBLE);
		        		
		        		if("1".equals(phototypeValue)) {
		        			original_checkbox.setChecked(false);
		        		}else if("3".equals(phototypeValue)) {
		        			original_checkbox.setChecked(true);
		        		}
		        		
		        	}else {
		        		tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
		            	ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
		        		tv_size.setText("");
		        		tv_size.setVisibility(View.GONE);
		        		iv_divider.setVisibility(View.GONE);
		        		
		        		if("1".equals(phototypeValue)) {
		        			original_checkbox.setChecked(false);
		        		}else if("3".equals(phototypeValue)) {
		        			original_checkbox.setChecked(true);
		        		}
		        	}
					
					getPathSizeCount();
					
					// 刷新
					if (adapter != null) {
						adapter.setSelectPath(selectPath);
						adapter.notifyDataSetChanged();
			    	}
					
					//选中个数为1时，photo_edit设置可点
					if(selectPath.size() == 1) {
						photo_edit.setEnabled(true);
					}else {
						photo_edit.setEnabled(false);
					}
					
					// Repeats the video-album rule from initPage, since the checkbox state set
					// just above could otherwise leave it enabled.
					if("id10000_videophoto".equals(displayname)) {
						original_checkbox.setEnabled(false);
			    		original_size.setEnabled(false);
						
					}else {
						original_checkbox.setEnabled(true);
						original_size.setEnabled(true);
						
					}
				}
			}
		}else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Album screen result: the chosen album name is stored in displayname and then
				// reloaded by phototList on the io thread.
				listString = data.getStringExtra("listString");
				picMapString = data.getStringExtra("picMapString");
				dirMapString = data.getStringExtra("dirMapString");
				countMapString = data.getStringExtra("countMapString");
				leftText = data.getStringExtra("leftText");
				displayname = data.getStringExtra("displayname");
				
				top_content.setText(leftText);
				// The grid stays hidden until the chosen album has been reloaded on the io thread.
				// The adapter is updated, or created if the first load found no images.
				gridview.setVisibility(View.GONE);
				nocontent.setVisibility(View.VISIBLE);
				
				//重新获取数据
				Observable.just(1).observeOn(Schedulers.io())
	    		.map(integer -> {
	    			initData();
					return integer;
	    		}).observeOn(AndroidSchedulers.mainThread())
    			.subscribe(new Consumer<Integer>() {
    				@Override
    				public void accept(Integer integer) throws Exception {
    					gridview.setVisibility(View.VISIBLE);
    			    	nocontent.setVisibility(View.GONE);
    			    	// An album with no items leaves the old adapter contents in place.
    			    	if(imgPathlist != null && imgPathlist.length>0) {
    			    		if(adapter != null) {
	    			    		adapter.setImgPathlist(imgPathlist);
			            		adapter.setSelectPath(selectPath);
			            		adapter.setDurationMap(durationMap);
			            		// notifyDataSetInvalidated forces the grid to rebuild its views
			            		// from the new path array, not just rebind.
			            		adapter.notifyDataSetInvalidated();
    			    		}else {
    			    			adapter = new PhotoSelectAdapter(imgPathlist, selectPath, durationMap, PhotoSelectActivity.this, width);
    			    			gridview.setAdapter(adapter);
    			    		}
    			    	}
    			    	
    			    	if("id10000_videophoto".equals(displayname)) {
    			    		original_checkbox.setEnabled(false);
    			    		original_size.setEnabled(false);
    						
    					}else {
    						original_checkbox.setEnabled(true);
    			    		original_size.setEnabled(true);
    						
    					}
    				}
    	    	});
			}
		}else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				//编辑图片
				String imagepath = data.getStringExtra("imagepath");
				String[] imagsPathList = new String[1];
				imagsPathList[0] = imagepath;
				Intent intent = new Intent();
    			intent.putExtra("imageList", imagsPathList);
    			intent.putExtra("type", "3");
    			setResult(RESULT_OK,intent);
    			finish();
			}
		}else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				// Request 4 results are passed on unchanged with isvideo=true so that the caller
				// can tell a video result from an image list.
				String videoPath = data.getStringExtra("videoPath");
				int totalTime = data.getIntExtra("totalTime", 0);
				int videoWidth = data.getIntExtra("videoWidth", 0);
				int videoHeight = data.getIntExtra("videoHeight", 0);
				Intent intent = new Intent();
				intent.putExtra("isvideo", true);
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("totalTime", totalTime);
				intent.putExtra("videoWidth", videoWidth);
				intent.putExtra("videoHeight", videoHeight);
    			setResult(RESULT_OK,intent);
    			finish();
			}
		}
    }

    /**
     * 得到本地图片的路径列表
     */
	private void phototList(String displayname) {
		Cursor cursor = null;
		Cursor cursor2 = null;
		String[] projection = { 
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME 
		};		
		
		// The chosen album is written back to the field, so later checks such as the video-album
		// rule see the resolved name.
		if(ImageUtils.get().isNotEmpty(displayname)) {
			// 存放照片的文件夹名(全部图片)
			this.displayname = displayname;
			if ("id10000_lastestphoto".equals(displayname)){
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						projection,
						MediaStore.Images.Media.DATA +" is not null", null,
						MediaStore.Images.Media._ID +" desc");

				if(fromsendmsg) {
					String[] projection2 = { 
						MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DURATION
					};		
					cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
							projection2,
							MediaStore.Video.Media.DATA +" is not null", null,
							MediaStore.Video.Media._ID +" desc");
				}
				
			}else if("id10000_videophoto".equals(displayname)) {
				String[] projection2 = { 
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION
				};		
				cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
						projection2,
						MediaStore.Video.Media.DATA +" is not null", null,
						MediaStore.Video.Media._ID +" desc");
			}else {
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						projection,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME+"=?", 
						new String[] { displayname },
						MediaStore.Images.Media._ID +" desc");
			}
		}else {
			// 存放照片的文件夹名
			this.displayname = "id10000_lastestphoto";
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					projection,
					MediaStore.Images.Media.DATA +" is not null", null,
					MediaStore.Images.Media._ID +" desc");
			if(fromsendmsg) {
				String[] projection2 = { 
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION
				};		
				cursor2 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
						projection2,
						MediaStore.Video.Media.DATA +" is not null", null,
						MediaStore.Video.Media._ID +" desc");
			}
		}
		
		List<String> list = new ArrayList<String>();
		int count = 0;
		// 读取照片
		if(cursor != null) {
			while (cursor.moveToNext()) {
				// 获取照片的路径
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				
				// A media entry whose path contains "_temp" is shown as its base file when that
				// file exists, e.g. /d/a_temp1.jpg becomes /d/a.jpg; the cut runs from "_temp" to
				// the last dot.
				int tempIndex = path.indexOf("_temp");
		        if (tempIndex != -1) {
		        	String new_path = path.substring(0, tempIndex) + path.substring(path.lastIndexOf("."));
		        	File filesPath = new File(new_path);
					if(filesPath.exists() && filesPath.length()>0){
						path = new_path;
					}
		        }
		        
				File file = new File(path);
				// Images are de-duplicated by path, so a temp entry and its base file show once;
				// missing, empty and psd files are skipped.
				if (!list.contains(path) && file != null && file.exists() && file.length() > 0) {
					if(!"psd".equals(ImageUtils.get().getFileTypeSuffix(file.getPath()))) {
						list.add(path);
						dateMap.put(path, file.lastModified());
						count++;
					}
				}
			}
			cursor.close();
		}
		
		// 读取视频
		if(cursor2 != null) {
			while (cursor2.moveToNext()) {
				// 获取视频的路径、时长
				String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DATA));
				// DURATION is read in milliseconds and divided by 1000 before formatting, e.g.
				// 95000 becomes 95 seconds for getTimeText.
				int duration = cursor2.getInt(cursor2.getColumnIndex(MediaStore.Video.Media.DURATION));
				File file = new File(path);
				if (file != null && file.exists() && file.length() > 0 && ImageUtils.get().isVideo(path)) {
					list.add(path);
					durationMap.put(path, ImageUtils.get().getTimeText(duration / 1000));
					dateMap.put(path, file.lastModified());
					count++;
				}
			}
			cursor2.close();
		}
				
		// Only the combined latest album is re-sorted, newest file modification first, because it
		// merges two queries; other albums keep the query's _ID descending order.
		if("id10000_lastestphoto".equals(this.displayname)) {
			Collections.sort(list, new Comparator<String>() {
	            // 按修改时间倒序排列
	            @Override
	            public int compare(String o1, String o2) { 
	            	// Every listed path got a dateMap entry when it was added, so the zero branch
	            	// only affects paths with equal times.
	            	if (dateMap.containsKey(o1) && dateMap.containsKey(o2)) {
	            		if(dateMap.get(o1) > dateMap.get(o2)) {
	            			return -1;
	            		}
	            		
	            		if(dateMap.get(o1) < dateMap.get(o2)) {
	            			return 1;
	            		}
	                }               
	                return 0; 
	            } 
			});
		}
		
		// count matches the list size, since each add above also increments it.
		imgPathlist = new String[count];
		for (int i = 0; i < count; i++) {
			String path = list.get(i);
			imgPathlist[i] = path;
			
			if(i==0) {
				// ImageUtils keeps comma-separated album names and cover paths at matching
				// indexes; if this album's cached cover no longer equals the first loaded item,
				// the cache is cleared and rebuilt on the single background executor.
				if(ImageUtils.get().isNotEmpty(ImageUtils.get().listString) && ImageUtils.get().isNotEmpty(ImageUtils.get().picMapString)) {
					String[] listStrings = ImageUtils.get().listString.split(",");
					String[] picMapStrings = ImageUtils.get().picMapString.split(",");
					if(listStrings != null && listStrings.length>0) {
						for (int j=0;j<listStrings.length;j++) {
							String listString = listStrings[j];
							if(listString.equals(this.displayname)) {
								// 缓存的首张图片与当前不一致时，清空缓存并重新生成相册列表
								if(!picMapStrings[j].equals(imgPathlist[i])) {
									ImageUtils.get().listString = "";
									ImageUtils.get().picMapString = ""; 
									ImageUtils.get().dirMapString = ""; 
									ImageUtils.get().countMapString = ""; 
									ImageUtils.get().singleExecutor.execute(new Runnable() {
										@Override
										public void run() {
											ImageUtils.get().createPhotoList(PhotoSelectActivity.this, fromsendmsg);
										}
									});
								}
								// Only the first matching album name is checked.
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Function:右上角点击事件回调
	 */
    @Override
    protected void rightClick() {
    	// Opens the album list for request 2, passing fromsendmsg so that it can match the
    	// video-inclusive latest album.
    	Intent intent = new Intent();
		intent.setClass(PhotoSelectActivity.this, PhotoListActivity.class);
		intent.putExtra("fromsendmsg", fromsendmsg);
		startActivityForResult(intent, 2);
    }
	
	/**
	 * Function:左上角点击事件回调
	 */
    @Override
    public void leftClick() {
    	finish();
    }

	/**
	 * 监听返回键
	 */
  	@Override
  	public void onBackPressed() {
  		// Back closes the screen through finish without calling setResult, so the caller gets the
  		// default cancelled result.
  		leftClick();
  	}
  	
  	/**
  	 * Function: 获取文件大小
  	 */
  	private void getPathSizeCount() {
  		long pathSize = 0;
  		for (int i=0;i<selectPath.size();i++) {
        	String path = selectPath.get(i);
        	File file = new File(path);
        	// File.length returns 0 for missing files, so a selection of only missing files shows
        	// the plain label.
        	pathSize += file.length();
        }
  		
  		if(pathSize == 0) {
        	original_size.setText("原图");
        }else {
        	if(pathSize < 1048576) {
        		// Integer division drops the remainder, e.g. 500000 bytes shows as 488K.
        		original_size.setText("原图 "+(pathSize/1024)+"K");
        	}else {
        		DecimalFormat df = new DecimalFormat("0.00");
            	// For example, 1536000 bytes is 1536000 / 1048576 = 1.4648, which shows as 1.46M.
            	original_size.setText("原图 "+df.format(pathSize/1048576f)+"M");
        	}
        }
  	}
  	
  	/**Function:执行获取数据
	 * @param type 1：获取数据，2：压缩所选图片
	 */
	private void GetDataTask(int type) {
		Observable.just(type).observeOn(Schedulers.io())
		.map(integer -> {
			if(integer==1) {
				initData();
			}else if(integer==2) {
				doImageData();
			}
			return integer;
		}).observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<Integer>() {
				@Override
				public void accept(Integer integer) throws Exception {
					if(integer==1) {
						initPage();
					}else if(integer==2) {
						doImagePage();
					}
				}
	    	});
	}
}
