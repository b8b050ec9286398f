/*
 * Closes the owning PopDownMenu's popup when a touch lands outside it and consumes that event; any
 * other touch returns false, so the popup handles it as usual.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final PopDownMenu popup;

    DismissTouchListener(PopDownMenu popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
