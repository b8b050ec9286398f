/*
 * Moves the DeptUserActivity list to the row that the activity's alpha index maps to the touched
 * letter.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.other.widget.OnLetterChangedListener;

class DeptUserLetterListener
		implements
		OnLetterChangedListener {

	final DeptUserActivity	activity;

	DeptUserLetterListener(DeptUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String s){
		// Nothing happens while the list view or letterPosition is null, or when the letter has no
		// mapped position.
		if (activity.getListView() != null
				&& activity.letterPosition != null){
			Integer pos = activity.letterPosition
					.getAlphaIndexer().get(s);
			if (pos != null){
				activity.getListView().setSelection(
						pos.intValue());
			}
		}
	}
}
