/*
 * Two hooks the playback listeners implement to swap their held wake lock.
 */
package com.id10000.jdd.ui.msg.listener;

public interface ScreenCallback {
	public void mianti();//免提，保持亮屏
	public void tingtong();//听筒，贴近时熄屏
}
