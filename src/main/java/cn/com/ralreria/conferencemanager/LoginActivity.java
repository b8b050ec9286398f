/*
 * Runs the sign-in screen: it restores the saved username, tries an automatic login on each resume
 * when both cloud push info and an earlier login request are stored, and otherwise builds a
 * LoginRequest from the fields once input checks pass. A manual login needs stored cloud push
 * info, so when none is stored a CloudPushIniter is started from initViews or validateInput.
 * Requests go through the inherited submit. onFinished shows a progress dialog and onResult
 * dismisses it, then routes the reply to a forced update dialog, the join-company screen when the
 * company ID is 0, an optional update dialog, or the sync waiting screen.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.entity.CloudPushInfo;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.CloudPushIniter;
import cn.com.ralreria.conferencemanager.work.ResultCode;

public class LoginActivity extends BaseLoginActivity implements ResultCallback {

    private EditText usernameField;
    EditText passwordField;
    ImageView captchaImage;
    InputMethodManager inputMethodManager;
    private TextView forgotPasswordView;
    /**
     * Stores the username, the last LoginRequest and the cloud push info read by initViews,
     * autoLogin and validateInput.
     */
    private AppPreferences loginStore;
    /**
     * Cached copy of the stored push info; attemptLogin reads its IDs only after validateInput has
     * refreshed it and found it non-null.
     */
    private CloudPushInfo cloudPushInfo;
    /**
     * Created only when no push info is stored; otherwise it stays null, which onDestroy checks
     * for.
     */
    private CloudPushIniter cloudPushIniter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginStore = new AppPreferences(getApp());
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        initViews();

        // 是否后台同步登陆
        getApp().setBackgroundSync(true);
    }

    @Override
    protected void onDestroy() {
        // Stops an unfinished push setup before the activity goes away; the initer was given this
        // activity as its callback.
        if (cloudPushIniter != null && !cloudPushIniter.isCancelled()) {
            cloudPushIniter.setCancelled(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动登陆
        autoLogin();
    }

    /**
     * Passes the trimmed field text to saveCredentials() before handleLoginResponse; on auto-login the
     * fields hold the stored values set in autoLogin.
     */
    private void rememberCredentials(LoginResponse response) {
        saveCredentials(usernameField.getText().toString().trim(), passwordField.getText()
                .toString().trim());
        handleLoginResponse(response);
    }

    /**
     * Used when the server reports company ID 0: passes the user ID under KEY_USER_ID and
     * finishes, so the login screen leaves the back stack.
     */
    private void toJoinCompany(LoginResponse loginResp) {
        Intent intent = new Intent(LoginActivity.this,
                JoinCompanyActivity.class);
        intent.putExtra("KEY_USER_ID", loginResp.getUserID());
        startActivity(intent);
        finish();
    }

    /**
     * Base class hook for an update that was put off; it continues the same way as a login with no
     * update.
     */
    @Override
    protected void onUpdateLater() {
        toSyncWaiting();
    }

    /**
     * Sets background sync again before opening the sync screen with syncall true, then finishes
     * so back does not return here.
     */
    private void toSyncWaiting() {
        getApp().setBackgroundSync(true);
        Intent intent = new Intent(LoginActivity.this, SyncWaitingActivity.class);
        intent.putExtra("syncall", true);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on every onResume, so each return to this screen resubmits while both stored values
     * exist; the saved request is sent as it was stored, without fresh push IDs or version code.
     */
    private void autoLogin() {
        CloudPushInfo info = loginStore.getCloudPushInfo();
        LoginRequest loginRequest = loginStore.getLoginRequest();
        if (info != null && loginRequest != null) {
            usernameField.setText(loginRequest.getUsername());
            passwordField.setText(loginRequest.getPassword());
            submit(loginRequest);
        }
    }

    private void initViews() {
        // Push setup is skipped here when forcedPortrait is set; validateInput still starts it
        // later if no push info is stored.
        if (!forcedPortrait) {
            initCloudPushSystem();
        }

        usernameField = (EditText) findViewById(R.id.username);
        String uname = loginStore.getUsername();
        usernameField.setText(uname);
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        // With a remembered username the cursor goes straight to the password; a blank or
        // whitespace-only name leaves focus alone.
        if (uname != null && !uname.trim().equals("")) {
            passwordField.setFocusable(true);
            passwordField.setFocusableInTouchMode(true);
            passwordField.requestFocus();
            passwordField.requestFocusFromTouch();
        }

        captchaImage = (ImageView) findViewById(R.id.vc_img);
        captchaImage.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));

        forgotPasswordView = (TextView) findViewById(R.id.get_pw_back);
        // An anchor with an empty href, so that Html.fromHtml renders the text styled as a link.
        String linkText = "<a href=''>" + getString(R.string.get_pw_back) + "</a>";
        forgotPasswordView.setText(Html.fromHtml(linkText));

        TextView versionTipView = (TextView) findViewById(R.id.ver_tip);
        versionTipView.setText("Ver:" + AppConfig.getVersionName(this));
    }

    private void initCloudPushSystem() {
        System.out.println(" initCloudPushSystem() ... ");
        cloudPushInfo = loginStore.getCloudPushInfo();
        // Registration starts only when no push info is stored; its result comes back through
        // onResult under CloudPushIniter.TAG.
        if (cloudPushInfo == null) {
            cloudPushIniter = new CloudPushIniter(this, this);
            cloudPushIniter.startInit();
            System.out.println(" 开启注册 云推送 服务");
        }
    }

    /**
     * Trims both fields, copies the push user and channel IDs and the app version code into the
     * request and submits it; nothing is sent when validateInput fails. cloudPushInfo is non-null
     * here because validateInput only returns true after reading a non-null value.
     */
    final void attemptLogin() {
        if (validateInput()) {
            String username = usernameField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            // 传入登录参数
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(username);
            loginRequest.setPassword(password);
            loginRequest.setCloudPushUID(cloudPushInfo.getPushUserID());
            loginRequest.setCloudPushChannelID(cloudPushInfo.getChannelID());
            loginRequest.setVerCode(AppConfig.getVersionCode(this));
            submit(loginRequest);
        }
    }

    /**
     * Checks network, username, password and then push info in that order, stopping at the first
     * failure with a toast or a field error. Missing push info restarts setup and returns false,
     * so the user must tap login again once setup completes.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (!isNetworkAvailable()) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (usernameField.getText().toString().trim().equals("")) {
            showFieldErrorRes(usernameField, R.string.tip_input_uname);
        } else if (passwordField.getText().toString().trim().equals("")) {
            showFieldErrorRes(passwordField, R.string.tip_input_pw);
        } else {
            cloudPushInfo = loginStore.getCloudPushInfo();
            if (cloudPushInfo == null) {
                initCloudPushSystem();
                Toast.makeText(this, "正在初始化网络，请稍等", Toast.LENGTH_SHORT).show();
            } else {
                validate = true;
            }
        }
        return validate;
    }

    @Override
    public void onResult(boolean success, IResponse result, String tag) {
        super.onResult(success, result, tag);
        dismissProgressDialog();
        // A push setup result only produces a toast; a null result with that tag falls through to
        // the type checks below.
        if (CloudPushIniter.TAG.equals(tag) && result != null) {
            Toast.makeText(this, "初始化-" + (result.isSuccess() ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
        } else if (result instanceof LoginResponse) {
            LoginResponse loginResp = (LoginResponse) result;
            if (loginResp.getRespCode() == ResultCode.SUCCESS.getCode()) {
                // A forced update blocks everything else, including saving the credentials.
                if (loginResp.getUpdateCode() == LoginResponse.AppUpdateCode.FORCED_UPDATE.value()) {
                    showForceUpdateDialog(loginResp.getNewApkUrl(), loginResp.getNewVersionDesc());
                } else {
                    rememberCredentials(loginResp);

                    // With company ID 0 the user is sent to join a company and saveCompany is
                    // skipped.
                    if (loginResp.getCompanyID() == 0) {
                        toJoinCompany(loginResp);
                    } else {
                        saveCompany(loginResp);
                        if (loginResp.getUpdateCode() == LoginResponse.AppUpdateCode.OPTIONS_UPDATE.value()) {
                            showUpdateDialog(loginResp.getNewApkUrl(), loginResp.getNewVersionDesc());
                        } else {
                            toSyncWaiting();
                        }
                    }
                }
            }
        } else if (result instanceof CodeResponse) {
            // Appends the code's display text after a comma only when that text is non-empty.
            String msg = getString(R.string.login) + getString(R.string.failed);
            String msgDetail = ResultCode.getDisplayText(this, ((CodeResponse) result).getCode());
            if (!msgDetail.equals("")) {
                msg = msg + "," + msgDetail;
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {
        String tip;
        // The same progress dialog serves both the login and push setup; submitting picks the
        // text.
        if (submitting) {
            tip = getString(R.string.logining);
        } else {
            tip = "正在初始化...";
        }
        showProgressDialog(tip);
    }

    public void toRegiGuide(View v) {
        startActivity(new Intent(this, RegiGuideActivity.class));
    }

    public void submitLogin(View v) {
        attemptLogin();
    }

    public void getPwBack(View v) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    public void createComp(View v) {
        Intent intent = new Intent(this, RegiActivity.class);
        intent.putExtra("regi_join_comp_flag", false);
        startActivity(intent);
    }

    public void demoRun(View v) {
    }
}
