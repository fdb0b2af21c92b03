/*
 * Holds a snapshot of one robot's state as plain fields and moves it between Android components as
 * a Parcelable. Callers fill it either through the no-arg constructor and setters or from a Parcel
 * through CREATOR, which calls the protected Parcel constructor. writeToParcel and that
 * constructor share one fixed field order, so the two must always be edited together. Several
 * values exist twice in different shapes, such as charger_point as an int array beside
 * ChargerPoint as a list, and map_data beside MapData. Each member of such a pair is stored and
 * parcelled on its own, and nothing here keeps the two in step.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Getters and setters read and write the fields directly with no checks, so any int, null string,
 * null array or null list is accepted and handed back as given.
 */
public class AwsRobotStatus implements Parcelable {
    private String robotType;
    private boolean isOnline;
    private boolean isAdmin;

    private String thing_Name;
    private String thing_nick_name;
    private String image_url;
    private String sub_type;
    private String firmware_version;

    private int working_status;
    private int battery_level;
    private int fan_status;
    private int error_info;

    private int volume;
    private int formType;

    /**
     * Kept apart from working_status: both are parcelled, and setting one leaves the other
     * unchanged; water_level and voice_switch have the same reported_ counterparts.
     */
    private int reported_working_status;
    /**
     * ProtoInfo must implement Parcelable because writeToParcel passes it to writeParcelable; a
     * null value is written as null and read back as null.
     */
    private ProtoInfo protoInfo;
    //虚拟墙 [min_x,max_x,min_y,max_y,min_x,max_x,min_y,max_y]每4个数是1组
    private int[] virtual_line_info;
    private int[] virtual_rect_info;

    private String water_level;
    private String voice_switch;
    private String reported_water_level;
    private String reported_voice_switch;

    // "X":"-0.2|0.0|0.2|0.4|0.6|0.8|1.0|1.2|1.4|1.6|1.8|2.0|2.2|2.4|2.6|2.8|3.0"
    private String  wall_line_x;
    // "Y":"0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4|0.4"
    private String wall_line_y;
    // "WALLRECT X":"5.4|6.8|6.8|5.4|5.4|5.4|6.8|6.8|5.4|5.4"
    private String wall_rect_x;
    // "WALLRECT Y":",-7.6|-7.6|-8.7|-8.7|-8.7|-7.6|-7.6|-8.7|-8.7|-8.7"
    private String wall_rect_y;
    /**
     * Parcelled as one string, like the wall_* fields; this class never splits it into
     * coordinates.
     */
    private String goto_path_x;
    private String goto_path_y;

    //虚拟墙数量
    private int wall_line_point_num;
    /**
     * Both counts are stored apart from the wall_* strings, and nothing here checks that a count
     * matches the number of values in those strings.
     */
    private int wall_rect_point_num;

    /**
     * The explicit null matches the Java default. writeIntArray records a null array as length -1
     * and createIntArray turns that back into null, so an unset point is still null after a round
     * trip.
     */
    private int[]  goto_point = null;
    private int[]    charger_point = null;


    private int clean_area;
    // 2_DIG压缩的地图数据
    private String map_data;
    // map_data的版本以及关联的当前地图的全局ID
    private int full_map_version;
//设备画线的长度
    private int[]    ul_pos;
    private int[]    dr_pos;

//以下是sockect方式接收到得数据
private String MapData;//	:	毫米为单位的二维像素矩阵
/**
 * MapWidth and MapHigh are stored as given; nothing here checks that they agree with MapData or
 * MapSiz.
 */
private int MapWidth;
private int MapHigh;
private  String ClearHistoryPoints;//:""	空字符串或点坐标0.31| 0.71	注意单位为米格式为 1.3 | 1.5	每个点之间用|分割
private  int RobotTheta;
private  int MapSiz;//	:容器中包含的元素之和
private  double MapResolution;
/**
 * Independent of the int[] field charger_point; the two getters differ only in case and underscore
 * (getChargerPoint versus getCharger_point), and setting one leaves the other untouched.
 */
private List<Integer> ChargerPoint;
    /**
     * RobotPointX and RobotPointY are separate lists, and nothing here keeps their lengths equal.
     */
    private List<Double> RobotPointX;
    private List<Double> RobotPointY;
    private List<Integer> MapOrigin;

    /**
     * Parcelled as a single byte, the same way as isOnline and isAdmin.
     */
    private boolean map_research_completed;

    private String soltavan_software_version;
    private String vendor_software_version;
    private String vendor_firmware_version;
    private String vendor_system_version;
    private int current_status_percentage;

    private String device_2_app_proto_version;
    private int desiredState;

    private String   robotX;
    private String robotY;
    private int pointNum;
    private int cleanTime;





    /**
     * Leaves every field at its Java default (0, false or null), so all lists and arrays stay null
     * until a setter fills them.
     */
    public AwsRobotStatus() {
    }
    public int getBattery_level() {
        return battery_level;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object. After
     * unparcelling it is an ArrayList that may be empty but is not null.
     */
    public List<Integer> getChargerPoint() {
        return ChargerPoint;
    }

    /**
     * Returns the stored array itself, not a copy; the list behind getChargerPoint is a separate
     * value.
     */
    public int[] getCharger_point() {
        return charger_point;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public int getClean_area() {
        return clean_area;
    }

    public String getClearHistoryPoints() {
        return ClearHistoryPoints;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public int getDesiredState() {
        return desiredState;
    }

    public String getDevice_2_app_proto_version() {
        return device_2_app_proto_version;
    }

    public int[] getDr_pos() {
        return dr_pos;
    }

    public int getError_info() {
        return error_info;
    }

    public int getFan_status() {
        return fan_status;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public int getFormType() {
        return formType;
    }

    public int getFull_map_version() {
        return full_map_version;
    }

    public String getGoto_path_x() {
        return goto_path_x;
    }

    public String getGoto_path_y() {
        return goto_path_y;
    }

    public int[] getGoto_point() {
        return goto_point;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMapData() {
        return MapData;
    }

    public int getMapHigh() {
        return MapHigh;
    }

    public List<Integer> getMapOrigin() {
        return MapOrigin;
    }

    public double getMapResolution() {
        return MapResolution;
    }

    public int getMapSiz() {
        return MapSiz;
    }

    public int getMapWidth() {
        return MapWidth;
    }

    public String getMap_data() {
        return map_data;
    }

    public int getPointNum() {
        return pointNum;
    }

    public ProtoInfo getProtoInfo() {
        return protoInfo;
    }

    public String getReported_voice_switch() {
        return reported_voice_switch;
    }

    public String getReported_water_level() {
        return reported_water_level;
    }

    public int getReported_working_status() {
        return reported_working_status;
    }

    public List<Double> getRobotPointX() {
        return RobotPointX;
    }

    public List<Double> getRobotPointY() {
        return RobotPointY;
    }

    public int getRobotTheta() {
        return RobotTheta;
    }

    public String getRobotType() {
        return robotType;
    }

    public String getRobotX() {
        return robotX;
    }

    public String getRobotY() {
        return robotY;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getThing_Name() {
        return thing_Name;
    }

    public String getThing_nick_name() {
        return thing_nick_name;
    }

    public int[] getUl_pos() {
        return ul_pos;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public String getVoice_switch() {
        return voice_switch;
    }

    public int getVolume() {
        return volume;
    }

    public int getWall_line_point_num() {
        return wall_line_point_num;
    }

    public String getWall_line_x() {
        return wall_line_x;
    }

    public String getWall_line_y() {
        return wall_line_y;
    }

    public int getWall_rect_point_num() {
        return wall_rect_point_num;
    }

    public String getWall_rect_x() {
        return wall_rect_x;
    }

    public String getWall_rect_y() {
        return wall_rect_y;
    }

    public String getWater_level() {
        return water_level;
    }

    public int getWorking_status() {
        return working_status;
    }

    public String getSoltavan_software_version() {
        return soltavan_software_version;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isMap_research_completed() {
        return map_research_completed;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    /**
     * Stores the caller's list reference without copying, so later changes by the caller show up
     * here and in the next writeToParcel.
     */
    public void setChargerPoint(List<Integer> chargerPoint) {
        ChargerPoint = chargerPoint;
    }

    /**
     * Keeps the caller's array reference; the same holds for the other int[] setters below.
     */
    public void setCharger_point(int[] charger_point) {
        this.charger_point = charger_point;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setClean_area(int clean_area) {
        this.clean_area = clean_area;
    }

    public void setClearHistoryPoints(String clearHistoryPoints) {
        ClearHistoryPoints = clearHistoryPoints;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public void setDesiredState(int desiredState) {
        this.desiredState = desiredState;
    }

    public void setDevice_2_app_proto_version(String device_2_app_proto_version) {
        this.device_2_app_proto_version = device_2_app_proto_version;
    }

    public void setDr_pos(int[] dr_pos) {
        this.dr_pos = dr_pos;
    }

    public void setError_info(int error_info) {
        this.error_info = error_info;
    }

    public void setFan_status(int fan_status) {
        this.fan_status = fan_status;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setFull_map_version(int full_map_version) {
        this.full_map_version = full_map_version;
    }

    public void setGoto_path_x(String goto_path_x) {
        this.goto_path_x = goto_path_x;
    }

    public void setGoto_path_y(String goto_path_y) {
        this.goto_path_y = goto_path_y;
    }

    public void setGoto_point(int[] goto_point) {
        this.goto_point = goto_point;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMapData(String mapData) {
        MapData = mapData;
    }

    public void setMapHigh(int mapHigh) {
        MapHigh = mapHigh;
    }

    public void setMapOrigin(List<Integer> mapOrigin) {
        MapOrigin = mapOrigin;
    }

    public void setMapResolution(double mapResolution) {
        MapResolution = mapResolution;
    }

    public void setMapSiz(int mapSiz) {
        MapSiz = mapSiz;
    }

    public void setMapWidth(int mapWidth) {
        MapWidth = mapWidth;
    }

    public void setMap_data(String map_data) {
        this.map_data = map_data;
    }

    public void setMap_research_completed(boolean map_research_completed) {
        this.map_research_completed = map_research_completed;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setProtoInfo(ProtoInfo protoInfo) {
        this.protoInfo = protoInfo;
    }

    public void setReported_voice_switch(String reported_voice_switch) {
        this.reported_voice_switch = reported_voice_switch;
    }

    public void setReported_water_level(String reported_water_level) {
        this.reported_water_level = reported_water_level;
    }

    public void setReported_working_status(int reported_working_status) {
        this.reported_working_status = reported_working_status;
    }

    public void setRobotPointX(List<Double> robotPointX) {
        RobotPointX = robotPointX;
    }

    public void setRobotPointY(List<Double> robotPointY) {
        RobotPointY = robotPointY;
    }

    public void setRobotTheta(int robotTheta) {
        RobotTheta = robotTheta;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setRobotX(String robotX) {
        this.robotX = robotX;
    }

    public void setRobotY(String robotY) {
        this.robotY = robotY;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setThing_Name(String thing_Name) {
        this.thing_Name = thing_Name;
    }

    public void setThing_nick_name(String thing_nick_name) {
        this.thing_nick_name = thing_nick_name;
    }

    public void setUl_pos(int[] ul_pos) {
        this.ul_pos = ul_pos;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public void setVoice_switch(String voice_switch) {
        this.voice_switch = voice_switch;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWall_line_point_num(int wall_line_point_num) {
        this.wall_line_point_num = wall_line_point_num;
    }

    public void setWall_line_x(String wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public void setWall_line_y(String wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public void setWall_rect_point_num(int wall_rect_point_num) {
        this.wall_rect_point_num = wall_rect_point_num;
    }

    public void setWall_rect_x(String wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public void setWall_rect_y(String wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public void setWater_level(String water_level) {
        this.water_level = water_level;
    }

    public void setWorking_status(int working_status) {
        this.working_status = working_status;
    }

    public void setSoltavan_software_version(String soltavan_software_version) {
        this.soltavan_software_version = soltavan_software_version;
    }



    /**
     * Returns 0, so no special content flags are reported to the framework.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format. The Parcel constructor reads the same fields in the same
     * order, so a field added, removed or moved here must change there at the same position.
     * Otherwise every later read picks up the bytes of a different field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.robotType);
        // Each boolean goes out as one byte, 1 or 0, because the reader turns it back with
        // readByte.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(this.thing_Name);
        dest.writeString(this.thing_nick_name);
        dest.writeString(this.image_url);
        dest.writeString(this.sub_type);
        dest.writeString(this.firmware_version);
        dest.writeInt(this.working_status);
        dest.writeInt(this.battery_level);
        dest.writeInt(this.fan_status);
        dest.writeInt(this.error_info);
        dest.writeInt(this.volume);
        dest.writeInt(this.formType);
        dest.writeInt(this.reported_working_status);
        // writeParcelable records the concrete class before its contents, which lets the reader
        // rebuild it with a class loader.
        dest.writeParcelable(this.protoInfo, flags);
        // Each int array is written as its length followed by the elements; the reader uses
        // createIntArray to allocate an array of exactly that length.
        dest.writeIntArray(this.virtual_line_info);
        dest.writeIntArray(this.virtual_rect_info);
        dest.writeString(this.water_level);
        dest.writeString(this.voice_switch);
        dest.writeString(this.reported_water_level);
        dest.writeString(this.reported_voice_switch);
        dest.writeString(this.wall_line_x);
        dest.writeString(this.wall_line_y);
        dest.writeString(this.wall_rect_x);
        dest.writeString(this.wall_rect_y);
        dest.writeString(this.goto_path_x);
        dest.writeString(this.goto_path_y);
        dest.writeInt(this.wall_line_point_num);
        dest.writeInt(this.wall_rect_point_num);
        dest.writeIntArray(this.goto_point);
        dest.writeIntArray(this.charger_point);
        dest.writeInt(this.clean_area);
        dest.writeString(this.map_data);
        dest.writeInt(this.full_map_version);
        dest.writeIntArray(this.ul_pos);
        dest.writeIntArray(this.dr_pos);
        dest.writeString(this.MapData);
        dest.writeInt(this.MapWidth);
        dest.writeInt(this.MapHigh);
        dest.writeString(this.ClearHistoryPoints);
        dest.writeInt(this.RobotTheta);
        dest.writeInt(this.MapSiz);
        dest.writeDouble(this.MapResolution);
        // writeList tags each element with its type, so Integer and Double elements come back as
        // the same boxed types.
        dest.writeList(this.ChargerPoint);
        dest.writeList(this.RobotPointX);
        dest.writeList(this.RobotPointY);
        dest.writeList(this.MapOrigin);
        dest.writeByte(this.map_research_completed ? (byte) 1 : (byte) 0);
        dest.writeString(this.soltavan_software_version);
        dest.writeString(this.vendor_software_version);
        dest.writeString(this.vendor_firmware_version);
        dest.writeString(this.vendor_system_version);
        dest.writeInt(this.current_status_percentage);
        dest.writeString(this.device_2_app_proto_version);
        dest.writeInt(this.desiredState);
        dest.writeString(this.robotX);
        dest.writeString(this.robotY);
        dest.writeInt(this.pointNum);
        dest.writeInt(this.cleanTime);
    }

    /**
     * Mirrors writeToParcel field for field: strings with readString, ints with readInt, arrays
     * with createIntArray and lists with readList, all in the same order.
     */
    protected AwsRobotStatus(Parcel in) {
        this.robotType = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isOnline = in.readByte() != 0;
        this.isAdmin = in.readByte() != 0;
        this.thing_Name = in.readString();
        this.thing_nick_name = in.readString();
        this.image_url = in.readString();
        this.sub_type = in.readString();
        this.firmware_version = in.readString();
        this.working_status = in.readInt();
        this.battery_level = in.readInt();
        this.fan_status = in.readInt();
        this.error_info = in.readInt();
        this.volume = in.readInt();
        this.formType = in.readInt();
        this.reported_working_status = in.readInt();
        // Passing ProtoInfo's class loader lets the framework find the nested class named in the
        // parcel.
        this.protoInfo = in.readParcelable(ProtoInfo.class.getClassLoader());
        this.virtual_line_info = in.createIntArray();
        this.virtual_rect_info = in.createIntArray();
        this.water_level = in.readString();
        this.voice_switch = in.readString();
        this.reported_water_level = in.readString();
        this.reported_voice_switch = in.readString();
        this.wall_line_x = in.readString();
        this.wall_line_y = in.readString();
        this.wall_rect_x = in.readString();
        this.wall_rect_y = in.readString();
        this.goto_path_x = in.readString();
        this.goto_path_y = in.readString();
        this.wall_line_point_num = in.readInt();
        this.wall_rect_point_num = in.readInt();
        this.goto_point = in.createIntArray();
        this.charger_point = in.createIntArray();
        this.clean_area = in.readInt();
        this.map_data = in.readString();
        this.full_map_version = in.readInt();
        this.ul_pos = in.createIntArray();
        this.dr_pos = in.createIntArray();
        this.MapData = in.readString();
        this.MapWidth = in.readInt();
        this.MapHigh = in.readInt();
        this.ClearHistoryPoints = in.readString();
        this.RobotTheta = in.readInt();
        this.MapSiz = in.readInt();
        this.MapResolution = in.readDouble();
        // readList appends into the list it is given rather than creating one, so each list is
        // allocated first. As a result the four list fields are never null right after this
        // constructor, even when the written list was empty.
        this.ChargerPoint = new ArrayList<Integer>();
        in.readList(this.ChargerPoint, Integer.class.getClassLoader());
        this.RobotPointX = new ArrayList<Double>();
        in.readList(this.RobotPointX, Double.class.getClassLoader());
        this.RobotPointY = new ArrayList<Double>();
        in.readList(this.RobotPointY, Double.class.getClassLoader());
        this.MapOrigin = new ArrayList<Integer>();
        in.readList(this.MapOrigin, Integer.class.getClassLoader());
        this.map_research_completed = in.readByte() != 0;
        this.soltavan_software_version = in.readString();
        this.vendor_software_version = in.readString();
        this.vendor_firmware_version = in.readString();
        this.vendor_system_version = in.readString();
        this.current_status_percentage = in.readInt();
        this.device_2_app_proto_version = in.readString();
        this.desiredState = in.readInt();
        this.robotX = in.readString();
        this.robotY = in.readString();
        this.pointNum = in.readInt();
        this.cleanTime = in.readInt();
    }

    /**
     * The framework looks up this static field named CREATOR to rebuild instances;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<AwsRobotStatus> CREATOR = new Parcelable.Creator<AwsRobotStatus>() {
        @Override
        public AwsRobotStatus createFromParcel(Parcel source) {
            return new AwsRobotStatus(source);
        }

        @Override
        public AwsRobotStatus[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AwsRobotStatus[size];
        }
    };
}
