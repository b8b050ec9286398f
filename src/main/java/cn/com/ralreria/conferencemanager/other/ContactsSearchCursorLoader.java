/*
 * Runs a user keyword search on the loader's background thread, choosing the UserDao search by
 * ContactGroupType: company-wide, within a group, or within a department. The keyword must be set
 * through setKeyword before loading; a null or blank keyword returns null without opening the
 * database.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.ContactGroupType;
import cn.com.ralreria.conferencemanager.database.UserDao;

/**
 * 使用数据库 Cursor 作为通讯录适配器
 *
 */
public class ContactsSearchCursorLoader extends CursorAsyncLoader {
	// 不同的搜索模式通讯录会有不同的搜索范围
	private ContactGroupType searchType;
	/**
	 * compId goes to every search, including the company search; orgId goes only to the group
	 * and department searches.
	 */
	private long compId;
	private long orgId;
	/**
	 * Stays null until setKeyword is called.
	 */
	private String keyword;

	public ContactsSearchCursorLoader(Context context, long compId, ContactGroupType searchType, long orgId) {
		super(context);
		this.compId = compId;
		this.searchType = searchType;
		this.orgId = orgId;
		System.out.println(" ContactsSearchCursorLoader ... ");
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	// ~ methods implement
	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	public Cursor loadCursor() {
		System.out.println(" ContactsSearchCursorLoader.loadInBackground ... ");
		// trim() makes whitespace-only input count as blank, but the untrimmed keyword is what
		// reaches the DAO.
		if (this.keyword == null || this.keyword.trim().equals("")) {
			return null;
		}

		UserDao userDao = new UserDao(getContext());
		Cursor cursor = null;

		try {
			switch (this.searchType) {
				case COMP:
					cursor = userDao.searchUsersInCompany(this.keyword, this.compId);
					break;
				case GROUP:
					cursor = userDao.searchUsersInGroup(this.keyword, this.compId, this.orgId);
					break;
				case DEPT:
					cursor = userDao.searchUsersInDept(this.keyword, this.compId, this.orgId);
					break;
				// Any other ContactGroupType leaves cursor null, so null is returned.
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The DAO is closed whether the search succeeded or threw; on an exception the cursor
			// stays null.
			if (userDao != null) {
				userDao.close();
			}
		}

		return cursor;
	}

}
