package com.aliyun.iot.ilop.demo.morefunction;

/** Holds the extra name under which the robot's product key is passed between screens. */
public class MoreFunctionActivity {
    public static final String PRODUCT_KEY = "product_key";
}
