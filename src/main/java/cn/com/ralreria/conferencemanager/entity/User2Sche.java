/*
 * Holds the user_sche table name and its column names, pairing user_id with sche_id plus rep, read
 * and del status fields, a user type, an out user's name and sort key, and rep_time; implementing
 * BaseColumns also brings in _ID and _COUNT.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

public class User2Sche {

    public static abstract class User2ScheEntry implements BaseColumns {
        public static final String TABLE_NAME = "user_sche";
        public static final String COLUMN_NAME_F_USER_ID = "user_id";
        public static final String COLUMN_NAME_F_SCHE_ID = "sche_id";
        public static final String COLUMN_NAME_REP_STATUS = "rep_status";
        public static final String COLUMN_NAME_READ_STATUS = "read_status";
        public static final String COLUMN_NAME_DEL_STATUS = "del_status";
        public static final String COLUMN_NAME_U_TYPE = "user_type";
        public static final String COLUMN_NAME_OUT_U_NAME = "out_user_name";
        public static final String COLUMN_NAME_OUT_U_SORT_KEY = "out_user_sort_key";
        public static final String COLUMN_NAME_REP_TIME = "rep_time";
    }
}
