/*
 * Each value names the last finished step; runNextStage reads it to choose the next one.
 */
package cn.com.ralreria.conferencemanager.service;

/**
 * 同步步骤描述
 */
enum SyncStage {
	PREPARE, // 刚开始，即将进入第一步
	ROOM, // 已经完成会议室同步
	DEPT, // 已经完成部门同步
	GROUP, // 已经完成群组同步
	USER, // 已经完成用户同步
	FRIEND_COMP,
	CLEAR // 已经完成缓存清除
}
