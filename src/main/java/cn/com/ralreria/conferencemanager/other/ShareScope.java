/*
 * Share scopes, each paired with a fixed int from 0 (UNKNOW) to 4.
 */
package cn.com.ralreria.conferencemanager.other;

public enum ShareScope {
	UNKNOW(0),
	
	FRIEND_COMP(1),	
	JUST_CREATER(2),
	JUST_JOINER(3),
	CREATER_AND_JOINER(4),
	
	;
	
	private int value;
	
	private ShareScope(int value) {		
		this.value = value;
	}
	
	
}
