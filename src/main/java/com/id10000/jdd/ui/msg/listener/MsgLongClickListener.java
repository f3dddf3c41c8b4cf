/*
 * Builds the long-press menu for a chat message and acts on the chosen item. Voice messages get a
 * play-mode entry and a show-or-hide-text entry, and text messages get copy. The current user's
 * own messages younger than five minutes get undo. Translation requests go into a static
 * AudioToTextUtils queue shared with MsgViClickListener, together with the run of following
 * incoming voice messages.
 */
package com.id10000.jdd.ui.msg.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.frame.common.AudioToTextUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.dialog.LongPopView;
import com.id10000.jdd.udp.MsgUdp;
import com.id10000.jdd.ui.msg.SendMsgActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgLongClickListener implements View.OnLongClickListener {
	private MsgEntity msgEntity;
	private SendMsgActivity activity;
	private int position;//长按的位置
	private View view;
	public MsgLongClickListener(SendMsgActivity activity, MsgEntity msgEntity,View view, int position) {
		this.msgEntity = msgEntity;
		this.position = position;
		this.activity=activity;
		this.view=view;
	}

	@Override
	public boolean onLongClick(View v) {
		List<Integer> list=new ArrayList<>();
		// 5: 语音消息
		if(msgEntity.getType()==5){
			// The play-mode entry depends on the stored is_speakon preference, with 0 giving
			// receiver_play; both choices just call updateSpeakonView.
			if(ValueUtils.getPrefsLong("is_speakon",0)==0){
				list.add(R.string.receiver_play);
			}else {
				list.add(R.string.speaker_play);
			}
			//翻译为文字
			if(msgEntity.getContentType()==1){
				list.add(R.string.hide_translate_to_text);
			}else {
				list.add(R.string.translate_to_text);
			}
		}

		// 0: 文本消息
		if(msgEntity.getType()==0){
			list.add(R.string.copy);
		}
		// The undo window is 1000*60*5 = 300000 ms: a message sent 4 minutes ago (240000 ms)
		// qualifies, and one sent 6 minutes ago does not.
		if(msgEntity.getSrcId()==ValueUtils.getUid()&&System.currentTimeMillis()-msgEntity.getTime()<1000*60*5){
			list.add(R.string.undo);
		}

		if(list.size()>0){
			LongPopView.createPopMsgLong(activity,view, list, new LongPopClickListener() {
				@Override
				public void onClick(PopupWindow popupWindow, View view, int tag) {
					if(popupWindow!=null) {
						popupWindow.dismiss();
					}
					switch (tag){
						case R.string.copy:
							UIUtil.toastById(R.string.hascopy);
							try {
								ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData cd = ClipData.newPlainText("label", msgEntity.getContent());
								cbm.setPrimaryClip(cd);
							} catch (Exception e) {
								e.printStackTrace();
							}
						break;
						case R.string.receiver_play:
						   activity.updateSpeakonView();
						   break;
						case R.string.speaker_play:
							activity.updateSpeakonView();
							break;
						case R.string.translate_to_text:
							if(popupWindow!=null) {
								popupWindow.dismiss();
							}
							// With a non-empty remark the text is shown without conversion:
							// contentType becomes 1, coupon_type 0, and the row is saved and
							// redrawn. Otherwise the message is queued.
							if (StringUtils.isNotEmpty(msgEntity.getRemark())) {
								msgEntity.setCoupon_type(0);
								msgEntity.setContentType(1);
								PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().update(msgEntity);
								activity.updateMsg(msgEntity,true);
							} else {
								if(audioToTextUtils==null){
									audioToTextUtils = new AudioToTextUtils();
									audioToTextUtils.init(activity);
								}
								audioToTextUtils.addMsgEntity(msgEntity);
								audioToTextAddMsgEntity(position+1);
							}
							break;
						case R.string.undo:
                            MsgUdp.get().recall(msgEntity,activity);
						    break;
						case R.string.hide_translate_to_text://隐藏音频转文字
							if(popupWindow!=null) {
								popupWindow.dismiss();
							}
							msgEntity.setContentType(0);
							PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().update(msgEntity);
							activity.updateMsg(msgEntity,true);
							break;
						default:
							break;
					}
				}
			});
		}
		// Returning true consumes the long press even when the list is empty and no popup appears.
		return true;
	}

	/**
	 * Shared by all instances and by MsgViClickListener; it is created lazily by whichever caller
	 * queues first.
	 */
	public static AudioToTextUtils audioToTextUtils;

	/**
	 * Queues the message at position, then recurses to the next one, while each stays incoming
	 * (uid differs from srcId), voice (type 5) and not failed (success 3). The first non-matching
	 * message or the end of the list stops it. Example: a tap at 4, with 5 and 6 qualifying and 7
	 * being text, queues 5 and 6.
	 */
	public void audioToTextAddMsgEntity(int position){
		if(activity.getAdapter().list.size()>position){
			MsgEntity msgEntity=activity.getAdapter().list.get(position);
			// 对方发来的、未失败(3)的语音消息(5)依次加入转文字队列
			if(msgEntity.getUid()!=msgEntity.getSrcId()&&msgEntity.getType()==5&&msgEntity.getSuccess()!=3){
				if (audioToTextUtils == null) {
					audioToTextUtils = new AudioToTextUtils();
				}
				audioToTextUtils.addMsgEntity(msgEntity);
				audioToTextAddMsgEntity(position+1);
			}
		}
	}
}
