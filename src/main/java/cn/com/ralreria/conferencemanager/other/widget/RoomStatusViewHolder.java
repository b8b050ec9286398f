/*
 * Caches the child views of one room status row; RoomStatusAdapter fills it when a row is inflated
 * and reads it back from the view tag on later binds.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RoomStatusViewHolder {
	TextView cityText;
	ImageView divider;
	TextView roomNameText;
	TextView roomDescText;
	LinearLayout scheduleInfo;
	TextView scheduleTime;
	TextView scheduleName;
	View projectorIcon;
	View wifiIcon;
	View boardIcon;
	View videoIcon;
	View audioIcon;
	ImageView statusIcon;
}
