/*
 * Holds one robot report about a map and a cleaning run, and is serializable. It carries the map's
 * pixel size and where it sits in metres, an encoded map string with two length fields, the
 * charging handle's state and pose, and the run's times and outcome flags. It also holds the
 * travelled path. There is no logic, only getters and setters. Every field is a boxed type, so
 * anything never set reads back as null, not as zero or false.
 */
package com.norvato.robot.bean.dto;

import com.norvato.robot.bean.CSCleanPack2002MapDataArea;

import java.io.Serializable;
import java.util.List;

public class CSCleanPack20004Data  implements Serializable {
	
	/**
	 * Fixed at 1, so Java serialization accepts stored or sent instances only while the class
	 * stays compatible with that version.
	 */
	private static final long serialVersionUID = 1L;


	private Integer mapID;// 地图ID
	
	private Integer width;// 地图宽度,单位：像素
	private Integer height;// 地图高度,单位：像素
	private Integer lz4_len;// 解压缩前数据长度
	private Integer base64_len;// base64编码前长度
	/**
	 * With x_min as the left edge, a pixel column c lies at x_min + c × resolution metres. For
	 * example, at 0.05 m per pixel a width of 400 pixels covers 20 m.
	 */
	private Float resolution;// 分辨率（米/像素），比如 0.05m X 0.05m 大小的格子对应一个像素
	private Float x_min;// 以米为单位，表示点（x_min,y_min）是地图左下角坐标
	private Float y_min;// 同上
	
	private List<CSCleanPack2002MapDataArea> area;// 地图中各色区的起始行、结束行、起始列和结束色区
	
	private String map;// 完成前面操作的base64编码地图数据

	private String chargeHandleState;// 充电手柄状态，值是Connect、Disconnect、Fault
	
	/**
	 * Kept as a plain list. Nothing here checks that it holds exactly two values.
	 */
	private List<Integer> chargeHandlePos;// 充电手柄(x，y)。
	
	private Integer chargeHandlePhi;// 充电手柄朝向角度。度数为0到360
	
	/**
	 * Boxed Long, so a report without a start or end time leaves these null.
	 */
	private Long start;// 设备开始工作的UTC时间 
	
	private Long end;// 设备结束工作的UTC时间
	
	private Integer sweep;// 干洗站
	
	private Integer mop;// 水洗站
	
	private Integer cleanTime;// 设备清扫和拖地时间，100%是设备正常操作的时间
	
	private Integer isDoneNormal;// 1标志结束状态是正常结束，0标志结束状态是清扫异常
	
	private Integer isError;// 在清扫过程中有错误产生为1,没有为0
	
	private Integer curState;// 设备当前状态值
	
	/**
	 * Each path point is an Integer array. Neither its length nor the order of points is checked
	 * here.
	 */
	private List<Integer[]> posArray;// 机器的运行路径 设备运行是的轨迹

	private String howtoStart;// info.cleaning.modes.auto/info.cleaning.modes.remote ;// 运营模式   巡航 /遥控
	
	private Integer ctrlType;// 控制方式   5  遥控指令
	
	
	private Integer hasPathInfo;//是否有路径信息 0:没有,1:有

	
	public Integer getMapID() {
		return mapID;
	}

	public void setMapID(Integer mapID) {
		this.mapID = mapID;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}
 
	public void setHeight(Integer height) {
		this.height = height;
	}

	public Float getResolution() {
		return resolution;
	}

	public void setResolution(Float resolution) {
		this.resolution = resolution;
	}

	public Float getX_min() {
		return x_min;
	}

	public void setX_min(Float x_min) {
		this.x_min = x_min;
	}

	public Float getY_min() {
		return y_min;
	}

	public void setY_min(Float y_min) {
		this.y_min = y_min;
	}


	public Integer getLz4_len() {
		return lz4_len;
	}

	public void setLz4_len(Integer lz4_len) {
		this.lz4_len = lz4_len;
	}

	public List<CSCleanPack2002MapDataArea> getArea() {
		return area;
	}

	public void setArea(List<CSCleanPack2002MapDataArea> area) {
		this.area = area;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public Integer getBase64_len() {
		return base64_len;
	}

	public void setBase64_len(Integer base64_len) {
		this.base64_len = base64_len;
	}

	public String getChargeHandleState() {
		return chargeHandleState;
	}

	public void setChargeHandleState(String chargeHandleState) {
		this.chargeHandleState = chargeHandleState;
	}

	public List<Integer> getChargeHandlePos() {
		return chargeHandlePos;
	}

	public void setChargeHandlePos(List<Integer> chargeHandlePos) {
		this.chargeHandlePos = chargeHandlePos;
	}

	public Integer getChargeHandlePhi() {
		return chargeHandlePhi;
	}

	public void setChargeHandlePhi(Integer chargeHandlePhi) {
		this.chargeHandlePhi = chargeHandlePhi;
	}

	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public Long getEnd() {
		return end;
	}

	public void setEnd(Long end) {
		this.end = end;
	}

	public Integer getSweep() {
		return sweep;
	}

	public void setSweep(Integer sweep) {
		this.sweep = sweep;
	}

	public Integer getMop() {
		return mop;
	}

	public void setMop(Integer mop) {
		this.mop = mop;
	}

	public Integer getCleanTime() {
		return cleanTime;
	}

	public void setCleanTime(Integer cleanTime) {
		this.cleanTime = cleanTime;
	}

	public Integer getIsDoneNormal() {
		return isDoneNormal;
	}

	public void setIsDoneNormal(Integer isDoneNormal) {
		this.isDoneNormal = isDoneNormal;
	}

	public Integer getIsError() {
		return isError;
	}

	public void setIsError(Integer isError) {
		this.isError = isError;
	}

	public Integer getCurState() {
		return curState;
	}

	public void setCurState(Integer curState) {
		this.curState = curState;
	}

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it also change this
	 * object.
	 */
	public List<Integer[]> getPosArray() {
		return posArray;
	}

	public void setPosArray(List<Integer[]> posArray) {
		this.posArray = posArray;
	}

	public String getHowtoStart() {
		return howtoStart;
	}

	public void setHowtoStart(String howtoStart) {
		this.howtoStart = howtoStart;
	}

	public Integer getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(Integer ctrlType) {
		this.ctrlType = ctrlType;
	}

	public Integer getHasPathInfo() {
		return hasPathInfo;
	}

	public void setHasPathInfo(Integer hasPathInfo) {
		this.hasPathInfo = hasPathInfo;
	}

	/**
	 * Static accessor for the serialization constant. It does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	
}
