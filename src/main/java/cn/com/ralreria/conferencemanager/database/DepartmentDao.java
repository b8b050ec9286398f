/*
 * Keeps a company's departments in the local SQLite database and links users to them through the
 * user table's dep_id column. The public save, remove and sync methods open a transaction and call
 * the private helpers. If a helper returns false or throws, the transaction is never marked
 * successful, so endTransaction rolls every change back. Reads return either open cursors, which
 * the caller must close, or lists built from them.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.User;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao extends BaseDao {

	public DepartmentDao(Context context) {
		super(context);
	}
	
	private int updateUserDepartment(long userId, long departmentId) {
		ContentValues cv = new ContentValues();
		cv.put("dep_id", departmentId);
		return database.update("user", cv, "_id = ?", new String[] { userId + "" });
	}
	
	private boolean insertDepartment(Department department) {
		try {
			// The VALUES list names no columns, so it must match the table's column count and
			// order. A duplicate id makes execSQL throw, which is reported as false.
			String sql = "INSERT INTO department VALUES(?, ?, ?)";
			database.execSQL(sql, new Object[] { department.getId(), department.getName(), department.getCompID() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	private int updateDepartment(Department department) {
		ContentValues cv = new ContentValues();
		cv.put("dep_name", department.getName());
		cv.put("comp_id", department.getCompID());
		return database.update("department", cv, "_id = ?", new String[] { department.getId() + "" });
	}

	/**
	 * This is an upsert by id. A count of 0 inserts the row. Any other count updates it, and the
	 * update succeeds only when exactly one row changed. A count of -208 from countRows is treated
	 * as a failed count and throws, which aborts the caller's transaction.
	 */
	private boolean saveDepartment(Department department) {
		boolean succ = true;
		int count = countRows("department", department.getId());
		if (count == -208) {
			throw new RuntimeException(" count(*) by id exception ." + this.getClass().getName());
		}

		if (count == 0) {
			succ = insertDepartment(department);
		} else {
			// 2.1 update department
			int affected = updateDepartment(department);
			succ = (affected == 1);
		}
		return succ;
	}

	/**
	 * Clearing first detaches users who were dropped from the list, so afterwards only the listed
	 * users point at this department. A null list leaves the department with no users. Callers
	 * must wrap this in a transaction so that a failure also undoes the clear.
	 */
	private boolean saveDepartmentWithUsers(Department department) {
		boolean ok = true;
		try {
			ok = clearUsersOfDepartment(department.getId());
			
			if (ok) ok = saveDepartment(department);
			
			if (ok) {
				// 2. assign users to department
				List<User> uList = department.getUlist();
				if (uList != null) {
					for (int i = 0; i < uList.size(); i++) {
						long userId = uList.get(i).getId();
						updateUserDepartment(userId, department.getId());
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
	 * 将部门下的人员的dep_id设为0
	 */
	private boolean clearUsersOfDepartment(long departmentId) {
		try {
			String sql = "UPDATE user SET dep_id =? WHERE dep_id =?";
			database.execSQL(sql, new Object[] { 0L, departmentId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Users are detached before the row is deleted, so no user keeps a department id that no
	 * longer exists.
	 */
	private boolean removeDepartment(long departmentID) {
		boolean ok = true;
		try {
			ok = clearUsersOfDepartment(departmentID);
			if(ok) ok = deleteDepartmentById(departmentID);
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}
	
	private boolean deleteDepartmentById(long departmentId){
		return super.deleteById("department", departmentId);
	}

	/**
	 * Only id and name are filled in; the company id stays unset. A failed query yields an empty
	 * list.
	 */
	public List<Department> getDepartmentsByCompany(long companyID) {
		Cursor cursor = queryDepartmentsByCompany(companyID);
		List<Department> depList = new ArrayList<Department>();
		if (cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				Department department = new Department();
				department.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				department.setName(cursor.getString(cursor.getColumnIndex("dep_name")));
				depList.add(department);
				cursor.moveToNext();
			}

			cursor.close();
		}

		return depList;
	}
	
	/**
	 * The transaction is marked successful only when the helper returns true. Otherwise
	 * endTransaction in finally undoes every step, so a failed save leaves neither cleared users
	 * nor a partial row behind.
	 */
	public boolean saveOrRemoveDepartment(Department department, boolean remove) {
		boolean ok = true;
		try {
			database.beginTransaction();
			if (remove)
				ok = removeDepartment(department.getId());
			else ok = saveDepartmentWithUsers(department);
			if(ok) database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		} finally {
			database.endTransaction();
		}
		return ok;
	}
	
	/**
	 * Each item is stamped with compID first. Status 0 deletes the item by id; any other status
	 * upserts it without touching user links. The first failure throws and skips
	 * setTransactionSuccessful, so the whole batch rolls back and false is returned.
	 */
	public boolean syncDepartments(List<Department> departmentList, long compID) {
		try {
			database.beginTransaction();
			boolean ok = true;
			for (Department item : departmentList) {
				item.setCompID(compID);
				if(item.getStatus4Sync() == 0) ok = deleteDepartmentById(item.getId());
				else ok = saveDepartment(item);
				if (!ok) {
					throw new RuntimeException("sql excepion in sync dep, item = " + item.getId() + " " + item.getName());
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

	/**
	 * The caller owns the returned cursor and must close it. A null result means the query threw
	 * or the cursor was already closed.
	 */
	public Cursor queryDepartmentsByCompany(long companyID) {

		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM department WHERE comp_id = ?", new String[] { companyID + "" });
		} catch (Exception e) {
			return null;
		}

		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		System.out.println(" 查询到的部门数量:" + cursor.getCount());
		return cursor;
	}


	public Department findDepartment(long departmentId) {

		Department u = new Department();
		Cursor cursor = queryById("department", departmentId);
		if (cursor != null) {
			try {
				// Returning here still runs the finally block, so the cursor is closed on every
				// path.
				if(cursor.isClosed()) return null;
				// When no row matches there is no current row, so the reads below throw and the
				// method returns null.
				cursor.moveToFirst();

				u.setId(departmentId);
				u.setName(cursor.getString(cursor.getColumnIndex("dep_name")));
				u.setCompID(cursor.getLong(cursor.getColumnIndex("comp_id")));
			} catch (Exception e) {
				e.printStackTrace();
				u = null;
			}
			finally{
				try{ cursor.close(); } catch(Exception e){}
			}
		} else {
			u = null;
		}

		return u;
	}
	

	public Cursor queryUsersByDepartment(long departmentId) {

		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM user WHERE dep_id = ? ORDER BY sort_key ASC", new String[] { departmentId + "" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (cursor == null || cursor.isClosed()) {
			return null;
		}
		
		System.out.println(" count user in dept " + departmentId + " :" + cursor.getCount() );

		return cursor;
	}
	
	public List<User> getUsersByDepartment(long departmentID) {
		Cursor cursor = queryUsersByDepartment(departmentID);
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

	/**
	 * Any count above zero means present, so the -208 failure value reads as absent.
	 */
	public boolean existsDepartment(long departmentID) {
		int count = super.countRows("department", departmentID);
		return (count > 0);
	}

}
