/*
 * A class with no fields, methods or behavior of its own.
 */
package cn.com.ralreria.conferencemanager.other;

public class EmptyMarker {

	
}
