/*
 * Collects a new account's email username, display name and password, checks them in a fixed
 * order, and sends an AddUserRequest. On success it stores a local User record and closes. submit
 * calls collectInput, which fills the request field step by step and returns true only when every
 * check passes, then runs NetWork with this activity as the callback. onFinished shows a progress
 * dialog. onResult dismisses it and either saves the user through UserDao and broadcasts a
 * user-list refresh, or toasts the failure with the server code's text. onResult reads the display
 * name back from the request field.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.AddUserRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.UserAddResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;

/***
 * <p>
 * 添加用户Activity
 * </p>
 */
public class UserAddActivity extends BaseActivity implements ResultCallback
{
    private EditText usernameInput;
    private EditText showNameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Rebuilt on every collectInput call; after a failed check it holds a partly filled request
     * that submit does not send.
     */
    private AddUserRequest request;

    private void bindViews()
    {
        usernameInput = (EditText) this.findViewById( R.id.username );
        showNameInput = (EditText) this.findViewById( R.id.showname );
        passwordInput = (EditText) this.findViewById( R.id.password );
        confirmInput = (EditText) this.findViewById( R.id.pw_affirm );
    }

    /***
     * 对用户输入的数据进行检查
     * 
     * @return true表示用户输入的数据是有效的,否则返回false
     */
    private boolean collectInput()
    {
        // Checks stop at the first failing field, which gets its error through showFieldErrorRes;
        // later fields are not examined.
        boolean result = false;

        request = new AddUserRequest();
        // 检查账号
        String username = usernameInput.getText().toString().trim();
        // Values are trimmed before checking and sending, so "  abc123 " is treated as "abc123".
        if (username.equals( "" ))
        {
            this.showFieldErrorRes( usernameInput, R.string.username );
        } else if (!EmailUtil.isEmail( username ))
        {
            this.showFieldErrorRes( usernameInput, R.string.tip_right_mail );
        } else
        {
            request.setUsername( username );
            // 检查用户名
            String showname = showNameInput.getText().toString().trim();
            if (showname.equals( "" ))
            {
                this.showFieldErrorRes( showNameInput, R.string.tip_showname );
            } else
            {
                request.setShowname( showname );
                // 检查密码
                String password = passwordInput.getText().toString().trim();
                if (password.equals( "" ))
                {
                    this.showFieldErrorRes( passwordInput, R.string.tip_password );
                } else if (password.length() < 6)
                { // 密码至少要6位
                    this.showFieldErrorRes( passwordInput, R.string.tip_password_short );
                } else
                {
                    // 检查确认密码
                    String passwordConfirm = confirmInput.getText().toString().trim();
                    if (passwordConfirm.equals( "" ))
                    {
                        this.showFieldErrorRes( confirmInput, R.string.tip_pw_affirm );
                    } else
                    {
                        // Both entries are compared after trimming, so a trailing space typed in
                        // only one of them does not cause a mismatch.
                        if (!password.equals( passwordConfirm ))
                        {
                            this.showFieldErrorRes( confirmInput, R.string.tip_2_dif_pw );
                        } else
                        {// 设置
                            // The password is stored only once it matches the confirmation, and
                            // this is the only place result becomes true.
                            request.setPassword( password );
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /***
     * 提交用户添加申请
     * 
     * @param v
     *            提交按钮引用
     */
    public void submit( View v )
    {
        boolean inputValid = this.collectInput();
        if (!inputValid)
        {
            return;
        }
        // The reply is parsed into UserAddResponse, and the outcome arrives in onResult.
        NetWork work = new NetWork( this.getApp(), UserAddResponse.class, this );
        work.execute( request );
    }

    @Override
    public void onResult( boolean success, IResponse response, String action )
    {
        this.dismissProgressDialog();
        if (response.isSuccess())
        {
            Toast.makeText( this, R.string.opt_success, Toast.LENGTH_SHORT ).show();
            // On success, the response is read as a UserAddResponse to get the id the server
            // assigned.
            UserAddResponse result = (UserAddResponse) response;
            // 创建一条用户记录
            UserDao dao = new UserDao( this );
            // The local record holds the server id, the display name that was sent and the
            // logged-in company id; other fields keep their User defaults.
            User user = new User();
            user.setId( result.getUserID() );
            user.setShowName( request.getShowname() );
            user.setCompID( this.getLoginResponse().getCompanyID() );
            dao.saveUser( user );
            dao.close();
            // Sent after the save, so user lists that reload on this action see the new record.
            this.sendBroadcastAction( "cn.com.ralreria.conferencemanager.REFRESH.USER" );
            this.finish();
        } else
        {
            String tip = this.getString( R.string.opt_failed );
            if (response instanceof CodeResponse)
            {
                CodeResponse result = (CodeResponse) response;
                String codeText = this.getString( result.getCode().getStringResId() );
                // Code text is added in parentheses only when it is not blank, giving for example
                // the opt_failed text followed by "(codeText)".
                if (!codeText.trim().equals( "" ))
                {
                    tip += "(" + codeText + ")";
                }
            }
            Toast.makeText( this, tip, Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onFinished()
    {
        // Dismissed again at the start of onResult.
        this.showProgressDialog( this.getString( R.string.requesting ) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_add );

        setTitleText( this.getString( R.string.add_user ) );
        bindViews();
    }

}
