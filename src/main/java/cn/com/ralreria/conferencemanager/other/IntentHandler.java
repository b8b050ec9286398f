/*
 * One-method callback that receives the Context and Intent handed to it by the code that
 * dispatches intents.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler
{
	public void onReceive(Context context, Intent intent);
}
