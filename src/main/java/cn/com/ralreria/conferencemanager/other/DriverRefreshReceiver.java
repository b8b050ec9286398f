/*
 * Forwards every broadcast it receives to the IntentHandler given at construction, after logging
 * that handler's class name.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *   封装 一下驱动刷新的 机制
 *
 */
public class DriverRefreshReceiver extends BroadcastReceiver {

	private IntentHandler refreshListener ;
	
	public DriverRefreshReceiver(IntentHandler listener){
		this.refreshListener = listener ;
		
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is dereferenced here, so a null listener fails before forwarding.
		System.out.println(" 接收到 刷新的驱动事件..."+this.refreshListener.getClass().getSimpleName());
		refreshListener.onReceive(context, intent);
	}

}
