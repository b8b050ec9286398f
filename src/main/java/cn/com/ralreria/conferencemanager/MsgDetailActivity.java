/*
 * Shows one message's title and detail taken from intent extras, then marks the message read in
 * the database by its ID and broadcasts a message refresh action when that succeeds.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.database.MessageDao;

public class MsgDetailActivity extends BaseActivity {
    private long messageId;
    TextView titleView;
    TextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        String title = getString(R.string.message);
        setTitleText(title);
        setBackButton();

        // -1 marks a missing ID, and markAsRead then skips the database.
        messageId = getIntent().getLongExtra("MESSAGE_ID", -1L);

        String msgTitle = getIntent().getStringExtra("MESSAGE_TITLE");
        titleView = (TextView) findViewById(R.id.msg_title);
        titleView.setText(msgTitle);

        String msgDetail = getIntent().getStringExtra("MESSAGE_DETAIL");
        detailView = (TextView) findViewById(R.id.msg_detail);
        detailView.setText(msgDetail);

        markAsRead();
    }

    private void markAsRead() {
        // When the ID is -1, dao stays null, so the close in finally throws and the empty catch
        // swallows it; any DAO error is printed, not rethrown.
        MessageDao dao = null;
        try {
            if (messageId != -1) {
                dao = new MessageDao(this);
                boolean ok = dao.markMessageRead(messageId);
                System.out.println(" 标识消息已读的结果：" + ok);
                if(ok){
                    sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

}
