/*
 * Receives a tap on a department or group row's more icon.
 */
package cn.com.ralreria.conferencemanager.other.widget;

/**
 * 更多点击事件回调接口
 */
public interface MoreActionListener
{
    public void onMoreClick(boolean isGroup, long id, String displayName);
}
