/*
 * Shows one partner company passed in through intent extras and lets the user delete it. delete
 * only opens a confirmation dialog, and only when a company id arrived. onResult handles the
 * outcome: on success it removes the company's local row by id, broadcasts the partner-company
 * refresh so the list reloads, and closes the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

public class FriendCompViewActivity extends BaseActivity implements ResultCallback {
    private long compId;
    String compAccount;
    private String compName;

    private TextView accountView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_comp_view);

        this.initViews();
    }

    private void initViews() {
        Intent i = this.getIntent();
        // -1 stands for a missing id extra; delete checks for it and does nothing in that case.
        compId = i.getLongExtra("KEY_FOR_FRIEND_COMP_ID", -1L);
        compAccount = i.getStringExtra("KEY_FOR_FRIEND_COMP_ACCOUNT");
        compName = i.getStringExtra("KEY_FOR_FRIEND_COMP_NAME");

        this.setTitleText(this.getString(R.string.friend_comp));
        this.setBackButton();

        accountView = (TextView) this.findViewById(R.id.fc_account);
        nameView = (TextView) this.findViewById(R.id.fc_name);
        // Each label is the resource text, a colon and the extra's value; a missing extra is shown
        // as "null" through string concatenation.
        accountView.setText(this.getString(R.string.comp_account) + ": " + compAccount);
        nameView.setText(this.getString(R.string.comp_name) + ": " + compName);
    }

    public void delete(View view) {
        if (compId != -1L) {
            System.out.println(" accountNum = " + compAccount + " - name = " + compName);

            // 弹出确认框
            String msg = "确定要删除该" + this.getString(R.string.friend_comp) + "吗？";
            ConfirmDialogFragment cdFrag = ConfirmDialogFragment.newInstance(compName, msg, new FriendCompDeleteCallback(this));
            cdFrag.show(this.getSupportFragmentManager(), "affirm dialog");
        }
    }

    @Override
    public void onResult(boolean success, IResponse repsonse, String msg) {
        this.dismissProgressDialog();
        // Only the response's own success is checked; on failure a generic toast is shown and the
        // local row is kept.
        if (repsonse.isSuccess()) {
            Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();

            // 删数据库
            FriendCompDao dao = new FriendCompDao(this);
            dao.deleteFriendComp(compId);
            dao.close();
            this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.FRIEND_COMP");

            this.finish();
        } else {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        // Shows the requesting dialog that onResult dismisses.
        this.showProgressDialog(this.getString(R.string.requesting));
    }

}
