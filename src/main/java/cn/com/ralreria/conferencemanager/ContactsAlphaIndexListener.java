/*
 * Jumps the contacts list to the row indexed for a picked letter and shows that letter in the
 * overlay, which overlayHelper hides 1800 ms later.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

import cn.com.ralreria.conferencemanager.other.widget.OnLetterChangedListener;

class ContactsAlphaIndexListener implements OnLetterChangedListener {
    final ContactsActivity activity;

    ContactsAlphaIndexListener(ContactsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLetterChanged(String letter) {
        // Nothing happens until both views exist.
        if (activity.getListView() == null || activity.letterPositionView == null) {
            return;
        }
        Integer pos = activity.letterPositionView.getAlphaIndexer().get(letter);
        // A letter absent from the indexer gives null and leaves the list where it is.
        if (pos != null) {
            activity.getListView().setSelection(pos);
            // 显示"选择的字母"
            try {
                activity.overlayView.setText(letter);
                activity.overlayView.setVisibility(View.VISIBLE);
                // 延时隐藏字母提示
                activity.overlayView.postDelayed(activity.overlayHelper, 1800);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
