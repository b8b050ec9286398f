package cn.com.ralreria.conferencemanager;

/**
 * Implemented by any activity hosting ExtendDurationDialog. It receives strings such as "2-30".
 */
public interface DurationCallback {
	/**
	 * 
	 * 返回结果
	 * @param durationTime
	 *            会议时长
	 * 
	 */
	void onDurationSelected(String durationTime);
}
