/*
 * Requests password retrieval for an email-address username. submit checks that the field is
 * non-empty and a valid email, then sends a RetrievePasswordRequest through RetrievePasswordWork.
 * onResult closes the screen on success, or shows a failure toast with the reason when one is
 * available.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.RetrievePasswordRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.RetrievePasswordWork;

public class ResetPasswordActivity extends SimpleBaseActivity implements ResultCallback
{

    private EditText usernameInput;

    @Override
    public void onResult(boolean isCanceled, IResponse resp, String key)
    {
        dismissProgressDialog();

        // Short-circuiting means resp is not queried when the request was canceled; instanceof is
        // false for null, so a canceled null response gets only the generic text.
        if (isCanceled || !resp.isSuccess())
        {
            String displayText = getString(R.string.opt_failed);
            if (resp instanceof CodeResponse)
            {
                CodeResponse rr = (CodeResponse) resp;
                // An unknown user gets a dedicated message instead of the code's own string
                // resource.
                if (rr.getCode() == ResultCode.NO_USER)
                {
                    displayText += " [" + getString(R.string.code_unknow_user) + "]";
                }
                else
                {
                    // Other codes use their own string, appended in brackets only when it is not
                    // blank.
                    String tempStr = getString(rr.getCode().getStringResId()).trim();
                    if (!tempStr.equals(""))
                    {
                        displayText += " [" + tempStr + "]";
                    }
                }
            }
            Toast.makeText(this, displayText, Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT).show();
            // The screen closes only on success; on failure it stays open for another try.
            finish();

        }

    }

    @Override
    public void onFinished()
    {
        showProgressDialog(getString(R.string.requesting));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);

        setTitleText(getString(R.string.get_pw_back));
        setBackButton();

        usernameInput = (EditText) findViewById(R.id.username);
    }

    public void submit(View view)
    {
        String username = usernameInput.getText().toString().trim();
        if (username.equals(""))
        {
            // Sets an inline error and sends no request.
            usernameInput.setError(getString(R.string.username));
        }
        else if (!EmailUtil.isEmail(username))
        {
            usernameInput.setError(getString(R.string.tip_right_mail));
        }
        else
        {
            RetrievePasswordRequest request = new RetrievePasswordRequest();
            request.setUsername(username);

            new RetrievePasswordWork(getApp(), this).execute(request);
        }
    }

}
