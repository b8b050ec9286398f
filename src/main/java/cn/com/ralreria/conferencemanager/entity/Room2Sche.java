/*
 * Holds only the nested Room2ScheEntry, naming the room_sche table and its room_id and sche_id
 * columns.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

public class Room2Sche
{

	public static abstract class Room2ScheEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "room_sche";

		public static final String COLUMN_NAME_F_ROOM_ID = "room_id";
		public static final String COLUMN_NAME_F_SCHE_ID = "sche_id";
	}
}
