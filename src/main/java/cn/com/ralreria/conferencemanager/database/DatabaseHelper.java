/*
 * Owns the schema of ConfManager.db at version 36. A fresh install runs onCreate, which builds
 * every table with its current columns; an existing database runs onUpgrade, whose steps each test
 * oldVersion and run cumulatively, so a database at 30 gets the steps for below 31 through below
 * 36. A schema change therefore needs the column in onCreate, a new step in onUpgrade and a higher
 * version number here.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.ralreria.conferencemanager.app.MyApp;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Raising 36 is what makes Android call onUpgrade on installed databases; onCreate runs
		// only when the file does not exist yet.
		super(context, "ConfManager.db", null, 36);
	}

	/**
	 * Builds thirteen tables, each keyed by _id; user_group, room_sche and user_sche declare their
	 * keys with autoincrement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 公司表
		db.execSQL("CREATE TABLE company " + "(_id INTEGER PRIMARY KEY," + "comp_name TEXT," + "room_sync_time TEXT,"
				+ "dept_sync_time TEXT," + "group_sync_time TEXT," + "user_sync_time TEXT," + "last_clear_time TEXT,"
				+ "company_account TEXT," + "company_type INTEGER " + ")");

		// 会议室表
		db.execSQL("CREATE TABLE room " + "(_id INTEGER PRIMARY KEY," + "room_name TEXT," + "room_addr TEXT,"
				+ "room_capacity TEXT," + "room_desc TEXT," + "comp_id INTEGER," + "room_type INTEGER," + "phone TEXT,"
				+ "city TEXT," + "equipments TEXT," + "city_sort_key TEXT," + "name_sort_key TEXT " + ")");

		// 部门表
		db.execSQL("CREATE TABLE department " + "(_id INTEGER PRIMARY KEY," + "dep_name TEXT," + "comp_id INTEGER "
				+ ")");

		// 组表
		db.execSQL("CREATE TABLE t_group " + "(_id INTEGER PRIMARY KEY," + "group_name TEXT," + "comp_id INTEGER "
				+ ")");

		// 用户表
		db.execSQL("CREATE TABLE user " + "(_id INTEGER PRIMARY KEY," + "user_name TEXT," + "show_name TEXT,"
				+ "sort_key TEXT," + "nickname TEXT," + "sex INTEGER," + "position TEXT," + "email TEXT,"
				+ "office_phone TEXT," + "mobile_phone TEXT," + "qq TEXT," + "comp_id INTEGER," + "dep_id INTEGER,"
				+ "sign INTEGER," + "sign_time TEXT," + "activate INTEGER " + ")");

		// 消息表
		db.execSQL("CREATE TABLE message " + "(_id INTEGER PRIMARY KEY," + "msg_type INTEGER," + "msg_title TEXT,"
				+ "msg_context TEXT," + "sche_id INTEGER," + "sender_id INTEGER," + "msg_time TEXT," + "reach_time TEXT,"
				+ "msg_status INTEGER," + "user_id INTEGER " + ")");

		// 会议表
		db.execSQL("CREATE TABLE schedule " + "(_id INTEGER PRIMARY KEY," + "title TEXT," + "content TEXT,"
				+ "creater INTEGER," + "compere INTEGER," + "s_time TEXT," + "e_time TEXT," + "notif_time TEXT,"
				+ "create_time TEXT," + "creater_comp_id INTEGER," + "media_type INTEGER," + "status INTEGER,"
				+ "creater_name TEXT," + "compere_name TEXT," + "isSignIn INTEGER," + "callNum TEXT," + "sip TEXT,"
				+ "cloudAxis TEXT," + "callPw TEXT," + "max_call_term INTEGER," + "need_send_mail INTEGER,"
				+ "need_conf_password INTEGER " + ")");

		// 用户与组关联表
		db.execSQL("CREATE TABLE user_group " + "(_id INTEGER PRIMARY KEY autoincrement," + "user_id INTEGER,"
				+ "group_id INTEGER " + ")");

		// 会议与会议室关联 表
		db.execSQL("CREATE TABLE room_sche " + "(_id INTEGER PRIMARY KEY autoincrement," + "sche_id INTEGER,"
				+ "room_id INTEGER " + ")");

		// 会议联系人 表
		db.execSQL("CREATE TABLE user_sche " + "(_id INTEGER PRIMARY KEY autoincrement," + "sche_id INTEGER,"
				+ "user_id INTEGER," + "rep_status INTEGER," + "rep_time TEXT," + "del_status INTEGER,"
				+ "out_user_name TEXT," + "out_user_sort_key TEXT," + "user_type INTEGER " + ")");
		// 好友公司表
		db.execSQL("CREATE TABLE friend_comp " + "(_id INTEGER PRIMARY KEY," + "comp_name TEXT," + "comp_account TEXT,"
				+ "user_id INTEGER " + ")");

		// 公告表
		db.execSQL("CREATE TABLE notice " + "(_id INTEGER PRIMARY KEY," + "title TEXT," + "content TEXT,"
				+ "createrId INTEGER," + "create_time TEXT," + "update_time TEXT," + "expire_time TEXT,"
				+ "status INTEGER," + "comp_id INTEGER" + ")");
		
		// 新闻表
		db.execSQL("CREATE TABLE news " + "(_id INTEGER PRIMARY KEY," + "title TEXT," + "roomId INTEGER,"
				+ "createrId INTEGER," + "joinerIds TEXT," + "create_time TEXT," + "update_time TEXT,"
				+ "comment_num INTEGER," + "type INTEGER," + "fk_id INTEGER," + "status INTEGER," + "comp_id INTEGER "
				+ ")");
	}

	/**
	 * Steps are separate if blocks, not else-if, so every step newer than oldVersion runs, in
	 * ascending order; newVersion is not read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: oldVersion 19 runs every step from here to the end, while oldVersion 35 runs
		// only the last one.
		if (oldVersion < 20) {
			// 加入 最后清除发送数据的时间
			db.execSQL("ALTER TABLE company ADD COLUMN last_clear_time INTEGER");
		}

		if (oldVersion < 22) {
			// 加入排除会议的标识列
			db.execSQL("ALTER TABLE user_sche ADD COLUMN del_status INTEGER");
		}

		if (oldVersion < 23) {
			// 加入激活标识
			db.execSQL("ALTER TABLE user ADD COLUMN activate INTEGER");
		}

		// Same definition as in onCreate, so upgraded and fresh databases match.
		if (oldVersion < 24) {
			// 增加 好友公司 列表
			db.execSQL("CREATE TABLE friend_comp " + "(_id INTEGER PRIMARY KEY," + "comp_name TEXT,"
					+ "comp_account TEXT," + "user_id INTEGER " + ")");

		}

		if (oldVersion < 25) {
			// 加入好友姓名 和排序关键字段
			db.execSQL("ALTER TABLE user_sche ADD COLUMN out_user_name TEXT");
			db.execSQL("ALTER TABLE user_sche ADD COLUMN out_user_sort_key TEXT");
			db.execSQL("ALTER TABLE user_sche ADD COLUMN user_type INTEGER");
		}

		if (oldVersion < 26) {
			// 加入会议的创建时间
			db.execSQL("ALTER TABLE schedule ADD COLUMN create_time TEXT");
		}
		if (oldVersion < 27) {
			// 加入会议创建者 所在公司
			db.execSQL("ALTER TABLE schedule ADD COLUMN creater_comp_id INTEGER");
		}

		if (oldVersion < 28) {
			// 加入 会议进场资料
			db.execSQL("ALTER TABLE room ADD COLUMN room_type INTEGER");
			db.execSQL("ALTER TABLE schedule ADD COLUMN media_type INTEGER");
			db.execSQL("ALTER TABLE schedule ADD COLUMN status INTEGER");
			db.execSQL("ALTER TABLE schedule ADD COLUMN creater_name TEXT");
			db.execSQL("ALTER TABLE schedule ADD COLUMN compere_name TEXT");
		}

		if (oldVersion < 29) {
			// 加入会议签到状态
			db.execSQL("ALTER TABLE schedule ADD COLUMN isSignIn INTEGER");
		}

		// Both tables repeat the onCreate definitions; a database already past 30 never runs this
		// step, so editing these statements alone changes nothing for it.
		if (oldVersion < 30) {
			// 加入 公告表
			db.execSQL("CREATE TABLE notice " + "(_id INTEGER PRIMARY KEY," + "title TEXT," + "content TEXT,"
					+ "createrId INTEGER," + "create_time TEXT," + "update_time TEXT," + "expire_time TEXT,"
					+ "status INTEGER," + "comp_id INTEGER" + ")");
			
			// 新闻表
			db.execSQL("CREATE TABLE news " + "(_id INTEGER PRIMARY KEY," + "title TEXT," + "roomId INTEGER,"
					+ "createrId INTEGER," + "joinerIds TEXT," + "create_time TEXT," + "update_time TEXT,"
					+ "comment_num INTEGER," + "type INTEGER," + "fk_id INTEGER," + "status INTEGER,"
					+ "comp_id INTEGER " + ")");

		}

		// Room contact and equipment columns; city_sort_key and name_sort_key come later, in the
		// step for below 35.
		if (oldVersion < 31) {
			// 会议室电话
			db.execSQL("ALTER TABLE room ADD COLUMN phone TEXT");
			// 会议室的城市标注
			db.execSQL("ALTER TABLE room ADD COLUMN city TEXT");
			// 会议室配置列表
			db.execSQL("ALTER TABLE room ADD COLUMN equipments TEXT");
		}

		// callNum and callPw go to schedule here; sip and cloudAxis follow only in the step for
		// below 36.
		if (oldVersion < 32) {
			// 会议加入的电话号码
			db.execSQL("ALTER TABLE schedule ADD COLUMN callNum TEXT");
			// 会议加入密码
			db.execSQL("ALTER TABLE schedule ADD COLUMN callPw TEXT");
		}

		// Adds company_account and company_type, which CompanyDao reads and writes; databases
		// below 33 lack them until this runs.
		if (oldVersion < 33) {
			// 保存 公司的账号
			db.execSQL("ALTER TABLE company ADD COLUMN company_account TEXT");
			// 增加列：公司类型
			db.execSQL("ALTER TABLE company ADD COLUMN company_type INTEGER");
		}

		if (oldVersion < 34) {
			// 增加列 最大通话语期
			db.execSQL("ALTER TABLE schedule ADD COLUMN max_call_term INTEGER");
		}

		if (oldVersion < 35) {
			// 增加会议室隶属城市的排序字段
			db.execSQL("ALTER TABLE room ADD COLUMN city_sort_key TEXT");
			// 增加会议室名称的排序字段
			db.execSQL("ALTER TABLE room ADD COLUMN name_sort_key TEXT");

			// Besides adding the room sort columns, upgrading from below 35 sets the static
			// MyApp.isSessionActive and MyApp.isManualLogin to true for the running process.
			MyApp.isSessionActive = true;
			MyApp.isManualLogin = true;
		}
		
		// Latest step, matching version 36 above: adds sip, cloudAxis, need_send_mail and
		// need_conf_password to schedule, all of which onCreate also defines.
		if(oldVersion < 36) {
			db.execSQL("ALTER TABLE schedule ADD COLUMN sip TEXT");
			db.execSQL("ALTER TABLE schedule ADD COLUMN cloudAxis TEXT");
			db.execSQL("ALTER TABLE schedule ADD COLUMN need_send_mail INTEGER");
			db.execSQL("ALTER TABLE schedule ADD COLUMN need_conf_password INTEGER");
		}
	}

}
