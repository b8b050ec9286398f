/*
 * Progress of push initialization, held in CloudPushIniter.initState and polled by
 * CloudPushInitTask.
 */
package cn.com.ralreria.conferencemanager.work;

public enum CloudPushInitState
{
	INITING, OK, ERROR
	;
}
