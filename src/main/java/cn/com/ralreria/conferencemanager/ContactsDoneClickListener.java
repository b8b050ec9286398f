/*
 * Stores the checked contact ids and sets RESULT_OK before finish(), so the caller gets the result
 * after the selection is saved.
 */
package cn.com.ralreria.conferencemanager;

import android.app.Activity;
import android.view.View;

class ContactsDoneClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsDoneClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCheckedIds();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
