package com.norvato.robot.bean;

/**
 * An air fryer's cooking record page: the same Tuya dp history shape as DPSRecord.
 */
public class AirfryCookeRecord extends DPSRecord {
}
