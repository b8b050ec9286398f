/*
 * Adds a partner company by account. submit scans the user's locally stored partner companies for
 * the typed account and, only when it is absent, sends an add request through NetWork with this
 * activity as callback. On success onResult stores the company returned by the server under the
 * logged-in user, broadcasts the partner-company refresh action and closes the screen. The account
 * it saves is read again from the input field.
 */
package cn.com.ralreria.conferencemanager;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;
import cn.com.ralreria.conferencemanager.entity.FriendComp;
import cn.com.ralreria.conferencemanager.json.req.FriendCompAddRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.FriendCompAddResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

public class FriendCompAddActivity extends BaseActivity implements ResultCallback {
    private EditText accountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_comp_add);

        this.initViews();
    }

    private void initViews() {
        this.setTitleText(this.getString(R.string.add_friend_comp));
        this.setBackButton();

        this.accountInput = (EditText) this.findViewById(R.id.comp_account);
    }

    public void submit(View view) {
        String inputAccount = this.accountInput.getText().toString().trim();
        // Input is trimmed first, so an all-space entry counts as empty: the field gets an error
        // and nothing is sent.
        if (inputAccount.equals("")) {
            this.showFieldError(this.accountInput, "请输入友情企业的帐号");
        } else {
            Cursor cursor = null;
            FriendCompDao dao = null;
            try {
                dao = new FriendCompDao(this);
                // The match on comp_account is exact and case-sensitive against the trimmed input;
                // a match shows a toast and returns before any request is built.
                cursor = dao.queryFriendComps(this.getLoginResponse().getUserID());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String account = cursor.getString(cursor.getColumnIndex("comp_account"));
                        if (account != null && account.equals(inputAccount)) {
                            Toast.makeText(this, "该企业已存在于你的友情企业列表了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            } finally {
                // finally also runs on that early return, so the cursor and DAO are closed on the
                // duplicate path too.
                cursor.close();
                dao.close();
            }

            FriendCompAddRequest request = new FriendCompAddRequest();
            request.setCompAccount(inputAccount);
            new NetWork(this.getApp(), FriendCompAddResponse.class, this).execute(request);
        }
    }

    @Override
    public void onResult(boolean success, IResponse repsonse, String msg) {
        this.dismissProgressDialog();
        // Success is judged by the response object, not the success flag; the failure toast adds
        // the result code's display text only for a CodeResponse.
        if (repsonse.isSuccess()) {
            Toast.makeText(this, "新增成功！", Toast.LENGTH_SHORT).show();

            // 存数据库
            String account = accountInput.getText().toString().trim();
            FriendCompAddResponse response = (FriendCompAddResponse) repsonse;
            FriendComp comp = new FriendComp();
            comp.setId(response.getCompID());
            comp.setCompName(response.getCompName());
            comp.setCompAccount(account);
            FriendCompDao dao = new FriendCompDao(this);
            boolean saved = dao.insertFriendComp(comp, this.getLoginResponse().getUserID());
            System.out.println("保存白名单企业" + comp.getCompName() + "的结果-" + saved);
            dao.close();
            // FriendCompListActivity registers this action string, and its receiver reloads the
            // list from the database.
            this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.FRIEND_COMP");

            this.finish();
        } else {
            Toast.makeText(this, "操作失败！" + (repsonse instanceof CodeResponse ? "-" + ResultCode.getDisplayText(this, ((CodeResponse) repsonse).getCode()) : ""),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        // Shows the requesting dialog that onResult dismisses.
        this.showProgressDialog(this.getString(R.string.requesting));
    }

}
