/*
 * Fills item_message rows from a message cursor. bindView copies the id, summary, title, type,
 * schedule id and status into text views, and shortens msg_time with DateUtil.extractMonthDay. It
 * picks a new or old icon by status and sets a bold sender label chosen by message type. For
 * new-user-joiner messages the msg_title value is parsed into an A4AMsgBody and replaced by the
 * applicant's name and account.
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
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.A4AMsgBody;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.PushMessageType;

public class MessageCursorAdapter extends CursorAdapter
{
    private LayoutInflater inflater;

    public MessageCursorAdapter(Context context, Cursor c, boolean autoRequery)
    {
        super(context, c, autoRequery);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        if (this.inflater == null)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return this.inflater.inflate(R.layout.item_message, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        TextView idView = (TextView) view.findViewById(R.id.msg_id);
        // Raw numbers such as the id, type, schedule id and status are kept as text in the row,
        // e.g. type 3 becomes "3".
        long mid = cursor.getLong(cursor.getColumnIndex("_id"));
        idView.setText(mid + "");
        TextView contextView = (TextView) view.findViewById(R.id.msg_summary);
        contextView.setText(cursor.getString(cursor.getColumnIndex("msg_context")));
        TextView titleView = (TextView) view.findViewById(R.id.msg_title);
        String title = cursor.getString(cursor.getColumnIndex("msg_title"));
        titleView.setText(title);
        TextView timeView = (TextView) view.findViewById(R.id.msg_time);
        timeView.setText(DateUtil.extractMonthDay(cursor.getString(cursor.getColumnIndex("msg_time"))));
        TextView typeView = (TextView) view.findViewById(R.id.msg_type);
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        typeView.setText(msgType + "");

        // For this type msg_title is not shown as stored; ResponseGetter parses it into an
        // A4AMsgBody.
        if (msgType == PushMessageType.NEW_USER_JOINER_MSG.getCode())
        {
            ResponseGetter getter = new ResponseGetter();

            Object temp = getter.parser(title, A4AMsgBody.class);
            System.out.println("解析的申请类消息体：" + temp);
            // Any other result, including null, blanks the title instead of showing the unparsed
            // value.
            if (temp instanceof A4AMsgBody)
            {
                A4AMsgBody msgBody = (A4AMsgBody) temp;
                titleView.setText("申请人：" + msgBody.getShowName() + ", 账号：" + msgBody.getUsername());
            }
            else
            {
                titleView.setText("");
            }
        }

        TextView scheTextView = (TextView) view.findViewById(R.id.msg_sche_id);
        long scheId = cursor.getLong(cursor.getColumnIndex("sche_id"));
        scheTextView.setText(scheId + "");

        TextView statusView = (TextView) view.findViewById(R.id.msg_status);
        int status = cursor.getInt(cursor.getColumnIndex("msg_status"));
        statusView.setText(status + "");

        ImageView iconView = (ImageView) view.findViewById(R.id.msg_icon);

        // Status 0 counts as unread and gets msg_new; every other status gets msg_old.
        boolean unread = status == 0;
        iconView.setImageResource(unread ? R.drawable.msg_new : R.drawable.msg_old);

        TextView senderView = (TextView) view.findViewById(R.id.sender);
        try
        {
            // A label id of 0 falls back to R.string.unknow; any exception in the lookup or
            // styling is printed and leaves the sender view's text as it was.
            int labelId = PushMessageType.labelResOf(msgType);
            senderView.setText(context.getString(labelId == 0 ? R.string.unknow : labelId));
            CommonUtil.setBoldText(senderView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
