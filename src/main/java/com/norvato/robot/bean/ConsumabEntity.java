/*
 * Describes one consumable or status item for display: its type key, name, explanation, a resource
 * code, two usage values and free text. Instances are made either through the five-argument
 * constructor or through the nested Builder. The Builder wraps a single entity and forwards each
 * chained call to the matching setter. Any field the chosen path does not set keeps its default of
 * 0, 0.0 or null.
 */
package com.norvato.robot.bean;

import java.io.Serializable;

public class ConsumabEntity implements Serializable{
    /**
     * No-argument constructor used by the Builder; it leaves every field at its default.
     */
    public ConsumabEntity() {
    }

    /**
     * 耗材使用百分比
     */
    private int allemployTimer;

    /**
     * 耗材使用百分比，精确到小数点后一位
     */
    private double employTimer;

    /**
     * 耗材类型。枚举：filter_net-滤网, side_brush-边刷, main_brush-主刷, rag-拖布, dust_bag-尘袋
     * wifi_conn-WiFi连接状态，固件异常等
     * dustbin-尘盒未安装
     */
    private String consumabType;

    /**
     * 参考百分比
     */
    private int usageRate;

    /**
     * 耗材名称
     */
    private String consumabName;
    /**
     * 耗材说明
     */
    private String consumabExplain;
    /**
     * C++定义的标识码，本地匹配达来的key值
     */
    private int consumabResource;

    /**
     * Free text that only its setter and the Builder fill; neither constructor sets it.
     */
    private String context;


    /**
     * Leaves allemployTimer, employTimer and context at 0, 0.0 and null; set them afterwards
     * through their setters if they are needed.
     */
    public ConsumabEntity(String consumabType, int usageRate, String consumabName, String consumabExplain, int consumabResource) {
        this.consumabType = consumabType;
        this.usageRate = usageRate;
        this.consumabName = consumabName;
        this.consumabExplain = consumabExplain;
        this.consumabResource = consumabResource;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getConsumabResource() {
        return consumabResource;
    }

    public void setConsumabResource(int consumabResource) {
        this.consumabResource = consumabResource;
    }

    public int getAllemployTimer() {
        return allemployTimer;
    }

    public void setAllemployTimer(int allemployTimer) {
        this.allemployTimer = allemployTimer;
    }

    public double getEmployTimer() {
        return employTimer;
    }

    public void setEmployTimer(double employTimer) {
        this.employTimer = employTimer;
    }

    public String getConsumabType() {
        return consumabType;
    }

    public void setConsumabType(String consumabType) {
        this.consumabType = consumabType;
    }

    public int getUsageRate() {
        return usageRate;
    }

    public void setUsageRate(int usageRate) {
        this.usageRate = usageRate;
    }

    public String getConsumabName() {
        return consumabName;
    }

    public void setConsumabName(String consumabName) {
        this.consumabName = consumabName;
    }

    public String getConsumabExplain() {
        return consumabExplain;
    }

    public void setConsumabExplain(String consumabExplain) {
        this.consumabExplain = consumabExplain;
    }

    /**
     * Each Builder owns one entity made in its constructor, and every setter returns the same
     * Builder so calls can be chained, as in new
     * Builder().setConsumabType(t).setUsageRate(50).create().
     */
    public static class Builder {
        private ConsumabEntity entity;

        public Builder() {
            entity = new ConsumabEntity();
        }

        public Builder setConsumabResource(int consumabResource) {
            entity.setConsumabResource(consumabResource);
            return this;
        }

        public Builder setEmployTimer(double employTimer) {
            entity.setEmployTimer(employTimer);
            return this;
        }

        public Builder setConsumabType(String consumabType) {
            entity.setConsumabType(consumabType);
            return this;
        }

        public Builder setUsageRate(int usageRate) {
            entity.setUsageRate(usageRate);
            return this;
        }

        public Builder setConsumabName(String consumabName) {
            entity.setConsumabName(consumabName);
            return this;
        }

        public Builder setConsumabExplain(String consumabExplain) {
            entity.setConsumabExplain(consumabExplain);
            return this;
        }

        public Builder setAllemployTimer(int allemployTimer) {
            entity.setAllemployTimer(allemployTimer);
            return this;
        }

        public Builder setContext(String context) {
            entity.setContext(context);
            return this;
        }

        /**
         * Returns the wrapped entity itself, not a copy, so calling create twice yields the same
         * object, and setter calls on the Builder after create still change it.
         */
        public ConsumabEntity create() {
            return entity;
        }
    }
}
