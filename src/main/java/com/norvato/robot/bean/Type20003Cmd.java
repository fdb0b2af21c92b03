/*
 * Wraps a single msg object whose only field is an int code.
 */
package com.norvato.robot.bean;

/**
 * The robot's error report (socket 20003).
 */
public class Type20003Cmd {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        /**
         * Primitive, so a code missing from msg reads as 0, while a missing msg leaves getMsg
         * returning null.
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
