/*
 * Registration form with two modes, chosen by a boolean extra: creating a company, which requires
 * a company name and registers its admin, or joining one, which hides the name field. submitRegi
 * runs validateInput, which builds a fresh RegiRequest field by field and stops at the first bad
 * field. It then adds the invite code and company account and sends the request through
 * AdAuthUserWork. onResult shows the outcome. After a successful create, it forwards the company
 * name, account and password to RegiSuccessActivity; after any success it closes the form.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.RegiRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.AdAuthUserWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

public class RegiActivity extends SimpleBaseActivity implements ResultCallback
{

    /**
     * Read once in onCreate and never changed, so the mode is fixed for the life of the screen.
     */
    private boolean joinCompany;
    private EditText companyNameInput;
    private EditText companyIdInput;
    private EditText usernameInput;
    private EditText showNameInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private EditText inviteCodeInput;
    /**
     * Rebuilt on every validation; onResult reads it back, so the success screen shows the values
     * of the most recent submit.
     */
    private RegiRequest regiRequest;

    private void initViews()
    {
        setTitleText(getString(joinCompany ? R.string.join_company : R.string.create_company));
        setBackButton();

        companyNameInput = (EditText) findViewById(R.id.comp_name);
        // Only creation needs a company name, so join mode hides the field.
        companyNameInput.setVisibility(joinCompany ? View.GONE : View.VISIBLE);
        // Shown in both modes; its trimmed value is sent without any check, even when empty.
        companyIdInput = (EditText) findViewById(R.id.comp_id);

        usernameInput = (EditText) findViewById(R.id.username);
        // The hint changes with the mode: a member username for join, an admin username for
        // create.
        usernameInput.setHint(joinCompany ? R.string.uname4regi : R.string.comp_admin_uname4regi);
        showNameInput = (EditText) findViewById(R.id.showname);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordConfirmInput = (EditText) findViewById(R.id.pw_affirm);
        inviteCodeInput = (EditText) findViewById(R.id.invite_code);
    }

    /**
     * Returns true only when every check passes. The nested else chain shows an error on the first
     * failing field only; e.g. an empty username marks that field and leaves the password fields
     * unexamined.
     */
    private boolean validateInput()
    {
        boolean pass = false;
        // Created before any check, so a failed validation can leave a partly filled request;
        // submitRegi sends nothing in that case.
        regiRequest = new RegiRequest(joinCompany);
        if (!joinCompany)
        {
            String companyName = companyNameInput.getText().toString().trim();
            if (!joinCompany && companyName.equals(""))
            {
                showFieldErrorRes(companyNameInput, R.string.tip_comp_name);
                return pass;
            }
            else
            {
                regiRequest.setCompanyName(companyName);
            }
        }

        String username = usernameInput.getText().toString().trim();
        if (username.equals(""))
        {
            showFieldErrorRes(usernameInput, R.string.username);
        }
        else if (!EmailUtil.isEmail(username))
        {
            showFieldErrorRes(usernameInput, R.string.tip_right_mail);
        }
        else
        {
            regiRequest.setUserName(username);

            String showname = showNameInput.getText().toString().trim();
            if (showname.equals(""))
            {
                showFieldErrorRes(showNameInput, R.string.tip_showname);
            }
            else
            {
                regiRequest.setShowName(showname);
                String password = passwordInput.getText().toString().trim();
                if (password.equals(""))
                {
                    showFieldErrorRes(passwordInput, R.string.tip_password);
                }
                else if(password.length() < 6)
                {
                    showFieldErrorRes(passwordInput, R.string.tip_password_short);
                }
                else
                {
                    String passwordConfirm = passwordConfirmInput.getText().toString().trim();
                    if (passwordConfirm.equals(""))
                    {
                        showFieldErrorRes(passwordConfirmInput, R.string.tip_pw_affirm);
                    }
                    else if (!password.equals(passwordConfirm))
                    {
                        showFieldErrorRes(passwordConfirmInput, R.string.tip_2_dif_pw);
                    }
                    else
                    {
                        // The password is stored only after the confirmation matches, and pass
                        // becomes true only here.
                        regiRequest.setPassword(password);
                        pass = true;
                    }
                }
            }

        }

        return pass;
    }

    @Override
    public void onResult(boolean isCanceled, IResponse resp, String key)
    {
        dismissProgressDialog();
        String display = getString(R.string.register);

        boolean success = resp.isSuccess();
        // E.g. the register string followed by the success or failed string.
        display += getString(success ? R.string.success : R.string.failed);
        if (!success && resp instanceof CodeResponse)
        {
            CodeResponse errorJson = (CodeResponse) resp;
            String errorCodeText = ResultCode.getDisplayText(this, errorJson.getCode());
            // The code's text is appended after a comma only when it is non-empty.
            if (!errorCodeText.equals(""))
            {
                display += "," + errorCodeText;
            }
        }

        Toast.makeText(this, display, Toast.LENGTH_SHORT).show();
        if (success)
        {
            // Join mode has no success screen; only a created company shows its admin credentials.
            if (!joinCompany)
            {
                Intent intent = new Intent(this, RegiSuccessActivity.class);
                intent.putExtra("company_name", regiRequest.getCompanyName());
                intent.putExtra("company_admin_account", regiRequest.getUserName());
                intent.putExtra("company_admin_pw", regiRequest.getPassword());
                startActivity(intent);
            }
            // Both modes close on success; on failure the form stays open for correction.
            finish();
        }
    }

    @Override
    public void onFinished()
    {
        showProgressDialog("注册申请中...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regi);

        joinCompany = getIntent().getBooleanExtra("regi_join_comp_flag", false);

        initViews();
    }

    public void submitRegi(View view)
    {
        if (validateInput())
        {
            // The invite code is optional and sent even when empty.
            String inviteCode = inviteCodeInput.getText().toString().trim();
            regiRequest.setInviteCode(inviteCode);
            regiRequest.setCompanyAccount(companyIdInput.getText().toString().trim());

            new AdAuthUserWork(getApp(), this).execute(regiRequest);
        }
    }

}
