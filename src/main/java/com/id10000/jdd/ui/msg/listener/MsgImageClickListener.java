/*
 * Builds a list of image and video entries from chat messages and opens ImageTouchActivity on it
 * when a message view is clicked. Each entry uses its local file when that file exists and the
 * remote URL otherwise. The clicked message, matched by msgid, is marked selected. The list, fid
 * and videomute flag go to the viewer as intent extras.
 */
package com.id10000.jdd.ui.msg.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.viewimage.ImageTouchActivity;
import com.id10000.jdd.ui.viewimage.model.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看监听
 */
public class MsgImageClickListener implements View.OnClickListener {

	private long fid;
	private Activity activity;
	private List<MsgEntity> list = null;
	long msgid=0;
	boolean videomute=false;

	public MsgImageClickListener(long fid,long msgid,boolean videomute, List<MsgEntity> list, Activity activity) {
		super();
		this.fid = fid;
		this.msgid = msgid;
		this.videomute = videomute;
		this.list = list;
		this.activity = activity;
	}

	public void onClick(View v) {
		ArrayList<ImageEntity> massList = new ArrayList<ImageEntity>();
		if(list!=null&&list.size()>0){
			boolean switchflag=true;
			// Above 300 messages only the clicked one is kept, so a list of 350 messages gives the
			// viewer a single entry.
			if(list.size()>300){
				switchflag=false;
			}

			// 3: 图片, 8: 视频
			for (MsgEntity msg : list) {
				if((!switchflag&&msgid!=msg.getMsgid())||(msg.getType() != 3&&msg.getType() != 8)){
					continue;
				}
				ImageEntity massage = new ImageEntity();
				massage.setUrl(msg.getUrl());
				// A stored local path that no longer exists on disk falls back to the URL.
				if (StringUtils.isNotEmpty(msg.getLocalPath()) && new File(msg.getLocalPath()).exists()) {
					massage.setPath(msg.getLocalPath());
				}else{
					massage.setPath(msg.getUrl());
				}
				massage.setWidth(msg.getWidth());
				massage.setHeight(msg.getHeight());
				if(msgid>0&&msgid==msg.getMsgid()){
					massage.setSelect(true);
				}
				massage.setType(msg.getType());
				massage.setUid(msg.getFid());
				massage.setDuration(msg.getDuration());
				massList.add(massage);
			}
		}

		// A null or empty list still opens the viewer, with an empty image list.
		Intent intent = new Intent();
		intent.setClass(activity, ImageTouchActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("isMsg", true);
		intent.putExtra("imageList", massList);
		intent.putExtra("videomute", videomute);
		activity.startActivity(intent);
	}

}
