/*
 * Kinds of contacts-list row; UNKNOW means no known name column.
 */
package cn.com.ralreria.conferencemanager.other.widget;

// 联系人类型
public enum ContactType
{
    UNKNOW, USER, DEPT, GROUP;
}
