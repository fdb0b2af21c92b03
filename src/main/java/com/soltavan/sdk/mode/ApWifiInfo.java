/*
 * Wraps a four-level nested structure (ApWifiInfo, then RequestBean, then StationBean, then
 * ConnectStationBean) whose innermost level holds network credentials, account and region strings,
 * a registration URL and an hour and minute offset. Every level implements Parcelable, so the
 * whole tree can travel in an Android Intent or Bundle: each outer writeToParcel writes its single
 * child with writeParcelable, and each Parcel constructor reads it back through readParcelable
 * with the child's class loader. Every level must read in the same field order it writes, since a
 * Parcel carries no field names.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class ApWifiInfo implements Parcelable
{

    /**
     * Null until setRequest is called; writeParcelable records a null marker for it and
     * readParcelable returns null again, so an empty wrapper round-trips as empty.
     */
    private RequestBean Request;

    public RequestBean getRequest()
    {
        return Request;
    }

    public void setRequest(RequestBean request)
    {
        Request = request;
    }

    @Override
    public String toString()
    {
        return "ApWifiInfo{" +
                "Request=" + Request +
                '}';
    }


    /**
     * Zero because no level of this tree holds file descriptors, the only special content this
     * value reports.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the child's class name followed by its fields, so the reader can find
        // RequestBean.CREATOR by name; flags pass through unchanged to the nested writes.
        dest.writeParcelable(Request, flags);
    }

    public ApWifiInfo()
    {
    }

    /**
     * Called by CREATOR below; it must consume exactly what writeToParcel wrote, in the same
     * order.
     */
    protected ApWifiInfo(Parcel in)
    {
        // The class loader lets readParcelable resolve the class name stored by writeParcelable; a
        // loader that cannot see RequestBean makes unparceling fail.
        this.Request = in.readParcelable(RequestBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when it rebuilds
     * the object, so renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<ApWifiInfo> CREATOR = new Creator<ApWifiInfo>()
    {
        @Override
        public ApWifiInfo createFromParcel(Parcel source)
        {
            return new ApWifiInfo(source);
        }

        @Override
        public ApWifiInfo[] newArray(int size)
        {
            return new ApWifiInfo[size];
        }
    };

    /**
     * Middle level that only carries a StationBean; its parcel format is that one child written
     * with writeParcelable and nothing else.
     */
    public static class RequestBean  implements Parcelable
    {

        private StationBean Station;

        public StationBean getStation()
        {
            return Station;
        }

        public void setStation(StationBean station)
        {
            Station = station;
        }

        @Override
        public String toString()
        {
            return "RequestBean{" +
                    "Station=" + Station +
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
            dest.writeParcelable(Station, flags);
        }

        public RequestBean()
        {
        }

        protected RequestBean(Parcel in)
        {
            // Same pattern one level down: the loader must see StationBean, and a null Station
            // written earlier comes back as null.
            this.Station = in.readParcelable(StationBean.class.getClassLoader());
        }

        public static final Creator<RequestBean> CREATOR = new Creator<RequestBean>()
        {
            @Override
            public RequestBean createFromParcel(Parcel source)
            {
                return new RequestBean(source);
            }

            @Override
            public RequestBean[] newArray(int size)
            {
                return new RequestBean[size];
            }
        };

        public static class StationBean implements Parcelable
        {

            private ConnectStationBean Connect_Station;

            public ConnectStationBean getConnect_Station()
            {
                return Connect_Station;
            }

            public void setConnect_Station(ConnectStationBean connect_Station)
            {
                Connect_Station = connect_Station;
            }

            @Override
            public String toString()
            {
                return "StationBean{" +
                        "Connect_Station=" + Connect_Station +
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
                dest.writeParcelable(Connect_Station, flags);
            }

            public StationBean()
            {
            }

            protected StationBean(Parcel in)
            {
                this.Connect_Station = in.readParcelable(ConnectStationBean.class.getClassLoader());
            }

            public static final Creator<StationBean> CREATOR = new Creator<StationBean>()
            {
                @Override
                public StationBean createFromParcel(Parcel source)
                {
                    return new StationBean(source);
                }

                @Override
                public StationBean[] newArray(int size)
                {
                    return new StationBean[size];
                }
            };

            /**
             * Innermost level: ten strings and two nullable Integer offsets, written field by
             * field rather than as nested Parcelables.
             */
            public static class ConnectStationBean implements Parcelable
            {

                private String ssid;
                private String password;
                private String token;
                private String Admin;
                private String Region_Info;
                private String Identity_Id;
                private String Sub_Type;
                private String User_Account;
                private String APP_Info;
                private String Register_Url;
                /**
                 * Boxed Integer, so an unset offset can be null and survive the parcel round trip
                 * as null instead of turning into 0.
                 */
                private Integer offset_hours;
                private Integer offset_minutes;

                public String getAPP_Info()
                {
                    return APP_Info;
                }

                public String getAdmin()
                {
                    return Admin;
                }

                public String getIdentity_Id()
                {
                    return Identity_Id;
                }

                /**
                 * Auto-unboxes the field, so it throws NullPointerException when the offset was
                 * never set or came back null from a parcel; e.g. a fresh ConnectStationBean fails
                 * here until setOffset_hours runs.
                 */
                public int getOffset_hours()
                {
                    return offset_hours;
                }

                /**
                 * Same unboxing as getOffset_hours: an unset or null minute offset throws
                 * NullPointerException instead of returning 0.
                 */
                public int getOffset_minutes()
                {
                    return offset_minutes;
                }

                public String getPassword()
                {
                    return password;
                }

                public String getRegion_Info()
                {
                    return Region_Info;
                }

                public String getRegister_Url()
                {
                    return Register_Url;
                }

                public String getSsid()
                {
                    return ssid;
                }

                public String getSub_Type()
                {
                    return Sub_Type;
                }

                public String getToken()
                {
                    return token;
                }

                public String getUser_Account()
                {
                    return User_Account;
                }

                public void setAPP_Info(String APP_Info)
                {
                    this.APP_Info = APP_Info;
                }

                public void setAdmin(String admin)
                {
                    Admin = admin;
                }

                public void setIdentity_Id(String identity_Id)
                {
                    Identity_Id = identity_Id;
                }

                /**
                 * The boxed overload is the only way to store null here; a call with a plain int,
                 * such as setOffset_hours(8), binds to the int overload below instead.
                 */
                public void setOffset_hours(Integer offset_hours)
                {
                    this.offset_hours = offset_hours;
                }

                /**
                 * Chosen for primitive arguments without boxing; the value is then boxed into the
                 * Integer field, so this overload can never store null.
                 */
                public void setOffset_hours(int offset_hours)
                {
                    this.offset_hours = offset_hours;
                }

                public void setOffset_minutes(Integer offset_minutes)
                {
                    this.offset_minutes = offset_minutes;
                }

                public void setOffset_minutes(int offset_minutes)
                {
                    this.offset_minutes = offset_minutes;
                }

                public void setPassword(String password)
                {
                    this.password = password;
                }

                public void setRegion_Info(String region_Info)
                {
                    Region_Info = region_Info;
                }

                public void setRegister_Url(String register_Url)
                {
                    Register_Url = register_Url;
                }

                public void setSsid(String ssid)
                {
                    this.ssid = ssid;
                }

                public void setSub_Type(String sub_Type)
                {
                    Sub_Type = sub_Type;
                }

                public void setToken(String token)
                {
                    this.token = token;
                }

                public void setUser_Account(String user_Account)
                {
                    User_Account = user_Account;
                }

                @Override
                public int describeContents()
                {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags)
                {
                    // The order of these twelve writes is the wire format. The Parcel constructor
                    // reads the same fields in the same order, so adding, removing or reordering a
                    // field needs the same change in both places, or every later field is read
                    // shifted.
                    dest.writeString(this.ssid);
                    dest.writeString(this.password);
                    dest.writeString(this.token);
                    dest.writeString(this.Admin);
                    dest.writeString(this.Region_Info);
                    dest.writeString(this.Identity_Id);
                    dest.writeString(this.Sub_Type);
                    dest.writeString(this.User_Account);
                    dest.writeString(this.APP_Info);
                    dest.writeString(this.Register_Url);
                    // writeValue adds a type tag before the value and writes a null marker for
                    // null, which lets readValue restore a null offset; writeInt could not express
                    // null.
                    dest.writeValue(this.offset_hours);
                    dest.writeValue(this.offset_minutes);
                }

                public ConnectStationBean()
                {
                }

                /**
                 * Mirror of writeToParcel: ten readString calls and then two readValue calls,
                 * matching the write order one to one.
                 */
                protected ConnectStationBean(Parcel in)
                {
                    this.ssid = in.readString();
                    this.password = in.readString();
                    this.token = in.readString();
                    this.Admin = in.readString();
                    this.Region_Info = in.readString();
                    this.Identity_Id = in.readString();
                    this.Sub_Type = in.readString();
                    this.User_Account = in.readString();
                    this.APP_Info = in.readString();
                    this.Register_Url = in.readString();
                    // readValue returns Object, hence the cast; a null written above comes back as
                    // null, and a non-Integer value at this position would make the cast throw
                    // ClassCastException.
                    this.offset_hours = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.offset_minutes = (Integer) in.readValue(Integer.class.getClassLoader());
                }

                public static final Parcelable.Creator<ConnectStationBean> CREATOR = new Parcelable.Creator<ConnectStationBean>()
                {
                    @Override
                    public ConnectStationBean createFromParcel(Parcel source)
                    {
                        return new ConnectStationBean(source);
                    }

                    @Override
                    public ConnectStationBean[] newArray(int size)
                    {
                        return new ConnectStationBean[size];
                    }
                };
            }
        }
    }
}
