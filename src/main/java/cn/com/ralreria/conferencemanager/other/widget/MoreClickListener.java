/*
 * Click handler that ContactsCursorAdapter binds to a department or group row's more icon, holding
 * that row's kind, id and name.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.view.View;

/**
 * 更多点击事件
 */
public class MoreClickListener implements View.OnClickListener
{
    final ContactsCursorAdapter adapter;
    protected boolean isGroup;
    protected long itemId;
    protected String itemName;

    // isGroup：是不是群组View
    public MoreClickListener(ContactsCursorAdapter adapter, boolean isGroup, long itemId, String itemName)
    {
        this.adapter = adapter;
        this.isGroup = isGroup;
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v)
    {
        // The adapter's listener is read at click time, and a null listener makes the tap do
        // nothing.
        if (this.adapter.moreListener != null)
        {
            this.adapter.moreListener.onMoreClick(this.isGroup, this.itemId, this.itemName);
        }
    }
}
