/*
 * Holds a help entry's Integer id and its content text, both read-only.
 */
package com.norvato.robot.bean.dto;

public class HelpDto {
    private Integer id;
    private String content;

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
