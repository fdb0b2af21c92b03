/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface. On each method, the
 * annotations give the HTTP verb and URL. Each parameter annotation sends its argument as a
 * header, a path segment, a query value, a form field, a multipart part or a converted body.
 * Retrofit builds the implementation at runtime, so nothing is sent until a caller subscribes to
 * the returned RxJava 1 Observable, and each subscription sends its own request. Many calls carry
 * a session token header plus username and sn values, and the response is parsed into a Result
 * envelope typed by its generic argument. Several URLs are declared by more than one method; these
 * differ in how arguments are encoded or how the payload is typed.
 */
package com.norvato.robot.https;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.CSCleanPackCmd21003Data;
import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.bean.NotiToggleEntity;
import com.norvato.robot.bean.RecordStatsEntity;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.bean.RobotErrorInfo;
import com.norvato.robot.bean.ShareUsers;
import com.norvato.robot.bean.TimerClearEntity;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.bean.ToothBrushHistory;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.bean.dto.HelpDto;
import com.norvato.robot.bean.dto.QuestionDto;
import com.norvato.robot.bean.dto.ToothBrushFaqDto;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit can only build its implementation from an interface. Each method needs exactly one
 * HTTP-verb annotation, and each parameter needs a Retrofit annotation, or Retrofit rejects the
 * method when it is parsed.
 */
public interface RemoteService {


    String HEADERS = "Content-Type: application/json;charset=UTF-8";


    /**
     * Every entry of paramsMap is appended as one more query parameter after username, mode and
     * mapId. A key that repeats one of those names is therefore sent twice, not replaced. A null
     * key or value in the map, or a null sn, makes Retrofit throw while building the request, but
     * a null username or mode is just left out of the query. This path has no leading slash, so
     * Retrofit resolves it below the base URL's own path; a path starting with '/' is resolved
     * from the host root.
     */
    @POST("instructions/directionClean/{sn}")
    Observable<Result> directionClean(
            @Header("token") String token,
            @Path("sn") String sn,
            @Query("username") String username,
            @Query("mode") String mode,
            @Query("mapId") int mapId,
            @QueryMap Map<String, Integer> paramsMap
    );

    @FormUrlEncoded
    @POST("appInit/getToken")
    Observable<Result<UserInfo>> getToken(@Field("username") String username);

    /**
     * The payload is parsed as a map of string keys to integers. Six other methods also post to
     * appInit/binding and differ only in which form fields they send and whether the payload is
     * read as this map or as RoborInfo. So the overload a caller picks decides the response type
     * it gets back.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<Map<String, Integer>>> binding(@Header("token") String token, @Field("username") String username, @Field("sn") String sn, @Field("type") String type, @Field("model") String model);

    /**
     * Each map entry becomes one form field, and Retrofit's default string conversion writes the
     * value through toString. A null key or value throws when the request is built, so optional
     * fields must be left out of the map, not mapped to null.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<Map<String, Integer>>> binding(@Header("token") String token, @FieldMap Map<String, Object> params);

    /**
     * Sends the same four form fields as the first binding overload, but the payload is
     * deserialized as RoborInfo.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<RoborInfo>> bindingCommon(@Header("token") String token, @Field("username") String username, @Field("sn") String sn, @Field("type") String type, @Field("model") String model);


    /**
     * Adds a bindingName field to the previous overload. A null bindingName is omitted, so that
     * call then sends exactly what the four-field overload sends.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<RoborInfo>> bindingCommon(@Header("token") String token, @Field("username") String username, @Field("sn") String sn, @Field("type") String type, @Field("model") String model,
                                                @Field("bindingName") String bindingName);

    /**
     * Same map handling and null rule as the map-based binding call, with the payload typed as
     * RoborInfo.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<RoborInfo>> bindingCommon(@Header("token") String token, @FieldMap Map<String, Object> params);

    /**
     * Sends deviceId and bindingName on top of username, sn, type and model. The payload is read
     * as an integer map, as binding does.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<Map<String, Integer>>> binding_shanchuan(@Header("token") String token, @Field("username") String username, @Field("sn") String sn, @Field("type") String type, @Field("model") String model, @Field("deviceId") String deviceId,
                                                               @Field("bindingName") String bindingName);

    /**
     * Has the same six form fields as binding_shanchuan; only the payload type differs, RoborInfo
     * here instead of a map.
     */
    @FormUrlEncoded
    @POST("appInit/binding")
    Observable<Result<RoborInfo>> binding_camera(@Header("token") String token, @Field("username") String username, @Field("sn") String sn, @Field("type") String type, @Field("model") String model, @Field("deviceId") String deviceId,
                                                 @Field("bindingName") String bindingName);

    /**
     * As a GET, username and sn travel in the query string, not a form body. The payload map holds
     * Boolean values keyed by string.
     */
    @GET("appInit/bindingResult")
    Observable<Result<Map<String, Boolean>>> bindingResult(@Header("token") String token, @Query("username") String username, @Query("sn") String sn);

    /**
     * The raw Result leaves the payload type unspecified, so its data is whatever the converter
     * builds for an untyped field. Callers must inspect or cast it themselves; the same applies to
     * every other method returning a raw Result.
     */
    @FormUrlEncoded
    @POST("appInit/getCleanBotStatus")
    Observable<Result> getCleanBotStatus(@Header("token") String token, @Field("username") String username, @Field("sn") String sn);


    /**
     * The payload is parsed as AddressEntity, the same type queryRoborOnlineState2 returns from
     * its own endpoint.
     */
    @FormUrlEncoded
    @POST("appInit/getSockAddr")
    Observable<Result<AddressEntity>> getSockAddr(@Header("token") String token, @Field("username") String username, @Field("sn") String sn);

    /**
     * No token header is sent. Five other methods post to this same /instructions/{sn}/{cmdCode}
     * template. They differ in the single form field they send (setMode here, then mode,
     * pauseOrContinue, ctrlCode and charge), and startMop alone adds a token. cmdCode is an int,
     * so it is always written into the path.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> switchMode(@Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("setMode") String setMode);

    /**
     * Sends its value as form field 'mode'. This overload is unrelated to the token-taking
     * startClear further down, which posts to a cmd21005 path with its options in the query.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> startClear(@Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("mode") String mode);

    /**
     * Uses a fixed pointClean path in place of a cmdCode segment and, unlike the neighbouring
     * command methods, sends the token header.
     */
    @FormUrlEncoded
    @POST("/instructions/pointClean/{sn}")
    Observable<Result> pointClean(@Header("token") String token, @Field("username") String username, @Path("sn") String sn, @Field("mode") String mode);

    /**
     * The string is sent unchanged as a form field named pauseOrContinue. Its allowed values are
     * not constrained here.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> pauseOrContinue(@Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("pauseOrContinue") String pauseOrContinue);

    /**
     * Here ctrlCode is a String form field. startMop sends the same field name together with a
     * token, and volOpenOrCloseCmd21020 sends it as an int.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> control(@Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("ctrlCode") String ctrlCode);

    /**
     * The value travels as form field 'charge' on the shared command template, with no token
     * header.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> backwash(@Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("charge") String charge);

    @Headers(HEADERS)
    @POST("/instructions/cmd21005/{sn}")
    Observable<Result> startClear(@Header("token") String token,
                                  @Path("sn") String sn,
                                  @QueryMap Map<String, Object> map);


    /**
     * Handles arguments exactly as the startClear above; only the target path, cmd21005_2,
     * differs.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21005_2/{sn}")
    Observable<Result> startClear_2(@Header("token") String token,
                                    @Path("sn") String sn,
                                    @QueryMap Map<String, Object> map);


    /**
     * The only method on the shared cmdCode template that also sends the token header. ctrlCode
     * goes as a String form field.
     */
    @FormUrlEncoded
    @POST("/instructions/{sn}/{cmdCode}")
    Observable<Result> startMop(@Header("token") String token, @Field("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode, @Field("ctrlCode") String ctrlCode);


    /**
     * Java names and wire names differ here: userName is sent as 'username' and proType as
     * 'logType'. The Integer payload comes from Result<Integer>.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/records/clear")
    Observable<Result<Integer>> deleteAllRobotLogs(@Header("token") String token,
                                                   @Query("sn") String sn,
                                                   @Query("username") String userName,
                                                   @Query("logType") int proType);

    @Headers(HEADERS)
    @POST("/app/cleanRobot/deleteRobotLog/{sn}")
    Observable<Result<Integer>> deleteRobotLogOrMap(@Header("token") String token,
                                                    @Path("sn") String sn,
                                                    @Query("username") String userName,
                                                    @Query("logType") int proType,
                                                    @Body int[] ids);


    /**
     * 设置 断点续扫功能
     *
     * @param token
     * @param sn
     * @param startPos
     * @param userName
     * @param pathId
     * @return
     */
    @FormUrlEncoded
    @POST("/app/cleanRobot/21011/{sn}/{startPos}")
    Observable<Result<BaseBean<RobotErrorInfo>>> startPos(@Header("token") String token, @Path("sn") String sn,
                                                          @Path("startPos") long startPos,
                                                          @Field("username") String userName,
                                                          @Field("pathId") long pathId);


    /**
     * No token is sent. The converter serializes the params map as the body, so its keys become
     * field names, and the payload is parsed as UserInfo.
     */
    @Headers(HEADERS)
    @POST("/user/login")
    Observable<Result<UserInfo>> login(@Body Map<String, Object> params);

    /**
     * get record details
     *
     * @param token
     * @param userName
     * @param sn
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/detail")
    Observable<Result> clearRecordDetail(@Header("token") String token,
                                         @Field("username") String userName,
                                         @Field("sn") String sn,
                                         @Field("id") int id);


    /**
     * get record list
     *
     * @param token
     * @param userName
     * @param sn
     * @return
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/records")
    Observable<Result<ClearRecordEntity>> clearRecordRecords(@Header("token") String token,
                                                             @Field("username") String userName,
                                                             @Field("sn") String sn,
                                                             @Field("page") int page,
                                                             @Field("size") int size);

    /**
     * get record stats
     *
     * @param token
     * @param userName
     * @param sn
     * @return
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/stats")
    Observable<Result<RecordStatsEntity>> clearRecordStats(@Header("token") String token,
                                                           @Field("username") String userName,
                                                           @Field("sn") String sn);


    /**
     * A GET on the same /instructions/{sn}/{cmdCode} template the POST command methods use.
     * username goes in the query, and there is no token header.
     */
    @GET("/instructions/{sn}/{cmdCode}")
    Observable<Result> queryRebootState(@Query("username") String username, @Path("sn") String sn, @Path("cmdCode") int cmdCode);


    /**
     * Mixes encodings: username goes in the form body, and kicked goes in the URL query. isKicked
     * is a primitive boolean, so 'kicked' is always present as true or false.
     */
    @FormUrlEncoded
    @POST("/user/logout")
    Observable<Result> logout(@Header("token") String token, @Field("username") String username, @Query("kicked") boolean isKicked);

    /**
     * Sends no token and no query values, only the serialized map. The overload below adds the
     * 'local' query flag.
     */
    @Headers(HEADERS)
    @POST("/user/register")
    Observable<Result> register(@Body Map<String, Object> params);


    /**
     * register
     *
     * @param isLocal
     * @param params
     * @return
     */
    @Headers(HEADERS)
    @POST("/user/register")
    Observable<Result> register(@Query("local") boolean isLocal, @Body Map<String, Object> params);


    /**
     * modify password
     */
    @Headers(HEADERS)
    @POST("/user/updatePwd")
    Observable<Result> updatePwd(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * A null nickname is omitted from the form, leaving the request with only the username field.
     */
    @FormUrlEncoded
    @POST("/user/updateNickname")
    Observable<Result> updateNickName(@Header("token") String token, @Field("username") String username, @Field("nickname") String nickname);


    /**
     * recieveMsg is a boxed Boolean. A null value drops the field from the form instead of sending
     * false.
     */
    @FormUrlEncoded
    @POST("/user/updateRecieveMsg")
    Observable<Result> updateRecieveMsg(@Header("token") String token, @Field("username") String username, @Field("recieveMsg") Boolean recieveMsg);


    /**
     * The only method here whose type is not wrapped in Result. The response must be converted
     * straight to a String, and no token, username or query is sent.
     */
    @GET("/geoip")
    Observable<String> getCity();


    /**
     * recordId fills the {id} segment and sn the {sn} segment. tagName goes in the query, where
     * Retrofit percent-encodes spaces and reserved characters, so callers pass it raw.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/updateTagForCleanRecord/{id}/{sn}")
    Observable<Result<Integer>> updateTagForCleanRecord(@Header("token") String token,
                                                        @Path("id") int recordId, @Path("sn") String sn,
                                                        @Query("username") String username,
                                                        @Query("tagName") String tagName);

    @Multipart
    @POST("/logs/upload")
    Observable<Result> uploadFile(@QueryMap Map<String, Object> params, @Part("description") RequestBody description, @Part MultipartBody.Part file);


    /**
     * Like uploadFile, but each element of files is added as a separate part in list order, and an
     * empty list adds no file parts. Here the query map is typed String to String.
     */
    @Multipart
    @POST("/logs/upload")
    Observable<Result> uploadFiles(@QueryMap Map<String, String> params, @Part("description") RequestBody description, @Part List<MultipartBody.Part> files);

    /**
     * username is a path segment. Retrofit percent-encodes it, including any '/', so the value
     * cannot split the path. fcmToken travels in the query.
     */
    @Headers(HEADERS)
    @POST("/user/updateFcmToken/{username}")
    Observable<Result<Integer>> updateFcmToken(@Header("token") String token,
                                               @Path("username") String username, @Query("fcmToken") String fcmToken);

    /**
     * The language value is the path segment and the username rides in the query, the reverse of
     * updateFcmToken's layout.
     */
    @Headers(HEADERS)
    @POST("/user/updateLanguage/{language}")
    Observable<Result<Integer>> modifyUserDefaultLanguage(@Header("token") String token,
                                                          @Path("language") String language, @Query("username") String username);


    /**
     * username is sent in the query and params as the serialized body. Map keys become body field
     * names exactly as given.
     */
    @Headers(HEADERS)
    @POST("/user/updateFamilyByUsername")
    Observable<Result> updateFamilyByUsername(@Header("token") String token,
                                              @Query("username") String username, @Body Map<String, Object> params);

    /**
     * Posts to a path without a leading slash, so it is resolved under the base URL's path, and
     * returns a raw Result.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/info")
    Observable<Result> info(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);


    /**
     * The map supplies every form field with String values, and a null key or value throws. The
     * quiet method below posts to quietGet and types its payload as NotiToggleEntity.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/quiet")
    Observable<Result> setQuiet(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * The same username and sn pair used elsewhere, with the payload parsed into NotiToggleEntity.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/quietGet")
    Observable<Result<NotiToggleEntity>> quiet(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);


    /**
     * One endpoint serves many settings because cmd and value are plain strings, so any numeric
     * value must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/func")
    Observable<Result> func(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn, @Field("cmd") String cmd, @Field("value") String value);


    /**
     * func/query is also the target of queryRoborInfo, but here the path is relative and the
     * payload raw. The two reach the same URL only when the base URL has no path beyond its root.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/func/query")
    Observable<Result> queryState(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Adds a model form field to the func/query call and parses the payload as RoborInfo.
     */
    @FormUrlEncoded
    @POST("/app/cleanRobot/func/query")
    Observable<Result<RoborInfo>> queryRoborInfo(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn, @Field("model") String model);


    /**
     * The token and the sn path segment are the only inputs, and the payload is a Boolean.
     */
    @GET("/appInit/robotOnLine/{sn}")
    Observable<Result<Boolean>> queryRoborOnlineState(@Header("token") String token, @Path("sn") String sn);

    /**
     * The same input as queryRoborOnlineState on a robotOnLine2 path, with the payload read as
     * AddressEntity instead of a Boolean.
     */
    @GET("/appInit/robotOnLine2/{sn}")
    Observable<Result<AddressEntity>> queryRoborOnlineState2(@Header("token") String token, @Path("sn") String sn);


    /**
     * A GET, so username and sn go in the query. The payload is read as a Boolean.
     */
    @GET("/app/cleanRobot/driverVersion")
    Observable<Result<Boolean>> queryRoborVersion(@Header("token") String token, @Query("username") String userName, @Query("sn") String sn);

    /**
     * A relative-path counterpart of upgradeRoborVersion's /app/cleanRobot/upgrade. This one sends
     * no id or grey fields.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/upgrade")
    Observable<Result> upgrade(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);

    /***
     * 版本更新
     *
     * @param token
     * @param userName
     * @param sn
     * @param id
     * @param grey
     * @return
     */
    @FormUrlEncoded
    @POST("/app/cleanRobot/upgrade")
    Observable<Result> upgradeRoborVersion(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn, @Field("id") int id, @Field("grey") boolean grey);


    /**
     * The path has no leading slash, so it resolves under the base URL's path. The response is a
     * raw Result.
     */
    @FormUrlEncoded
    @POST("appInit/getMapAndPath")
    Observable<Result> getMapAndPath(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);


    /**
     * query robot version Upgrade Status
     *
     * @param token
     * @param userName
     * @param sn
     * @return
     */

    @FormUrlEncoded
    @POST("/app/cleanRobot/upgrading")
    Observable<Result<RoborInfo>> queryVersionStatu(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);

    /**
     * rename
     *
     * @param token
     * @param userName
     * @param sn
     * @param name
     * @return
     */

    @FormUrlEncoded
    @POST("app/cleanRobot/rename")
    Observable<Result> rename(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn, @Field("name") String name);

    /**
     * 下发通用指令
     * @param token
     * @param sn
     * @param username
     * @param old
     * @return
     */
    @Headers(HEADERS)
    @POST("instructions/cmd/{sn}")
    Observable<Result> transmitAllInstructionsCmd(@Header("token") String token, @Path("sn") String sn,
                                                  @Query("username") String username,
                                                  @Body Object old);


    /**
     * type is a primitive int, so it is always included in the form. The response is raw.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/delete")
    Observable<Result> delete(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn, @Field("type") int type);


    /**
     * day is a String path segment, so any date formatting is the caller's job. username and sn
     * are form fields, and the payload is a list of ToothBrushRecord.
     */
    @FormUrlEncoded
    @POST("/toothBrush/history/detailByDay/{day}")
    Observable<Result<List<ToothBrushRecord>>> historyDetailByDay(@Header("token") String token, @Path("day") String day, @Field("username") String userName, @Field("sn") String sn);


    /**
     * Every value, username included, comes from the query map. With no body argument, this POST
     * goes out with an empty body.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/history/between")
    Observable<Result<BaseBean<ToothBrushHistory>>> historyBetween(@Header("token") String token, @QueryMap Map<String, Object> params);


    /**
     * username is sent in the query and the map as the serialized body.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/history/add")
    Observable<Result> addHistory(@Header("token") String token, @Query("username") String username, @Body Map<String, Object> params);

    /**
     * Retrofit binds arguments by annotation, not position, so the path-before-token order only
     * matters to callers. toothBrushUpdateHead posts to the same URL but sends username as a query
     * value and types its payload as Integer.
     */
    @FormUrlEncoded
    @POST("/toothBrush/updateHead/{sn}")
    Observable<Result> updateHead(@Path("sn") String sn, @Header("token") String token, @Field("username") String username);


    /**
     * Returns a single ToothBrushRecord, with username sent as a form field.
     */
    @FormUrlEncoded
    @POST("/toothBrush/history/latest/{sn}")
    Observable<Result<ToothBrushRecord>> latest(@Header("token") String token, @Path("sn") String sn, @Field("username") String username);


    /**
     * No token is sent. os goes in the query, and the payload is a loose map from string keys to
     * values of any type.
     */
    @GET("/appInit/forceUpgrade")
    Observable<Result<Map<String, Object>>> forceUpgrade(@Query("os") String os);


    @POST("/user/getLiscense/{language}")
    Observable<Result> getLiscense(@Path("language") String language);


    @Headers(HEADERS)
    @DELETE("/menus/delete/{id}")
    Observable<Result> deleteMenus(@Header("token") String token, @Header("username") String email, @Path("id") int id);

    /**
     * Both username and userId are path segments, so each is percent-encoded and a null in either
     * throws when the request is built.
     */
    @Headers(HEADERS)
    @POST("/user/updateUserIdByUsername/{username}/{userId}")
    Observable<Result> updateUserIdByUsername(@Header("token") String token,
                                              @Path("username") String username,
                                              @Path("userId") String userId);


    /**
     * 添加定时清扫
     *
     * @param token  token
     * @param modelS
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/cleanTimer/add")
    Observable<Result> add(@Header("token") String token, @FieldMap Map<String, Object> modelS);

    /**
     * Map keys become form field names exactly as given, the same as for add and cleanTimerDelete.
     * Values are written through toString.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/cleanTimer/update")
    Observable<Result> updateCleanTimer(@Header("token") String token, @FieldMap Map<String, Object> modelS);

    /**
     * Takes the same free-form map as add and updateCleanTimer, so the caller chooses which fields
     * identify the timer to remove.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/cleanTimer/delete")
    Observable<Result> cleanTimerDelete(@Header("token") String token, @FieldMap Map<String, Object> modelS);

    /**
     * The payload is parsed as a list of TimerClearEntity.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/cleanTimer/list")
    Observable<Result<List<TimerClearEntity>>> list(@Header("token") String token, @Field("username") String userName, @Field("sn") String sn);

    //备份地图
    @FormUrlEncoded
    @POST("app/cleanRobot/backupMapFile")
    Observable<Result> backupMapFile(@Header("token") String token, @FieldMap Map<String, String> map);

    /**
     * An overload of the POST backupMapFile above. This one is a GET with the file name as a path
     * segment and a String payload, while the POST sends a form map and returns a raw Result.
     */
    @GET("/app/cleanRobot/backupMapFile/{mapFileName}")
    Observable<Result<String>> backupMapFile(@Header("token") String token, @Path("mapFileName") String mapFileName, @Query("username") String userName, @Query("sn") String sn);

    /**
     * The map values are typed Object and are written into the form through toString, so nested
     * objects are not expanded.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/recoverMap")
    Observable<Result> recoverMap(@Header("token") String token, @FieldMap Map<String, Object> map);


    /**
     * The form map is String to String, and the payload is parsed as ReductionMapEntity.
     */
    @FormUrlEncoded
    @POST("app/cleanRobot/backupMapList")
    Observable<Result<ReductionMapEntity>> backupMapList(@Header("token") String token, @FieldMap Map<String, String> map);

    /**
     * 清除禁区限区
     */
    @FormUrlEncoded
    @POST("instructions/cmd21003Clear/{sn}/{mapId}")
    Observable<Result> clearForbidenAndRestrict(@Field("username") String username, @Header("token") String token, @Path("sn") String sn, @Path("mapId") Integer mapId);

    /**
     * 分区操作
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21030/{sn}/{autoAreaId}/{mapId}/{operate}")
    Observable<Result> autoPartitionArea(@Header("token") String token,
                                         @Path("sn") String sn,
                                         @Path("autoAreaId") int autoAreaId,
                                         @Path("mapId") int mapId,
                                         @Path("operate") String operate,
                                         @Query("username") String userName,
                                         @Body Map<String, Object> paramsMap);

    /**
     * 分区操作
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21030/{sn}/{autoAreaId}/{mapId}/{operate}")
    Observable<Result> autoPartitionArea(@Header("token") String token,
                                         @Path("sn") String sn,
                                         @Path("autoAreaId") int autoAreaId,
                                         @Path("mapId") int mapId,
                                         @Path("operate") String operate,
                                         @Query("username") String userName);


    /**
     * 调取禁区限区
     *
     * @param token
     * @param sn
     * @param userName
     * @return
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21004/{sn}")
    Observable<Result<Integer>> getForbidAndRestrictArea(@Header("token") String token,
                                                         @Path("sn") String sn,
                                                         @Query("username") String userName);


    /**
     * 保存禁区限区
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21003/{sn}")
    Observable<Result<Integer>> saveFrobidAndRestrictArea(@Header("token") String token,
                                                          @Path("sn") String sn,
                                                          @Query("username") String userName,
                                                          @Body Type21004Cmd cmd);

    /**
     * Uses the same URL and query as the Type21004Cmd overload above; only the body type differs.
     * Java picks between them by the static type of the cmd argument.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21003/{sn}")
    Observable<Result<Integer>> saveFrobidAndRestrictArea(@Header("token") String token,
                                                          @Path("sn") String sn,
                                                          @Query("username") String userName,
                                                          @Body CSCleanPackCmd21003Data cmd);


    /**
     * 禁区限区
     */
    @POST("instructions/cmd21003/{sn}/{type}")
    Observable<Result> forbidenAndRestrict(@Header("token") String token, @Path("sn") String sn, @Path("type") Integer type, @Query("username") String userName, @Body CSCleanPackCmd21003Data cSCleanPackCmd21003Data);


    /**
     * Three overloads post to cmd30000/{sn}/{mapId} with ids as the converted body. This one adds
     * a boolean 'part' query value, the next adds an int 'mop', and the last adds neither. Both
     * flags are primitives, so they are always sent, for example part=false or mop=0.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd30000/{sn}/{mapId}")
    Observable<Result<Integer>> executeForbidAndRestrictArea(@Header("token") String token,
                                                             @Path("sn") String sn,
                                                             @Path("mapId") int mapid,
                                                             @Query("username") String userName,
                                                             @Query("part") boolean part,
                                                             @Body List<Integer> ids);


    /**
     * The mop overload. The same body and path as the other two, with an int 'mop' query value.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd30000/{sn}/{mapId}")
    Observable<Result<Integer>> executeForbidAndRestrictArea(@Header("token") String token,
                                                             @Path("sn") String sn,
                                                             @Path("mapId") int mapid,
                                                             @Query("username") String userName,
                                                             @Query("mop") int mop,
                                                             @Body List<Integer> ids);

    /**
     * m7 下发30000
     *
     * @param token
     * @param sn
     * @param mapid
     * @param params
     * @param data
     * @return
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd30000_2/{sn}/{mapId}")
    Observable<Result<Integer>> executeM7ForbidAndRestrictArea(@Header("token") String token,
                                                               @Path("sn") String sn,
                                                               @Path("mapId") int mapid,
                                                               @QueryMap Map<String, Object> params,
                                                               @Body Map<String, Object> data
    );


    /**
     * Sends neither part nor mop, only username in the query and the id list as the body.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd30000/{sn}/{mapId}")
    Observable<Result<Integer>> executeForbidAndRestrictArea(@Header("token") String token,
                                                             @Path("sn") String sn,
                                                             @Path("mapId") int mapid,
                                                             @Query("username") String userName,
                                                             @Body List<Integer> ids);

    /**
     * Each map entry becomes a part named by its key, and part is a prebuilt part that carries its
     * own headers. Besides the map, only the 'username' header identifies the user.
     */
    @Multipart
    @POST("/menus/createOrUpdate2")
    Observable<Result> createOrUpdateMenus(@Header("username") String username
            , @PartMap Map<String, RequestBody> header
            , @Part MultipartBody.Part part
    );


    /**
     * A field-by-field form of the same upload. Values that are not RequestBody, such as these
     * Strings and ints, are turned into part bodies by the configured converter. The username
     * appears both as a header and as a 'username' part.
     */
    @Multipart
    @POST("/menus/createOrUpdate2")
    Observable<Result> createOrUpdateMenus(@Header("username") String username
            , @Part MultipartBody.Part part
            , @Part("username") String usernames
            , @Part("temperature") int temperature
            , @Part("times") int times
            , @Part("name") String name
            , @Part("description") String description
    );

    /**
     * Every form field comes from the map, with values written through toString.
     */
    @FormUrlEncoded
    @POST("/appInit/updateBindingNameAndRoomName")
    Observable<Result> updateBindingNameAndRoomName(@Header("token") String token, @FieldMap Map<String, Object> params);


    /**
     * Pages with page and size query values. A null sort is left out of the query, while the
     * primitive page and size are always sent.
     */
    @Headers(HEADERS)
    @POST("/menus/custom/{username}")
    Observable<Result<BaseBean<AirfryerInlayMode>>> queryMenus(@Header("token") String token
            , @Path("username") String username
            , @Query("sort") String sort
            , @Query("page") int page
            , @Query("size") int size);


    /**
     * Pages like queryMenus but takes no sort value.
     */
    @Headers(HEADERS)
    @POST("/menus/taged/{username}")
    Observable<Result<BaseBean<AirfryerInlayMode>>> queryTagedMenus(@Header("token") String token
            , @Path("username") String username
            , @Query("page") int page
            , @Query("size") int size);


    /**
     * Both flags are primitives and always sent. This path lacks a leading slash, unlike the other
     * menus paths, so it resolves under the base URL's path.
     */
    @Headers(HEADERS)
    @POST("menus/tag/{username}/{id}")
    Observable<Result> tagedMenus(@Header("token") String token
            , @Path("username") String username
            , @Path("id") int id
            , @Query("system") boolean system
            , @Query("cancel") boolean cancel);

    /**
     * Passes username as a header instead of a path or query value.
     */
    @Headers(HEADERS)
    @POST("/menus/system")
    Observable<Result<BaseBean<AirfryerInlayMode>>> querySystemMenus(@Header("token") String token
            , @Header("username") String username
            , @Query("page") int page
            , @Query("size") int size);


    /**
     * Adds a category code as a path segment. A null code throws, while page and size are always
     * sent.
     */
    @Headers(HEADERS)
    @POST("/menus/category/{code}")
    Observable<Result<BaseBean<AirfryerInlayMode>>> querySystemMenus(@Header("token") String token
            , @Header("username") String username, @Path("code") String code, @Query("page") int page, @Query("size") int size);


    /**
     * page, size and username are boxed or nullable and are dropped from the query when null. type
     * is a path segment, and a null type throws.
     */
    @Headers(HEADERS)
    @POST("/jpush/shareMessage/{type}")
    Observable<Result<MessageReceived>> getShareMessage(@Header("token") String token,
                                                        @Path("type") Integer type, @Query("username") String username, @Query("page") Integer page,
                                                        @Query("size") Integer size);


    /**
     * 查询设备列表
     *
     * @param token
     * @param username
     * @param type
     * @return
     */
    @Headers(HEADERS)
    @POST("/user/getEquips/{username}")
    Observable<Result<DeviceListInfo>> getEquips(@Header("token") String token, @Path("username") String username, @Body Map<String, Integer> type);


    /**
     * homeId is a boxed Long, so a null homeId is simply left out of the query.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/shareRobot/{type}/{sn}")
    Observable<Result<Integer>> shareRobot(@Header("token") String token, @Path("type") Integer type, @Path("sn") String sn, @Query("username") String username, @Query("to") String to, @Query("homeId") Long homeId);

    /**
     * The same URL and query as shareRobot, minus homeId.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/shareRobot/{type}/{sn}")
    Observable<Result<Integer>> shareD500Robot(@Header("token") String token, @Path("type") Integer type, @Path("sn") String sn, @Query("username") String username, @Query("to") String to);

    /**
     * Sends no headers at all. The token is one of five percent-encoded path segments, and a null
     * in any of them throws; homeId is an optional query value.
     */
    @POST("/app/cleanRobot/shareRobotByCode/{type}/{sn}/{from}/{to}/{token}")
    Observable<Result<Integer>> shareTuyaRobotByCode(@Path("type") Integer type, @Path("sn") String sn, @Path("from") String from, @Path("to") String to, @Path("token") String token, @Query("homeId") Long homeId);

    /**
     * tag is sent as "agreed".
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/shareRobotAffirm/{shareId}/{messageId}")
    Observable<Result<Integer>> shareRobotAffirm(@Header("token") String token, @Path("shareId") Integer shareId, @Path("messageId") Integer messageId, @Query("username") String userName, @Query("agreed") Boolean tag);


    /**
     * No token is sent. The language path segment is the only input, and the payload is a list of
     * HelpDto.
     */
    @POST("/appInit/helps/language/{language}")
    Observable<Result<List<HelpDto>>> getHelpList(@Path("language") String language);


    /**
     * A GET whose username and sn travel as headers instead of query values.
     */
    @GET("/alexa/oauth/getAppToAppURL")
    Observable<Result<Map<String, Object>>> getAppToAppURL(@Header("username") String userName, @Header("sn") String sn);

    /**
     * The whole list of ToothBrushRecord is converted into one body, with sn in the path and
     * username in the query.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/history/addAll/{sn}")
    Observable<Result> historyaddAll(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName, @Body List<ToothBrushRecord> params);

    /**
     * The BrushModel is serialized as the body, and username goes in the query.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/plan/update")
    Observable<Result> toothBrushUpdatePlan(@Header("token") String token, @Query("username") String username, @Body BrushModel brushModel);

    /**
     * Only the token and username are sent, and the payload is an Integer.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/plan/count")
    Observable<Result<Integer>> toothBrushCount(@Header("token") String token, @Query("username") String username);

    /**
     * Reuses DeviceListInfo as the payload type. A null page or size is omitted from the query.
     */
    @Headers(HEADERS)
    @POST("/goods/list")
    Observable<Result<DeviceListInfo>> getGoodsList(@Header("token") String token, @Query("page") Integer page, @Query("size") Integer size);


    /**
     * The username header is the only input, and the payload is a Boolean.
     */
    @GET("/alexa/oauth/skillStatus")
    Observable<Result<Boolean>> detectionAlexaSkillStatus(@Header("username") String userName);

    /**
     * The same argument layout as toothBrushUpdatePlan, posting to plan/add instead.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/plan/add")
    Observable<Result> toothBrushAddPlan(@Header("token") String token, @Query("username") String username, @Body BrushModel params);

    /**
     * toothBrushFaqDetail below has the same URL, arguments and return type, so both produce
     * identical requests.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/faq/list/{language}")
    Observable<Result<List<ToothBrushFaqDto>>> toothBrushFaq(@Header("token") String token, @Path("language") String language, @Query("username") String username);

    @Headers(HEADERS)
    @POST("/toothBrush/faq/list/{language}")
    Observable<Result<List<ToothBrushFaqDto>>> toothBrushFaqDetail(@Header("token") String token, @Path("language") String language, @Query("username") String username);

    /**
     * id is a boxed Long in the path, so a null id throws when the request is built, not at the
     * server.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/plan/del/{id}")
    Observable<Result> toothBrushDeletePlan(@Header("token") String token, @Path("id") Long id, @Query("username") String username);


    /**
     * username and sn both go in the query, and the payload is a list of BrushModel.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/plan/list")
    Observable<Result<List<BrushModel>>> toothBrushPlanList(@Header("token") String token, @Query("username") String username, @Query("sn") String sn);

    /**
     * The same URL as updateHead, with username in the query and a typed Integer payload.
     */
    @Headers(HEADERS)
    @POST("/toothBrush/updateHead/{sn}")
    Observable<Result<Integer>> toothBrushUpdateHead(@Header("token") String token, @Path("sn") String sn, @Query("username") String username);


    /**
     * The QuestionDto is serialized as the body, with username as a path segment.
     */
    @Headers(HEADERS)
    @POST("/user/questionAdd/{username}")
    Observable<Result> questionAdd(@Header("token") String token, @Path("username") String username, @Body QuestionDto params);

    /**
     * The payload is a list of ShareUsers for the given sn.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/shares")
    Observable<Result<List<ShareUsers>>> getShareUsers(@Header("token") String token, @Query("username") String username, @Query("sn") String sn);

    /**
     * Names the share by both usernames plus sn, all as query values. There is no single username
     * parameter.
     */
    @Headers(HEADERS)
    @POST("/app/cleanRobot/share/delete")
    Observable<Result<Integer>> deleteShareUsers(@Header("token") String token, @Query("usernameFrom") String usernameFrom, @Query("usernameTo") String usernameTo, @Query("sn") String sn);


    /**
     * ctrlCode is an int here, so it is always sent, unlike the String ctrlCode of control and
     * startMop.
     */
    @FormUrlEncoded
    @POST("/instructions/cmd21020/{sn}")
    Observable<Result> volOpenOrCloseCmd21020(@Header("token") String token, @Path("sn") String sn, @Field("username") String userName, @Field("ctrlCode") int ctrlCode);


    /**
     * Sends only the token, username and sn path segment, and returns a raw Result.
     */
    @FormUrlEncoded
    @POST("/instructions/cmd21026/{sn}")
    Observable<Result> isOpenControlMode(@Header("token") String token, @Field("username") String userName, @Path("sn") String sn);

    /**
     * Sends username as a form field. changeConsumabCmd21016 below posts a body of integer values.
     */
    @FormUrlEncoded
    @POST("/instructions/cmd21015/{sn}")
    Observable<Result> queryConsumabCmd21015(@Header("token") String token, @Path("sn") String sn, @Field("username") String userName);

    /**
     * The map of String to Integer is serialized as the body, and username goes in the query.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21016/{sn}")
    Observable<Result> changeConsumabCmd21016(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName, @Body Map<String, Integer> params);

    /**
     * All form fields come from the map. The payload type matches that of startPos.
     */
    @FormUrlEncoded
    @POST("/app/cleanRobot/20003/{sn}")
    Observable<Result<BaseBean<RobotErrorInfo>>> checkRobotInfo(@Header("token") String token, @Path("sn") String sn, @FieldMap Map<String, Object> params);

    /**
     * The authorization result object is serialized whole as the body, so the body's shape follows
     * that class's fields as the converter sees them.
     */
    @Headers(HEADERS)
    @POST("/user/putAlexaAppToAppParams")
    Observable<Result> putAlexaAppToAppParams(@Header("token") String token, @Body AuthorizeResult params);


    /**
     * The entity is serialized as the body, and the payload is an Integer.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21001/{sn}")
    Observable<Result<Integer>> setTimetaskAndSlientmode(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName, @Body TimerTaskAndSlientModeEntity entity);

    /**
     * Sends no body. Only the token, sn and username go out.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21002/{sn}")
    Observable<Result<Integer>> getTimetaskAndSlientmode(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName);

    /**
     * Same layout as getTimetaskAndSlientmode, on the cmd20001 path.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd20001/{sn}")
    Observable<Result<Integer>> getLDSRobotStatus(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName);

    /**
     * cmd is a String that a null drops from the query, while value is a primitive int and always
     * sent.
     */
    @Headers(HEADERS)
    @POST("/instructions/cmd21024/{sn}")
    Observable<Result<Integer>> setVoiceLightAndReboot(@Header("token") String token, @Path("sn") String sn, @Query("username") String userName
            , @Query("cmd") String cmd, @Query("value") int value);





}
