/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package cn.com.ralreria.conferencemanager.json.resp;

public class Part4ApprovalMsg {

}
