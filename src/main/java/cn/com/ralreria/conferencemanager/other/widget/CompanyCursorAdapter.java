/*
 * Fills item_friend_comp rows from a company contacts cursor, writing each record's _id as text
 * plus comp_name and comp_account, and giving the row a clickable background. The cursor must
 * contain those three columns, and CursorAdapter positions it on the right row before each
 * bindView call.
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

/**
 * 企业联系人Adapter
 */
public class CompanyCursorAdapter extends CursorAdapter
{
    private LayoutInflater inflater;

    public CompanyCursorAdapter(Context context, Cursor c, boolean autoRequery)
    {
        super(context, c, autoRequery);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // Falls back to obtaining the inflater here if the field is null.
        if (this.inflater == null)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return this.inflater.inflate(R.layout.item_friend_comp, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        View parent = view.findViewById(R.id.item_parent);
        TextView cidView = (TextView) view.findViewById(R.id.fc_id);
        long cursorId = cursor.getLong(cursor.getColumnIndex("_id"));
        // The id is kept as text in the row, so 42 becomes "42".
        cidView.setText(cursorId + "");

        TextView fName = (TextView) view.findViewById(R.id.name);
        fName.setText(cursor.getString(cursor.getColumnIndex("comp_name")));
        TextView account = (TextView) view.findViewById(R.id.fc_account);
        account.setText(cursor.getString(cursor.getColumnIndex("comp_account")));
        // Set on every bind, because recycled rows come through here as well.
        parent.setBackgroundResource(R.drawable.bg_clickable);
    }
}
