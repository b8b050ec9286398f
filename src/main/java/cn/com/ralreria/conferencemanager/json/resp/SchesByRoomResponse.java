/*
 * Response for the schedules of one room, combining the schedule count and list with the room's
 * own attributes: type, capacity, equipment counts, wifi, city, address, phone and description.
 * The JSON key in each @JSonPath annotation, not the field name, selects what is read, and several
 * fields differ from their keys (scheNum from conferNum, desc from description).
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

/**
 * 根据 会议室 ID 及时间 获得的 会议室 日程 返回值
 *
 */
public class SchesByRoomResponse extends CommResponse {

	/**
	 * Read from "conferNum" on its own, not derived from the size of scheList.
	 */
	@JSonPath(path = "conferNum")
	private int scheNum;	// 本次获得的 日程个数
	
	/**
	 * Uses the same "roomProgram" key that RoomStatusResponse maps to a RoomStatus list; here its
	 * items become Schedule entities.
	 */
	@JSonPath(path = "roomProgram")
	private List<Schedule> scheList;	// 本次获得的 日程列表

	/**
	 * Integer room type from "roomType"; no meaning is given to its values here.
	 */
	@JSonPath(path = "roomType")
	private int type;
	
	@JSonPath(path = "capacity")
	private int capacity;
	
	/**
	 * This field and the equipment and wifi fields below are plain ints copied from JSON, with no
	 * range or meaning checked in this class.
	 */
	@JSonPath(path = "videoEquipment")
	private int videoEquipment;
	
	@JSonPath(path = "audioEquipment")
	private int audioEquipment;
	
	@JSonPath(path = "projectors")
	private int projectors;
		
	@JSonPath(path = "whiteBoard")
	private int whiteBoard;
	
	@JSonPath(path = "wifi")
	private int wifi;
	
	@JSonPath(path = "city")
	private String city;
	
	@JSonPath(path = "address")
	private String address;
	
	@JSonPath(path = "phone")
	private String phone;
	
	/**
	 * Stored as desc but read from the "description" key.
	 */
	@JSonPath(path = "description")
	private String desc;
	
	public int getScheNum() {
		return scheNum;
	}

	public List<Schedule> getScheList() {
		return scheList;
	}

	public void setScheNum(int scheNum) {
		this.scheNum = scheNum;
	}

	public void setScheList(List<Schedule> scheList) {
		this.scheList = scheList;
	}

	public int getType() {
		return type;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getVideoEquipment() {
		return videoEquipment;
	}

	public int getAudioEquipment() {
		return audioEquipment;
	}

	public int getProjectors() {
		return projectors;
	}

	public int getWhiteBoard() {
		return whiteBoard;
	}

	public int getWifi() {
		return wifi;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDesc() {
		return desc;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public void setVideoEquipment(int videoEquipment) {
		this.videoEquipment = videoEquipment;
	}

	public void setAudioEquipment(int audioEquipment) {
		this.audioEquipment = audioEquipment;
	}

	public void setProjectors(int projectors) {
		this.projectors = projectors;
	}

	public void setWhiteBoard(int whiteBoard) {
		this.whiteBoard = whiteBoard;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
