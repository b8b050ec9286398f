/*
 * Keeps a company's groups in the t_group table and group membership in the user_group link table,
 * where each row pairs a user id with a group id. Saving a group replaces its whole membership:
 * the links are deleted, the group row is inserted or updated, and then one link row is added per
 * listed user. The public save, remove and sync methods run inside a transaction that is marked
 * successful only when every step succeeds, so any failure rolls back.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.User;

import java.util.ArrayList;
import java.util.List;

public class GroupDao extends BaseDao {

	public GroupDao(Context context) {
		super(context);
	}

	private boolean insertGroup(Group group) {
		try {
			// The positional VALUES must match t_group's column count and order. A duplicate id
			// throws and is reported as false.
			String sql = "INSERT INTO t_group VALUES(?, ?, ?)";
			database.execSQL(sql, new Object[] { group.getId(), group.getName(), group.getCompID() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private int updateGroup(Group group) {
		ContentValues cv = new ContentValues();
		cv.put("group_name", group.getName());
		cv.put("comp_id", group.getCompID());
		return database.update("t_group", cv, "_id = ?", new String[] { group.getId() + "" });
	}

	/**
	 * A count of 0 inserts the group. Any other count updates it, succeeding only when exactly one
	 * row changed. A count of -208 from countRows throws instead.
	 */
	private boolean saveGroup(Group group) {
		boolean succ = true;
		int count = countRows("t_group", group.getId());
		if (count == -208) {
			throw new RuntimeException(" count(*) by id exception ." + this.getClass().getName());
		}

		if (count == 0) {
			succ = insertGroup(group);
		} else {
			// 2.1 update group
			int affected = updateGroup(group);
			succ = (affected == 1);
		}
		return succ;
	}

	private boolean saveGroupWithUsers(Group group) {
		boolean ok = true;
		try {
			// 1. clear relation of group and user
			ok = clearGroupMembers(group.getId());
			if(ok) ok = saveGroup(group);

			if (ok) {
				// 2. insert relation of group and user
				List<User> uList = group.getUlist();
				if (uList != null) {
					for (int i = 0; i < uList.size(); i++) {
						User u = uList.get(i);
						// The first column is given null, and the other two take the user id and
						// this group's id. An exception here is caught below and makes the result
						// false, so saveOrRemoveGroup also rolls back the cleared links.
						database.execSQL("INSERT INTO user_group VALUES(?, ?, ?)",
								new Object[] { null, u.getId(), group.getId() });
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}
	
	/**
	 * Links are removed first so no user_group row keeps pointing at a deleted group.
	 */
	private boolean removeGroup(long id) {
		boolean ok = true;
		try {
			ok = clearGroupMembers(id);
			if(ok) ok = deleteGroupById(id);
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}
		return ok;
	}

	private boolean clearGroupMembers(long id) {
		boolean ok = true;
		try {
			database.execSQL("DELETE FROM user_group WHERE group_id = ?", new Object[] { id });
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * Deletes only the group row. Unlike removeGroup, it leaves the group's user_group links in
	 * place.
	 */
	public boolean deleteGroupById(long id) {
		return super.deleteById("t_group", id);
	}
	
	public boolean saveOrRemoveGroup(Group group, boolean remove) {
		boolean ok = true;
		try {
			database.beginTransaction();
			if (remove)
				ok = removeGroup(group.getId());
			else ok = saveGroupWithUsers(group);
			// Without this mark, endTransaction in finally rolls back, so a false result undoes
			// both the cleared links and any partial inserts.
			if(ok) database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		} finally {
			database.endTransaction();
		}
		return ok;
	}

	// 按同步状态保存或删除某个企业下的群组
	public boolean syncGroups(List<Group> groupList, long compID) {
		try {
			database.beginTransaction();
			boolean ok = true;
			// Status 0 deletes the group row by id; any other status upserts it. Memberships are
			// not changed here. The first failure throws, so setTransactionSuccessful is skipped
			// and the batch rolls back.
			for (Group item : groupList) {
				item.setCompID(compID);
				if(item.getStatus4Sync() == 0) ok = deleteGroupById(item.getId());
				else ok = saveGroup(item);
				if (!ok) {
					throw new RuntimeException("sql excepion in sync group, item = " + item.getId() + " " + item.getName());
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	// 查询某个企业下的所有群组
	public Cursor queryGroupsByCompany(long company_id) {
		Cursor cursor;
		try {
			cursor = database.rawQuery("SELECT t_group.* FROM t_group WHERE comp_id = ?", new String[] { company_id + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (cursor != null && !cursor.isClosed()) {
			System.out.println(" 查询到的群组数量:" + cursor.getCount());
			System.out.println(" 查询到的群组列数:" + cursor.getColumnCount());
		} else return null;
		return cursor;
	}

	
	public Cursor queryGroupMembers(long group_id) {
		Cursor cursor;
		try {
			// Joins through user_group to return the full user rows of the group, sorted by
			// sort_key. The caller must close the cursor.
			cursor = database.rawQuery("SELECT user.* FROM user, user_group WHERE user._id = user_group.user_id AND user_group.group_id = ? ORDER BY user.sort_key ASC", new String[] { group_id + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if(cursor == null || cursor.isClosed()) return null;
		System.out.println(" count user in group " + group_id + " :" + cursor.getCount() );
		return cursor;
	}

	/**
	 * Only the id and show name of each member are read. An empty list means either no members or
	 * a failed query.
	 */
	public List<User> getGroupMembers(long groupId) {
		Cursor cursor = queryGroupMembers(groupId);
		List<User> uList = new ArrayList<User>();
		if (cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				User user = new User();
				user.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				user.setShowName(cursor.getString(cursor.getColumnIndex("show_name")));
				uList.add(user);
				cursor.moveToNext();
			}

			cursor.close();
		}

		return uList;
	}

	public Group findGroup(long groupID) {

		Group g = new Group();
		Cursor cursor = queryById("t_group", groupID);
		if (cursor != null) {
			try {
				// Returning here still runs finally, so the cursor is closed on every path. When
				// no row matches, the reads below throw and null is returned.
				if(cursor.isClosed()) return null;
				cursor.moveToFirst();
				g.setId(groupID);
				g.setName(cursor.getString(cursor.getColumnIndex("group_name")));
				g.setCompID(cursor.getLong(cursor.getColumnIndex("comp_id")));
			} catch (Exception e) {
				e.printStackTrace();
				g = null;
			}
			finally{
				try{ cursor.close(); } catch(Exception e){}
			}
		} else {
			g = null;
		}

		return g;
	}

	public boolean existsGroup(long groupId) {
		int count = super.countRows("t_group", groupId);
		return (count > 0);
	}
}
