/*
 * Click handler that opens RoomSearchActivity for a result, forwarding the list's choice type,
 * schedule type and lecturer id. In multi-select mode it first copies the adapter's current
 * selection map into the activity's settings.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

import java.util.Map;

import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.RoomCursorAdapter;

/**
 * 搜索按钮点击事件监听
 *
 */
class RoomSearchClickListener implements View.OnClickListener {
    final RoomListActivity activity;

    RoomSearchClickListener(RoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new android.content.Intent(activity, RoomSearchActivity.class);

        intent.putExtra("ITEM_CHOICE_TYPE", activity.choiceType);
        intent.putExtra("SCHEDULE_MEDIA_TYPE", activity.scheduleType);
        intent.putExtra("CURR_LECTURER_ID", activity.lecturerId);

        // SaveChosenList
        if (activity.choiceType == SelectMode.MULT) {
            // The cast relies on the list adapter being a RoomCursorAdapter whenever the mode is
            // MULT.
            RoomCursorAdapter cursorAdapter = ((RoomCursorAdapter) activity.getListAdapter());
            Map<String, Boolean> checkedList = cursorAdapter.getSelectionState();

            activity.getSettings().setChoiceMap(checkedList);
        }

        // Request code 911 identifies this search when its result comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 911);
    }
}
