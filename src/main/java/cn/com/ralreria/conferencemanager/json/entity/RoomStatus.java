/*
 * Describes one room's state: its identity, text fields, a set of int flags, and the name and
 * start time of a booking, each tagged with a @JSonPath key. It implements IResponse with
 * isSuccess fixed to true. It also implements Comparable, so lists of rooms can be sorted by city
 * and then by room name, both compared through PinyinUtil.toUpperPinyin keys.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import android.annotation.SuppressLint;

import cn.com.ralreria.conferencemanager.util.PinyinUtil;
import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

public class RoomStatus implements IResponse, Comparable<RoomStatus> {
	@JSonPath(path = "roomId")
	private long roomID;
	@JSonPath(path = "roomName")
	private String roomName;
	@JSonPath(path = "description")
	private String roomDesc;
	@JSonPath(path = "city")
	private String city;
	/**
	 * This field and the equipment ints below are stored as given; no mapping to meanings is done
	 * in this class.
	 */
	@JSonPath(path = "roomstatus")
	private int roomUseStatus;
	@JSonPath(path = "projectors")
	private int projectors;
	@JSonPath(path = "audioEquipment")
	private int audioEquipment;
	@JSonPath(path = "videoEquipment")
	private int videoEquipment;
	@JSonPath(path = "wifi")
	private int wifi;
	@JSonPath(path = "whiteBoard")
	private int whiteBoard;
	@JSonPath(path = "conferName")
	private String scheName;
	@JSonPath(path = "startTime")
	private String startTime;

	/**
	 * String.compareTo orders the keys by UTF-16 code unit, not by locale collation. For example,
	 * keys "BEIJING" and "SHANGHAI" give a negative result, so the first room sorts earlier. The
	 * no-argument toUpperCase() follows the device's default locale, and that is what the
	 * SuppressLint annotation silences Lint about.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public int compareTo(RoomStatus another) {
		// Both cities pass through PinyinUtil.toUpperPinyin and are then upper-cased, so two cities
		// differing only in letter case compare as equal.
		String s1 = PinyinUtil.toUpperPinyin(getCity()).toUpperCase();
		String s2 = PinyinUtil.toUpperPinyin(another.getCity()).toUpperCase();
		int ret = s1.compareTo(s2);
		// Reached only on an exact tie of the city keys; any nonzero city result is returned
		// unchanged and the room names are never looked at.
		if (ret == 0) {// 按城市排序，按房间名排序
			s1 = PinyinUtil.toUpperPinyin(getRoomName()).toUpperCase();
			s2 = PinyinUtil.toUpperPinyin(another.getRoomName()).toUpperCase();
			ret = s1.compareTo(s2);
		}
		return ret;
	}

	public int getAudioEquipment() {
		return audioEquipment;
	}

	public String getCity() {
		return city;
	}

	public int getProjectors() {
		return projectors;
	}

	public String getRoomDesc() {
		return roomDesc;
	}

	public long getRoomID() {
		return roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getRoomUseStatus() {
		return roomUseStatus;
	}

	public String getScheName() {
		return scheName;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getVideoEquipment() {
		return videoEquipment;
	}

	public int getWhiteBoard() {
		return whiteBoard;
	}

	public int getWifi() {
		return wifi;
	}

	/**
	 * Fixed at true, independent of any field.
	 */
	@Override
	public boolean isSuccess() {
		return true;
	}

	public void setAudioEquipment(int audioEquipment) {
		this.audioEquipment = audioEquipment;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProjectors(int projectors) {
		this.projectors = projectors;
	}

	public void setRoomDesc(String roomDesc) {
		this.roomDesc = roomDesc;
	}

	public void setRoomID(long roomID) {
		this.roomID = roomID;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomUseStatus(int roomUseStatus) {
		this.roomUseStatus = roomUseStatus;
	}

	public void setScheName(String scheName) {
		this.scheName = scheName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setVideoEquipment(int videoEquipment) {
		this.videoEquipment = videoEquipment;
	}

	public void setWhiteBoard(int whiteBoard) {
		this.whiteBoard = whiteBoard;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

}
