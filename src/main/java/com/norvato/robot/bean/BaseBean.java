package com.norvato.robot.bean;

import java.util.List;

/**
 * A page of records from the cloud.
 */
public class BaseBean<T> {
    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
