/*
 * Pairs an object type code with an object id, each tagged with a @JSonPath key; both stay 0 until
 * set.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ScheAddObj {
	@JSonPath(path = "objType")
	private int objType;
	@JSonPath(path = "objId")
	private long objID;

	public long getObjID() {
		return objID;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjID(long objID) {
		this.objID = objID;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

}
