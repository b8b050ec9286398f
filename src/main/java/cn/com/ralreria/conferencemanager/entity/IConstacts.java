/*
 * Common view of a contacts entry: a numeric id and the name shown for it.
 */
package cn.com.ralreria.conferencemanager.entity;

/**
 * 通讯录项: 用户、部门或群组
 */
public interface IConstacts
{
	long getId();

	String getShowName();
}
