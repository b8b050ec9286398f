/*
 * Reads and writes users in a SQLite database through the `database` handle and the `countRows`,
 * `deleteById` and `queryById` helpers inherited from BaseDao. Writes pass through `upsertUser`,
 * which inserts or updates the user row and then rewrites that user's links in `user_group`.
 * `saveUser`, `deleteUser` and `syncUsers` wrap those private steps in one transaction that
 * `endTransaction` rolls back unless it was marked successful. Reads either build User objects or
 * return cursors ordered by `sort_key`, a pinyin key recomputed from the show name on every insert
 * and update; callers must close returned cursors.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.util.PinyinUtil;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类有以下几种方法： 获取表本身信息 获取两个表/视图的信息
 *
 */
public class UserDao extends BaseDao {

	// 数据库介质
	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Inserts a row with all thirteen columns; if `execSQL` throws, for example on an `_id` that
	 * already exists, the stack trace is printed and false is returned.
	 */
	private boolean addUser(User user) {
		boolean ret = false;

		try {
			// 生成搜索对应的关键字
			String showName = user.getShowName();
			// `sort_key` holds the uppercase pinyin of the show name, so the searches can sort
			// Chinese names with a plain `ORDER BY sort_key`.
			String sortKey = PinyinUtil.toUpperPinyin(showName);

			// The array indexes must follow the column list of the INSERT one to one, so a new
			// column means growing both the array and the SQL.
			Object[] bindValues = new Object[13];
			bindValues[0] = user.getId();
			bindValues[1] = user.getUsername();
			bindValues[2] = user.getShowName();
			bindValues[3] = sortKey;
			bindValues[4] = user.getNickname();
			bindValues[5] = user.getSex();
			bindValues[6] = user.getPosition();
			bindValues[7] = user.getEmail();
			bindValues[8] = user.getOfficePhone();
			bindValues[9] = user.getMobilePhone();
			bindValues[10] = user.getCompID();
			bindValues[11] = user.getDepID();
			bindValues[12] = user.getIsActivate();

			// 执行操作
			database.execSQL(
			        "INSERT INTO user(_id,user_name,show_name,sort_key,nickname,sex,position,email,office_phone,mobile_phone,comp_id,dep_id,activate) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			        bindValues);

			ret = true;
			System.out.println(" ADD USER : name=" + user.getShowName() + "  #  sortKey=" + sortKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 更新User表，根据更新的内容
	 * 
	 * @param user
	 * @return
	 */
	private int updateUser(User user) {
		// 生成搜索对应的关键字
		String showName = user.getShowName();
		String sortKey = PinyinUtil.toUpperPinyin(showName);

		// A null string, or -1 for sex and activate, means "keep the stored value". `show_name`,
		// `sort_key`, `comp_id` and `dep_id` are always overwritten.
		ContentValues values = new ContentValues();
		values.put("show_name", user.getShowName());
		values.put("sort_key", sortKey);

		if (user.getNickname() != null)
			values.put("nickname", user.getNickname());

		if (user.getSex() != -1)
			values.put("sex", user.getSex());

		if (user.getPosition() != null)
			values.put("position", user.getPosition());

		if (user.getEmail() != null)
			values.put("email", user.getEmail());

		if (user.getOfficePhone() != null)
			values.put("office_phone", user.getOfficePhone());

		if (user.getMobilePhone() != null)
			values.put("mobile_phone", user.getMobilePhone());

		if (user.getIsActivate() != -1)
			values.put("activate", user.getIsActivate());

		values.put("comp_id", user.getCompID());
		values.put("dep_id", user.getDepID());

		// 执行操作
		int count = database.update("user", values, "_id = ?", new String[] { user.getId() + "" });

		// This is the number of rows changed, and `upsertUser` treats any value other than 1 as
		// failure.
		return count;
	}

	/**
	 * 更新或插入一个User表，根据更新的内容
	 * 
	 * @param user
	 * @return
	 */
	private boolean upsertUser(User user) {
		// `countRows` decides between insert and update. The group links are replaced only after
		// the row write succeeded, and the steps are not atomic unless the caller has opened a
		// transaction.
		boolean ret = true;

		int row_count = this.countRows("user", user.getId());

		if (row_count == 0)
			ret = this.addUser(user);
		else {
			int result = updateUser(user);
			if (result != 1)
				ret = false;
		}
		if (ret) {
			ret = replaceUserGroups(user);
		}
		return ret;
	}
	
	
	/**
	 * 从表中删除某一行数据，以及user_group表中关于此用户的信息
	 * 
	 * @param userID
	 * @return
	 */
	private boolean removeUserData(long userID) {
		// The `user_group` rows are removed only when `deleteById` reports a deleted row. An
		// exception there turns the result false, so `deleteUser` will not commit.
		boolean ret = this.deleteById("user", userID);
		if (ret) {
			// 删除成功
			try {
				database.execSQL("DELETE FROM user_group WHERE user_id = ?", new Object[] { userID + "" });
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 更新用户与群组的关联关系
	 * 
	 * @param user
	 * @return 更新成功 true， 更新失败 false
	 */
	private boolean replaceUserGroups(User user) {
		// All old links are deleted first, so a user whose `getGroupIDs` is null ends up with no
		// groups.
		boolean ret = false;
		try {
			// 清除以前的关联关系
			database.execSQL("DELETE FROM user_group WHERE user_id = ?", new Object[] { user.getId() + "" });

			// 建立新的关联关系
			if (user.getGroupIDs() != null) {
				// 将groupIDs转换成数组格式
				String[] groupIDArray = user.getGroupIDs().split(",");

				// For example, "3, 7,,9" splits into "3", " 7", "" and "9". These trim to ids 3, 7
				// and 9, and the empty piece is skipped.
				for (int i = 0; i < groupIDArray.length; i++) {
					String groupIDString = groupIDArray[i].trim();
					if (groupIDString.equals(""))
						continue;

					// A piece that is not a number throws here. The catch returns false, so the
					// enclosing transaction is not committed by `saveUser`.
					long groupID = Long.valueOf(groupIDString);
					// Null is bound to the first column, and the user id and group id to the other
					// two, in table column order.
					database.execSQL("INSERT INTO user_group VALUES(?, ?, ?)", new Object[] { null, user.getId(), groupID });

				}
			}

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 搜索某个科室中的某些用户 比如 A医院中有一个科室叫XXXX,该科室中搜索一个人名字含有单词"zhao"
	 * 
	 * @param inputWords
	 * @param compID
	 * @param depID
	 * @return
	 */
	public Cursor searchUsersInDept(String inputWords, long compID, long depID) {
		Cursor cursor = null;

		try {
			String[] param = new String[2];
			// The input is wrapped in `%` so it matches anywhere in `show_name`; "zhao" becomes
			// "%zhao%".
			param[0] = "%" + inputWords + "%";
			param[1] = depID + "";

			cursor = database.rawQuery("SELECT * FROM user WHERE (show_name LIKE ? AND dep_id = ?) ORDER BY sort_key ASC", param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(" 搜索关键字为：" + inputWords + " deptID = " + depID);

		// The returned cursor already sits on its first row, or is null if the query threw. The
		// caller owns it and must close it.
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToFirst();
			System.out.println(" 搜索到到的记录数为： " + cursor.getCount());
		} else {
			System.out.println(" 未搜索到任何");
			cursor = null;
		}
		return cursor;
	}

	/**
	 * With `detailData` false, only id, show name and nickname are filled. The result is null when
	 * no row has this id.
	 */
	public User loadUser(long userID, boolean detailData) {
		User user = null;
		// This is really a simple call, but more complicated queries could
		// require
		// using query()
		Cursor cursor = queryById("user", userID);

		// `moveToFirst` returns false on an empty result, which is what makes the method return
		// null.
		if (null != cursor && cursor.moveToFirst() && cursor.getCount() >= 1) {
			cursor.moveToFirst();

			user = new User();
			user.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			user.setShowName(cursor.getString(cursor.getColumnIndex("show_name")));
			user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			if (detailData) {
				user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				user.setPosition(cursor.getString(cursor.getColumnIndex("position")));
				user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				user.setOfficePhone(cursor.getString(cursor.getColumnIndex("office_phone")));
				user.setMobilePhone(cursor.getString(cursor.getColumnIndex("mobile_phone")));
				user.setCompID(cursor.getLong(cursor.getColumnIndex("comp_id")));
				user.setDepID(cursor.getLong(cursor.getColumnIndex("dep_id")));
				user.setIsActivate(cursor.getInt(cursor.getColumnIndex("activate")));
			}
		}
		if (cursor != null)
			cursor.close();
		return user;
	}

	/**
	 * Writes only the contact fields that are set (sex not -1, strings not null) to the row whose
	 * `_id` matches `newInfo`.
	 */
	public void updateUserContact(User newInfo) {
		ContentValues values = new ContentValues();
		if (newInfo.getSex() != -1)
			values.put("sex", newInfo.getSex());

		if (newInfo.getOfficePhone() != null)
			values.put("office_phone", newInfo.getOfficePhone());

		if (newInfo.getMobilePhone() != null)
			values.put("mobile_phone", newInfo.getMobilePhone());

		if (newInfo.getEmail() != null)
			values.put("email", newInfo.getEmail());

		// 执行操作
		database.update("user", values, "_id = ?", new String[] { newInfo.getId() + "" });
	}

	/**
	 * 删除一个用户，以及user_group表中关于此用户的信息
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteUser(long id) {
		boolean ret = false;
		try {
			// The transaction is committed only when `removeUserData` returns true. Otherwise
			// `endTransaction` in the finally block rolls back both deletes.
			database.beginTransaction();

			ret = this.removeUserData(id);

			if (ret) {
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			ret = false;
		} finally {
			database.endTransaction();
		}
		return ret;
	}

	/**
	 * Every user in the list is first stamped with `currentCompID`, then removed or upserted, all
	 * inside one transaction.
	 */
	public boolean syncUsers(List<User> users, long currentCompID) {
		boolean ret = false;
		try {
			database.beginTransaction();
			for (int i = 0; i < users.size(); i++) {
				User user = users.get(i);
				user.setCompID(currentCompID); // 设id

				// A status of 0 means the server deleted the user, so local data is removed; any
				// other value is written through `upsertUser`.
				int status = user.getStatus4Sync();

				if (status == 0)
					// 服务器已经删除了此数据
					this.removeUserData(user.getId()); // 删除数据
				else
					// 在本地中更新
					this.upsertUser(user); // 更新数据库
			}
			// The commit happens after the loop. False results from individual users do not stop
			// it; only an exception escaping the loop leads to a rollback.
			database.setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			ret = false;
		} finally {
			database.endTransaction();
		}

		return ret;
	}

	/**
	 * 搜索某个群组中的某些用户 比如 群组中搜索一个人名字含有单词"zhao"
	 * 
	 * @param inputWords
	 * @param compID
	 * @param groupID
	 * @return
	 */
	public Cursor searchUsersInGroup(String inputWords, long compID, long groupID) {
		Cursor cursor = null;

		try {
			// Joins `user` with the `user_group` links of the given group and returns only user
			// columns, filtered by name and ordered by `sort_key` like the other searches.
			String sql = "SELECT user.* FROM user, user_group WHERE " + "(show_name LIKE ? AND (_id = user_id AND group_id =?)) ORDER BY sort_key ASC";
			String[] param = new String[2];

			param[0] = "%" + inputWords + "%";
			param[1] = groupID + "";

			cursor = database.rawQuery(sql, param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(" 搜索关键字为：" + inputWords + " groupID = " + groupID);

		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToFirst();
			System.out.println(" 搜索到到的记录数为： " + cursor.getCount());
		} else {
			System.out.println(" 未搜索到任何");
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Loads every column of the user, without groups.
	 */
	public User getUser(long id) {
		return this.loadUser(id, true);
	}

	/**
	 * 保存或更新一个用户，以及user_group表中关于此用户的信息
	 * 
	 * @param userInfo
	 * @return
	 */
	public boolean saveUser(User userInfo) {
		boolean ret = false;
		try {
			database.beginTransaction();
			ret = this.upsertUser(userInfo);
			if (ret) {
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			ret = false;
		} finally {
			database.endTransaction();
		}
		return ret;
	}

	/**
	 * Loads only id, show name and nickname.
	 */
	public User getUserSimple(long id) {
		return this.loadUser(id, false);
	}

	/**
	 * 搜索某个公司中的某些用户 比如 A公司中搜索一个人名字含有单词"zhao"
	 * 
	 * @param inputWords
	 * @param compID
	 * @return
	 */
	public Cursor searchUsersInCompany(String inputWords, long compID) {
		// Same pattern as the department search, but filters on `comp_id`.
		Cursor cursor = null;
		try {
			String[] param = new String[2];
			param[0] = "%" + inputWords + "%";
			param[1] = compID + "";
			cursor = database.rawQuery("SELECT * FROM user WHERE (show_name LIKE ? AND comp_id = ?) ORDER BY sort_key ASC", param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(" 搜索关键字为：" + inputWords + " compID = " + compID);

		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToFirst();
			System.out.println(" 搜索到到的记录数为： " + cursor.getCount());
		} else {
			System.out.println(" 未搜索到任何");
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Fills all detail columns, then reads the user's groups with a second query. The group list
	 * is empty rather than null when there are no links or the group query fails.
	 */
	public User getUserWithGroups(long id) {
		User user = null;
		// This is really a simple call, but more complicated queries could
		// require
		// using query()
		Cursor cursor = queryById("user", id);

		if (null != cursor && cursor.moveToFirst() && cursor.getCount() >= 1) {
			cursor.moveToFirst();

			user = new User();
			user.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			user.setShowName(cursor.getString(cursor.getColumnIndex("show_name")));
			user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			user.setPosition(cursor.getString(cursor.getColumnIndex("position")));
			user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			user.setOfficePhone(cursor.getString(cursor.getColumnIndex("office_phone")));
			user.setMobilePhone(cursor.getString(cursor.getColumnIndex("mobile_phone")));
			user.setCompID(cursor.getLong(cursor.getColumnIndex("comp_id")));
			user.setDepID(cursor.getLong(cursor.getColumnIndex("dep_id")));
			user.setIsActivate(cursor.getInt(cursor.getColumnIndex("activate")));

			// Closed here because `cursor` is reassigned to the group query just below.
			cursor.close();

			// 查询
			ArrayList<Group> groupList = new ArrayList<Group>();
			Group group;

			cursor = queryGroupsOfUser(id);

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					group = new Group();
					group.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					group.setName(cursor.getString(cursor.getColumnIndex("group_name")));
					groupList.add(group);

					cursor.moveToNext();
				}
				cursor.close();
			}
			user.setGroupList(groupList);
		} else if (cursor != null)
			cursor.close();
		return user;
	}

	/**
	 * Never returns null; an empty list stands for no groups or a failed query. The finally block
	 * always closes the cursor.
	 */
	public List<Group> getGroups(long id) {
		List<Group> groupList = new ArrayList<Group>();
		Group group;

		Cursor cursor = queryGroupsOfUser(id);

		if (cursor == null) {
			return groupList;
		}
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				group = new Group();
				group.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				group.setName(cursor.getString(cursor.getColumnIndex("group_name")));
				groupList.add(group);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return groupList;
	}

	/**
	 * Returns `t_group` rows joined through `user_group`, or null if the query throws. The cursor
	 * is not moved to its first row, and the caller must close it.
	 */
	public Cursor queryGroupsOfUser(long userID) {
		Cursor cursor = null;
		String sql = "SELECT t_group.* FROM t_group, user_group WHERE t_group._id = user_group.group_id AND user_group.user_id = ?";

		try {
			cursor = database.rawQuery(sql, new String[] { userID + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (cursor != null && !cursor.isClosed()) {
			System.out.println(" 查询到的用户" + userID + "的群组条目数:" + cursor.getCount());
		} else {
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Lists every user of the company in `sort_key` order. Unlike the search methods, the cursor
	 * is left before its first row.
	 */
	public Cursor queryUsersInCompany(long compID) {
		Cursor cursor = null;

		try {
			cursor = database.rawQuery("SELECT * FROM user WHERE comp_id = ? ORDER BY sort_key ASC", new String[] { compID + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (cursor != null && !cursor.isClosed()) {
			System.out.println(" 查询到的通讯录中条目数:" + cursor.getCount());
		} else {
			cursor = null;
		}

		return cursor;
	}

	/**
	 * True when `countRows` finds at least one `user` row with this id.
	 */
	public boolean existsUser(long id) {
		return this.countRows("user", id) > 0;
	}

}
