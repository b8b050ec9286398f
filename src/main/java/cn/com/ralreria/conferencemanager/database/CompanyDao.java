/*
 * Keeps one row per company in the company table: findCompany maps a row to a Company, and
 * saveCompany inserts when countRows finds no row and updates otherwise.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.Company;

public class CompanyDao extends BaseDao {
	public CompanyDao(Context context) {
		super(context);
	}

	private boolean insertCompany(Company comp) {
		boolean result = true;
		try {
			// Values follow the column order of the company table: id, name, four sync times
			// preset to "1", a null clear time, account and type.
			database.execSQL("INSERT INTO company VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { comp.getId(),
					comp.getName(), "1", "1", "1", "1", null, comp.getCompAccount(), comp.getCompType() });
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * <b>更新公司资料</b><br/>
	 * 
	 * @param comp
	 * @return 受影响更新记录数
	 */
	public int updateCompany(Company comp) {
		int updateCount = 0;
		ContentValues values = new ContentValues();
		// Null or empty name and time strings are left out, so they never overwrite stored values;
		// account and type are written unconditionally.
		if (comp.getName() != null && !comp.getName().equals("")) {
			values.put("comp_name", comp.getName());
		}
		String timeStr = comp.getLastSyncTime4Room();
		if (timeStr != null && !timeStr.equals("")) {
			values.put("room_sync_time", timeStr);
		}
		timeStr = comp.getLastSyncTime4Dept();
		if (timeStr != null && !timeStr.equals("")) {
			values.put("dept_sync_time", timeStr);
		}
		timeStr = comp.getLastSyncTime4Group();
		if (timeStr != null && !timeStr.equals("")) {
			values.put("group_sync_time", timeStr);
		}
		timeStr = comp.getLastSyncTime4User();
		if (timeStr != null && !timeStr.equals("")) {
			values.put("user_sync_time", timeStr);
		}
		timeStr = comp.getLastClearTime4PostData();
		if (timeStr != null && !timeStr.equals("")) {
			values.put("last_clear_time", timeStr);
		}

		values.put("company_account", comp.getCompAccount());
		values.put("company_type", comp.getCompType());

		if (values.size() != 0) {
			// Returns the number of rows changed, 0 when no row has this id.
			updateCount = database.update("company", values, "_id = ?", new String[] { comp.getId() + "" });
		}

		return updateCount;
	}

	public Company findCompany(long companyID) {
		Cursor cursor = queryById("company", companyID);
		// Returns null when there is no row, closing any cursor it got.
		if (cursor == null || !cursor.moveToFirst() || cursor.getCount() < 1) {
			if (cursor != null)
				cursor.close();
			return null;
		}

		System.out.println(" 查询到 company 数 :" + cursor.getCount());
		cursor.moveToFirst();

		Company company = new Company();
		company.setId(companyID);
		// Columns are looked up by name, so this works whatever order upgrades left them in.
		company.setName(cursor.getString(cursor.getColumnIndex("comp_name")));
		company.setLastSyncTime4Room(cursor.getString(cursor.getColumnIndex("room_sync_time")));
		company.setLastSyncTime4Dept(cursor.getString(cursor.getColumnIndex("dept_sync_time")));
		company.setLastSyncTime4Group(cursor.getString(cursor.getColumnIndex("group_sync_time")));
		company.setLastSyncTime4User(cursor.getString(cursor.getColumnIndex("user_sync_time")));
		company.setLastClearTime4PostData(cursor.getString(cursor.getColumnIndex("last_clear_time")));
		company.setCompAccount(cursor.getString(cursor.getColumnIndex("company_account")));
		company.setCompType(cursor.getInt(cursor.getColumnIndex("company_type")));
		cursor.close();
		return company;
	}

	public boolean saveCompany(Company comp) {
		boolean result = true;
		// 检测记录个数 不存在则插入 否则更新
		if (countRows("company", comp.getId()) == 0) {
			result = insertCompany(comp);
		} else {
			result = updateCompany(comp) == 1;
		}

		return result;
	}
}
