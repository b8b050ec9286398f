/*
 * A plain mutable container that carries a contact selection between components: a mixed
 * IConstacts list, a map of checked flags keyed by string, separate user, room and group lists,
 * and a list of VMCSErrorCode. Setters store the references as passed and getters return them
 * unchanged, so nothing is copied or validated and every field stays null until set.
 */
package cn.com.ralreria.conferencemanager.other;

import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.entity.VMCSErrorCode;

import java.util.List;
import java.util.Map;

/**
 * 通讯录集合
 *
 */
public class ContactsHolder {
	private List<IConstacts> contacts; // 通讯录项集合
	private Map<String, Boolean> checkedMap; // 已检查项集合
	private List<User> users; // 用户集合
	private List<Room> rooms; // 会议室集合
	private List<Group> groups; // 群组集合
	private List<VMCSErrorCode> errorCodes;// 错误码列表

	/**
	 * Returns the contacts field, the same list given to setSelectedContacts.
	 */
	public List<IConstacts> getSelectedContacts() {
		return contacts;
	}

	public void setSelectedContacts(List<IConstacts> contacts) {
		this.contacts = contacts;
	}

	public void setChoiceMap(Map<String, Boolean> checkedMap) {
		this.checkedMap = checkedMap;
	}

	public Map<String, Boolean> getChoiceMap() {
		return checkedMap;
	}

	public void setSelectedUsers(List<User> users) {
		this.users = users;
	}

	public List<User> getSelectedUsers() {
		return users;
	}

	public void setSelectedGroups(List<Group> groups) {
		this.groups = groups;
	}

	public List<Group> getSelectedGroups() {
		return groups;
	}

	public void setSelectedRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public List<Room> getSelectedRooms() {
		return rooms;
	}

	public void setErrorCodes(List<VMCSErrorCode> errorCodes) {
		this.errorCodes = errorCodes;
	}

	public List<VMCSErrorCode> getVmcsErrorCodes() {
		return errorCodes;
	}
}
