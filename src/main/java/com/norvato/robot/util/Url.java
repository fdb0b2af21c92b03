/*
 * Holds backend endpoint URLs as static strings, each built by appending a func name to the base
 * ip string, whose query already ends in func=. Many end with &token= so the caller appends the
 * session token; the rest stop at the function name. Since static fields initialise in source
 * order when the class loads, every endpoint copies ip's value at that moment, and assigning ip
 * afterwards changes none of them.
 */
package com.norvato.robot.util;

public class Url {

    /**
     * Must stay above the endpoints: a static initialiser cannot read a later-declared field by
     * its simple name, so moving it down would not compile.
     */
    public static String ip = "http://203.0.113.10:8081/yunappapi/data?func=";
    public static String apiMemberRegister = ip + "apiMemberRegister";                       //注册
    public static String apiMemberLogin = ip + "apiMemberLogin";                            //登录
    public static String apiMemberForgetPassword = ip + "apiMemberForgetPassword";
    public static String apiMemberLogout = ip + "apiMemberLogout&token=";                    //注销
    public static String apiMemberUpdatePassword = ip + "apiMemberUpdatePassword&token=";
    /*------------------------涂鸦-----------------------*/
    public static String familyList = ip + "apiFamilyList&token=";   //获取家庭信息
    public static String apiRoomList = ip + "apiRoomList&token=";   //获取所有房间
    public static String bindDevice = ip + "apiBindDevice&token=";  //绑定设备
    public static String bindDevices = ip + "apiBindDeviceSpecia&token=";
    /**
     * deviceList and getDeviceList hold the identical URL.
     */
    public static String deviceList = ip + "apiDeviceListByFamilyId&token=";    //获取设备列表
    public static String getDeviceList = ip + "apiDeviceListByFamilyId&token=";
    /**
     * Unlike the neighbouring family calls, this one has no token parameter.
     */
    public static String getMqtt = ip + "getFamilyMqtt";
    public static String apiFamilyUpdateMqtt = ip + "apiFamilyUpdateMqtt&token=";
    public static String unBindDevice = ip + "apiUnBindDevice&token=";  //解绑设备

    /*-----------------菜谱相关---------------*/
    public static String menuList = ip + "menuList&token=";
    public static String menuDetail = ip + "menuDetail&token=";
    public static String menuCollect = ip + "menuCollect&token=";
    public static String menuCancelCollect = ip + "menuCancelCollect&token=";
    public static String menuCollectList = ip + "menuCollectList&token=";
    public static String menuUserAdd = ip + "menuUserAdd&token=";
    public static String menuUserListNopage = ip + "menuUserListNopage&token=";
    public static String menuUserDel = ip + "menuUserDel&token=";
    public static String userQueAdd = ip + "userQueAdd&token=";
    public static String menuUserUpdate = ip + "menuUserUpdate&token=";

    public static String yashuaPlanAdd = ip + "yashuaPlanAdd"; //添加清扫计划
    public static String yashuaPlanUpdate = ip + "yashuaPlanUpdate";  //清扫计划修改
    public static String yashuaPlanList = ip + "yashuaPlanList";  //清扫计划列表
    public static String yashuaPlanDel = ip + "yashuaPlanDel";
    public static String yashuaHisAdd = ip + "yashuaHisAdd";  //添加清扫历史
    public static String yashuaHisDetail = ip + "yashuaHisDetail";  //查询清扫历史详情
    public static String yashuaHisAll = ip + "yashuaHisAll";  //获取清扫历史记录（月）
    public static String yashuatouUpdate = ip + "yashuatouUpdate";  //滤芯更新
    public static String apiAppVersionCheck = ip + "apiAppVersionCheck"; //版本更新
    public static String yashuaHisByDates = ip + "yashuaHisByDates";  //获取清扫历史记录（日）
    public static String fadList = ip + "faqList"; //FAQ列表
    public static String faqDetail = ip + "faqDetail"; //FAQ详情
    public static String apiSendphoneMsg = ip + "apiSendPhoneMsg";  //发送手机短信接口
    public static String apiSendEmailMsg = ip + "apiSendEmailMsg";  //发送邮件短信接口
    public static String apiMemberUpdate = ip + "apiMemberUpdate&token=";  //修改会员接口
    public static String userAgreementGet = ip + "userAgreementGet&token=";  //获取协议条款
    public static String userHelpGet = ip + "userHelpGet&token=";  //获取帮助手册
    public static String userHelpDetail = ip + "userHelpDetail&token=";  //帮助手册详情
    /**
     * Besides func, this one carries formType=file ahead of the token.
     */
    public static String upLoadImg = ip + "itemUpload&formType=file&token=";  //头像文件上传接口


}
