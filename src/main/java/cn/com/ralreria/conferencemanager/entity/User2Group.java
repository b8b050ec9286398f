/*
 * Holds only the nested User2GroupEntry, naming the user_group table and its user_id and group_id
 * columns.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

public class User2Group
{

	public static abstract class User2GroupEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "user_group";

		public static final String COLUMN_NAME_F_USER_ID = "user_id";
		public static final String COLUMN_NAME_F_GROUP_ID = "group_id";

	}
}
