/*
 * Turns a device status message of the form {fields separated by #}, followed by one separator
 * character and the device id, into a holder of eight text fields plus that id.
 */
package com.norvato.robot.tcp;

import android.util.Log;

public class Protocels {
	private String header;
	private String status;
	private String tempD;
	private String tempSet;
	private String tempCurrent;
	private String error;
	private String time;
	private String cutDown;
	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTempD() {
		return tempD;
	}

	public void setTempD(String tempD) {
		this.tempD = tempD;
	}

	public String getTempSet() {
		return tempSet;
	}

	public void setTempSet(String tempSet) {
		this.tempSet = tempSet;
	}

	public String getTempCurrent() {
		return tempCurrent;
	}

	public void setTempCurrent(String tempCurrent) {
		this.tempCurrent = tempCurrent;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCutDown() {
		return cutDown;
	}

	public void setCutDown(String cutDown) {
		this.cutDown = cutDown;
	}

	@Override
	public String toString() {
		return "Protocels{" +
				"header='" + header + '\'' +
				", status='" + status + '\'' +
				", tempD='" + tempD + '\'' +
				", tempSet='" + tempSet + '\'' +
				", tempCurrent='" + tempCurrent + '\'' +
				", error='" + error + '\'' +
				", time='" + time + '\'' +
				", cutDown='" + cutDown + '\'' +
				", mac='" + mac + '\'' +
				'}';
	}

	/**
	 * Fields are read by position in this order: header, status, tempD, tempSet, time,
	 * tempCurrent, error, cutDown. Index 4 is time and index 5 is tempCurrent. For example,
	 * "{a#b#c#d#e#f#g#h},X1" gives header a, time e, tempCurrent f and mac X1.
	 */
	public static Protocels resolveProtocels(String data) {
		// Uses the first '{' and the first '}' in the string. The mac is everything from two
		// characters past that '}' to the end.
		int start = data.indexOf("{",0);
		int end = data.indexOf("}",0);
		String pro = data.substring(start + 1, end);
		Log.e("kelos","data:" + data);
		String macs = data.substring(end + 2, data.length());
		Log.e("kelos","mac:" + macs);
		Protocels protocels = null;
		try {
			Log.e("Protocel","去除首位括号:" + pro);
			String[] split = pro.split("#");
			protocels = new Protocels();
			for (int j = 0; j < split.length; j++) {
				Log.e("Protocel","字段:" + split[j]);
				// Every pass of the loop sets the same eight fields from fixed indexes. With fewer
				// than eight parts the indexing throws, which leaves the earlier fields set and
				// skips setMac, and the partly filled object is still returned.
				protocels.setHeader(split[0]);
				protocels.setStatus(split[1]);
				protocels.setTempD(split[2]);
				protocels.setTempSet(split[3]);
				protocels.setTime(split[4]);
				protocels.setTempCurrent(split[5]);
				protocels.setError(split[6]);
				protocels.setCutDown(split[7]);
			}
			protocels.setMac(macs);
		} catch (Exception e) {
			Log.e("Protocel","转换出错:" + e.toString());
		}
		Log.e("Protocel", "转换后的数据:" + protocels.toString());
		return protocels;
	}


}
