/*
 * Lets an administrator edit or delete one account, using the local database and sending changes
 * to the server. onCreate reads the user id and display name from the intent, and initViews binds
 * the fields and calls loadUserData. loadUserData fills the department spinner, with a placeholder
 * first, and fills the form from the stored user. submit validates the form and sends a
 * UserModifByAdminRequest; deleteUser opens a confirmation dialog; addGroup opens a group picker
 * whose choice comes back through shared settings. onResult applies the matching local change,
 * saving for "updateAccount" and deleting otherwise, then broadcasts a user refresh and closes on
 * success.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;
import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.UserModifByAdminRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.ObjectSpinnerAdapter;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import java.util.List;

/***
 * 
 * <p>
 * 用户编辑Activity（管理员可修改）
 * </p>
 * 
 */
public class UserEditActivity extends BaseActivity implements ResultCallback
{
	/**
	 * Set to -1L when the intent has no id; the title then uses add_user instead of edit_user.
	 */
	long userId;
	private String initialShowName;
	private EditText showNameInput;
	private EditText positionInput;
	private Spinner deptSpinner;
	private TextView groupInfoView;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private EditText officePhoneInput;
	private EditText mobilePhoneInput;
	private EditText emailInput;
	/**
	 * The loaded user; its group list is the working copy that the group picker changes and that
	 * submit and onResult send and save.
	 */
	private User user; 
	/**
	 * Position i in the spinner is entry i of this list, which selectDepartment and
	 * getSelectedDeptId rely on.
	 */
	private List<Department> departments; // 部门集合

	/**
	 * 1 checks the male button and 0 the female one; any other value leaves both unchecked.
	 */
	private void selectSex(int sex)
	{
		if (sex == 1)
			maleButton.setChecked(true);
		else if (sex == 0)
			femaleButton.setChecked(true);
	}

	private void initViews()
	{
		setTitleText(this.getString(this.userId == -1 ? R.string.add_user : R.string.edit_user));
		showNameInput = (EditText) this.findViewById(R.id.show_name);
		// The display name comes from the intent extra, not from the database record.
		showNameInput.setText(initialShowName);
		positionInput = (EditText) this.findViewById(R.id.position);
		deptSpinner = (Spinner) this.findViewById(R.id.dept);
		groupInfoView = (TextView) this.findViewById(R.id.group_infos);
		maleButton = (RadioButton) this.findViewById(R.id.male);
		femaleButton = (RadioButton) this.findViewById(R.id.female);
		officePhoneInput = (EditText) this.findViewById(R.id.office_phone);
		mobilePhoneInput = (EditText) this.findViewById(R.id.mobile_phone);
		emailInput = (EditText) this.findViewById(R.id.email);

		try
		{
			// Exceptions while loading are printed, and the form stays as far as it was filled.
			loadUserData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private int getSelectedSex()
	{
		boolean maleValue = maleButton.isChecked();
		boolean femaleValue = femaleButton.isChecked();
		// Stays -1 when neither button is checked, and that value is then sent and saved.
		int sex = -1;
		if (maleValue)
			sex = 1;
		else if (femaleValue)
			sex = 0;
		return sex;
	}

	/***
	 * 查询本地数据库数据，为用户设置默认值
	 */
	private void loadUserData()
	{
		DepartmentDao depDao = new DepartmentDao(this);
		departments = depDao.getDepartmentsByCompany(this.getLoginResponse().getCompanyID());
		depDao.close();
		if (departments != null)
		{ // 默认插入一条数据
			// The placeholder at index 0 shifts every real department down one; validateInput
			// treats a selection with the placeholder's id as no department chosen. When the DAO
			// returns null, no placeholder is added.
			departments.add(0, Department.getDefInstance());
		}

		ObjectSpinnerAdapter adapter = new ObjectSpinnerAdapter(this, departments);

		deptSpinner.setAdapter(adapter);

		// 查询用户数据
		UserDao dao = new UserDao(this);
		user = dao.getUserWithGroups(userId);
		dao.close();

		selectSex(user.getSex());

		positionInput.setText(user.getPosition());

		selectDepartment();
		showGroups(); //显示组信息

		officePhoneInput.setText(user.getOfficePhone());
		mobilePhoneInput.setText(user.getMobilePhone());
		emailInput.setText(user.getEmail());
	}

	/***
	 * 选择用户对应的部门
	 */
	private void selectDepartment()
	{
		long depID = user.getDepID();
		// Linear search by id; when no department matches, the spinner keeps its initial
		// selection.
		for (int i = 0; i < departments.size(); i++)
		{
			if (departments.get(i).getId() == depID)
			{
				deptSpinner.setSelection(i, true);
				break;
			}
		}
	}

	private void showGroups()
	{
		String text = ConferenceFormatter.formatGroupNames(user.getGroupList());
		groupInfoView.setText(text);
	}

	private boolean validateInput()
	{
		boolean result = false;
		// 检查用户对应用户名
		String showname = showNameInput.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty display name, then placeholder
		// department, then email format.
		if (showname.equals(""))
		{
			showNameInput.setError("用户显示名不能为空");
		} else
		{
			// 检查用户部门
			if (this.getSelectedDeptId() == Department.getDefInstance().getId())
			{
				Toast.makeText(this, "请选择用户所属部门", Toast.LENGTH_SHORT).show();
			} else
			{// 检查用户邮箱地址
				String email = emailInput.getText().toString().trim();
				// Email is optional: an empty value passes, and a non-empty one must pass
				// EmailUtil.isEmail.
				if (!email.equals("") && !EmailUtil.isEmail(email))
				{
					emailInput.setError(this.getString(R.string.tip_right_mail));
				} else
				{// 各项数据验证完成
					result = true;
				}
			}
		}
		return result;
	}

	private long getSelectedDeptId()
	{
		int selIndex = deptSpinner.getSelectedItemPosition();
		// The spinner position is used directly as the index into departments, so this must be the
		// same list given to the adapter.
		return departments.get(selIndex).getId();
	}

	@Override
	public void onResult(boolean success, IResponse response, String action)
	{
		this.dismissProgressDialog();
		int toastTip = R.string.opt_failed;
		if (response.isSuccess())
		{
			toastTip = R.string.opt_success; // 成功
			UserDao dao = new UserDao(this);
			try
			{
				// Only "updateAccount" rebuilds and saves the record; any other successful action
				// deletes the local user.
				if ("updateAccount".equals(action))
				{
					String showname = showNameInput.getText().toString().trim();
					String position = positionInput.getText().toString().trim();

					// A fresh User is built from the form; its groups come from this.user, which
					// reflects any choice made in the group picker.
					User user = new User();
					user.setId(userId);
					user.setShowName(showname);

					user.setSex(this.getSelectedSex());
					user.setPosition(position);

					user.setCompID(this.getLoginResponse().getCompanyID());
					user.setDepID(this.getSelectedDeptId());
					user.setGroupIDs(ConferenceFormatter.joinGroupIds(this.user.getGroupList()));

					String mobilePhone = mobilePhoneInput.getText().toString().trim();
					String officePhone = officePhoneInput.getText().toString().trim();
					String email = emailInput.getText().toString().trim();

					user.setMobilePhone(mobilePhone);
					user.setOfficePhone(officePhone);
					user.setEmail(email);

					dao.saveUser(user);
				} else
				{// 删除用户，则删除本地记录
					dao.deleteUser(userId);
				}
				this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.USER");
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{// 操作完成后关闭数据库
				// Closed whether the save or delete succeeded or threw.
				dao.close();
			}
		}

		Toast.makeText(this, toastTip, Toast.LENGTH_SHORT).show();
		// On failure the form stays open, so the input can be corrected.
		if (response.isSuccess())
		{
			this.finish();// 操作成功，关闭窗口
		}
	}

	public void addGroup(View view)
	{
		Intent intent = new Intent(this, DeptListActivity.class);
		intent.putExtra("ITEM_CHOICE_TYPE", SelectMode.MULT.name());
		intent.putExtra("IS_DEPT_MODEL", false);// 标识选择分组列表
		// The current groups are placed in shared settings so the picker can preselect them;
		// onActivityResult reads the chosen groups back from the same place.
		this.getSettings().setSelectedGroups(user.getGroupList());
		// Request code 809 is the one onActivityResult checks before reloading groups.
		startActivityForResult(intent, 809);
	}

	@Override
	public void onFinished()
	{
		this.showProgressDialog(this.getString(R.string.requesting));
	}

	public void deleteUser(View v)
	{
		// Deleting the account that is logged in is refused with a toast instead of opening the
		// dialog.
		if (this.userId == this.getLoginResponse().getUserID())
		{
			Toast.makeText(this, "无法删除公司管理员", Toast.LENGTH_SHORT).show();
		} else
		{
			String dialogTitle = this.getString(R.string.del_user);
			String message = "确定要删除" + user.getShowName() + "吗？";
			UserDeleteFormListener listener = new UserDeleteFormListener(this);
			// The dialog reports the choice to UserDeleteFormListener, which was built with this
			// activity.
			ConfirmDialogFragment affirmDialog = ConfirmDialogFragment.newInstance(dialogTitle, message, listener);
			affirmDialog.show(this.getSupportFragmentManager(), "affirm dialog");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 809)
		{
			// Groups are read back whatever the resultCode, so leaving the picker also reloads
			// them from settings.
			List glist = this.getSettings().getSelectedGroups();
			System.out.println(" # # # glist size = " + glist.size());

			user.setGroupList(glist);

			showGroups();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit);
		userId = this.getIntent().getLongExtra("USER_ID", -1L);
		initialShowName = this.getIntent().getStringExtra("USER_SHOW_NAME");
		setBackButton();
		initViews();
	}

	/***
	 * 提交数据到服务器
	 */
	public void submit(View view)
	{
		boolean isValided = validateInput();
		if (isValided)
		{// 输入的数据通过验证
			String showname = showNameInput.getText().toString().trim();
			String position = positionInput.getText().toString().trim();
			String mPhone = mobilePhoneInput.getText().toString().trim();
			String oPhone = officePhoneInput.getText().toString().trim();
			String email = emailInput.getText().toString().trim();
			UserModifByAdminRequest request = new UserModifByAdminRequest();
			request.setUserID(userId);
			request.setShowName(showname);
			request.setSex(this.getSelectedSex());
			request.setPosition(position);
			request.setDeptID(this.getSelectedDeptId());
			// Group ids are joined by ConferenceFormatter from the working group list, the same
			// way onResult stores them locally.
			request.setGroupIDs(ConferenceFormatter.joinGroupIds(this.user.getGroupList()));
			request.setMobilePhone(mPhone);
			request.setOfficePhone(oPhone);
			request.setEmail(email);
			// The outcome is delivered to onResult, which saves locally only when the action is
			// "updateAccount".
			SimpleRespWork work = new SimpleRespWork(this.getApp(), this);
			work.execute(request);
		}
	}

}
