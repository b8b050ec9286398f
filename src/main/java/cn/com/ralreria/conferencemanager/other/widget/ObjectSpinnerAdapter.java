/*
 * Adapts a mixed list of Department, Room, RoomStatus, User or String objects to a spinner, with
 * one text label per item. getLabel and getIdOf check each item's runtime type, so one adapter
 * serves any of these lists; an unknown type gets an empty label and id 0.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;

import java.util.List;

/**
 * 可以处理Department、Room、RoomStatus、User或String的Spinner Adapter
 */
public class ObjectSpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<? extends Object> items;

    public ObjectSpinnerAdapter(Context context, List<? extends Object> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only Department, Room and User carry an id; RoomStatus, String and any other object give 0.
     */
    private long getIdOf(Object obj){
        long id = 0;
        if (obj instanceof Department) {
            id = ((Department) obj).getId();
        } else if (obj instanceof Room) {
            id = ((Room) obj).getId();
        } else if (obj instanceof User) {
            id = ((User) obj).getId();
        }
        return id;
    }

    /**
     * Checks the types in the order Department, Room, RoomStatus, User, String; anything else,
     * including null, shows an empty label.
     */
    private String getLabel(Object obj) {
        return obj instanceof Department ? ((Department) obj).getName()
                : obj instanceof Room ? ((Room) obj).getName() : obj instanceof RoomStatus ? ((RoomStatus) obj)
                        .getRoomName() : obj instanceof User ? ((User) obj).getShowName() : obj instanceof String ? (String) obj
                                : "";
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions give -1, which differs from the 0 returned for objects without an
        // id.
        if (items == null || position >= items.size()) {
            return -1;
        }
        return getIdOf(items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout must contain a TextView with id android.R.id.text1, because the label
            // is written there.
            convertView = inflater.inflate(R.layout.item_spinner, null);
        }

        Object object = items.get(position);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getLabel(object));
        return convertView;
    }
}
