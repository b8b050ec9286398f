/*
 * Names the user_msg database table and its columns, linking a user_id to a msg_id with a status
 * and reach time; BaseColumns adds _ID and _COUNT.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

@Deprecated
public class User2Msg {

    public static abstract class User2MsgEntry implements BaseColumns {
        public static final String TABLE_NAME = "user_msg";
        public static final String COLUMN_NAME_F_USER_ID = "user_id";
        public static final String COLUMN_NAME_F_MSG_ID = "msg_id";
        public static final String COLUMN_NAME_STATUS = "msg_status";
        public static final String COLUMN_NAME_REACH_TIME = "reach_time";
    }
}
