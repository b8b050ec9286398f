/*
 * Builds display and request strings from lists of rooms, groups, contacts and schedule joiners.
 * Every method walks its list through append, which adds the separator only between items, so a
 * null or empty list gives "" and one item gives that item alone. Id lists are joined with "," for
 * sending, and name lists with the Chinese enumeration comma "、" for showing.
 */
package cn.com.ralreria.conferencemanager.helper;

import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;

import java.util.List;

/**
 * 会议信息格式化：会议室、群组、与会者的名称显示及ID拼接
 */
public class ConferenceFormatter {

	// 追加一项，项之间以 sep 分隔
	private static void append(StringBuilder sb, String sep, Object item) {
		// The builder's length decides whether a separator is due, so an empty first name leaves
		// it empty and the next item gets no separator: names "" and "A" give "A".
		if (sb.length() > 0) {
			sb.append(sep);
		}
		// StringBuilder.append(Object) writes a null item as the text "null".
		sb.append(item);
	}

	// 会议室ID以逗号拼接，如 "3,7"
	public static String joinRoomIds(List<Room> rooms) {
		StringBuilder sb = new StringBuilder();
		if (rooms != null) {
			for (Room room : rooms) {
				append(sb, ",", room.getId());
			}
		}
		return sb.toString();
	}

	// 群组ID以逗号拼接
	public static String joinGroupIds(List<Group> groups) {
		StringBuilder sb = new StringBuilder();
		if (groups != null) {
			for (Group group : groups) {
				append(sb, ",", group.getId());
			}
		}
		return sb.toString();
	}

	public static String formatRoomNames(List<Room> rooms) {
		StringBuilder sb = new StringBuilder();
		if (rooms != null) {
			for (Room room : rooms) {
				append(sb, "、", room.getName());
			}
		}
		return sb.toString();
	}

	// 无会议室时显示 emptyText
	public static String formatRooms(List<Room> rooms, String emptyText) {
		String names = formatRoomNames(rooms);
		// Rooms whose names are all empty also count as none and show emptyText.
		return names.equals("") ? emptyText : names;
	}

	public static String formatRooms(List<Room> rooms) {
		// Falls back to "无" (none) when there is no room name to show.
		return formatRooms(rooms, "无");
	}

	public static String formatGroupNames(List<Group> groups) {
		StringBuilder sb = new StringBuilder();
		if (groups != null) {
			for (Group group : groups) {
				append(sb, "、", group.getName());
			}
		}
		return sb.toString();
	}

	public static String formatUserNames(List<IConstacts> users) {
		StringBuilder sb = new StringBuilder();
		if (users != null) {
			for (IConstacts user : users) {
				append(sb, "、", user.getShowName());
			}
		}
		return sb.toString();
	}

	public static String formatJoiners(List<ScheJoiner> joiners) {
		StringBuilder sb = new StringBuilder();
		if (joiners != null) {
			for (ScheJoiner joiner : joiners) {
				append(sb, "、", joiner.getUserShowName());
			}
		}
		return sb.toString();
	}
}
