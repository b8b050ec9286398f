/*
 * Binds one cursor of users, departments or groups to item_contacts rows, deciding each row's kind
 * by which name column the cursor has. Selection lives in selectedItems, keyed by a kind prefix
 * plus the row _id (user 12 is "U12"), where a null value means deselected; toggleItem,
 * setSelection and restoreChecked write it, bindView highlights from it, and getSelectedItems and
 * getCheckedMap read it back. When an index view is passed in, the constructor runs buildIndex
 * once over the cursor, filling that view's letter-to-position map and the section headers
 * bindView shows. Without an index view, bindView sets only the name and id.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人Cursor适配器
 */
public class ContactsCursorAdapter extends CursorAdapter
{
    private LayoutInflater inflater;
    /**
     * Maps the selection key of the first row of each section to its header text. It stays null
     * without an index view, and bindView then skips icons, headers, the type text and
     * highlighting.
     */
    private Map<String, String> sectionLetters = null;
    private CommLetterPositionView letterIndexView = null;
    /**
     * When true, inactive users are shown with the same icon as active ones.
     */
    private boolean inactiveIconEnabled;

    /**
     * A key may map to null, which marks the row as known but not selected; only non-null values
     * count as selected.
     */
    private Map<String, IConstacts> selectedItems = null;

    /**
     * Package-visible so MoreClickListener can read it at click time; it may be null.
     */
    MoreActionListener moreListener = null;

    public ContactsCursorAdapter(Context context, Cursor c, boolean autoRequery, CommLetterPositionView letterIndexView, MoreActionListener moreActionListener,
            boolean inactiveIconEnabled)
    {
        super(context, c, autoRequery);
        this.inactiveIconEnabled = inactiveIconEnabled;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.letterIndexView = letterIndexView;
        this.moreListener = moreActionListener;
        // buildIndex reads the cursor set by the super call and the index view's map, so it runs
        // after super and only when an index view was given.
        if (letterIndexView != null)
        {
            buildIndex();
        }

        this.selectedItems = new HashMap<String, IConstacts>();
    }

    public ContactsCursorAdapter(Context context, Cursor c, boolean autoRequery, CommLetterPositionView letterIndexView, boolean inactiveIconEnabled)
    {
        this(context, c, autoRequery, letterIndexView, null, inactiveIconEnabled);
    }

    // 类型对应的选中键前缀
    private String keyPrefix(ContactType type)
    {
        // UNKNOW keeps the empty prefix, which restoreChecked and getCheckedMap use to skip such
        // rows.
        String prefix = "";
        switch (type)
        {
            case USER:
                prefix = "U";
                break;
            case DEPT:
                prefix = "D";
                break;
            case GROUP:
                prefix = "G";
                break;
            default:
                break;
        }
        return prefix;
    }

    private void replaceSelection(List<IConstacts> data)
    {
        // Clearing first makes the list replace the old selection entirely; with null the map is
        // left empty and no redraw is requested.
        this.selectedItems.clear();
        if (data != null)
        {
            for (IConstacts item : data)
            {
                long cid = 0;
                String prefix = "";
                if (item instanceof User)
                {
                    prefix = keyPrefix(ContactType.USER);
                    cid = ((User)item).getId();
                }
                else if (item instanceof Department)
                {
                    prefix = keyPrefix(ContactType.DEPT);
                    cid = ((Department)item).getId();
                }
                else if (item instanceof Group)
                {
                    prefix = keyPrefix(ContactType.GROUP);
                    cid = ((Group)item).getId();
                }
                else
                {
                    System.out.println(" 初始化选中时候发现未知类型：" + item);
                }
                // Keys take the same form bindView builds, e.g. a Department with id 7 becomes
                // "D7"; an item of any other kind keeps prefix "" and cid 0 and is stored under
                // "0".
                this.selectedItems.put(prefix + cid, item);
                System.out.println(" 初始化选中：" + prefix + cid);
            }
            this.notifyDataSetChanged();
        }
    }

    // 检测当前的项目类型
    private ContactType detectType(Cursor cursor)
    {
        // Checks show_name, then dep_name, then group_name, and the first column the cursor has
        // decides the kind, so a cursor with show_name is read as users even if it has the other
        // columns too.
        ContactType type = ContactType.UNKNOW;
        if (cursor.getColumnIndex("show_name") != -1)
        {
            type = ContactType.USER;
        }
        else if (cursor.getColumnIndex("dep_name") != -1)
        {
            type = ContactType.DEPT;
        }
        else if (cursor.getColumnIndex("group_name") != -1)
        {
            type = ContactType.GROUP;
        }

        return type;
    }

    private void buildIndex()
    {
        // Walks the whole cursor once; any exception, such as a missing column, is printed and
        // leaves both maps holding only what was added before it.
        Cursor cursor = this.getCursor();
        try
        {
            // The index view's own map is filled in place, so the view sees these entries without
            // a setter call.
            HashMap<String, Integer> alphaIndexer = this.letterIndexView.getAlphaIndexer();
            alphaIndexer.clear();
            this.sectionLetters = new HashMap<String, String>();
            cursor.moveToFirst();

            // Departments and groups each get one header and index entry, on their first row.
            boolean firstDept = true;
            boolean firstGroup = true;
            // Holds the previous user's letter so only the first row of each run of equal letters
            // starts a section.
            String preLetter = null;
            while (!cursor.isAfterLast())
            {
                String letter = null;
                ContactType type = detectType(cursor);

                switch (type)
                {
                    case USER:// 用户，创建索引
                    {
                        String orderNum = cursor.getString(cursor.getColumnIndex("sort_key"));
                        if (orderNum.equals(""))
                        {
                            letter = "";
                        }
                        else
                        {
                            // Only the first character of sort_key becomes the section letter.
                            letter = orderNum.substring(0, 1);
                        }

                        // The comparison ignores case: sort keys "an", "Ann", "bo" at positions 0
                        // to 2 give sections at 0 and 2, indexed as "A" and "B". This break leaves
                        // the switch, not the loop.
                        if (preLetter != null && letter.equalsIgnoreCase(preLetter))
                        {
                            break;
                        }
                        else
                        {
                            System.out.println(" put index :" + letter + "  position:" + cursor.getPosition());
                            long cid = cursor.getLong(cursor.getColumnIndex("_id"));
                            sectionLetters.put(keyPrefix(type) + cid, letter);
                            // Index keys are upper-cased while the header text keeps its original
                            // case; a letter that starts another run later overwrites its earlier
                            // position.
                            alphaIndexer.put(letter.toUpperCase(), cursor.getPosition());
                            preLetter = letter;
                        }
                    }
                        break;
                    case DEPT:
                        if (firstDept)
                        {
                            long cid = cursor.getLong(cursor.getColumnIndex("_id"));
                            sectionLetters.put(keyPrefix(type) + cid, "部");
                            // Departments are indexed under the fixed key 部, which is also their
                            // header text.
                            alphaIndexer.put("部", cursor.getPosition());
                            firstDept = false;
                        }
                        break;
                    case GROUP:
                        if (firstGroup)
                        {
                            long cid = cursor.getLong(cursor.getColumnIndex("_id"));
                            sectionLetters.put(keyPrefix(type) + cid, "组");
                            // Groups likewise use 组 as both key and header.
                            alphaIndexer.put("组", cursor.getPosition());
                            firstGroup = false;
                        }
                        break;
                    default:
                        break;
                }
                cursor.moveToNext();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        if (this.inflater == null)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        View view = this.inflater.inflate(R.layout.item_contacts, parent, false);

        // The holder caches the child views once per inflated row, and bindView reads it back from
        // the tag, so every row must come from this method.
        ContactsViewHolder viewHolder = new ContactsViewHolder();
        viewHolder.parentView = view.findViewById(R.id.p_view);
        viewHolder.nameView = (TextView) view.findViewById(R.id.show_name);
        viewHolder.letterView = (TextView) view.findViewById(R.id.abc);
        viewHolder.moreView = (ImageView) view.findViewById(R.id.detail);
        viewHolder.typeView = (TextView) view.findViewById(R.id.item_type);
        viewHolder.idView = (TextView) view.findViewById(R.id.item_id);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ContactsViewHolder viewHolder = (ContactsViewHolder) view.getTag();
        ContactType type = this.detectType(cursor);
        // display and selectKey stay null for an UNKNOW row.
        String display = null;
        long cid = cursor.getLong(cursor.getColumnIndex("_id"));
        String selectKey = null;
        switch (type)
        {
            case USER:
            {
                display = cursor.getString(cursor.getColumnIndex("show_name"));
                selectKey = keyPrefix(type) + cid;
            }
                break;
            case DEPT:
            {
                display = cursor.getString(cursor.getColumnIndex("dep_name"));
                selectKey = keyPrefix(type) + cid;
            }
                break;
            case GROUP:
            {
                display = cursor.getString(cursor.getColumnIndex("group_name"));
                selectKey = keyPrefix(type) + cid;
            }
                break;
            default:
                break;
        }

        if (this.sectionLetters != null)
        {
            if (type == ContactType.USER)
            {
                int activate = cursor.getInt(cursor.getColumnIndex("activate"));
                // A user whose activate column is not 1 gets contacts_img_user2 unless
                // inactiveIconEnabled is set; activate 1, or the flag set, gives
                // contacts_img_user.
                viewHolder.moreView.setImageResource((!inactiveIconEnabled && activate != 1) ? R.drawable.contacts_img_user2 : R.drawable.contacts_img_user);
                // Cleared because a recycled row may still carry a more-click listener from a
                // department or group.
                viewHolder.moreView.setOnClickListener(null);
            }
            else
            {
                viewHolder.moreView.setImageResource(R.drawable.contacts_img_more);
                if (moreListener != null)
                {
                    // The listener captures this row's kind, id and name at bind time and reports
                    // them through moreListener when tapped.
                    viewHolder.moreView.setOnClickListener(new MoreClickListener(this, type == ContactType.GROUP, cid, display));
                }
            }
            // 每种分组的第一项显示索引
            if (this.sectionLetters.containsKey(selectKey))
            {
                viewHolder.letterView.setText(this.sectionLetters.get(selectKey));
                viewHolder.letterView.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.letterView.setVisibility(View.GONE);
            }

            // Stores the kind's name as text in the row, e.g. "DEPT".
            viewHolder.typeView.setText(type.name());
            // A key present with a null value, as toggleItem or restoreChecked leave it, counts as
            // not selected.
            if (this.selectedItems.containsKey(selectKey) && this.selectedItems.get(selectKey) != null)
            {
                viewHolder.parentView.setBackgroundColor((context.getResources().getColor(R.color.blue_light)));
            }
            else
            {
                viewHolder.parentView.setBackgroundResource(R.drawable.bg_clickable);
            }
        }

        // Name and id are set whether or not an index view was given.
        viewHolder.nameView.setText(display);
        viewHolder.idView.setText(cid + "");
    }

    /********************************************************
     * @功能描述：切换选中状态
     * @param selectKey
     * @param constact
     ********************************************************/
    public void toggleItem(String selectKey, IConstacts constact)
    {
        // A selected key is switched to null rather than removed, and an absent or null key takes
        // the given item. Callers pass a key of the form keyPrefix plus id, e.g. "G3".
        if (this.selectedItems.containsKey(selectKey) && this.selectedItems.get(selectKey) != null)
        {
            constact = null;
        }
        this.selectedItems.put(selectKey, constact);
        this.notifyDataSetChanged();
    }

    /********************************************************
     * @功能描述：填充选中列表，其他未列出的一律非选中
     * @param selected
     ********************************************************/
    public void setSelection(List<IConstacts> selected)
    {
        replaceSelection(selected);
    }

    /********************************************************
     * @功能描述：恢复选中状态
     * @param checked
     ********************************************************/
    public void restoreChecked(Map<String, Boolean> checked)
    {
        // Null or empty input, or an empty cursor, leaves the current selection untouched.
        if (checked == null || checked.isEmpty())
        {
            return;
        }

        Cursor cursor = this.getCursor();

        if (!cursor.moveToFirst())
        {
            return;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            ContactType type = this.detectType(cursor);
            long cid = cursor.getLong(cursor.getColumnIndex("_id"));
            String keyPrefix = this.keyPrefix(type);
            System.out.println(" keyPrefix " + keyPrefix);
            if (!keyPrefix.equals(""))
            {
                String selectKey = keyPrefix + cid;

                // A key missing from the input map counts as unchecked, so restoring {"U12": true}
                // deselects every other user, department and group row in the cursor, while keys
                // for rows outside the cursor keep their old values.
                Boolean isChecked_temp = checked.get(selectKey);
                boolean isChecked = isChecked_temp == null ? false : isChecked_temp.booleanValue();
                IConstacts item = null;
                if (isChecked)
                {
                    switch (type)
                    {
                        case USER:// 用户
                        {
                            // Rebuilt entities carry only the id and name read from the row.
                            User user = new User();
                            item = user;
                            user.setId(cid);
                            user.setShowName(cursor.getString(cursor.getColumnIndex("show_name")));
                        }
                            break;
                        case DEPT:// 部门
                        {
                            Department dept = new Department();
                            dept.setId(cid);
                            item = dept;
                            dept.setName(cursor.getString(cursor.getColumnIndex("dep_name")));
                        }
                            break;
                        case GROUP:// 群组
                        {
                            Group group = new Group();
                            group.setId(cid);
                            item = group;
                            group.setName(cursor.getString(cursor.getColumnIndex("group_name")));
                        }
                            break;
                        default:
                            break;
                    }
                }
                // Unchecked rows are written as null, not removed, just as toggleItem does.
                this.selectedItems.put(selectKey, item);
            }
            cursor.moveToNext();
        }
        this.notifyDataSetChanged();
    }

    /********************************************************
     * @功能描述：获取选中项目
     * @return
     ********************************************************/
    public List<IConstacts> getSelectedItems()
    {
        // Null values are skipped; the order follows HashMap iteration, not the cursor order.
        List<IConstacts> choiced = new ArrayList<IConstacts>();
        if (this.selectedItems != null)
        {
            for (String cid : this.selectedItems.keySet())
            {
                System.out.println(" *#+ choiced id = " + cid);
                IConstacts constact = this.selectedItems.get(cid);
                if (constact != null)
                {
                    choiced.add(constact);
                }
            }
        }
        return choiced;
    }

    /********************************************************
     * @功能描述：获取整张选中表，会遍历Cursor的全部记录
     * @return
     ********************************************************/
    public Map<String, Boolean> getCheckedMap()
    {
        // Gives one entry for each user, department or group row in the cursor, true when its
        // selection value is non-null, in the key form restoreChecked accepts. The walk leaves the
        // cursor past its last row.
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        Cursor cursor = this.getCursor();

        if (!cursor.moveToFirst())
        {
            return result;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            ContactType type = this.detectType(cursor);
            long cid = cursor.getLong(cursor.getColumnIndex("_id"));
            String keyPrefix = this.keyPrefix(type);
            if (!keyPrefix.equals(""))
            {
                String selectKey = keyPrefix + cid;
                result.put(selectKey, this.selectedItems.get(selectKey) != null);
            }
            cursor.moveToNext();
        }
        return result;
    }
}
