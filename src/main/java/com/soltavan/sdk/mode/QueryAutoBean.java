/*
 * Plain holder for one scheduled entry: group and entry ids, an on/off value, repeat settings, an
 * hour and a minute, a serial number and a nested desired-state tree. Unlike the Parcelable
 * classes in this package, it has no serialization code of its own, only getters, setters and a
 * toString for readable output. ThingShadowBean leads to StateBean and then to DesiredBean, which
 * holds per-channel status strings, an overall status and three colour components. Each level is
 * null until it is set, so callers walking getThing_Shadow().getState().getDesired() must check
 * every step.
 */
package com.soltavan.sdk.mode;

public class QueryAutoBean {

    private String Group_Id;
    private String Auto_Id;
    private String Auto_OnOff;
    /**
     * Repeat_Times is an int while Repeat_Flag is a string; the two are stored independently and
     * nothing here ties one to the other.
     */
    private int Repeat_Times;
    private String Repeat_Flag;
    /**
     * Hour and minute are stored exactly as given; nothing in this class limits them to a clock
     * range.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private int Serial_Number;
    /**
     * Null until setThing_Shadow is called.
     */
    private ThingShadowBean Thing_Shadow;

    public String getGroup_Id() {
        return Group_Id;
    }

    public String getAuto_Id() {
        return Auto_Id;
    }

    public String getAuto_OnOff() {
        return Auto_OnOff;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public int getAuto_Hour() {
        return Auto_Hour;
    }

    public int getAuto_Minute() {
        return Auto_Minute;
    }

    public int getSerial_Number() {
        return Serial_Number;
    }

    public ThingShadowBean getThing_Shadow() {
        return Thing_Shadow;
    }

    public void setGroup_Id(String Group_Id) {
        this.Group_Id = Group_Id;
    }

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }

    public void setAuto_OnOff(String Auto_OnOff) {
        this.Auto_OnOff = Auto_OnOff;
    }

    public void setRepeat_Times(int Repeat_Times) {
        this.Repeat_Times = Repeat_Times;
    }

    public void setRepeat_Flag(String Repeat_Flag) {
        this.Repeat_Flag = Repeat_Flag;
    }

    public void setAuto_Hour(int Auto_Hour) {
        this.Auto_Hour = Auto_Hour;
    }

    public void setAuto_Minute(int Auto_Minute) {
        this.Auto_Minute = Auto_Minute;
    }

    public void setSerial_Number(int Serial_Number) {
        this.Serial_Number = Serial_Number;
    }

    public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
        this.Thing_Shadow = Thing_Shadow;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, and a null string prints as
        // 'null'. Thing_Shadow prints through ThingShadowBean's inherited Object.toString, because
        // that class defines none, so only its class name and hash code appear, not the desired
        // values.
        return "QueryAutoBean{" +
                "Group_Id='" + Group_Id + '\'' +
                ", Auto_Id='" + Auto_Id + '\'' +
                ", Auto_OnOff='" + Auto_OnOff + '\'' +
                ", Repeat_Times=" + Repeat_Times +
                ", Repeat_Flag='" + Repeat_Flag + '\'' +
                ", Auto_Hour=" + Auto_Hour +
                ", Auto_Minute=" + Auto_Minute +
                ", Serial_Number=" + Serial_Number +
                ", Thing_Shadow=" + Thing_Shadow +
                '}';
    }

    /**
     * Only wraps a StateBean. Because it defines no toString, it shows up as a class name and hash
     * code in QueryAutoBean.toString.
     */
    public static class ThingShadowBean {

        private StateBean state;

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        /**
         * Single level between the shadow and the desired values; desired stays null until
         * setDesired is called.
         */
        public static class StateBean {

            private DesiredBean desired;

            public DesiredBean getDesired() {
                return desired;
            }

            public void setDesired(DesiredBean desired) {
                this.desired = desired;
            }

            /**
             * Status is kept as strings for channels 1 to 4, for a usb channel and overall. The
             * colour values are ints that default to 0 when never set, so an unset colour cannot
             * be told apart from an explicit 0.
             */
            public static class DesiredBean {

                private String channel_3_working_status;
                private String channel_usb_working_status;
                private String channel_2_working_status;
                private String channel_1_working_status;
                private String channel_4_working_status;
                private String working_status;
                private int color_blue_value;
                private int color_green_value;
                private int color_red_value;

                public String getChannel_3_working_status() {
                    return channel_3_working_status;
                }

                public String getChannel_usb_working_status() {
                    return channel_usb_working_status;
                }

                public String getChannel_2_working_status() {
                    return channel_2_working_status;
                }

                public String getChannel_1_working_status() {
                    return channel_1_working_status;
                }

                public String getChannel_4_working_status() {
                    return channel_4_working_status;
                }

                public String getWorking_status() {
                    return working_status;
                }

                public void setChannel_3_working_status(String channel_3_working_status) {
                    this.channel_3_working_status = channel_3_working_status;
                }

                public void setChannel_usb_working_status(String channel_usb_working_status) {
                    this.channel_usb_working_status = channel_usb_working_status;
                }

                public void setChannel_2_working_status(String channel_2_working_status) {
                    this.channel_2_working_status = channel_2_working_status;
                }

                public void setChannel_1_working_status(String channel_1_working_status) {
                    this.channel_1_working_status = channel_1_working_status;
                }

                public void setChannel_4_working_status(String channel_4_working_status) {
                    this.channel_4_working_status = channel_4_working_status;
                }

                public void setWorking_status(String working_status) {
                    this.working_status = working_status;
                }

                public int getColor_blue_value() {
                    return color_blue_value;
                }

                public int getColor_green_value() {
                    return color_green_value;
                }

                public int getColor_red_value() {
                    return color_red_value;
                }

                public void setColor_blue_value(int color_blue_value) {
                    this.color_blue_value = color_blue_value;
                }

                public void setColor_green_value(int color_green_value) {
                    this.color_green_value = color_green_value;
                }

                public void setColor_red_value(int color_red_value) {
                    this.color_red_value = color_red_value;
                }
            }
        }
    }
}
