/*
 * Lists the company's users from a cursor loader, in a mode read from the USER_CHOICE_TYPE extra.
 * In MULT mode, taps toggle checked rows, saved users are pre-checked, and submitChoice writes the
 * checked users to settings. In SINGLE mode a tap opens UserEditActivity, and the title bar gets
 * an add button. onCreate sets the mode and the UI, then starts the loader; onLoadFinished wraps
 * each new cursor in a ContactsCursorAdapter, and onReceive forces a reload.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.ContactsCursorLoader;
import cn.com.ralreria.conferencemanager.other.ContactsQueryMode;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.CommLetterPositionView;
import cn.com.ralreria.conferencemanager.other.widget.ContactsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

// 用户列表界面
public class UserListActivity extends BaseListActivity
		implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Set in onCreate before setupTitle runs, and never null afterwards; the switch and the click
	 * handling depend on this.
	 */
	SelectMode					choiceType;
	CommLetterPositionView		letterPositionView	= null;
	/**
	 * Kept from initLoader so that onReceive can force a reload.
	 */
	private android.support.v4.content.Loader<Cursor>	cursorLoader;

	// 过滤出用户
	private List<User> filterUsers(List<IConstacts> users){
		// Keeps only the User entries from the mixed contact list and drops other IConstacts
		// kinds; null input yields an empty list.
		List<User> result = new ArrayList<User>();
		if (users != null){
			for (int i = 0; i < users.size(); i++){
				IConstacts u = users.get(i);
				if (u instanceof User){
					result.add((User) u);
				}
			}
		}

		return result;

	}

	/**
	 * Copies into a new List<IConstacts> because Java generics do not let a List<User> be assigned
	 * to it; null input gives an empty list.
	 */
	private List<IConstacts> toContacts(List<User> users){
		List<IConstacts> result = new ArrayList<IConstacts>();
		if (users != null){
			for (int i = 0; i < users.size(); i++){
				User u = users.get(i);
				result.add(u);

			}
		}

		return result;
	}

	private void setupTitle(){
		int titleId = R.string.user_mng;
		// Only MULT mode switches the title to user_sel and shows the submit and cancel buttons,
		// and the buttons only when formButtons exists.
		switch (choiceType){
		case MULT:
			titleId = R.string.user_sel;
			if (this.formButtons != null){
				setupSelectionButtons();
			}
			break;
		default:
			// do nothing
			break;
		}
		setTitleText(this.getString(titleId));
	}

	private void setupSelectionButtons(){
		this.formButtons.setVisibility(View.VISIBLE);
		Button submit = (Button) this.formButtons
				.findViewById(R.id.submit_choise);
		submit.setOnClickListener(new UserListSubmitListener(this));
		Button cancel = (Button) this.formButtons
				.findViewById(R.id.cannel_choise);
		cancel.setOnClickListener(new UserListCancelListener(this));
	}

	/**
	 * Does nothing outside MULT mode. In MULT mode it replaces the saved selection with the User
	 * items the adapter reports as selected.
	 */
	final void submitChoice(){
		if (choiceType == SelectMode.MULT){
			ContactsCursorAdapter adapter = (ContactsCursorAdapter) this
					.getListAdapter();

			List<IConstacts> cc = adapter.getSelectedItems();
			List<User> u = filterUsers(cc);

			System.out
					.println(" ========================= new choiced =========================== ");
			for (int i = 0; i < u.size(); i++){
				User item = u.get(i);
				System.out.println(" ==== u , id = " + item.getId()
						+ ",  name = " + item.getShowName());
			}
			getSettings().setSelectedUsers(u);

		}

	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id,
			Bundle args){
		// Registers the user refresh action each time a loader is created; the loader queries
		// users for the logged-in company.
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.USER");
		return new ContactsCursorLoader(this, getLoginResponse()
				.getCompanyID(), ContactsQueryMode.USER);
	}

	@Override
	public void onReceive(Context context,
			Intent intent){
		// Any broadcast delivered here reloads the cursor through the loader returned by
		// initLoader.
		cursorLoader.forceLoad();
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> arg0){
		this.setListAdapter(null);

	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader,
			Cursor cursor){
		// A new adapter is built for each cursor, so in MULT mode the selection is re-applied
		// below from settings.
		ContactsCursorAdapter adapter = new ContactsCursorAdapter(this,
				cursor, true, letterPositionView,
				shouldCheckCompany());
		this.setListAdapter(adapter);

		if (choiceType == SelectMode.MULT){
			this.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			List<User> u = getSettings().getSelectedUsers();
			List<IConstacts> cc = toContacts(u);

			System.out
					.println(" ========================== old choiced ========================== ");
			for (int i = 0; i < cc.size(); i++){
				IConstacts item = cc.get(i);
				System.out.println(" ==== c , id = " + item.getId()
						+ ",  name = " + item.getShowName());
			}
			// The saved users become the adapter's initial selection, so reopening the list shows
			// earlier picks as checked.
			adapter.setSelection(cc);
		}
	}

	// 点击条目: 多选时切换选中状态, 单选时打开用户编辑界面
	@Override
	public void onListItemClick(ListView l,
			View v,
			int position,
			long id){
		super.onListItemClick(l, v, position, id);
		TextView uidText = (TextView) v.findViewById(R.id.item_id);
		String uidStr = uidText.getText().toString();
		// The id is parsed from the row's item_id text; text that is not numeric throws
		// NumberFormatException.
		long uid = Long.valueOf(uidStr);

		TextView uName = (TextView) v.findViewById(R.id.show_name);
		String uNameStr = uName.getText().toString();
		if (choiceType == SelectMode.MULT){
			ContactsCursorAdapter adapter = (ContactsCursorAdapter) l
					.getAdapter();

			User u = new User();
			u.setId(uid);
			u.setShowName(uNameStr);

			// The toggle key is "U" plus the id text, e.g. user 42 toggles "U42", paired with a
			// User carrying that id and name.
			adapter.toggleItem("U" + uidStr, u);
		} else if (choiceType == SelectMode.SINGLE){
			// View the user information
			Intent intent = new Intent(this, UserEditActivity.class);
			intent.putExtra("USER_ID", uid);
			intent.putExtra("USER_SHOW_NAME", uNameStr);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		this.setContentView(shouldCheckCompany()
				? R.layout.fragment_contacts_pcms
				: R.layout.fragment_contacts);

		// 选择 方式
		String cc = getIntent().getStringExtra("USER_CHOICE_TYPE");
		// Without the extra the mode is NULL, where a tap has no extra effect; an unknown name
		// makes SelectMode.valueOf throw IllegalArgumentException.
		if (cc == null){
			choiceType = SelectMode.NULL;
		} else {
			this.choiceType = SelectMode.valueOf(cc);
		}

		// 同步 按钮
		this.showDataSync = getIntent().getBooleanExtra(
				"SHOW_LIST_WITH_DATA_SYNC_BTN", false);
		// When the sync button is shown, the refresh action is registered here as well as in
		// onCreateLoader.
		if (this.showDataSync){
			registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.USER");

		}

		System.out.println("ctype:" + choiceType.name());
		ensureListView();
		this.setupTitle();
		this.setBackButton();
		if (choiceType == SelectMode.SINGLE){
			this.setButton(false, R.drawable.title_btn_add,
					new UserListAddListener(this));
		}
		letterPositionView = (CommLetterPositionView) this
				.findViewById(R.id.letter_position);
		letterPositionView
				.setOnTouchingLetterChangedListener(new UserListAlphaListener(
						this));

		this.setEmptyText(this.getString(R.string.no_data));

		// 初始化 cursor loader
		cursorLoader = this.getSupportLoaderManager().initLoader(1012, null, this);

		this.findViewById(R.id.search_view).setVisibility(View.GONE);

	}

}
