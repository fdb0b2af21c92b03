/*
 * Describes one selectable category entry with a display name, a selected flag and an optional
 * numeric kind, and defines three int constants for the kind values.
 */
package com.norvato.robot.bean;

public class GoodsType {
    public static final int GOODS_CLEN=0;
    public static final int GOODS_LIFE=1;
    public static final int GOODS_KITCHEN=2;
    private String typeName;
    private boolean isSelect;
    /**
     * Boxed, so the two-argument constructor leaves it null, which lets callers tell an entry with
     * no kind from one set to GOODS_CLEN, whose value is 0.
     */
    private Integer goodsType;

    public GoodsType(String typeName, boolean isSelect) {
        this.typeName = typeName;
        this.isSelect = isSelect;
    }

    public GoodsType(String typeName, boolean isSelect, Integer goodsType) {
        this.typeName = typeName;
        this.isSelect = isSelect;
        this.goodsType = goodsType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }
}
