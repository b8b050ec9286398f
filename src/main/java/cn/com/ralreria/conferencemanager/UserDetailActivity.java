/*
 * Shows one user's stored details as read-only text. onCreate takes the user id from the intent
 * and binds the text views. showUserInfo then loads the user with its groups through UserDao and
 * the department through DepartmentDao. It writes each field after its label string, showing null
 * values as empty text.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;

/***
 * <p>
 * 用户详情Activity
 * </p>
 */
public class UserDetailActivity extends BaseActivity
{
	private TextView showNameView;
	private TextView sexView;
	private TextView positionView;
	private TextView deptView;
	private TextView groupsView;
	private TextView officePhoneView;
	private TextView mobilePhoneView;
	private TextView emailView;

	long userId;
	User user;

	/**
	 * Maps 1 to the male text and 0 to the female text; any other value gives an empty string.
	 */
	private String getSexText(int sex)
	{
		String text = "";
		switch (sex)
		{
			case 0:
				text = this.getString(R.string.female);
				break;
			case 1:
				text = this.getString(R.string.male);
				break;
		}
		return text;
	}

	/**
	 * Returns "" for null, so text joined after a label never reads "null".
	 */
	private String valueOrEmpty(String str)
	{
		if (str == null)
			System.out.println(" str is null .");
		else
			System.out.println(" str val = " + str);
		return str == null ? "" : str;
	}

	private void bindViews()
	{
		showNameView = (TextView) this.findViewById(R.id.showname);
		sexView = (TextView) this.findViewById(R.id.sex);
		positionView = (TextView) this.findViewById(R.id.position);
		deptView = (TextView) this.findViewById(R.id.dept);
		groupsView = (TextView) this.findViewById(R.id.groups);
		officePhoneView = (TextView) this.findViewById(R.id.office_phone);
		mobilePhoneView = (TextView) this.findViewById(R.id.mobile_phone);
		emailView = (TextView) this.findViewById(R.id.email);
	}

	private void showUserInfo()
	{
		// 查询用户数据
		UserDao dao = new UserDao(this);
		// The DAO is closed right after the lookup; the returned User is used after closing.
		user = dao.getUserWithGroups(userId);
		dao.close();

		showNameView.setText(this.getString(R.string.show_name_) + valueOrEmpty(user.getShowName()));
		sexView.setText(this.getString(R.string.sex_) + valueOrEmpty(this.getSexText(user.getSex())));
		positionView.setText(this.getString(R.string.position_) + valueOrEmpty(user.getPosition()));
		DepartmentDao depDao = new DepartmentDao(this);
		// The department is looked up by the user's depID; when none is found, only the label is
		// shown.
		Department department = depDao.findDepartment(user.getDepID());
		depDao.close();
		String depText = this.getString(R.string.dept_);
		if (department != null)
		{
			depText += department.getName();
		}
		deptView.setText(depText);
		// Group names are shown as ConferenceFormatter formats them, without a label prefix.
		groupsView.setText(ConferenceFormatter.formatGroupNames(user.getGroupList()));
		officePhoneView.setText(this.getString(R.string.office_phone_) + valueOrEmpty(user.getOfficePhone()));
		mobilePhoneView.setText(this.getString(R.string.mobile_phone_) + valueOrEmpty(user.getMobilePhone()));
		emailView.setText(this.getString(R.string.email_) + valueOrEmpty(user.getEmail()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);

		// Defaults to -1 when the extra is absent.
		this.userId = this.getIntent().getLongExtra("USER_ID_4_LOAD_DETAIL_INFO", -1);

		setTitleText(this.getString(R.string.user_detail));
		setBackButton();
		bindViews();
		showUserInfo();
	}

}
