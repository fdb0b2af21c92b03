/*
 * Builds and parses a frame held as hex text: a header, a two-byte package length, then device id,
 * type, command, data length, data, an extension and a one-byte checksum. Callers fill the fields
 * through setters and call toString, which derives the package length and checksum and returns the
 * whole frame. resolveProtocel goes the other way: it cuts a received string into fields and keeps
 * the result only if varifyCheckCode agrees. Both directions sum the checksum through
 * calCheckCode, so sent and received frames are checked the same way.
 */
package com.norvato.robot.tcp;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class Protocel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 包头，如链接请求（F001）
	 */
	private String header; // 2个字节buffer
	/**
	 * 设备标识+设备类型+命令类型+数据域长度+数据域+扩展位+校验位的字节数
	 */
	private String dataPackageLength; // 2个字节buffer
	/**
	 * 设备唯一标识
	 */
	private String deviceMac; // 6个字节
	/**
	 * 设备类型
	 */
	private String deviceType; // 1个字节
	/**
	 * 命令类型
	 */
	private String cmdType; // 1个字节buffer
	/**
	 * 数据域长度
	 */
	private String dataLength;

	/**
	 * 数据域
	 */
	private String data; // n个字节

	/**
	 * 扩展位
	 */
	private String ext;// 2个字节

	/**
	 * 校验位
	 */
	private String checkcode;// 1个字节

	public static void main2(String[] args) {
		Protocel protocel = new Protocel();
		protocel.setHeader("F001");
		protocel.setDeviceMac("AABBCCDDEEFF");
		protocel.setDeviceType("02");
		protocel.setCmdType("01");
		protocel.setData("0001");
		protocel.setExt("0001");
		System.out.println(JSON.toJSON(protocel));
		System.out.println(protocel.toString());
	}

	/**
	 * JSON.toJSON runs before toString here, so the JSON output has no package length or checksum
	 * yet; toString fills them in.
	 */
	public static void main(String[] args) {
		Protocel protocel = new Protocel();
		protocel.setHeader("F001");
		protocel.setDeviceMac("5CCF7F23BA56");
		protocel.setDeviceType("01");
		protocel.setCmdType("01");
		protocel.setData("01");
		protocel.setExt("0001");
		System.out.println(JSON.toJSON(protocel));
		System.out.println(protocel.toString());
	}

	@Override
	public String toString() {
		// Counts the bytes after the length field: the hex characters from mac through ext,
		// halved, plus one for the checksum byte. In main, 12+2+2+2+2+4 = 24 characters give 12
		// bytes, plus 1 is 13, which is hex "d".
		dataPackageLength = Integer.toHexString((deviceMac + deviceType
				+ cmdType + dataLength + data + ext).length() / 2 + 1);
		// Pads the length to four characters. A one-digit value becomes two digits here and four
		// at the next check ("d" to "0d" to "000d"). A three-digit value becomes four, and a
		// four-digit value is left as it is.
		if (dataPackageLength.length() == 1 || dataPackageLength.length() == 3) {
			dataPackageLength = "0" + dataPackageLength;
		}
		if (dataPackageLength.length() == 2) {
			dataPackageLength = "00" + dataPackageLength;
		}
		// The checksum covers the length field through ext but not the header, the same span that
		// varifyCheckCode sums.
		String checkedBody = dataPackageLength + deviceMac + deviceType + cmdType
				+ dataLength + data + ext;
		Log.e("keloss", "dada:" + checkedBody);
		// Stores the computed checksum in the field, as the length was stored above, so later
		// getters and varifyCheckCode see these values.
		checkcode = calCheckCode(checkedBody);
		return header + dataPackageLength + deviceMac + deviceType + cmdType
				+ dataLength + data + ext + checkcode;
	}

	/**
	 * Compares without regard to case because toHexString gives lowercase while a received frame
	 * may carry uppercase. checkcode must be set before this is called.
	 */
	public boolean varifyCheckCode() {
		String sumStr = calCheckCode(dataPackageLength + deviceMac + deviceType
				+ cmdType + dataLength + data + ext);
		if (sumStr.toLowerCase().equals(checkcode.toLowerCase())) {
			return true;
		}
		return false;
	}

	/**
	 * Adds each hex pair as an unsigned byte and keeps the last two hex digits of the sum, which
	 * is the sum modulo 256. An odd trailing character is skipped, and a non-hex pair throws
	 * NumberFormatException. For example, "ff02" sums to 255+2 = 257, hex "101", which gives "01".
	 */
	public static String calCheckCode(String decodeStr) {

		int len = decodeStr.length() / 2;
		// 初始化校验位
		Integer checkCode = 0;
		for (int i = 0; i < len; i++) {
			checkCode = checkCode
					+ Integer.valueOf(decodeStr.substring(i * 2, (i + 1) * 2),
							16);
		}

		String checkCodeStr = Integer.toHexString(checkCode);
		if (checkCodeStr.length() == 1) {
			checkCodeStr = "0" + checkCodeStr;
		} else if (checkCodeStr.length() > 2) {
			checkCodeStr = checkCodeStr.substring(checkCodeStr.length() - 2);
		}
		return checkCodeStr;

	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getDataPackageLength() {
		return dataPackageLength;
	}

	public void setDataPackageLength(String dataPackageLength) {
		this.dataPackageLength = dataPackageLength;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getDataLength() {
		return dataLength;
	}

	public void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
		// Derives the data length from the data itself: half the character count, in hex, padded
		// to at least two digits. So "0001" gives "02", and more than 255 bytes gives three
		// digits.
		String dataL = Integer.toHexString(data.length() / 2);
		if (dataL.length() == 1) {
			dataL = "0" + dataL;
		}
		this.dataLength = dataL;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public static Protocel resolveProtocel(String body) {
		Protocel pro = null;
		try {
			// Character offsets are 0-4 for the header and 4-8 for the byte count, followed by
			// that many bytes from mac to checksum. Short or non-hex input throws at parseInt or
			// substring; the catch logs it and null is returned.
			String header = body.substring(0, 4);
			String head = body.substring(4, 8);
			int headLength = Integer.parseInt(head, 16);
			String mac_type_cmd_len_data_ext = body.substring(8,
					headLength * 2 + 8);
			String mac = mac_type_cmd_len_data_ext.substring(0, 12);
			String type = mac_type_cmd_len_data_ext.substring(12, 14);
			String cmd = mac_type_cmd_len_data_ext.substring(14, 16);
			String len = mac_type_cmd_len_data_ext.substring(16, 18);
			Log.e("agtio", "dataLength:" + len);

			int dataLength = Integer.parseInt(len, 16);
			Log.e("agtio", "dataLength_i:" + dataLength);
			// Within the slice, 18 characters of mac, type, command and length come before the
			// data, followed by two characters per data byte. After the data, ext takes four
			// characters and the checksum two.
			int last = dataLength * 2 + 18;
			String data = mac_type_cmd_len_data_ext.substring(18, last);
			Log.e("agtio", "data:" + data);
			String extand = mac_type_cmd_len_data_ext.substring(last,
					last + 4);
			String check = mac_type_cmd_len_data_ext.substring(last + 4,
					last + 6);
			pro = new Protocel();
			pro.setHeader(header);
			pro.setDataPackageLength(head);
			pro.setDeviceMac(mac);
			pro.setDeviceType(type);
			pro.setCmdType(cmd);
			// setData on the next line replaces this value with one recomputed from the data in
			// lowercase, so only letter case can differ.
			pro.setDataLength(len);
			pro.setData(data);
			pro.setExt(extand);
			pro.setCheckcode(check);
			// A checksum mismatch also yields null, so a null return covers both bad checksums and
			// malformed input.
			if (!pro.varifyCheckCode()) {
				pro = null;
			}
		} catch (Exception e) {
			Log.e("keloss", "错误:" + e.toString());
		}
		return pro;
	}

}
