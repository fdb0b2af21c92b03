/*
 * Holds a paired on and off setting with a shared on_off value, repeat count, time-zone id and
 * thing region, where each side is an AppointmentInfoBean carrying hour and minute values, a
 * colour and per-channel switch states. All four types implement Parcelable and nest through
 * writeParcelable: the outer bean writes its scalars and then on and off as whole child objects,
 * and each of those writes its own colour and switch children. The two "-1" string defaults exist
 * only on newly built objects; an object rebuilt from a parcel takes whatever string was written,
 * including null.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentBean implements Parcelable
{

    /**
     * Stored and parcelled as a plain int with no range check; it stays 0 until setOn_off is
     * called.
     */
    private int on_off;
    private int repeat_times;
    private String timeZone_id;
    private AppointmentInfoBean on;
    private AppointmentInfoBean off;
    /**
     * Starts as "-1" for objects made with the no-arg constructor; setThing_region can replace it
     * with any string, including null, which writeString and readString carry through unchanged.
     */
    private String thing_region = "-1";

    public AppointmentInfoBean getOff()
    {
        return off;
    }

    public AppointmentInfoBean getOn()
    {
        return on;
    }

    public int getOn_off()
    {
        return on_off;
    }

    public int getRepeat_times()
    {
        return repeat_times;
    }

    public String getThing_region()
    {
        return thing_region;
    }

    public String getTimeZone_id()
    {
        return timeZone_id;
    }

    public void setOff(AppointmentInfoBean off)
    {
        this.off = off;
    }

    public void setOn(AppointmentInfoBean on)
    {
        this.on = on;
    }

    public void setOn_off(int on_off)
    {
        this.on_off = on_off;
    }

    public void setRepeat_times(int repeat_times)
    {
        this.repeat_times = repeat_times;
    }

    public void setThing_region(String thing_region)
    {
        this.thing_region = thing_region;
    }

    public void setTimeZone_id(String timeZone_id)
    {
        this.timeZone_id = timeZone_id;
    }

    @Override
    public String toString()
    {
        return "AppointmentBean{" +
                "on_off=" + on_off +
                ", repeat_times=" + repeat_times +
                ", timeZone_id='" + timeZone_id + '\'' +
                ", on=" + on +
                ", off=" + off +
                ", thing_region='" + thing_region + '\'' +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here is the parcel layout and must match the Parcel constructor below: two
        // ints, a string, the on child, the off child, then thing_region.
        dest.writeInt(this.on_off);
        dest.writeInt(this.repeat_times);
        dest.writeString(this.timeZone_id);
        // Each child is written with its class name, so on and off may each be null on their own;
        // e.g. an object with only on set reads back with off null.
        dest.writeParcelable(this.on, flags);
        dest.writeParcelable(this.off, flags);
        dest.writeString(this.thing_region);
    }

    public AppointmentBean()
    {
    }

    /**
     * Reads in exactly the write order; because fields are assigned from the parcel, the "-1"
     * default for thing_region is replaced by whatever was written.
     */
    protected AppointmentBean(Parcel in)
    {
        this.on_off = in.readInt();
        this.repeat_times = in.readInt();
        this.timeZone_id = in.readString();
        // AppointmentInfoBean's loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored for each side.
        this.on = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
        this.off = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
        this.thing_region = in.readString();
    }

    /**
     * Must stay a public static final field named CREATOR, since Android finds it by that name
     * when it unparcels this bean.
     */
    public static final Creator<AppointmentBean> CREATOR = new Creator<AppointmentBean>()
    {
        @Override
        public AppointmentBean createFromParcel(Parcel source)
        {
            return new AppointmentBean(source);
        }

        @Override
        public AppointmentBean[] newArray(int size)
        {
            return new AppointmentBean[size];
        }
    };

    /**
     * One side of the pair: time values, a colour, a countdown, identifiers and switch states,
     * written as twelve fields in a fixed order.
     */
    public static class AppointmentInfoBean implements Parcelable
    {

        private String appointment_id;
        private String repeat_flag;
        private int appointment_hour;
        private int appointment_minute;
        /**
         * Nested Parcelable; it may be null and is then written and read back as null.
         */
        private AppointmentColorBean color;
        private int show_hour;
        private int show_minute;
        private String show_flag;
        private int countdown;
        /**
         * "-1" only for objects built with the no-arg constructor; the Parcel constructor
         * overwrites it with the written value.
         */
        private String start_time = "-1";
        private String group_id;
        /**
         * Per-channel switch states; also nullable, and written as a nested Parcelable after all
         * the scalar fields.
         */
        private AppointmentSwitchBean switchBean;

        public int getAppointment_hour()
        {
            return appointment_hour;
        }

        public String getAppointment_id()
        {
            return appointment_id;
        }

        public int getAppointment_minute()
        {
            return appointment_minute;
        }

        public AppointmentColorBean getColor()
        {
            return color;
        }

        public int getCountdown()
        {
            return countdown;
        }

        public String getGroup_id()
        {
            return group_id;
        }

        public String getRepeat_flag()
        {
            return repeat_flag;
        }

        public String getShow_flag()
        {
            return show_flag;
        }

        public int getShow_hour()
        {
            return show_hour;
        }

        public int getShow_minute()
        {
            return show_minute;
        }

        public String getStart_time()
        {
            return start_time;
        }

        public AppointmentSwitchBean getSwitchBean()
        {
            return switchBean;
        }

        public void setAppointment_hour(int appointment_hour)
        {
            this.appointment_hour = appointment_hour;
        }

        public void setAppointment_id(String appointment_id)
        {
            this.appointment_id = appointment_id;
        }

        public void setAppointment_minute(int appointment_minute)
        {
            this.appointment_minute = appointment_minute;
        }

        public void setColor(AppointmentColorBean color)
        {
            this.color = color;
        }

        public void setCountdown(int countdown)
        {
            this.countdown = countdown;
        }

        public void setGroup_id(String group_id)
        {
            this.group_id = group_id;
        }

        public void setRepeat_flag(String repeat_flag)
        {
            this.repeat_flag = repeat_flag;
        }

        public void setShow_flag(String show_flag)
        {
            this.show_flag = show_flag;
        }

        public void setShow_hour(int show_hour)
        {
            this.show_hour = show_hour;
        }

        public void setShow_minute(int show_minute)
        {
            this.show_minute = show_minute;
        }

        public void setStart_time(String start_time)
        {
            this.start_time = start_time;
        }

        public void setSwitchBean(AppointmentSwitchBean switchBean)
        {
            this.switchBean = switchBean;
        }

        @Override
        public String toString()
        {
            // AppointmentColorBean defines no toString, so color prints as Object's default class
            // name and hash code rather than its channel values; switchBean prints through its own
            // toString.
            return "AppointmentInfoBean{" +
                    "appointment_id='" + appointment_id + '\'' +
                    ", repeat_flag='" + repeat_flag + '\'' +
                    ", appointment_hour=" + appointment_hour +
                    ", appointment_minute=" + appointment_minute +
                    ", color=" + color +
                    ", show_hour=" + show_hour +
                    ", show_minute=" + show_minute +
                    ", show_flag='" + show_flag + '\'' +
                    ", countdown=" + countdown +
                    ", start_time='" + start_time + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", switchBean=" + switchBean +
                    '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout is string, string, int, int, colour, int, int, string, int, string, string,
            // switch; the Parcel constructor below must keep this exact sequence, since a Parcel
            // holds no field names.
            dest.writeString(this.appointment_id);
            dest.writeString(this.repeat_flag);
            dest.writeInt(this.appointment_hour);
            dest.writeInt(this.appointment_minute);
            dest.writeParcelable(this.color, flags);
            dest.writeInt(this.show_hour);
            dest.writeInt(this.show_minute);
            dest.writeString(this.show_flag);
            dest.writeInt(this.countdown);
            dest.writeString(this.start_time);
            dest.writeString(this.group_id);
            dest.writeParcelable(this.switchBean, flags);
        }

        public AppointmentInfoBean()
        {
        }

        /**
         * Reads the twelve fields in the same order they were written; any mismatch with
         * writeToParcel shifts every later read.
         */
        protected AppointmentInfoBean(Parcel in)
        {
            this.appointment_id = in.readString();
            this.repeat_flag = in.readString();
            this.appointment_hour = in.readInt();
            this.appointment_minute = in.readInt();
            // Colour comes back as null when null was written, so callers of getColor must allow
            // for null after a round trip.
            this.color = in.readParcelable(AppointmentColorBean.class.getClassLoader());
            this.show_hour = in.readInt();
            this.show_minute = in.readInt();
            this.show_flag = in.readString();
            this.countdown = in.readInt();
            this.start_time = in.readString();
            this.group_id = in.readString();
            // Read last, matching the final writeParcelable; AppointmentSwitchBean's loader
            // resolves the stored class name.
            this.switchBean = in.readParcelable(AppointmentSwitchBean.class.getClassLoader());
        }

        public static final Creator<AppointmentInfoBean> CREATOR = new Creator<AppointmentInfoBean>()
        {
            @Override
            public AppointmentInfoBean createFromParcel(Parcel source)
            {
                return new AppointmentInfoBean(source);
            }

            @Override
            public AppointmentInfoBean[] newArray(int size)
            {
                return new AppointmentInfoBean[size];
            }
        };
    }

    /**
     * Four int channels with no range check; the parcel order is red, green, blue, white, which
     * differs from the argument order of the four-value constructor.
     */
    public static class AppointmentColorBean implements Parcelable
    {

        /**
         * Any int, including a negative one, is stored and parcelled unchanged, since nothing here
         * clamps the values.
         */
        private int red;
        private int green;
        private int blue;
        private int white;

        public int getBlue()
        {
            return blue;
        }

        public int getGreen()
        {
            return green;
        }

        public int getRed()
        {
            return red;
        }

        public int getWhite()
        {
            return white;
        }

        public void setBlue(int blue)
        {
            this.blue = blue;
        }

        public void setGreen(int green)
        {
            this.green = green;
        }

        public void setRed(int red)
        {
            this.red = red;
        }

        public void setWhite(int white)
        {
            this.white = white;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Red, green, blue, white is the parcel order; the Parcel constructor reads them back
            // in that same order.
            dest.writeInt(this.red);
            dest.writeInt(this.green);
            dest.writeInt(this.blue);
            dest.writeInt(this.white);
        }

        public AppointmentColorBean()
        {
        }

        /**
         * Arguments are taken white first: new AppointmentColorBean(10, 20, 30, 40) sets white 10,
         * red 20, green 30 and blue 40, and writeToParcel then writes 20, 30, 40, 10.
         */
        public AppointmentColorBean(int white, int red, int green, int blue)
        {
            this.white = white;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /**
         * Reads red, green, blue, white, matching writeToParcel rather than the four-argument
         * constructor.
         */
        protected AppointmentColorBean(Parcel in)
        {
            this.red = in.readInt();
            this.green = in.readInt();
            this.blue = in.readInt();
            this.white = in.readInt();
        }

        /**
         * Unparcels through the Parcel constructor, so a rebuilt colour gets its channels in the
         * written red, green, blue, white order.
         */
        public static final Creator<AppointmentColorBean> CREATOR = new Creator<AppointmentColorBean>()
        {
            @Override
            public AppointmentColorBean createFromParcel(Parcel source)
            {
                return new AppointmentColorBean(source);
            }

            @Override
            public AppointmentColorBean[] newArray(int size)
            {
                return new AppointmentColorBean[size];
            }
        };
    }

    /**
     * Five string states, one per numbered channel plus a USB channel; nothing restricts their
     * values, and each may be null.
     */
    public static class AppointmentSwitchBean implements Parcelable
    {

        private String channel_1_working_status;
        private String channel_2_working_status;
        private String channel_3_working_status;
        private String channel_4_working_status;
        private String channel_usb_working_status;

        public String getChannel_1_working_status()
        {
            return channel_1_working_status;
        }

        public String getChannel_2_working_status()
        {
            return channel_2_working_status;
        }

        public String getChannel_3_working_status()
        {
            return channel_3_working_status;
        }

        public String getChannel_4_working_status()
        {
            return channel_4_working_status;
        }

        public String getChannel_usb_working_status()
        {
            return channel_usb_working_status;
        }

        public void setChannel_1_working_status(String channel_1_working_status)
        {
            this.channel_1_working_status = channel_1_working_status;
        }

        public void setChannel_2_working_status(String channel_2_working_status)
        {
            this.channel_2_working_status = channel_2_working_status;
        }

        public void setChannel_3_working_status(String channel_3_working_status)
        {
            this.channel_3_working_status = channel_3_working_status;
        }

        public void setChannel_4_working_status(String channel_4_working_status)
        {
            this.channel_4_working_status = channel_4_working_status;
        }

        public void setChannel_usb_working_status(String channel_usb_working_status)
        {
            this.channel_usb_working_status = channel_usb_working_status;
        }

        @Override
        public String toString()
        {
            return "AppointmentSwitchBean{" +
                    "channel_1_working_status='" + channel_1_working_status + '\'' +
                    ", channel_2_working_status='" + channel_2_working_status + '\'' +
                    ", channel_3_working_status='" + channel_3_working_status + '\'' +
                    ", channel_4_working_status='" + channel_4_working_status + '\'' +
                    ", channel_usb_working_status='" + channel_usb_working_status + '\'' +
                    '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Channels 1 to 4 and then USB; the Parcel constructor reads the same five strings in
            // the same order.
            dest.writeString(this.channel_1_working_status);
            dest.writeString(this.channel_2_working_status);
            dest.writeString(this.channel_3_working_status);
            dest.writeString(this.channel_4_working_status);
            dest.writeString(this.channel_usb_working_status);
        }

        public AppointmentSwitchBean()
        {
        }

        /**
         * Must read the five strings in write order; any of them may come back null.
         */
        protected AppointmentSwitchBean(Parcel in)
        {
            this.channel_1_working_status = in.readString();
            this.channel_2_working_status = in.readString();
            this.channel_3_working_status = in.readString();
            this.channel_4_working_status = in.readString();
            this.channel_usb_working_status = in.readString();
        }

        public static final Creator<AppointmentSwitchBean> CREATOR = new Creator<AppointmentSwitchBean>()
        {
            @Override
            public AppointmentSwitchBean createFromParcel(Parcel source)
            {
                return new AppointmentSwitchBean(source);
            }

            @Override
            public AppointmentSwitchBean[] newArray(int size)
            {
                return new AppointmentSwitchBean[size];
            }
        };
    }
}
