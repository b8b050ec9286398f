/*
 * Opens ContactsSearchActivity for a result, passing the choice type by enum name under
 * USER_CHOICE_TYPE and saving unchecked ids first.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;

class ContactsSearchClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsSearchClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactsSearchActivity.class);
        intent.putExtra("USER_CHOICE_TYPE", activity.choiceType.name());
        activity.saveUncheckedIds();
        // The result comes back with request code 908.
        activity.startActivityForResult(intent, 908);
    }
}
