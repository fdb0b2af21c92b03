/*
 * Shows a robot's map for one session, shades its forbidden and restricted rectangles, lets the
 * user toggle restricted ones by tapping, and sends the chosen area ids back to the robot.
 * setupView fills the header, loads the selection icon and asks the presenter for the area list.
 * The reply arrives on the event bus, where each area's vertices are turned into zoomed map pixels
 * and stored in rectEntityList. makeMap redraws the whole map from that list after every change.
 * The save and mop actions read the same list to build the id list they send.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.robot.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.Corner;
import com.norvato.robot.bean.LDTransport3000;
import com.norvato.robot.bean.LDTransportCmds;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;
import com.kongzue.dialog.v2.DialogSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

/**
 * The layout is bound through the generated subclass, and the fields marked by view binding and
 * extras are filled before setupView runs.
 */
@EActivity(R.layout.activity_more_area_clean_m7)
public class M7MoreAreaCleanActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

  @ViewById(R.id.photoView)
  PinchImageView photoView;//xml控件
  @ViewById(R.id.tv_robotName)
  TextView tv_robotName;

  @ViewById(R.id.tv_act_clear_state)
  TextView tv_act_clear_state;

  @ViewById(R.id.tv_act_clear_clean_area)
  TextView tv_act_clear_clean_area;

  @ViewById(R.id.tv_act_clear_elec)
  TextView tv_act_clear_elec;

  @ViewById(R.id.tv_act_clear_cleanTime)
  TextView tv_act_clear_cleanTime;
  @ViewById(R.id.rl_go_mop)
  RelativeLayout rl_go_mop;
  @ViewById(R.id.ll_act_clear_title)
  RelativeLayout ll_act_clear_title;

  @Extra("sn")
  String sn;

  @Extra("elec")
  String elec;//电量

  @Extra("width")
  int width;//地图宽度

  @Extra("height")
  int height;//地图高度

  @Extra("robotName_")
  String robotName_;//机器人名称

  @Extra("clearState")
  String clearState;//清扫状态

  @Extra("cleanTime")
  String cleanTime;//清扫时间

  @Extra("clearArea")
  String clearArea; //清扫面积

  @Extra("mapId")
  Integer mapId;//地图 ID

  @Extra("compileVer")
  int compileVer;//机器人版本信息

  /**
   * Holds the selection icon as a Mat. Its width and height also set the size of each rectangle's
   * icon area, so it must be loaded before any area message is handled.
   */
  private Mat select_img;//选择框图片

  private Corner corner;// 制作选择框 左上 右上 右下 左下
  private Mat currentMat;//绘制的地图
  private List<RectEntity> rectEntityList = new ArrayList<>();//制作的选择列表
  /**
   * beta is worked out once from alpha when the field is set, so each shaded area keeps 80% of the
   * map and takes 20% of the colour. Changing alpha later leaves beta at 0.8.
   */
  private double alpha = 0.2, gamma = 0, beta = (1 - alpha);//阴影制作效果参数
  /**
   * The channel order matches the RGBA Mat that matToBitmap reads, so this puts full weight on the
   * first channel.
   */
  private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);//禁区阴影色
  private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);//限制区阴影色
  private final Scalar colorTagRestrict = new Scalar(0, 0, 255, 255);//点选区域的阴影色。
  private int rectPosition = -1;//点击选择框的 索引

  /**
   * Map pixels times zoomFactor. For example, a map 200 pixels wide gives 1000.
   */
  private int screenWidth; // 这个是放大后的地图像素大小
  private int screenHeight;// 这个是放大后的地图像素大小
  int zoomFactor = 5;

  M7DrawMapAction drawMapAction;//地图工具库

  /**
   * Registers for the event bus before the presenter request goes out, so the area reply cannot
   * arrive before a subscriber exists.
   */
  @AfterViews
  void setupView() {

    EventBusUtils.register(this);

    DialogSettings.type = 1;

    setMarginForRelativeLayout(ll_act_clear_title);

    tv_robotName.setText(robotName_);
    screenWidth = width * zoomFactor;//放大倍数
    screenHeight = height * zoomFactor;//放大倍数
    Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);
    tv_act_clear_state.setText(clearState);
    tv_act_clear_clean_area.setText(clearArea);
    tv_act_clear_elec.setText(elec);
    tv_act_clear_cleanTime.setText(cleanTime);
    photoView.setOnTouchListener(onTouchListener);
    // The mop entry is shown only when compileVer is above 10000.
    rl_go_mop.setVisibility(compileVer > 10000 ? View.VISIBLE : View.GONE);

    try {
      // select_img is created before the asset is opened. If reading the icon fails, it is left as
      // an empty Mat, and each selectRect later gets a size of 0 by 0.
      select_img = new Mat();
      InputStream inputStream = getAssets().open("icon/select.png");
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
      Utils.bitmapToMat(bitmap, select_img);

      makeMap();
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    makeMap();

    Log.d(TAG, "setupView: 初始化完毕");
    // The loading dialog stays up until a "device_Mappath" or "meeting_room_forbidden_area"
    // message reaches onMessageSocket.
    presenter.getForbidAndRestrictArea(sn);//获取  禁区/限制区数据
    showDialog();
  }

  @Override
  protected void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  /**
   * 扑街的事件总线.
   *
   * @param eventMsg 消息体.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageSocket(EventMsg eventMsg) {

    String jsonStr = eventMsg.getData();

    switch (eventMsg.getTag()) {
      case "device_Mappath":
        hideDialog();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        break;
      case "meeting_room_forbidden_area":
        hideDialog();
        Log.d(TAG, "收到21004指令");

        Log.d(TAG, "21004 data === " + jsonStr);
        Type21004Cmd type21004Cmd = JSON.parseObject(jsonStr, Type21004Cmd.class);
        if (!com.norvato.robot.util.Utils.isListEmpty(type21004Cmd.getValue())) {
          // x_min, y_min and resolution are scaled by 1000 so they share the scale of the vertex
          // values. For example, x_min -5 becomes -5000 and resolution 0.05 becomes 50. A vertex x
          // of -4000 then gives (1000 / 50) = 20, and times 5 gives 100.
          double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000;
          double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000;
          double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;

          Constant.bindingLogger.debug("21004 获取禁区 x_min = {}  ", x_min);
          Constant.bindingLogger.debug("21004 获取禁区 y_min = {}  ", y_min);
          Constant.bindingLogger.debug("21004 获取禁区 resolution = {}  ", resolution);

          for (Type21004Cmd.ValueBean vb : type21004Cmd.getValue()) {
            List<Point> tempPoint = new ArrayList<>(4);//临时数据组
            for (Integer[] pois : vb.getVertexs()) {
              int robotX = pois[0];
              int robotY = pois[1];
              // The cast to int comes before the zoom, so each position is a whole map pixel times
              // zoomFactor, which makes it a multiple of 5.
              robotX = (int) ((robotX - x_min) / resolution) * zoomFactor;
              robotY = (int) ((robotY - y_min) / resolution) * zoomFactor;
              tempPoint.add(new Point(robotX, robotY));
            }
            //矩形左上角位置及宽高
            int left_top_x = (int) tempPoint.get(0).x;
            int left_top_y = (int) tempPoint.get(0).y;
            // Width is taken from vertex 0 and vertex 1, and height from vertex 0 and vertex 2. At
            // least three vertices are needed, and their order must make 0 to 1 horizontal and 0
            // to 2 vertical.
            int width = Math.abs((int) (tempPoint.get(0).x - tempPoint.get(1).x));
            int height = Math.abs((int) (tempPoint.get(0).y - tempPoint.get(2).y));

            RectEntity rectEntity = new RectEntity();
            // The robot's y grows the other way from image rows, so the top edge is flipped
            // against screenHeight. For example, with screenHeight 1000 and y 100, the rectangle
            // starts at row 900.
            modifyRectEntity(left_top_x, (screenHeight - left_top_y), width, height, rectEntity);

            rectEntity.setActive(vb.getActive());
            // This has to come after modifyRectEntity, which clears the selection. Forbidden areas
            // start selected, and since taps skip them they stay selected. Other areas start
            // unselected.
            rectEntity.setSelected("forbid".equals(vb.getActive()));
            rectEntity.setId(vb.getId());

            rectEntityList.add(rectEntity);
          }
        }

        makeMap();
        break;
      default:
        break;
    }
  }

  /**
   * Collects the ids of selected areas, which always includes every forbidden area. If none of the
   * selected ones is a restricted area, -1 is added to the end. For example, forbidden ids 3 and 4
   * give [3, 4, -1].
   */
  void btnSaveRectClicked() {
    showDialog();
    List<Integer> cleanId = new ArrayList<>();
    boolean isRestrictClean = false;
    for (RectEntity rectEntity : rectEntityList) {
      if (rectEntity.isSelected()) {
        if (!"forbid".equals(rectEntity.getActive())) {
          isRestrictClean = true;
        }
        cleanId.add(rectEntity.getId());
      }
    }
    if (cleanId.size() > 0 && !isRestrictClean) {
      cleanId.add(-1);
    }

    // An empty list goes to the three-argument overload. Any other list goes to the overload that
    // takes the extra true flag.
    if (com.norvato.robot.util.Utils.isListEmpty(cleanId)) {
      presenter.executeForbidAndRestrictArea(sn, mapId, cleanId);//执行 禁区限制区
    } else {
      presenter.executeForbidAndRestrictArea(sn, mapId, true, cleanId);//执行 禁区限制区
    }
  }

  /**
   * Builds the same id list as btnSaveRectClicked. When it is not empty, it sends two commands in
   * one batch: first the area list with mapId, then a start-clean request that uses mop only and
   * the y_word path. The area list comes first in the batch.
   */
  void ll_tv_go_mop() {
    List<Integer> cleanId = new ArrayList<>();
    boolean isRestrictClean = false;
    for (RectEntity rectEntity : rectEntityList) {
      if (rectEntity.isSelected()) {
        if (!"forbid".equals(rectEntity.getActive())) {
          isRestrictClean = true;
        }
        cleanId.add(rectEntity.getId());
      }
    }
    if (cleanId.size() > 0 && !isRestrictClean) {
      cleanId.add(-1);
    }
    showDialog();
    if (com.norvato.robot.util.Utils.isListEmpty(cleanId)) {
      presenter.executeForbidAndRestrictArea(sn, mapId, cleanId);//执行 禁区限制区
    } else {

      List<LDTransportCmds> cmds = new ArrayList<>();
      LDTransportCmds ld21023 = new LDTransportCmds();
      ld21023.setInfoType(21023);
      Map<String, Object> data21023 = new HashMap<>();
      data21023.put("mapId", mapId);
      data21023.put("cleanId", cleanId);

      ld21023.setData(data21023);

      //重新指定清扫计划
      LDTransportCmds ld21005 = new LDTransportCmds();
      ld21005.setInfoType(Constant.CMD_START_CLEAR);
      Map<String, Object> data21005 = new HashMap<>();
      data21005.put("mode", "reAppointClean");
      data21005.put("pathType", "y_word");
      data21005.put("cleanMode", "mopOnly");
      ld21005.setData(data21005);

      cmds.add(ld21023);
      cmds.add(ld21005);

      LogUtils.iTag("21005 -21023", JSON.toJSONString(LDTransport3000.creatCmds3000(cmds)));
      presenter.startDustCenterCmd30000(sn, LDTransport3000.creatCmds3000(cmds));
    }
  }

  @Click(R.id.btnBack)
  void btnBackClicked() {
    // Sends event 1054 before the page closes, so subscribers get it while this activity still
    // exists.
    EventBusUtils.sendEventMsg(1054);
    finish();
  }

  @Click(R.id.img_checkInfo)
  void img_checkInfo() {//检查机器人提示
    CheckRobotInfoActivity_.intent(this)
            .extra("sn", sn)
            .start();
  }

  @Click(R.id.ll_exit)
  void ll_exit() {
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public void getDataFail(String msg) {

  }

  @Override
  public void resultSucceedSaveForbidAndRestritArea() {

  }

  @Override
  public void resultSucceedExecuteForbidAndRestrictArea() {

  }

  private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // The touch point is moved to be relative to the image's current bounds, because the image
      // can be panned inside the view.
      RectF imageBound = photoView.getImageBound(null);
      float x = event.getX() - imageBound.left;
      float y = event.getY() - imageBound.top;
      Constant.bindingLogger.debug("选择的区域为  event.getX() = {}," +
              " event.getY() = {}", event.getX(), event.getY());
      Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}," +
              " imageBound.top = {}", imageBound.left, imageBound.top);
      Constant.bindingLogger.debug("选择的区域为 x = {}," +
              " y = {}", x, y);

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          getSelectRect(x, y);
          break;
      }
      // Returns false so PinchImageView still gets the event and can handle pinch and pan. Only
      // ACTION_DOWN toggles a selection.
      return false;
    }
  };


  /**
   * Each stored rectangle is scaled by the view's current zoom before the hit test. For example,
   * at scale 2 a rect at (100, 50) that is 40 wide is tested at (200, 100) and 80 wide.
   * Overlapping restricted rectangles all toggle together.
   */
  private void getSelectRect(float x, float y) {
    float scale = photoView.getCurrentScale();

    for (int i = 0; i < rectEntityList.size(); i++) {
      RectEntity rectEntity = rectEntityList.get(i);
      //判断是否点击到的矩形，如果是，就设置选中，如果不是，不动作。
      Rect r = rectEntity.getCurrentRect();// 当前这个采用的是 等比例缩放 矩形对象
      Rect rTemp = new Rect((int) (r.x * scale),
              (int) (r.y * scale),
              (int) (r.width * scale),
              (int) (r.height * scale));

      //当限制区域不能被选择，当点击到限制区域时，会取消上次的选择，造成不好的体验。所以当限制区域不能被作为。索引当选限制区域时，先把它过滤。
      if (!"forbid".equals(rectEntity.getActive())) {//获取类型 可能为 禁区 forbid
        if (rTemp.contains(new Point(x, y))) {//判断当前点 是否在 矩形内
          rectEntityList.get(i).setSelected(!rectEntity.isSelected());
        }
      }
    }

    makeMap();

  }

  @Override
  public void onResume() {
    super.onResume();
    // initDebug loads the OpenCV library packed in the app. If that fails, it falls back to
    // asynchronous loading through the OpenCV Manager, and the result comes back in
    // mLoaderCallback.
    if (!OpenCVLoader.initDebug()) {
      Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
      OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);
    } else {
      Log.d("OpenCV", "OpenCV library found inside package. Using it!");
      mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
    }
  }

  private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
    @Override
    public void onManagerConnected(int status) {
      switch (status) {
        // On success it only logs. Any other status is passed to BaseLoaderCallback, which handles
        // the failure.
        case LoaderCallbackInterface.SUCCESS: {
          Log.i("OpenCV", "OpenCV loaded successfully");
        }
        break;
        default: {
          super.onManagerConnected(status);
        }
        break;
      }
    }
  };

  /**
   * Redraws from a fresh copy of the base map each time, so earlier shading never piles up. The
   * previous currentMat is released first. If the base map is null, nothing changes.
   */
  private void makeMap() {
    try {
      Mat mat = drawMapAction.getCurrentMat();
      if (mat == null)
        return;
      if (currentMat != null) {
        currentMat.release();
      }
      currentMat = new Mat(mat.width(), mat.height(), mat.type());
      mat.copyTo(currentMat);
      for (int i = 0; i < rectEntityList.size(); i++) {
        RectEntity rectEntity = rectEntityList.get(i);
        try {
          // The ROI shares memory with currentMat, so addWeighted writes the blended colour
          // straight into the map copy.
          Mat roi = new Mat(currentMat, new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom()));
          if ("forbid".equals(rectEntity.getActive())) {
            Mat colorMat = new Mat(roi.size(), roi.type(), colorForbidden);
            Core.addWeighted(colorMat, alpha, roi, beta, gamma, roi);
            colorMat.release();
          } else {
            Mat colorMat = new Mat(roi.size(), roi.type(), colorRestrict);
            Core.addWeighted(colorMat, alpha, roi, beta, gamma, roi);
            colorMat.release();

            // The icon is pasted at the top-left corner only for selected restricted areas.
            // Forbidden areas get shading only.
            if (rectEntity.isSelected()) {
              Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);

              // 把选择框图片画到矩形左上角
              Mat selectMat = currentMat.submat(rectEntity.getSelectRect());
              select_img.copyTo(selectMat);
            }
          }
        } catch (Exception e) {
          Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
        }
      }
      Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());
      // let's convert resulting matrix to bitmap and show on UI
      Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
      try {
        Utils.matToBitmap(currentMat, bitmap);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
        return;
      }
      Log.d(TAG, "makeMap: after drawmap");
      photoView.setTop(0);
      photoView.setImageBitmap(bitmap);
    } catch (Exception e) {
      Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
    }
  }

  /**
   * 处理矩形的对象
   *
   * @param left_top_x 左上的点x
   * @param left_top_y 左上的点y
   * @param width      矩形的宽度
   * @param height     矩形的高度
   * @param rectEntity 矩形对象
   */
  private void modifyRectEntity(int left_top_x, int left_top_y, int width, int height, RectEntity rectEntity) {
    Point left_top = new Point(left_top_x, left_top_y);
    Point right_top = new Point(left_top_x + width, left_top_y);
    Point right_bottom = new Point(left_top_x + width, left_top_y + height);
    Point left_bottom = new Point(left_top_x, left_top_y + height);
    List<MatOfPoint> rects = new ArrayList<>();
    MatOfPoint rect = new MatOfPoint();
    List<Point> points = new ArrayList<>();
    points.add(left_top);
    points.add(right_top);
    points.add(right_bottom);
    points.add(left_bottom);
    rect.fromList(points);
    rects.add(rect);

    rectEntity.setRects(rects);
    rectEntity.setLeft_top(left_top);
    rectEntity.setRight_top(right_top);
    rectEntity.setRight_bottom(right_bottom);
    rectEntity.setLeft_bottom(left_bottom);

    rectEntity.setSelected(false);
    rectEntity.setCurrentRect(new Rect(left_top, right_bottom));

    int selectWidth = select_img.width();
    int selectHeight = select_img.height();
    rectEntity.setSelectRect(new Rect(left_top_x, left_top_y, selectWidth, selectHeight));
  }

  @Override
  protected ForbidAndRestrictPresenter createPresenter() {
    // The presenter gets this activity both as a context and as the view that receives its
    // callbacks.
    return new ForbidAndRestrictPresenter(this, this);
  }
}
