/*
 * Hosts the post-login home screen: five tabs in a FragmentTabHost, each pairing a name, an icon
 * and a fragment class by array index. onCreate and onResume both run checkLogin, which either
 * restores a saved LoginResponse into the application or opens LoginActivity and finishes. The
 * back key is taken over, so the home screen is brought up instead of this activity closing.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

public class MainActivity extends BaseActivity {
    /**
     * tabNames, tabIcons and tabClasses are read at the same index; the loop in onCreate runs over
     * tabClasses.length, so the other two arrays must be at least as long.
     */
    private static final String[] tabNames = new String[] { "schedule", "news", "room", "message",
            "other" };
    private static final int[] tabIcons = new int[] { R.drawable.tab_sche, R.drawable.tab_news,
            R.drawable.tab_room, R.drawable.tab_msg, R.drawable.tab_more };
    private static final Class[] tabClasses = new Class[] { MyScheduleFragment.class,
            NewsListFragment.class, RoomStatusFragment.class, MessageListFragment.class,
            SettingsFragment.class };
    FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // with no session saved, checkLogin sends the user to the login screen before anything reads it
        if (getLoginResponse() == null) {
            checkLogin();
            return;
        }
        // Debug mode is on only for a first login by a company admin and off for every other
        // login.
        AppConfig.debugMode = getLoginResponse().isFirstLogin() && getLoginResponse().isCompAdmin();
        setContentView(R.layout.activity_main);

        // 如果是第一次登陆，则进入引导界面
        if (getLoginResponse().isFirstLogin()) {
            startActivity(new Intent(this, FirstLoginGuideActivity.class));
        }

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < tabClasses.length; i++) {
            View indicator = createTabIndicator(i);
            tabHost.addTab(tabHost.newTabSpec(tabNames[i]).setIndicator(indicator),
                    tabClasses[i], null);
        }

        // The back key never finishes this activity, since the method returns true for it. Unless
        // the current fragment is a MyScheduleFragment whose closeCalendar() returns true, the home
        // screen is brought up and the app stays alive in the background. Other keys get the
        // default handling.
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
    }

    /**
     * Inflates the indicator with no parent and shows the tab icon as the TextView's background;
     * index must be valid for tabIcons.
     */
    private View createTabIndicator(int index) {
        View tab = getLayoutInflater().inflate(R.layout.part_tab_indicator, null);
        TextView view = (TextView) tab.findViewById(R.id.tab_view);
        view.setBackgroundResource(tabIcons[index]);
        return tab;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        BaseFragment baseFragment = getCurrentFragment();
        // The cast and closeCalendar() run only after the null and instanceof checks pass; when
        // closeCalendar() returns true the back press is used up by closing the calendar.
        if (baseFragment == null || !(baseFragment instanceof MyScheduleFragment)
                || !((MyScheduleFragment) baseFragment).closeCalendar()) {
            returnHome();
        }
        return true;
    }

    private void returnHome() {
        // 应该回到手机的home页面
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is set so the launcher opens in its own task; this activity is not finished and
        // stays in the background.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume, so a session missing from the application is restored from
        // storage or leads back to the login screen.
        checkLogin();
    }

    private void checkLogin() {
        if (getLoginResponse() == null) {
            LoginResponse loginResponse = loadLoginResponse();
            if (loginResponse != null) {
                //设置登陆信息
                getApp().setLoginResponse(loginResponse);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }
}
