/*
 * The settings ("me") screen, where this fragment is the click listener for the rows of
 * fragment_other and onClick routes each id to an activity, a dialog or a local helper.
 * onViewCreated wires the rows and fills in the company and user names from the login response. It
 * also registers for the schedule-refresh action so that onReceive can recheck admin visibility,
 * and onDestroyView unregisters it. The admin-only rows share one container, which is shown or
 * hidden according to isCompAdmin(). Logout is confirmed through ConfirmDialogFragment, whose
 * submit reaches logout() via LogoutConfirmListener.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.SelectMode;

/**
 * 设置Fragment (“我”)
 *
 */
public class SettingsFragment extends BaseFragment {
	/**
	 * Parent of the admin-only rows. updateAdminVisibility switches it between VISIBLE and GONE.
	 */
	private android.view.View adminViews;

	/**
	 * Filled in onViewCreated with "name(account)", or with the unknow string when there is no
	 * company.
	 */
	private TextView compNameView;
	private TextView userNameView;

	private View selfInfoView;

	private void updateAdminVisibility() {
		// GONE is used rather than INVISIBLE, so hidden admin rows take up no space in the layout.
		final boolean compAdmin = getLoginResponse().isCompAdmin();
		this.adminViews.setVisibility(compAdmin ? View.VISIBLE : View.GONE);
	}

	private void showCompInfo() {
		final Company comp = getLoginResponse().getComp();

		// When the login response has no company, tapping the company name does nothing.
		if (comp != null) {
			StringBuilder sb = new StringBuilder();
			// The message has two "label:value" lines, for example "<comp_name>:Example" then
			// "<comp_account>:ex01".
			sb.append(getString(R.string.comp_name)).append(":").append(comp.getName()).append("\n");
			sb.append(getString(R.string.comp_account)).append(":").append(comp.getCompAccount());

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The only button is a negative OK button with a null listener, which just dismisses
			// the dialog.
			builder.setMessage(sb.toString()).setNegativeButton(R.string.ok, null).show();
		}
	}

	/**
	 * 分享App
	 */
	private void shareApp() {
		String txt = "我正在使用开会咯这款软件，能很好的预约会议，管理会议室资源，你也试试吧？ www.meeting-app.example";
		// ACTION_SEND with text/plain lets any app that accepts plain text receive the subject and
		// body.
		android.content.Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "开会咯");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
		// createChooser shows the app picker every time instead of using a remembered default app.
		intent = android.content.Intent.createChooser(intent, "请选择分享途径");
		startActivity(intent);
	}

	/**
	 * 退出登录
	 */
	final void logout() {
		// Cancels every notification this app has posted, then clears the login preferences and
		// deletes the local database. All of this happens before login is shown and this activity
		// finishes.
		android.app.NotificationManager manager = (NotificationManager) this.getActivity().getSystemService(
				android.content.Context.NOTIFICATION_SERVICE);
		manager.cancelAll();

		AppPreferences prefSettings = new AppPreferences(getBaseActivity());
		prefSettings.logout();
		// Deleting the whole database clears every locally cached table in one step.
		this.getActivity().deleteDatabase("ConfManager.db"); // 清空本地缓存

		android.content.Intent intent = new android.content.Intent(getBaseActivity(), LoginActivity.class);
		this.startActivity(intent);

		// Finishing the host after starting LoginActivity takes it off the back stack, so pressing
		// Back from login does not return here.
		this.getBaseActivity().finish();
	}

	/**
	 * 打开会议室列表
	 */
	private void openRoomList() {
		Intent intent = new Intent(getBaseActivity(), RoomListActivity.class);
		// Passes the SelectMode enum itself, which makes it a Serializable extra. openUserList and
		// openDeptList pass its name() string instead.
		intent.putExtra("ITEM_CHOICE_TYPE", SelectMode.SINGLE);
		intent.putExtra("SCHEDULE_MEDIA_TYPE", Schedule.ScheType.UNKNOW);

		this.startActivity(intent);
	}

	/**
	 * 打开成员列表
	 */
	private void openUserList() {
		Intent intent = new Intent(getBaseActivity(), UserListActivity.class);
		intent.putExtra("USER_CHOICE_TYPE", SelectMode.SINGLE.name());

		this.startActivity(intent);
	}

	/**
	 * 打开部门列表
	 *
	 */
	private void openDeptList(boolean model) {
		// model is true for departments and false for groups, matching the dept_mng and group_mng
		// cases in onClick.
		Intent intent = new Intent(getBaseActivity(), DeptListActivity.class);
		intent.putExtra("IS_DEPT_MODEL", model);
		intent.putExtra("ITEM_CHOICE_TYPE", SelectMode.SINGLE.name());

		this.startActivity(intent);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView is called, but its result is discarded and the fragment_other
        // layout inflated here is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_other, container, false);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast for the registered action rechecks admin status, so the admin rows appear
		// or vanish without reopening the screen.
		this.updateAdminVisibility();
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText(getString(R.string.more));

        // 自己信息
        selfInfoView = view.findViewById(R.id.self_info);
        selfInfoView.setOnClickListener(this);
        view.findViewById(R.id.user_info).setOnClickListener(this);

        this.adminViews = view.findViewById(R.id.admin_views);
        // Registered after adminViews is assigned, because onReceive uses it. This registration
        // pairs with the unregister in onDestroyView.
        registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
        this.updateAdminVisibility();

        // 部门管理
        view.findViewById(R.id.dept_mng).setOnClickListener(this);

        // 群组管理
        view.findViewById(R.id.group_mng).setOnClickListener(this);

        // 用户管理
        view.findViewById(R.id.user_mng).setOnClickListener(this);

        // 会议室管理
        view.findViewById(R.id.room_mng).setOnClickListener(this);

        // 管理员权限按钮
        view.findViewById(R.id.change_admin).setOnClickListener(this);

        // 待审核用户
        view.findViewById(R.id.user_approval).setOnClickListener(this);

        // 新公司发通知
        view.findViewById(R.id.new_comp_notice).setOnClickListener(this);

        // 意见反馈
        view.findViewById(R.id.suggestion).setOnClickListener(this);

        // 好友公司管理
        view.findViewById(R.id.friend_comp_mng).setOnClickListener(this);

        // 会议扫描
        view.findViewById(R.id.confer_scanner).setOnClickListener(this);

        // 通讯录
        view.findViewById(R.id.contacts).setOnClickListener(this);

        // 系统消息
        view.findViewById(R.id.sys_msg).setOnClickListener(this);

        // 邀请同事
        view.findViewById(R.id.invite_workmate).setOnClickListener(this);

        // 分享App
        view.findViewById(R.id.invite_friend).setOnClickListener(this);

        // 系统设置
        view.findViewById(R.id.setting).setOnClickListener(this);

        // 注销
        view.findViewById(R.id.logout).setOnClickListener(this);

        this.compNameView = (TextView) view.findViewById(R.id.comp_name);
        // The company name line is clickable and opens the company info dialog.
        this.compNameView.setOnClickListener(this);
        this.userNameView = (TextView) view.findViewById(R.id.user_name);

        // With a company, the text is name(account), for example "Sales(s01)". Without one, it is
        // the unknow string.
        final Company comp = getLoginResponse().getComp();
        String compName = this.getString(R.string.unknow);

        if (comp != null) {
            StringBuilder compSB = new StringBuilder();
            compSB.append(comp.getName()).append("(").append(comp.getCompAccount()).append(")");
            compName = compSB.toString();
        }
        this.compNameView.setText(compName);

        User user = getLoginResponse().getUser();
        // Falls back to the unknow string when the login response has no user.
        this.userNameView.setText(user == null ? this.getString(R.string.unknow)
                : user.getShowName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops broadcasts once the views are gone, since onReceive touches adminViews.
        this.unregisterActionReceiver();
    }

    @Override
    public void onClick(View v) {
        // Each row id registered in onViewCreated has a case, and any other id falls through to
        // the empty default.
        switch (v.getId()) {
				case R.id.comp_name://公司信息
				{
					this.showCompInfo();
					break;
				}
				// The self-info block and the user-info row both open the same editor.
				case R.id.self_info: //个人信息
				case R.id.user_info: {
					startActivity(new Intent(getBaseActivity(), SelfInfoEditActivity.class));
					break;
				}
				case R.id.room_mng: //会议室
				{
					this.openRoomList();
					break;
				}
				case R.id.dept_mng: //部门
				{
					this.openDeptList(true);
					break;
				}
				case R.id.group_mng: //群组
				{
					this.openDeptList(false);
					break;
				}
				case R.id.user_mng: //用户
				{
					this.openUserList();
					break;
				}
				case R.id.change_admin: //管理权限
				{
					startActivity(new Intent(getBaseActivity(),
                            PowerTransferActivity.class));
					break;
				}
				case R.id.user_approval: //待审核用户
				{
					startActivity(new Intent(getBaseActivity(), UList4ApprovalActivity.class));
					break;
				}
				case R.id.new_comp_notice: //给新公司发通知
				{
					startActivity(new Intent(getActivity(), NoticeEditActivity.class));
					break;
				}
				case R.id.friend_comp_mng: //好友公司
				{
					startActivity(new Intent(getBaseActivity(), FriendCompListActivity.class));
					break;
				}
                case R.id.contacts: //通讯录
                {
                    Intent intent = new Intent(getBaseActivity(),
                            ContactsActivity.class);
                    // Contacts open in single-choice mode, with the data sync button shown.
                    intent.putExtra("USER_CHOICE_TYPE", SelectMode.SINGLE.name());
                    intent.putExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", true);

                    startActivity(intent);
                    break;
                }
                case R.id.confer_scanner: //会议扫描
                {
                    startActivity(new Intent(getBaseActivity(), QRScannerActivity.class));
                    break;
                }
                case R.id.invite_workmate: //邀请同事
                {
                    Intent intent = new Intent(getBaseActivity(), InviteActivity.class);
                    intent.putExtra("INVITE_WORKMATE_MODEL", true);
                    startActivity(intent);
                    break;
                }
                case R.id.sys_msg: //系统消息
                {
                    Toast.makeText(getBaseActivity(), "该功能尚未开放", Toast.LENGTH_SHORT).show();
                    break;
                }
				case R.id.invite_friend: //推荐给朋友
                {
                    this.shareApp();
                    break;
                }
				case R.id.suggestion: //意见反馈
				{
					startActivity(new Intent(getBaseActivity(), FeedbackActivity.class));
					break;
				}
				case R.id.setting: //设置
				{
					startActivity(new Intent(getBaseActivity(), SysSettingActivity.class));
					break;
				}
				case R.id.logout: //注销
				{
					// Nothing is cleared until the user confirms. The dialog warns that logging
					// out clears the current user's cached data.
					ConfirmDialogFragment.newInstance(getString(R.string.logout),
							"注销操作会清除当前用户的缓存数据，确定要继续注销？", 
							new LogoutConfirmListener(this))
					.show(this.getActivity().getSupportFragmentManager(), "affirm dialog");
					break;
				}
				default: {

				}
        }
    }
}
