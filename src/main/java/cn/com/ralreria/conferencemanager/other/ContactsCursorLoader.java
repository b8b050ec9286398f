/*
 * Loads a contacts Cursor on the loader's background thread for one ContactsQueryMode, using
 * targetId as the key. The two member modes return a single DAO cursor for a department or a
 * group; the other modes gather company-level cursors for departments, groups and users, in that
 * fixed order, and wrap them in a MergeCursor so one adapter can show them back to back. Any
 * exception is printed and the caller gets null. loadInBackground only delegates to loadCursor,
 * which can also be called directly.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.GroupDao;
import cn.com.ralreria.conferencemanager.database.UserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用数据库 Cursor 作为通讯录适配器
 * 
 */
public class ContactsCursorLoader extends CursorAsyncLoader
{
	private ContactsQueryMode queryMode;
	/**
	 * Read as a department ID in USER_IN_DEPT, a group ID in USER_ID_GROUP and a company ID in
	 * every other mode, matching the DAO method it is passed to.
	 */
	private long targetId; // 公司、群组或部门的 ID

	public ContactsCursorLoader(Context context, long targetId, ContactsQueryMode queryMode)
	{
		super(context);
		System.out.println(" ContactsCursorLoader ... ");
		this.targetId = targetId;
		this.queryMode = queryMode;
	}

	// ~ methods implement
	@Override
	public Object loadInBackground()
	{
		return loadCursor();
	}

	public Cursor loadCursor()
	{
		System.out.println(" ContactsCursorLoader.loadInBackground ... ");
		// 如果是查询群组或部门内成员，则直接查询并返回，否则按照总的搜索方案搜索
		if (this.queryMode == ContactsQueryMode.USER_IN_DEPT || this.queryMode == ContactsQueryMode.USER_ID_GROUP)
		{
			DepartmentDao deptDao = null;
			GroupDao groupDao = null;
			Cursor cursor = null;
			try
			{
				if (this.queryMode == ContactsQueryMode.USER_IN_DEPT)
				{
					deptDao = new DepartmentDao(getContext());
					// 表示是查部门内联系人
					System.out.println(" query user in dept :" + this.targetId);
					// If the query throws, cursor stays null and null is returned after the DAO is
					// closed in finally.
					cursor = deptDao.queryUsersByDepartment(this.targetId);
				}
				else
				{
					groupDao = new GroupDao(getContext());
					// 表示是查组内联系人
					System.out.println(" query user in group :" + this.targetId);
					cursor = groupDao.queryGroupMembers(this.targetId);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (deptDao != null)
				{
					deptDao.close();
				}
				
				if (groupDao != null)
				{
					groupDao.close();
				}
			}

			return cursor;
		}

		/*
		 * 如果是查询整个公司内人员，则需要轮询所有结果
		 */
		List<Cursor> cursors = new ArrayList<Cursor>();

		// Each DAO is created only when its mode needs it, so the finally block closes just those
		// that were opened.
		DepartmentDao departmentDao = null;
		GroupDao groupDao = null;
		UserDao userDao = null;
		try
		{
			// 执行部门查询
			if (this.queryMode == ContactsQueryMode.DEPT || this.queryMode == ContactsQueryMode.ALL)
			{
				departmentDao = new DepartmentDao(getContext());
				// The add order fixes the row order of the merged cursor: departments first, then
				// groups, then users.
				cursors.add(departmentDao.queryDepartmentsByCompany(this.targetId));
				departmentDao.close();
			}
			// 执行群组查询
			if (this.queryMode == ContactsQueryMode.GROUP || this.queryMode == ContactsQueryMode.ALL)
			{
				groupDao = new GroupDao(getContext());
				cursors.add(groupDao.queryGroupsByCompany(this.targetId));
				groupDao.close();
			}
			// 执行用户查询
			if (this.queryMode == ContactsQueryMode.USER || this.queryMode == ContactsQueryMode.ALL)
			{
				userDao = new UserDao(getContext());
				cursors.add(userDao.queryUsersInCompany(this.targetId));
				userDao.close();
			}

			// 将查询结果合并后，统一返回
			Cursor[] cursorArray = new Cursor[cursors.size()];
			for (int i = 0; i < cursors.size(); i++)
			{
				cursorArray[i] = cursors.get(i);
			}
			MergeCursor mergeCursor = new MergeCursor(cursorArray);
			return mergeCursor;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (departmentDao != null)
			{
				departmentDao.close();
			}
			if (groupDao != null)
			{
				groupDao.close();
			}
			if (userDao != null)
			{
				userDao.close();
			}
		}

		// Reached only when a query threw; the caller then gets null rather than a partial merge.
		return null;
	}

}
