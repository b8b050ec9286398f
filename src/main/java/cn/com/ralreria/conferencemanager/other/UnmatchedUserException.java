/*
 * Unchecked exception that carries only a fixed message about an unmatched user or apk.
 */
package cn.com.ralreria.conferencemanager.other;

/**
 *  用户与apk不搭配
 *
 */
@SuppressWarnings("serial")
public class UnmatchedUserException extends RuntimeException {
	
	public UnmatchedUserException(){
		
		super("unmatched user or apk !");
	}
	

}
