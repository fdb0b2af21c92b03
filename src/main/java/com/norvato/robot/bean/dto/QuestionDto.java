/*
 * Collects a customer-service question together with the sender's email and phone and the device's
 * model, type, sn and country. Every field has a setter and none has a getter, so this class gives
 * no way to read the values back.
 */
package com.norvato.robot.bean.dto;

/**
 * A question sent to customer service.
 */
public class QuestionDto {
    private String email;
    /**
     * eop is boxed, so leaving it unset keeps null rather than 0.
     */
    private Integer eop;
    private String phone;
    private String model;
    private String type;
    private String question;
    private String sn;
    private String country;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEop(Integer eop) {
        this.eop = eop;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
