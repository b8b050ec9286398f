/*
 * Joins a company by its account. submit sends a join request through NetWork. On success,
 * onResult builds a LoginResponse from the returned company id and name plus the user id from the
 * intent, passes it to handleLoginResponse and saveCompany, and marks the company joined on the
 * app. enterSyncWaiting then logs out, clears the stored login and the app's login response, and
 * opens SyncWaitingActivity. relogin instead only logs out and returns to LoginActivity.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.req.JoinCompRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.JoinCompResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;

public class JoinCompanyActivity extends BaseLoginActivity implements ResultCallback {
    /**
     * From the KEY_USER_ID extra, -1 when absent; copied into the LoginResponse built on a
     * successful join.
     */
    private long userId;

    // 帐号
    private EditText accountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_comp);
        this.setTitleText(this.getString(R.string.join_company));

        Intent i = this.getIntent();
        this.userId = i.getLongExtra("KEY_USER_ID", -1L);

        this.accountInput = (EditText) this.findViewById(R.id.comp_account);
    }

    public void submit(View view) {
        String account = this.accountInput.getText().toString().trim();
        // Trimmed input that is empty only marks the field with the tip text; no request is sent.
        if (account.equals("")) {
            this.showFieldErrorRes(this.accountInput, R.string.tip_comp_account);
        } else {
            JoinCompRequest request = new JoinCompRequest();
            request.setCompAccount(account);
            new NetWork(this.getApp(), JoinCompResponse.class, this).execute(request);
        }
    }

    /**
     * 切换账号，重新登录
     */
    public void relogin(View view) {
        new AppPreferences(this).logout();

        this.startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    private void enterSyncWaiting() {
        AppPreferences shared = new AppPreferences(this);
        shared.logout();
        shared.clearLogin();
        // The app-wide login response is nulled as well, so it no longer holds the user once the
        // stored login is cleared.
        this.getApp().setLoginResponse(null);

        Intent i = new Intent(this, SyncWaitingActivity.class);
        i.putExtra("syncall", false);
        this.startActivity(i);
        this.finish();
    }

    @Override
    public void onResult(boolean success, IResponse repsonse, String msg) {
        this.dismissProgressDialog();
        // The cast needs both checks: a successful response of another type falls through to the
        // failure toast.
        if (repsonse.isSuccess() && repsonse instanceof JoinCompResponse) {
            JoinCompResponse response = (JoinCompResponse) repsonse;
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setCompanyID(response.getCompID());
            loginResponse.setCompanyName(response.getCompName());
            loginResponse.setUserID(this.userId);

            this.handleLoginResponse(loginResponse);
            this.saveCompany(loginResponse);
            this.getApp().setCompanyJoined(true);
            Toast.makeText(this, this.getString(R.string.opt_success), Toast.LENGTH_SHORT).show();

            this.enterSyncWaiting();
        } else {
            Toast.makeText(this, this.getString(R.string.opt_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        this.showProgressDialog(this.getString(R.string.requesting));
    }

    @Override
    protected void onUpdateLater() {
        // 此页面无需处理
    }

}
