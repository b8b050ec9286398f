/*
 * Closes the contacts screen without calling setResult, so the caller receives the default
 * cancelled result.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class ContactsCancelClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsCancelClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
