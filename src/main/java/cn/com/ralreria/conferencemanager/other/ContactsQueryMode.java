package cn.com.ralreria.conferencemanager.other;

/**
 * The last two modes list members of one department or group; the others list items of a whole
 * company.
 */
public enum ContactsQueryMode
{
	DEPT, // 部门模式
	GROUP, // 群组模式
	USER, // 用户模式
	ALL, // 集合了部门群组和用户的模式
	USER_IN_DEPT, // 部门内成员查询
	USER_ID_GROUP, // 查询组内成员
}
