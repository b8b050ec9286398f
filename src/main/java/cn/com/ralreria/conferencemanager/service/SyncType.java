/*
 * Sync modes read by SyncCallback: SYNC_ALL chains on to the next stage, and INIT is restored
 * after a single user sync.
 */
package cn.com.ralreria.conferencemanager.service;

enum SyncType
{
    INIT, SYNC_ROOM, SYNC_DEPT, SYNC_GROUP, SYNC_USER, SYNC_ALL
}
