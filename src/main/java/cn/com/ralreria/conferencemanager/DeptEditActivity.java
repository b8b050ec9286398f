/*
 * Lets the user create or edit one department or one group: the IS_DEPT_MODEL extra picks which,
 * and a DEPTMENT_ID of -1 means create. Existing members are read from the local DAO, and the
 * member picker replaces them through the shared settings object. submit validates the input,
 * copies it into a draft entity and sends an add or modify request. onFinished shows the progress
 * dialog, and onResult dismisses it. On success, onResult mirrors the change into the local
 * database, broadcasts a refresh action and closes the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.GroupDao;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.req.DeptAddRequest;
import cn.com.ralreria.conferencemanager.json.req.DeptModifRequest;
import cn.com.ralreria.conferencemanager.json.req.GroupAddRequest;
import cn.com.ralreria.conferencemanager.json.req.GroupModifRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.DeptAddResponse;
import cn.com.ralreria.conferencemanager.json.resp.GroupAddResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import java.util.List;

/**
 * 新建、编辑部门
 */

public class DeptEditActivity extends BaseActivity implements ResultCallback {

	private TextView nameLabel;
	private EditText nameInput;
	private Button deleteButton;
	private TextView userListView;
	/**
	 * Null while creating. It is handed to and taken back from UserListActivity via getSettings(),
	 * and its size is sent as the user count.
	 */
	private List<User> selectedUsers;
	/**
	 * -1 means a new entry; any other value is the id of the existing department or group being
	 * edited.
	 */
	long deptId;
	/**
	 * Only one of department and group is used, chosen by isDeptModel. fillDraft fills it before
	 * any request, and onResult sets its id before saving it locally.
	 */
	private Department department;
	private Group group;
	boolean isDeptModel;

	/**
	 * A null or empty list gives the now_no text followed by the person text. Otherwise each show
	 * name is followed by ", ", so users A and B give "A, B, ".
	 */
	private String buildUserNames(List<User> user) {
		String usernames = "";
		if (user == null || user.isEmpty()) {
			usernames = getString(R.string.now_no) + getString(R.string.person);
		} else {
			for (int i = 0; i < user.size(); i++) {
				usernames += user.get(i).getShowName() + ", ";
				System.out.println(user.get(i));
			}
		}

		return usernames;
	}

	/**
	 * Reads group, so fillDraft must have run first. The response is parsed as GroupAddResponse so
	 * that onResult can take the new group id from it.
	 */
	private void addGroup() {
		GroupAddRequest param = new GroupAddRequest();
		param.setGroupName(group.getName());
		param.setUserCount(selectedUsers == null ? 0 : selectedUsers.size());
		param.setUserIds(group.getUidsString());
		new NetWork(getApp(), GroupAddResponse.class, this).execute(param);
	}

	// 加载已有用户
	private void loadUsers() {
		// A new entry has no stored members to load.
		if (deptId == -1) {
			// 新建
			selectedUsers = null;
		} else if (isDeptModel) {
			DepartmentDao departmentDao = new DepartmentDao(this);
			selectedUsers = departmentDao.getUsersByDepartment(deptId);
			// Each DAO is opened only for this one read and closed at once.
			departmentDao.close();
		} else {
			GroupDao groupDao = new GroupDao(this);
			selectedUsers = groupDao.getGroupMembers(deptId);
			groupDao.close();
		}

		refreshUserList();
	}

	private void refreshUserList() {
		String usernames = buildUserNames(selectedUsers);
		userListView.setText(usernames);
	}

	/**
	 * The name is checked first, and the member list only when the name is not blank, so at most
	 * one error is shown per submit.
	 */
	private boolean validateInput() {
		boolean validate = true;
		if (nameInput.getText().toString().trim().equals("")) {
			nameInput.setError((isDeptModel ? "部门" : "群组") + "名称不能为空");
			validate = false;
		} else if (selectedUsers == null || selectedUsers.isEmpty()) {
			Toast.makeText(this, "尚未加入成员", Toast.LENGTH_SHORT).show();
			validate = false;
		}

		return validate;
	}

	/**
	 * Reuses the loaded entity or creates one on the first submit. The entity gets the trimmed
	 * name and the same selectedUsers list reference.
	 */
	private void fillDraft() {
		String name = nameInput.getText().toString().trim();
		if (isDeptModel) {
			if (department == null) {
				department = new Department();
			}
			department.setName(name);
			department.setUlist(selectedUsers);
		} else {
			if (group == null) {
				group = new Group();
			}

			group.setName(name);
			group.setUlist(selectedUsers);
		}
	}

	/**
	 * Uses SimpleRespWork because only the success flag or result code is needed. The group id
	 * sent is deptId.
	 */
	private void updateGroup() {
		GroupModifRequest param = new GroupModifRequest();
		param.setGroupID(deptId);
		param.setGroupName(group.getName());
		param.setUserCount(selectedUsers == null ? 0 : selectedUsers.size());
		param.setUserIds(group.getUidsString());

		new SimpleRespWork(getApp(), this).execute(param);
	}

	/**
	 * Same as addGroup for departments; the DeptAddResponse type lets onResult read the new
	 * department id.
	 */
	private void createDept() {
		DeptAddRequest param = new DeptAddRequest();
		param.setDeptName(department.getName());
		param.setUserCount(selectedUsers == null ? 0 : selectedUsers.size());
		param.setUserIds(department.getUidsString());
		new NetWork(getApp(), DeptAddResponse.class, this).execute(param);
	}

	private void updateDept() {
		DeptModifRequest param = new DeptModifRequest();
		param.setDeptId(deptId);
		param.setDeptName(department.getName());
		param.setUserCount(selectedUsers == null ? 0 : selectedUsers.size());
		param.setUserIds(department.getUidsString());

		new SimpleRespWork(getApp(), this).execute(param);
	}

	/**
	 * Success is judged by resp.isSuccess(), not by the success argument.
	 */
	@Override
	public void onResult(boolean success, IResponse resp, String act) {
		dismissProgressDialog();
		if (resp.isSuccess()) {
			Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT).show();

			// 修改本地数据
			if (isDeptModel) {
				DepartmentDao dbHelper = new DepartmentDao(this);

				try {
					boolean remove = false;
					if ("deleteDept".equals(act)) {
						// For a delete, a fresh entity holding only the id is what
						// saveOrRemoveDepartment receives with remove set to true.
						department = new Department();
						department.setId(deptId);
						remove = true;
					} else {
						if ("addDept".equals(act)) {
							DeptAddResponse deptResp = (DeptAddResponse) resp;

							// When the new id is not positive, this returns before saving. The
							// finally block still closes the DAO, but finish() is not reached, so
							// the screen stays open.
							if (deptResp.getDeptId() > 0) {
								department.setId(deptResp.getDeptId());
							} else {
								return;// 提前关闭数据库
							}
						} else if ("updateDept".equals(act)) {
							department.setId(deptId);
						}
						// Added and updated rows are stamped with the company id from the login
						// response.
						department.setCompID(getLoginResponse().getCompanyID());
					}
					dbHelper.saveOrRemoveDepartment(department, remove);
					// DeptListActivity registers for this action in department mode and reloads
					// its cursor when it arrives.
					sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.DEPT");
				} catch (Exception e) {
				} finally {
					dbHelper.close();
				}
			} else {
				GroupDao dbHelper = new GroupDao(this);

				try {
					boolean remove = false;
					if ("deleteTeam".equals(act)) {
						group = new Group();
						group.setId(deptId);
						remove = true;
					} else {
						if ("addTeam".equals(act)) {
							GroupAddResponse groupResp = (GroupAddResponse) resp;
							// Mirrors the department branch: a non-positive group id returns
							// early, with the DAO closed by finally.
							if (groupResp.getGroupID() > 0) {
								group.setId(groupResp.getGroupID());
							} else {
								return;
							}
						} else if ("updateTeam".equals(act)) {
							group.setId(deptId);
						}
						group.setCompID(getLoginResponse().getCompanyID());
					}

					dbHelper.saveOrRemoveGroup(group, remove);
					// DeptListActivity in group mode listens for this action.
					sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.GROUP");
				} catch (Exception e) {
				} finally {
					dbHelper.close();
				}
			}
			// Reached on success unless one of the early returns above was taken.
			finish();

		} else {
			// Starts with the generic failure text and appends ", " plus the code's display text
			// only when that text is not empty.
			String failInfo = getString(R.string.opt_failed);
			if (resp instanceof CodeResponse) {
				CodeResponse cr = (CodeResponse) resp;
				String codeText = ResultCode.getDisplayText(this, cr.getCode());
				if (!codeText.equals("")) {
					failInfo += "," + codeText;
				}
				System.out.println(" code response - code val = " + cr.getCode());
			} else {
				System.out.println(" response failed , unknow resp obj ");
			}

			Toast.makeText(this, failInfo, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the current selection in the settings object before starting the picker in MULT mode.
	 * onActivityResult reads the list back from the same place.
	 */
	public void addUser(View view) {
		Intent intent = new Intent(this, UserListActivity.class);
		intent.putExtra("USER_CHOICE_TYPE", SelectMode.MULT.name());
		getSettings().setSelectedUsers(selectedUsers);

		// This request code is the one onActivityResult matches.
		startActivityForResult(intent, 812);
	}

	@Override
	public void onFinished() {
		showProgressDialog(getString(R.string.requesting));
	}

	public void delDept(View view) {
		// Nothing happens for a new entry; onCreate also hides the delete button in that case.
		if (deptId != -1) {
			ConfirmDialogFragment df = ConfirmDialogFragment.newInstance(getString(isDeptModel ? R.string.del_dept
							: R.string.del_group),
					"确定要删除该" + (isDeptModel ? "部门" : "群组") + "吗？", new DeptDeleteCallback(this));

			df.show(getSupportFragmentManager(), "affirm dialog");
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// resultCode is not checked, so the list is re-read from settings however the picker
		// closed.
		if (requestCode == 812) {
			selectedUsers = getSettings().getSelectedUsers();
			refreshUserList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dept_edit);
		// Both extras come from DeptListActivity.openEditor; without them, the screen defaults to
		// creating a department.
		isDeptModel = getIntent().getBooleanExtra("IS_DEPT_MODEL", true);
		deptId = getIntent().getLongExtra("DEPTMENT_ID", -1l);
		// Create model
		if (deptId == -1) {
			setTitleText(getString(isDeptModel ? R.string.add_dept : R.string.add_group));
		} else {
			setTitleText(getString(isDeptModel ? R.string.edit_dept : R.string.edit_group));
		}

		setBackButton();
		nameLabel = (TextView) findViewById(R.id.lab_dept_name);
		nameLabel.setText(isDeptModel ? R.string.dept_name_ : R.string.group_name_);

		nameInput = (EditText) findViewById(R.id.dept_name);

		nameInput.setText(getIntent().getStringExtra("DEPTMENT_NAME"));
		deleteButton = (Button) findViewById(R.id.del_dept);
		if (deptId == -1) {
			deleteButton.setVisibility(View.GONE);
		} else {
			// With an existing id, the button label changes to delete group when editing a group.
			deleteButton.setText(isDeptModel ? R.string.del_dept : R.string.del_group);
		}
		userListView = (TextView) findViewById(R.id.user_list);
		// Called last because refreshUserList writes into userListView, which is looked up just
		// above.
		loadUsers();
	}

	/**
	 * Order matters: validate, then fillDraft, then the request method, because each request
	 * method reads the draft entity and selectedUsers.
	 */
	public void submit(View view) {
		if (validateInput()) {
			fillDraft();
			if (isDeptModel) {
				if (deptId == -1) {
					createDept();
				} else {
					updateDept();
				}
			} else {
				if (deptId == -1) {
					addGroup();
				} else {
					updateGroup();
				}
			}
		}
	}
}
