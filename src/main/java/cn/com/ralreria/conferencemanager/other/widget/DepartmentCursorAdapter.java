/*
 * Binds department or group rows to item_dept views, showing dep_name when the cursor has that
 * column and group_name otherwise, and highlights selected rows. Selection is a map from row _id
 * to an object, with a null value meaning deselected. setGroups replaces it from a list,
 * toggleSelection flips one id, bindView reads it for the background, and getSelectedGroups
 * returns the Group values.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.entity.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门Adapter
 */
public class DepartmentCursorAdapter extends CursorAdapter
{
    private LayoutInflater inflater;
    /**
     * Keyed by _id alone; it is created in the constructor and never set to null afterwards.
     */
    private Map<Long, Object> selectedGroups = null;

    public DepartmentCursorAdapter(Context context, Cursor c, boolean autoRequery)
    {
        super(context, c, autoRequery);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedGroups = new HashMap<Long, Object>();
    }

    private void fillGroups(List<Group> data)
    {
        // Clearing first makes the list replace the old selection; null data leaves the map empty
        // without a redraw request.
        selectedGroups.clear();
        if (data != null)
        {
            for (Group item : data)
            {
                long cid = item.getId();
                selectedGroups.put(cid, item);
            }
            this.notifyDataSetChanged();
        }
    }

    // 获取部门/群组Id
    private long getCursorId(Cursor cursor)
    {
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    // 展示部门/群组的名称
    private String getDisplayName(Cursor cursor)
    {
        // A cursor without dep_name is read as a group cursor, so group_name must then exist.
        if (cursor.getColumnIndex("dep_name") != -1)
            return cursor.getString(cursor.getColumnIndex("dep_name"));
        else
            return cursor.getString(cursor.getColumnIndex("group_name"));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        if (this.inflater == null)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return this.inflater.inflate(R.layout.item_dept, parent, false);
    }

    /********************************************************
     * @功能描述：改变选中状态
     * @param cid
     * @param item
     ********************************************************/
    public void toggleSelection(long cid, Object item)
    {
        // An id holding a non-null value is set to null, otherwise it takes the given item;
        // toggling id 5 twice with a Group ends with 5 mapped to null.
        if (this.selectedGroups.containsKey(cid) && this.selectedGroups.get(cid) != null)
        {
            item = null;
        }
        this.selectedGroups.put(cid, item);
        this.notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        View parent = view.findViewById(R.id.item_parent);
        TextView cidView = (TextView) view.findViewById(R.id.dept_id);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        long cid = this.getCursorId(cursor);

        // The id is kept as text in the row, so 5 becomes "5".
        cidView.setText(cid + "");
        nameView.setText(this.getDisplayName(cursor));
        // cid is autoboxed to Long here, matching the keys that fillGroups and toggleSelection
        // put.
        if (this.selectedGroups.containsKey(cid) && this.selectedGroups.get(cid) != null)
        {
            parent.setBackgroundColor((context.getResources().getColor(R.color.blue_light)));
        }
        else
        {
            // Reset on every bind so a recycled row does not keep an old highlight.
            parent.setBackgroundResource(R.drawable.bg_clickable);
        }
    }

    /********************************************************
     * @功能描述：填充选中部门组
     * @param groups
     ********************************************************/
    public void setGroups(List<Group> groups)
    {
        this.fillGroups(groups);
    }

    /********************************************************
     * @功能描述：获取选中部门组
     * @return
     ********************************************************/
    public List<Group> getSelectedGroups()
    {
        List<Group> groups = new ArrayList<Group>();
        if (selectedGroups != null)
        {
            Object temp = null;
            for (Long gid : selectedGroups.keySet())
            {
                temp = selectedGroups.get(gid);
                // Only Group values are returned; nulls are skipped, and so are other objects
                // passed to toggleSelection, even though those still highlight their rows.
                if (temp instanceof Group)
                {
                    groups.add((Group) temp);
                }
            }
            return groups;
        }
        else
        {
            return groups;
        }
    }
}
