package com.norvato.robot.bean;

import java.util.List;

/**
 * A page of a Tuya device's raw records (hex strings), with the cursor for the next page.
 */
public class TuyaLatest {
    private boolean hasNext;
    private String startRow;
    private List<String> dataList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }
}
