/*
 * Three kinds of contact grouping, COMP, DEPT and GROUP, with no behaviour.
 */
package cn.com.ralreria.conferencemanager;

public enum ContactGroupType {
	COMP, DEPT, GROUP
}
