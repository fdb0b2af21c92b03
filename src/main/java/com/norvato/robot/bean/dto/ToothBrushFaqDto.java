/*
 * Holds an FAQ entry's String id and its content text, both read-only.
 */
package com.norvato.robot.bean.dto;

public class ToothBrushFaqDto {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
