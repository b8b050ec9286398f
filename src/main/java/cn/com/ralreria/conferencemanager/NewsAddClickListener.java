/*
 * Handles the news list's add button by opening the notice editor with no extras. The edit path
 * from the detail popup, by contrast, passes the notice id, title and content.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;

class NewsAddClickListener implements View.OnClickListener {
	
	final NewsListFragment fragment;
	
	NewsAddClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(fragment.getActivity(),
				NoticeEditActivity.class);
		fragment.startActivity(intent);
	}
	
}
