/*
 * Shows the company name, admin account and password that RegiActivity passes after a successful
 * company creation. loginInfoSave stores that account and password as a User through
 * AppPreferences and closes the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.AppPreferences;

public class RegiSuccessActivity extends BaseActivity
{
    
    private String companyName;
    private String adminAccount;
    private String adminPassword;
    
    private void setViewText(int viewId, String text)
    {
        TextView textView = (TextView) findViewById(viewId);
        textView.setText(text);
    }
    
    public void loginInfoSave(View view)
    {
        // Only the username and password are set on the saved User; the company name is shown but
        // not stored.
        AppPreferences prefs = new AppPreferences(getApp());
        
        User user = new User();
        user.setUsername(adminAccount);
        user.setPassword(adminPassword);
        
        prefs.saveUser(user);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_regi_success);
        setTitleText(getString(R.string.regi_success));
        setBackButton();
        
        // All three values come from the extras RegiActivity puts on success.
        companyName = getIntent().getStringExtra("company_name");
        adminAccount = getIntent().getStringExtra("company_admin_account");
        adminPassword = getIntent().getStringExtra("company_admin_pw");
        
        setViewText(R.id.comp_name, companyName);
        setViewText(R.id.admin_account, adminAccount);
        setViewText(R.id.pw, adminPassword);
    }
    
}
