package cn.com.ralreria.conferencemanager;

/**
 *  简单UI界面基类
 */
public class SimpleBaseActivity extends BaseActivity {
}
