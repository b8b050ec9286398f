/*
 * Plain holder for a schedule row: three schedule texts, four labels and two status icons, with no
 * logic of its own.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views found once in newView and read back from the tag in bindView.
 */
class ScheduleCursorViewHolder {
	TextView scheId;
	TextView scheTitle;
	TextView scheDetail;

	TextView roomText;
	TextView timeText;
	TextView convenerText;
	TextView dateLabel;

	ImageView typeIcon;
	ImageView scheStatusIcon;
}
