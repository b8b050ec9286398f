/*
 * Holds one meeting room's data, most fields tagged by JSonPath with their JSON key, and acts as
 * an IResponse whose isSuccess is always true. The five int equipment flags can be packed into a
 * letter string by getEquipmentsValues and unpacked again by setEquipmentsValues, one letter for
 * each flag equal to 1. The public constructor sets status4Sync and type defaults, while
 * getInstance4Add goes through the private constructor, which leaves both at 0. The nested
 * RoomEntry holds table and column name strings.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

public class Room implements IResponse
{
	/**
	 * Id that getInstance4Add gives a new room; it differs from the 0 that a plain new Room()
	 * starts with.
	 */
	public static final long DEF_ID_4_ADD = -1;

	/**
	 * Only this value (1) turns a flag on, in getEquipmentsValues and setEquipmentsValues.
	 */
	public static final int ENQU_TRUE_VAL = 1;

	/**
	 * One distinct letter per equipment flag in the packed string (a projectors, b wifi, c
	 * whiteBoard, d audioEquipment, e videoEquipment), so contains() in setEquipmentsValues can
	 * test each flag on its own.
	 */
	private static final String ENQU_PROJ = "a";
	private static final String ENQU_WIFI = "b";
	private static final String ENQU_BOARD = "c";
	private static final String ENQU_AUDIO = "d";
	private static final String ENQU_VIDEO = "e";

	@JSonPath(path = "roomId")
	private long id;

	@JSonPath(path = "roomName")
	private String name;

	@JSonPath(path = "address")
	private String address;

	@JSonPath(path = "status")
	private int status4Sync;

	@JSonPath(path = "capacity")
	private int capacity;

	@JSonPath(path = "remark")
	private String desc;

	@JSonPath(path = "roomType")
	private int type;

	/**
	 * Has no JSonPath annotation, so in this class only setCompID assigns it.
	 */
	private long compID;

	@JSonPath(path = "city")
	private String city;

	@JSonPath(path = "projectors")
	private int projectors;

	@JSonPath(path = "wifi")
	private int wifi;

	@JSonPath(path = "whiteBoard")
	private int whiteBoard;

	@JSonPath(path = "audioEquipment")
	private int audioEquipment;

	@JSonPath(path = "videoEquipment")
	private int videoEquipment;

	@JSonPath(path = "phone")
	private String phone;

	/**
	 * Defaults for the no-argument constructor only: status4Sync becomes 1 (User.CLIENT_ACTIVATE)
	 * and type becomes 2.
	 */
	public Room()
	{
		this.status4Sync = User.CLIENT_ACTIVATE;
		this.type = 2;
	}

	private Room(long id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns a room with id -1 and an empty name; status4Sync and type stay 0 because the private
	 * constructor does not set them.
	 */
	public static Room getInstance4Add()
	{
		return new Room(Room.DEF_ID_4_ADD, "");
	}

	public String getAddress()
	{
		return address;
	}

	public int getAudioEquipment()
	{
		return audioEquipment;
	}

	public int getCapacity()
	{
		return capacity;
	}

	public String getCity()
	{
		return city;
	}

	public long getCompID()
	{
		return compID;
	}

	public String getDesc()
	{
		return desc;
	}

	/**
	 * Appends letters in the fixed order a to e, one for each flag exactly equal to ENQU_TRUE_VAL;
	 * 0 or any other number, such as 2, adds nothing. Example: projectors 1, whiteBoard 1, the
	 * rest 0 gives "ac"; all flags off gives an empty string.
	 */
	public String getEquipmentsValues()
	{
		String val = "";
		val += projectors == Room.ENQU_TRUE_VAL ? Room.ENQU_PROJ : "";
		val += wifi == Room.ENQU_TRUE_VAL ? Room.ENQU_WIFI : "";
		val += whiteBoard == Room.ENQU_TRUE_VAL ? Room.ENQU_BOARD : "";
		val += audioEquipment == Room.ENQU_TRUE_VAL ? Room.ENQU_AUDIO : "";
		val += videoEquipment == Room.ENQU_TRUE_VAL ? Room.ENQU_VIDEO : "";

		return val;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getPhone()
	{
		return phone;
	}

	public int getProjectors()
	{
		return projectors;
	}

	public int getStatus4Sync()
	{
		return status4Sync;
	}

	public int getType()
	{
		return type;
	}

	public int getVideoEquipment()
	{
		return videoEquipment;
	}

	public int getWhiteBoard()
	{
		return whiteBoard;
	}

	public int getWifi()
	{
		return wifi;
	}

	@Override
	public boolean isSuccess()
	{
		return true;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAudioEquipment(int audioEquipment)
	{
		this.audioEquipment = audioEquipment;
	}

	public void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCompID(long compID)
	{
		this.compID = compID;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	/**
	 * Every flag is overwritten: 1 if its letter occurs anywhere in the string, else 0, so order,
	 * repeats and other characters do not matter. Both "ca" and "acx" turn on projectors and
	 * whiteBoard and clear the other three. A null string throws NullPointerException.
	 */
	public void setEquipmentsValues(String equmentsVal)
	{
		this.projectors = equmentsVal.contains(Room.ENQU_PROJ) ? Room.ENQU_TRUE_VAL : 0;
		this.wifi = equmentsVal.contains(Room.ENQU_WIFI) ? Room.ENQU_TRUE_VAL : 0;
		this.whiteBoard = equmentsVal.contains(Room.ENQU_BOARD) ? Room.ENQU_TRUE_VAL : 0;
		this.audioEquipment = equmentsVal.contains(Room.ENQU_AUDIO) ? Room.ENQU_TRUE_VAL : 0;
		this.videoEquipment = equmentsVal.contains(Room.ENQU_VIDEO) ? Room.ENQU_TRUE_VAL : 0;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setProjectors(int projectors)
	{
		this.projectors = projectors;
	}

	public void setStatus4Sync(int status4Sync)
	{
		this.status4Sync = status4Sync;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setVideoEquipment(int videoEquipment)
	{
		this.videoEquipment = videoEquipment;
	}

	public void setWhiteBoard(int whiteBoard)
	{
		this.whiteBoard = whiteBoard;
	}

	public void setWifi(int wifi)
	{
		this.wifi = wifi;
	}

	/**
	 * Leaves out city, phone and the equipment flags.
	 */
	@Override
	public String toString()
	{
		return "Room [id=" + id + ", name=" + name + ", address=" + address + ", status4Sync=" + status4Sync
				+ ", capacity=" + capacity + ", desc=" + desc + ", type=" + type + ", compID=" + compID + "]";
	}

	/**
	 * Abstract holder of constants only; _ID and _COUNT come from BaseColumns.
	 */
	public static abstract class RoomEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "room";
		public static final String COLUMN_NAME_ROOM_NAME = "room_name";
		public static final String COLUMN_NAME_ROOM_ADDR = "room_addr";
		public static final String COLUMN_NAME_ROOM_CAPACITY = "room_capacity";
		public static final String COLUMN_NAME_ROOM_DESC = "room_desc";
		public static final String COLUMN_NAME_F_COMP_ID = "comp_id";
		public static final String COLUMN_NAME_NAME_SORT_KEY = "name_sort_key";
		public static final String COLUMN_NAME_CITY_SORT_KEY = "city_sort_key";
		public static final String COLUMN_NAME_ROOM_TYPE = "room_type";
		public static final String COLUMN_NAME_ROOM_CITY = "city";
		public static final String COLUMN_NAME_ROOM_PHONE = "phone";
		public static final String COLUMN_NAME_EQUIPMENTS = "equipments";

	}
}
