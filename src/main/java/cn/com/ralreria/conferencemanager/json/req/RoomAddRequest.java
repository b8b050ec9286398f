/*
 * Holds the fields of a new conference room, each tagged with a JSonPath path, and the no-argument
 * constructor passes the suffix addRoom to CommRequest. Setters fill the fields and getters read
 * them back. Nothing is checked or defaulted, so unset strings stay null and unset counts stay 0.
 * RoomModifRequest reuses the same fields through the second constructor with its own suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 添加会议室
 * 
 * 
 */
public class RoomAddRequest extends CommRequest {
    /**
     * Suffix that the default constructor hands to the CommRequest constructor; subclasses pass
     * their own instead.
     */
    public static final String URL_SUFFIX    = "addRoom";

    @JSonPath(path = "roomName")
    private String             roomName;
    @JSonPath(path = "capacity")
    private int                capacity;
    @JSonPath(path = "city")
    private String             city;
    @JSonPath(path = "address")
    private String             address;
    /**
     * The path here is remark, not the field name describe, so getDescribe and setDescribe work on
     * the value tagged remark.
     */
    @JSonPath(path = "remark")
    private String             describe;
    @JSonPath(path = "phone")
    private String             phone;
    /**
     * The equipment fields from projectors through wifi are plain ints with no range check, and an
     * unset one stays 0.
     */
    @JSonPath(path = "projectors")
    private int                projectors;
    @JSonPath(path = "whiteBoard")
    private int                whiteBoard;
    @JSonPath(path = "videoEquipment")
    private int                videoEquipment;
    @JSonPath(path = "audioEquipment")
    private int                audioEquipment;
    @JSonPath(path = "wifi")
    private int                wifi;

    public RoomAddRequest() {
        super(URL_SUFFIX);
    }

    /**
     * Lets a subclass such as RoomModifRequest keep all the room fields while supplying a
     * different suffix, there updateRoom.
     */
    public RoomAddRequest(String url) {
        super(url);
    }

    public String getAddress() {
        return this.address;
    }

    public int getAudioEquipment() {
        return this.audioEquipment;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public String getCity() {
        return this.city;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getProjectors() {
        return this.projectors;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public int getVideoEquipment() {
        return this.videoEquipment;
    }

    public int getWhiteBoard() {
        return this.whiteBoard;
    }

    public int getWifi() {
        return this.wifi;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAudioEquipment(int audioEquipment) {
        this.audioEquipment = audioEquipment;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProjectors(int projectors) {
        this.projectors = projectors;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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
