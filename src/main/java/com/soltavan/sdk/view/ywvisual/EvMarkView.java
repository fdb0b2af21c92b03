package com.soltavan.sdk.view.ywvisual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.soltavan.sdk.activity.mapgeometry.MapGeometry;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.FlowMapData;
import com.soltavan.sdk.mode.GyroBean;
import com.soltavan.sdk.mode.ProMapData;
import com.soltavan.sdk.utils.ImageRectUtils;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.image.ImageLoader;
import com.soltavan.sdk.view.photoview.MatrixChangeListener2;
import com.soltavan.sdk.view.photoview.PhotoView;

import java.util.List;

/**<p>机器人路径视图，支持路径、轮廓、位置、充电点等多层渲染。</p>
* 提供：<br>
  - 多层 Bitmap 缓存与刷新<br>
  - 机器人位置/充电桩动画渲染<br>
  - 路径数据解析与绘制<br>
  - 轮廓绘制<br>
  - 地图构建监听<br>
  - 资源内存管理
*/
public class EvMarkView  extends PhotoView implements MatrixChangeListener2 {
    // ==================== 绘图常量 ====================
    /**
     * 位图尺寸常量（像素）：地图基础图像大小
     */
    private static final int MAP_SIZE_PX = 2048;

    /**
     * 水波圆的透明度（102/255≈0.4）
     */
    private static final int CIRCLE_ALPHA_RATIO = 102;

    // Paint objects 绘图工具对象
    /** 画笔：用于绘制填充的圆、图标等，可设置颜色、透明度、抗锯齿等属性。 */
    private Paint fillPaint = new Paint();
    /** 画笔：用于绘制线条、路径，可设置线宽、颜色、透明度等属性。 */
    private Paint strokePaint = new Paint();
    /** 画笔：细线、填充加描边样式。 */
    private Paint outlinePaint = new Paint();
    /** 画笔：在缩略位图上绘制轨迹。 */
    private Paint trailPaint = new Paint();
    /** 画笔：用于绘制点，可设置点的样式、颜色、透明度、抗锯齿等属性。 */
    private Paint dotPaint = new Paint();
    /** 画笔：方形线帽样式。 */
    private Paint gridPaint = new Paint();
    /** 分辨率倍数：控制地图的缩放比例      */
    int scale = 8;
    /** 线宽：控制绘图中线条的宽度，适用于绘制路径、边框等 */
    private int lineWidth = 16;
    /** 外描边额外宽度 */
    private int extraWidth = 6;

    /**
     * 状态标志：是否绘制轮廓
     */
    private boolean drawBorder = true;

    /**
     * 状态标志：位图是否创建成功
     */
    private boolean ready = false;

    /**
     * 轮廓生成参数
     */
    private int contourStart = 0;

    /**
     * 轮廓生成参数
     */
    private int contourEnd = 0;

    /**
     * 轮廓生成参数
     */
    private int contourStep = 0;

    /**
     * 轮廓生成参数
     */
    private int contourLevel = 75;

    /**
     * 水波动画周期（毫秒）：水波扩散特效的时长
     */
    private long animDuration = 2000;

    // Bitmap related 图像相关
    /** 路径位图：包含绘制的路径数据位图 */
    private Bitmap pathBitmap;
    /** 缩略位图：257x257 的缩略路径 */
    private Bitmap mapBitmap;
    /** 基础位图：清扫区域数据，作为 pathBitmap 的底图 */
    private Bitmap baseBitmap;
    /** 历史路径位图：存储历史数据的位图 */
    private Bitmap historyBitmap;
    /** 轮廓位图：绘制轮廓或边界的位图 */
    private Bitmap contoursBitmap;

    /** 轮廓生成器 */
    private ImageLoader contoursHelper;

    /** 充电桩位图：充电桩标识的位图 */
    private Bitmap chargeIcon;
    /** 定位位图：定位标识的位图 */
    private Bitmap positionIcon;

    // Canvas related 画布相关
    /** 缩略画布，与 mapBitmap 搭配使用 */
    private Canvas thumbCanvas;
    /** 路径画布，与 pathBitmap 搭配使用，用于在同一画布上操作 */
    private Canvas pathCanvas;

    /**
     * 底层画布，与 baseBitmap 搭配使用
     */
    private Canvas baseCanvas;
    /** 历史路径画布，与 historyBitmap 搭配使用，用于在同一画布上操作 */
    private Canvas historyCanvas;

    // Transformation matrices 变换矩阵
    /** 变换矩阵，用于对图像或绘制元素进行平移、旋转、缩放等操作 */
    private Matrix transform = new Matrix();

    /** 矩阵值，存储变换矩阵的具体数值 */
    private float[] matrixValues = new float[9];

    // Data caching 数据缓存
    /** 路径数据列表 */
    private List<FlowMapData.MapDataBean> flowList;

    // Dimensions 像素
    /** 偏移量（像素）：定位点的垂直偏移距离 */
    private float offsetPx;
    /** 半径（像素）：机器人圆点的绘制半径 */
    private float radiusPx;

    // Position data 位置数据
    /** 充电桩坐标点：用于定位充电桩在地图上的位置 */
    private Point chargePoint;
    /** 定位坐标点：用于定位设备在地图上的位置 */
    private Point positionPoint;
    /** 机器人坐标点：用于定位机器人在地图上的位置 */
    private Point robotPoint;
    /** 机器人位置坐标：机器人在画布上的具体位置 */
    private PointF robotPosition = new PointF();
    /** 临时坐标点 */
    private PointF tempPoint = new PointF();
    /** 上次数据标识：用于标识上一次处理的数据 */
    private int lastDataId;
    /** 清扫时间 */
    private int clearTime = 0;
    /** 清扫面积 */
    private int cleanArea = 0;

    /**
     * 起始点或终点
     */
    private Point firstPoint = new Point();

    // Threads
    private HandlerThread flowThread;
    private Handler workHandler;
    Handler uiHandler = new Handler();
    MapBuildListener mapBuildListener;

    private Runnable buildRunnable = new LoadTask(this);
    Runnable clearRunnable = new ApplyTask(this);

    // Flags & State 标志和状态
    /** 是否准备就绪：位图是否已经准备好进行后续操作 */
    private boolean bitmapsReady;
    /** 是否为历史地图：判断当前地图是否为历史地图，用于区分展示逻辑 */
    private boolean historicalMap = false;
    /** 是否开启动画 */
    private boolean animated = false;

    /** 地图大小（像素）：地图的尺寸大小，用于布局和绘制计算 */
    private final int mapSize = MAP_SIZE_PX;

    // Animation coordinates 动画坐标
    /** 位置点F坐标：存储位置点的浮点数坐标 */
    private PointF positionPointF = new PointF();

    /** 点集数据 */
    MapGeometry pointSet;

    /** 存储地图数据的对象，包含地图的相关信息和数据 */
    ProMapData mapData;

    /** 显示区域矩形 */
    RectF mapBounds;

    // Color values 颜色值
    /** 地图颜色：地图本身的颜色值 */
    private int mapColor = 0x5BABFD;
    /** 点集 blockPoints 的颜色 */
    public int pathColor = 0xFF2B60B0;
    /** 点集 chargePoints 的颜色 */
    public int overlayColor = 0x666357BF;
    /** 点集 cleanPoints 的颜色 */
    public int highlightColor = 0xFFE4E9FF;
    /** 机器人圆点颜色 */
    private int robotColor = 0xFF23FFFF;
    /** 水波颜色：用于水波动画特效的颜色值 */
    private int waterColor = 0xFF62DCF6;
    /** 路径外描边颜色 */
    private int outlineColor = 0xFF2B60B0;
    /** 强调色 */
    private int accentColor = 0xFF499CFD;

    /**
     * 所有路径的边界矩形
     */
    Rect currentRect = new Rect();

    /** 用于绘制点集的画笔 */
    Paint pointsPaint;

    // Paint for ripple 水波绘制画笔
    /** 定位图标下方波纹画笔 */
    private Paint ringPaint = new Paint();
    /** 存储路径的路径对象 */
    private Path path;

    /**
     * 地图构建监听
     * @param sdcardLoadListener 监听器
     */
    public void setMapBuildListener(MapBuildListener sdcardLoadListener){
        this.mapBuildListener = sdcardLoadListener;
    }

    /**
     * 地图构建监听接口，用于通知地图构建开始和完成的回调。
     */
    public interface MapBuildListener{
        void onBuildStart();
        void onBuildFinish(RectF rectF,MapGeometry pointSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIfDrawBorder(boolean ifDrawBorder) {
        this.drawBorder = ifDrawBorder;
    }

    /**
     * Bitmaps are rebuilt here as well as in the constructor. The worker thread is created on each
     * attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        bitmapsReady = initBitmaps();
        flowThread = new HandlerThread("FlowMapThread");
        flowThread.start();
        workHandler = new Handler(flowThread.getLooper());
        if (mapData != null) {
            workHandler.post(buildRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (flowThread != null) {
            flowThread.quit();
        }
        // Quitting the looper first means no new messages run. The queue is then emptied.
        workHandler.removeCallbacksAndMessages(null);

        releaseBitmaps();
    }

    /**
     * Map layers are drawn under the display matrix in 2048-space. The position icon and robot dot
     * are drawn after restore in screen coordinates that updatePositions already computed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.concat(transform);

        //历史路径图层
        strokePaint.setAlpha(255);
        if (historyBitmap != null)
            canvas.drawBitmap(historyBitmap, 0, 0, strokePaint);

        //轮廓绘制到界面
        if (contoursBitmap != null)
            canvas.drawBitmap(contoursBitmap, 0, 0, strokePaint);

        //点集
        drawPointSets(canvas);

        // 充电桩
        if (chargePoint != null) {
            drawChargeIcon(canvas, chargePoint);
        }

        // Everything after restore is drawn at screen size and does not scale with zoom.
        canvas.restore();
        //定位
        if (positionPoint != null) {
            drawPositionIcon(canvas, positionPointF);
        }

        // 机器人水波动画
        if (robotPoint != null) {
            drawRipple(canvas, robotPosition, waterColor);
            drawCircleAt(canvas, robotPosition, robotColor);
            // Invalidating from onDraw redraws every frame while a robot point exists, which
            // drives the ripple. This stops only when robotPoint becomes null.
            invalidate();
        }
    }

    @Override
    public void onMatrixChanged(RectF rect, Matrix m) {
        if (null == mapBounds){
            mapBounds = new RectF();
        }
        // The rect is copied, so the caller may reuse its own instance.
        mapBounds.set(rect);
        // An identity matrix is treated as null, and Matrix.set(null) resets to identity, so the
        // branch below runs only when the transform actually changes.
        if (m != null && m.isIdentity()) m = null;
        if (m == null && !transform.isIdentity() || m != null && !transform.equals(m)) {
            transform.set(m);
            transform.getValues(matrixValues);
        }
        updatePositions();
    }

    /**
     * 构造函数 - 用于程序中手动创建 View
     *
     * @param context 上下文环境，通常为 Activity 或 Application Context
     */
    public EvMarkView(Context context) {
        super(context);
        readStyle(context, null);
    }

    /**
     * 构造函数 - 用于在 XML 布局文件中创建 View
     *
     * @param context 上下文环境
     * @param attrs 从 XML 布局文件中获取的属性集合
     */
    public EvMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
    }

    /**
     * 构造函数 - 用于创建带有样式定义的 View
     *
     * @param context 上下文环境
     * @param attrs 从 XML 布局文件中获取的属性集合
     * @param defStyle 默认样式资源 ID
     */
    public EvMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyle(context, attrs);
    }

    /**
     * 读取并解析自定义属性，初始化绘图相关的资源和参数。
     * @param context    上下文对象，用于访问资源和服务。
     * @param attributeSet 包含自定义属性的属性集对象。
     */
    private void readStyle(Context context, AttributeSet attributeSet) {
        if (context != null && attributeSet != null) {
            // 获取自定义属性值
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EvMarkView);
            if (typedArray != null) {
                robotColor = typedArray.getColor(R.styleable.EvMarkView_robot_color, 0xFF23FFFF);
                mapColor = typedArray.getColor(R.styleable.EvMarkView_map_color, 0x5BABFD);
                waterColor = typedArray.getColor(R.styleable.EvMarkView_water_color, 0xFF62DCF6);
                historicalMap = typedArray.getBoolean(R.styleable.EvMarkView_historical_map, false);
                typedArray.recycle();
            }
        }
        // 设置尺寸
        radiusPx = getResources().getDisplayMetrics().density * 4;
        // Dot radius is 4 dp and the position icon is lifted 9 dp. At density 3 these are 12 px
        // and 27 px.
        offsetPx = getResources().getDisplayMetrics().density * 9;

        // 设置绘图资源
        // 路径画笔属性
        strokePaint.setColor(mapColor);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(255);
        strokePaint.setAntiAlias(true);
        // 点画笔属性
        dotPaint.setColor(mapColor);
        dotPaint.setStrokeWidth(lineWidth);
        dotPaint.setStrokeCap(Paint.Cap.BUTT);
        dotPaint.setAlpha(255);
        dotPaint.setAntiAlias(true);

        // 点集画笔属性
        pointsPaint = new Paint();
        pointsPaint.setColor(0xFF27C0AF);
        pointsPaint.setStrokeWidth(2f);
        pointsPaint.setAlpha(255);
        pointsPaint.setStrokeCap(Paint.Cap.BUTT);
        pointsPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 方形线帽画笔属性
        gridPaint.setColor(0xFFB2D1F0);
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setStrokeCap(Paint.Cap.SQUARE);
        gridPaint.setAlpha(255);
        gridPaint.setAntiAlias(true);

        // 缩略轨迹画笔属性
        trailPaint.setColor(0x00FFFFFF);
        trailPaint.setStrokeWidth(0);
        // setAlpha after setColor replaces the colour's zero alpha, so the trail draws opaque
        // white.
        trailPaint.setAlpha(255);

        // 机器人圆点与图标画笔
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 定位图标下方波纹
        ringPaint.setColor(0x00FEF234);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(4);
        ringPaint.setStyle(Paint.Style.STROKE);

        outlinePaint.setColor(0xFF499CFD);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setAlpha(255);

        // 加载图标
        chargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_visual_charge);
        positionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_positioning);

        // 初始化位图
        initBitmaps();
        // 初始化轮廓生成器
        contoursHelper = new ImageLoader(getContext());

        // 历史地图处理
        if (historyBitmap != null) {
            historyCanvas = new Canvas(historyBitmap);
        }
    }

    /**
     * 更新机器人路径与位置
     *
     * @param gyroBean   包含机器人位置坐标数据的对象
     * @param isClean    是否强制更新
     * @param standbyTime 设备状态码
     * @param flowMapBean 清扫区域数据
     */
    public void setGyroData(GyroBean gyroBean, boolean isClean, int standbyTime, ZoneInfo flowMapBean) {
        // bitmapsReady is set in onAttachedToWindow, so calls before attach are ignored.
        if (!bitmapsReady) return;

        // 更新清扫区域数据
        boolean pointReady = updateFlowData(flowMapBean, isClean);

        // 处理机器人位置
        if (gyroBean == null) {
            gyroBean = new GyroBean();
        }
        byte[] xPoints = gyroBean.getPointX();
        byte[] yPoints = gyroBean.getPointY();
        int pointNum = gyroBean.getPointNum();
        this.pointCount = pointNum;

        // baseBitmap is null after releaseBitmaps or a failed allocation. The path layer is copied
        // from it on every call, so each call redraws the trail over a clean base.
        if (baseBitmap == null) {
            return;
        }

        // 以基础位图为底绘制当次路径
        pathBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 如果坐标点数据为空或长度不一致，则直接处理
        if (xPoints == null || yPoints == null || xPoints.length != yPoints.length || xPoints.length == 0 || pointNum <= 0) {
            // With no usable points, the contour layer is still rebuilt from the base layer alone,
            // so the clean area stays visible without a trail.
            contoursBitmap = pathBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (drawBorder) {
                contoursHelper.setBitmapStyled(contoursBitmap, false);
                getContoursBitmap();
            }
            updatePositions();
            return;
        }

        // 初始化所需数据
        path = new Path();
        robotPoint = new Point();

        /*
         * 根据状态码更新路径点数量和清扫时间
         * - 非充电状态下：更新路径点数量和清扫时间
         * - 强制更新模式下：无条件更新
         */
        // 判断是否处于充电状态
        boolean isCharging = RobotStatusUtils.isChargingCode(standbyTime);
        // While charging, pointDrawLimit and clearTime keep their previous values, so no new
        // points reach the thumbnail. isClean below overrides this unconditionally.
        if (!isCharging) {
            pointDrawLimit = pointNum; // 记录缩略图需绘制的点数量
            clearTime = gyroBean.getTime();
        }
        // 强制更新模式
        if (isClean) {
            pointDrawLimit = pointNum; // 更新缩略图需绘制的点数量
            clearTime = gyroBean.getTime(); // 更新清扫时间
        }

        // 初始化路径画布
        pathCanvas = new Canvas(pathBitmap);

        // 设置路径绘制工具 - 外描边
        strokePaint.setStrokeWidth(lineWidth + extraWidth);
        strokePaint.setColor(outlineColor);
        // The wide outline pass must run before the narrower pass in mapColor. Reversed, the
        // outline would cover the path.
        drawPathSegments(xPoints, yPoints, pointNum, false);// 传入路径点数据和路径状态，进行路径绘制

        // 设置路径绘制工具 - 路径本身
        strokePaint.setColor(mapColor);
        strokePaint.setAlpha(255);
        // The second pass paints the same segments 6 px narrower, leaving a 3 px outline rim on
        // each side.
        strokePaint.setStrokeWidth(lineWidth); // 设置画笔宽度为线宽
        drawPathSegments(xPoints, yPoints, pointNum, false); // 传入路径点数据和路径状态，进行路径绘制

        /*
          绘制清扫区域
         */
        if (pointReady){
            // The clean area is drawn onto pathCanvas after the trail, so it covers the trail
            // where the two overlap.
            drawPathFromData(flowMapBean, isClean);
        }

        // 保存机器人的最后位置
        if (robotPoint != null) {
            Point point = robotPoint;
            // The last point uses the same mapping as drawPathSegments: the x coordinate comes
            // from yPoints, which holds getPointY, and the y coordinate comes from xPoints. For a
            // byte 0x10 the result is (256-16)*8 = 1920. Keep this in step with drawPathSegments,
            // or the robot dot will leave the end of the trail.
            point.set((side- (yPoints[yPoints.length - 1] & 0xff)) * scale, (side-(xPoints[xPoints.length - 1] & 0xff)) * scale);
        }
        // contoursBitmap is a separate copy, so contour generation cannot alter pathBitmap.
        contoursBitmap = pathBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (drawBorder) {
            // 设置轮廓生成器
            contoursHelper.setBitmap(contoursBitmap, contourStart, contourEnd, contourStep, contourLevel);
            // The contour result replaces contoursBitmap, which onDraw shows. When drawBorder is
            // false, the uncontoured copy is shown.
            getContoursBitmap();
        }
        updatePositions();
    }

    /**
     * 绘制路径段
     * @param xData X坐标数组（1字节编码）
     * @param yData Y坐标数组（1字节编码）
     * @param pointNum 路径点总数
     * @param isDrawPath 是否同时绘制矢量路径
     */
    private void drawPathSegments(byte[] xData, byte[] yData, int pointNum, boolean isDrawPath) {
        for (int i = 1; i < xData.length; i++) {
            // 获取当前点和前一点的坐标值（缩略图坐标）
            int thumbPrevX = side - (yData[i - 1] & 0xff);
            int thumbPrevY = side - (xData[i - 1] & 0xff);
            int thumbCurrX = side - (yData[i] & 0xff);
            int thumbCurrY = side - (xData[i] & 0xff);

            // 乘以分辨率倍数得到地图坐标
            int prevX = thumbPrevX * scale;
            // Multiplying by scale 8 moves a coordinate into the 2048 map. A thumbnail value of
            // 240 becomes 1920, and values fall in 8..2048.
            int prevY = thumbPrevY * scale;
            int currX = thumbCurrX * scale;
            int currY = thumbCurrY * scale;

            // 记录起点或终点
            if (pointNum == 1) {  // 特殊处理单点数据情况
                // With pointNum 1 the first point is kept. Otherwise the point at index pointNum-1
                // is kept, which is the last array point only when pointNum matches the array
                // length.
                firstPoint.x = prevX;
                firstPoint.y = prevY;
            } else if (i == pointNum - 1) {  // 处理最后一点
                firstPoint.x = currX;
                firstPoint.y = currY;
            }

            // 更新路径边界矩形
            if (i == 1) {  // 特殊处理初始边界
                // The first segment resets currentRect, and later points only widen it. An array
                // of one element skips the loop and leaves the previous rectangle.
                currentRect.right = prevX > currX ? prevX : currX;
                currentRect.left = prevX < currX ? prevX : currX;
                currentRect.bottom = prevY > currY ? prevY : currY;
                currentRect.top = prevY < currY ? prevY : currY;
            } else {
                // 扩展边界范围
                if (currX > currentRect.right) currentRect.right = currX;
                if (currX < currentRect.left) currentRect.left = currX;
                if (currY > currentRect.bottom) currentRect.bottom = currY;
                if (currY < currentRect.top) currentRect.top = currY;
            }

            // 记录矢量路径
            if (isDrawPath) {
                if (i == 1) {
                    path.moveTo(currX, currY);  // 路径起点
                } else {
                    path.lineTo(currX, currY);  // 路径线段
                }
            }

            // 绘制实际路径
            if (prevX == currX && prevY == currY) {
                // 点处理（孤立点或路径连接点）
                pathCanvas.drawCircle(prevX, prevY, scale/2f, strokePaint);
                // Only segments up to pointDrawLimit are copied onto the thumbnail. A zero-length
                // segment becomes a dot of radius scale/2 = 4, which is one cell wide on the map.
                if (i <= pointDrawLimit) {  // 在限定点数内同步绘制到缩略图
                    thumbCanvas.drawPoint(thumbPrevX, thumbPrevY, trailPaint);
                }
            } else {
                // 绘制路径线段
                pathCanvas.drawLine(prevX, prevY, currX, currY, strokePaint);
                if (i <= pointDrawLimit) {  // 在限定点数内同步绘制到缩略图
                    thumbCanvas.drawLine(thumbPrevX, thumbPrevY, thumbCurrX, thumbCurrY, trailPaint);
                    thumbCanvas.drawPoint(thumbCurrX, thumbCurrY, trailPaint);
                }
            }
        }
    }

    /**
     * 判断下一位是否为1
     *
     * @param data  存储数据的字节数组
     * @param index 当前字节在数组中的索引
     * @param length 每行字节数
     * @param number 当前位在字节中的索引
     * @return 下一位是否为1
     */
    private boolean isBitSetNext(byte[] data, int index, int length, int number) {
        try {
            if (number == 7) {
                // 如果当前是最后一个位，检查下一个字节的最高位
                int nextByte = data[index + 1] & 0xFF;
                // When number is 7 the neighbour to the right is the top bit of the following byte
                // in the array. The next bit within the byte sits at shift 6-number, which is
                // 7-(number+1). An index past the end throws and is reported as false.
                int shifted = nextByte >> 7;
                return shifted % 2 == 1;
            } else {
                // 检查当前字节的相应位
                int currentByte = data[index] & 0xFF;
                int shifted = currentByte >> (6 - number);
                return shifted % 2 == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断前一位是否为1
     *
     * @param data  存储数据的字节数组
     * @param index 当前字节在数组中的索引
     * @param length 每行字节数
     * @param number 当前位在字节中的索引
     * @return 前一位是否为1
     */
    private boolean isBitSetPrevious(byte[] data, int index, int length, int number) {
        try {
            if (number == 0) {
                // 如果当前是第一个位，检查前一个字节的最低位
                int previousByte = data[index - 1] & 0xFF;
                // When number is 0 the neighbour to the left is the lowest bit of the preceding
                // byte. Otherwise the shift 8-number equals 7-(number-1). Index -1 throws and
                // yields false.
                int shifted = previousByte >> 0;
                return shifted % 2 == 1;
            } else {
                // 检查当前字节的相应位
                int currentByte = data[index] & 0xFF;
                int shifted = currentByte >> (8 - number);
                return shifted % 2 == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取路径边界矩形
     *
     * @return 路径边界矩形
     */
    public Rect getCurrentRect() {
        return currentRect;
    }

    /**
     * 获取起点或终点
     *
     * @return 起点或终点坐标
     */
    public Point getFirstPoint() {
        return firstPoint;
    }

    /**
     * 计算把起点或终点移到视图中心所需的偏移
     *
     * @return x 和 y 方向的偏移
     */
    public float[] getMidpointDm() {
        // A point at the origin is treated as unset, giving no offset.
        if (this.firstPoint == null || (this.firstPoint.x == 0 && this.firstPoint.y == 0)) {
            return new float[]{0, 0};
        }

        // 计算实际地图比例
        final float MAPBASE = 2048.0f; // 基础地图分辨率
        // This is the ratio of on-screen map width to the 2048 map. mapBounds is first set by
        // onDisplayRectChanged and must exist before this call. Example: bounds width 1024 at left
        // 0, view width 1080 and point x 1000 give 540 - 500 - 0 = 40.
        final float bound_ration = mapBounds.width() / MAPBASE;
        float offsetX = this.getWidth() / 2.0f - this.firstPoint.x * bound_ration - mapBounds.left;
        float offsetY = this.getHeight() / 2.0f - this.firstPoint.y * bound_ration - mapBounds.top;
        return new float[]{offsetX, offsetY};
    }

    /**
     * 计算把指定点移到视图中心所需的偏移
     *
     * @param point 地图坐标点
     * @return x 和 y 方向的偏移
     */
    public float[] getMidpoint(Point point) {
        // Same formula as getMidpointDm. Origin or null returns (0, 0).
        if (point != null && (point.x != 0 || point.y != 0)) {
            float ratio = mapBounds.width() / MAP_SIZE_PX;
            return new float[]{getWidth() / 2.0f - point.x * ratio - mapBounds.left, getHeight() / 2.0f - point.y * ratio - mapBounds.top};
        }
        return new float[]{0, 0};
    }

    /**
     * 点数量
     */
    private int pointCount;

    /**
     * 获取点数量
     * @return 点数量
     */
    public int getPointNum() {
        return this.pointCount;
    }

    /**
     * 获取比例
     * @return 比例值
     */
    public int getProportion() {
        return this.scale;
    }

    /**
     * 获取显示区域矩形
     *
     * @return 显示区域矩形
     */
    public RectF getRectF() {
        return mapBounds;
    }

    /**
     * 获取缩略边长
     *
     * @return 缩略边长
     */
    public int getSide_1x() {
        return side;
    }

    /**
     * 获取线宽
     *
     * @return 线宽
     */
    public int getThickness() {
        return lineWidth;
    }

    /**
     * 获取地图边长
     *
     * @return 地图边长
     */
    public int getSide() {
        return MAP_SIZE_PX;
    }

    /**
     * 获取缩略位图
     *
     * @return 缩略位图
     */
    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    /**
     * 获取清扫时间
     *
     * @return 清扫时间
     */
    public int getClearTime() {
        return clearTime;
    }

    /**
     * 获取清扫面积
     *
     * @return 清扫面积
     */
    public int getCleanArea() {
        return cleanArea;
    }

    /**
     * 设置轮廓位图
     *
     * @param contoursBitmap 轮廓位图
     */
    public void setContoursBitmap(Bitmap contoursBitmap) {
        this.contoursBitmap = contoursBitmap;

    }

    /**
     * 从轮廓生成器取出轮廓位图并保存
     */
    public void getContoursBitmap() {
        setContoursBitmap(contoursHelper.getBitmap());
    }

    /**
     * side is the thumbnail edge used for mirroring. A byte b maps to side - b, in the range
     * 1..256.
     */
    int side=256 ;

    /**
     * 解析并渲染地图数据
     * 在后台线程中执行以避免阻塞UI线程
     *
     * @param data 包含地图数据的ProMapData对象
     */
    public void setData(ProMapData data) {
        // 验证数据有效性
        if (data == null) return;
        // 获取地图基本信息
        mapData = data;
        if (workHandler == null) return;
        // 在工作线程中处理地图解析任务
        workHandler.removeCallbacksAndMessages(null);
        // Pending work is removed first, so only the latest data is built. workHandler exists only
        // after attach.
        workHandler.post(buildRunnable);
    }

    /**
     * 重置路径画布为初始状态
     */
    private void resetPathCanvases() {
        // 处理主路径画布
        if (pathCanvas != null && pathBitmap != null) {
            pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            contoursBitmap = pathBitmap.copy(Bitmap.Config.ARGB_8888, true);
            robotPoint = null;
        }

        // 处理缩略画布
        if (thumbCanvas != null) {
            thumbCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

    }

    /**
     * 清空数据绘制画布
     */
    private void clearDataCanvas() {
        // 清空基准画布内容
        if (baseCanvas != null && baseBitmap != null) {
            baseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // 清空缩略画布内容
        if (thumbCanvas != null) {
            thumbCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * 创建位图与画布
     *
     * @return 是否创建成功
     */
    private boolean initBitmaps() {
        // Each 2048x2048 ARGB_8888 bitmap takes 16 MiB, so base plus path needs 32 MiB, and 48 MiB
        // with history. An OutOfMemoryError releases everything and returns false.
        try {
            // 回收基础位图，避免内存泄漏
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
                baseBitmap = null;
            }
            // 回收缩略位图，避免内存泄漏
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
                mapBitmap = null;
            }
            // 回收历史位图，避免内存泄漏
            if (historyBitmap != null && !historyBitmap.isRecycled()) {
                historyBitmap.recycle();
                historyBitmap = null;
            }
            // 创建新的基础位图，设置到2048x2048的大小
            baseBitmap = Bitmap.createBitmap(mapSize, mapSize, Bitmap.Config.ARGB_8888);
            // 创建当前位图的副本
            pathBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // 创建缩略位图，设置到257x257的大小
            mapBitmap = Bitmap.createBitmap(257, 257, Bitmap.Config.RGB_565);
            // 初始化画布
            pathCanvas = new Canvas(pathBitmap);
            // mapBitmap is 257 px wide because thumbnail coordinates side - b run from 1 to 256.
            thumbCanvas = new Canvas(mapBitmap);
            baseCanvas = new Canvas(baseBitmap);
            // 如果是历史地图，复制当前位图到历史位图
            if (historicalMap) {
                // A historical map starts as a blank copy of the base.
                historyBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (OutOfMemoryError e) {
            // 如果内存不足，释放资源并标记为未就绪
            releaseBitmaps();
            ready = false;
            return false;
        }
        ready = true;
        return true;
    }

    /**
     * 更新机器人和定位点在屏幕上的位置
     */
    final void updatePositions() {
        // 如果机器人点不为空，则更新机器人的位置
        if (robotPoint != null && mapBounds != null) {
            // Map points are converted to screen coordinates through the current display rect.
            // Conversion waits until mapBounds exists.
            ImageRectUtils.mapCellOffset(mapBounds, mapSize, mapSize, robotPoint, robotPosition, 0.5f, 0.5f);
        }
        // 如果定位点不为空，则更新定位点的位置
        if (positionPoint != null && mapBounds != null) {
            ImageRectUtils.mapCellOffset(mapBounds, mapSize, mapSize, positionPoint, positionPointF, 0.5f, 0.5f);
            // The position icon is raised by offsetPx above the converted point.
            positionPointF.set(positionPointF.x, positionPointF.y - offsetPx);
        }
        invalidate();
    }

    /**
     * 释放Bitmap资源，避免内存泄漏
     */
    public void releaseBitmaps() {
        // The drawable is cleared before the bitmaps behind the layers are recycled.
        setImageResource(0);
        setImageDrawable(null);

        // 逐个释放每个Bitmap及其关联的Canvas
        if (pathBitmap != null && !pathBitmap.isRecycled()) {
            pathCanvas = null;
            pathBitmap.recycle();
            pathBitmap = null;
        }

        if (contoursBitmap != null && !contoursBitmap.isRecycled()) {
            contoursBitmap.recycle();
            contoursBitmap = null;
        }

        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseCanvas = null;
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (historyBitmap != null && !historyBitmap.isRecycled()) {
            historyCanvas = null;
            historyBitmap.recycle();
            historyBitmap = null;
        }

        System.gc();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 设置轮廓生成参数
     * @param start 轮廓参数
     * @param end 轮廓参数
     * @param step 轮廓参数
     * @param level 轮廓参数
     */
    public void setContourParams(int start, int end, int step, int level) {
        this.contourStart = start;
        this.contourEnd = end;
        this.contourStep = step;
        this.contourLevel = level;
    }

    /**
     * 设置定位图标及是否开启动画
     *
     * @param resId    图标资源 ID
     * @param animated 是否开启动画
     */
    public void setPositionIcon(int resId, boolean animated) {
        positionIcon = BitmapFactory.decodeResource(getResources(), resId);
        this.animated = animated;
    }

    /**
     * 绘制显示位置坐标
     *
     * @param canvas   画布对象
     * @param position 位置坐标
     */
    private void drawPositionIcon(Canvas canvas, PointF position) {
        if (animated) {
            drawPulse(canvas, position);
        } else {
            fillPaint.setAlpha(255);
            canvas.drawBitmap(positionIcon, position.x - positionIcon.getWidth() / 2f, position.y - positionIcon.getHeight() / 2f, fillPaint);
        }
    }

    /**
     * 绘制脉冲动画
     * @param canvas 画布对象
     * @param position 位置坐标
     */
    private void drawPulse(Canvas canvas, PointF position) {   // 绘制脉冲动画
        fillPaint.setAlpha(255);
        ringPaint.setAlpha(255);
        canvas.drawBitmap(positionIcon, position.x - positionIcon.getWidth() / 2f, position.y - positionIcon.getHeight() / 2f, fillPaint);        // 绘制位置图标
        // phase runs from 0 up to just under 2 every 1.5 s.
        float phase = getAnimFraction(1500) * 2;  // 周期1.5秒，取值0~2
        float center_x = position.x;  // 椭圆中心的 x 坐标
        float center_y = position.y + positionIcon.getHeight() / 2f;  // 椭圆中心的 y 坐标（图标底部）
        int width = positionIcon.getWidth();
        int height = positionIcon.getHeight();
        float radius_x = width / 2.0f;  // 半径在 x 方向上的长度
        // The full ellipse is icon width wide and one third of the icon height tall, centred on
        // the icon's bottom edge.
        float radius_y = height / 6.0f;  // 半径在 y 方向上的长度
        float top = center_y - radius_y;  // top 边
        float bottom = center_y + radius_y;  // bottom 边
        float left = center_x - radius_x;  // left 边
        float right = center_x + radius_x;  // right 边
        RectF ovalRect;

        if (phase <= 1) {
            // In the first half the ellipse grows from zero to full size, and its alpha falls from
            // 255 to 192 (255 - 127/2).
            ringPaint.setAlpha(255 - (int) (phase * 127 / 2));
            radius_x *= phase;
            radius_y *= phase;
            ovalRect = new RectF(center_x - radius_x, center_y - radius_y, center_x + radius_x, center_y + radius_y);//逐渐变大的椭圆
        } else {
            // In the second half the full ellipse stays at alpha 127.
            ringPaint.setAlpha(127);
            ovalRect = new RectF(left, top, right, bottom);//完整大小的椭圆
        }

        canvas.drawOval(ovalRect, ringPaint);
        // 后半周期再绘制一个逐渐变大的椭圆
        if (phase >= 1 && phase <= 2) {
            ringPaint.setAlpha(255 - (int) ((phase - 1) * 127));
            // The second ellipse grows from half size at phase 1 to full size near 2, while
            // its alpha falls from 255 toward 128.
            float wave_x = width / 4.0f * phase;
            float wave_y = height / 12.0f * phase;

            left = center_x - wave_x;
            top = center_y - wave_y;
            right = center_x + wave_x;
            bottom = center_y + wave_y;
            RectF waveRect = new RectF(left, top, right, bottom);


            canvas.drawOval(waveRect, ringPaint);
        }
    }

    /**
     * 计算动画比例：根据当前时间计算动画的比例
     * @param period 动画周期
     * @return 动画比例（0-1范围内）
     */
    private float getAnimFraction(long period) {      // 获取动画比例
        // The phase comes from wall-clock time, so every animation using the same period stays in
        // step. The result lies in [0, 1).
        long time = System.currentTimeMillis() % period;  // 根据周期取模时间
        return (float) time / period;   // 计算比例
    }

    /**
     * 计算往返动画比例：在一个周期内从1降到0再升回1
     * @param period 动画周期
     * @return 动画比例（0-1范围内）
     */
    private float getPingPongFraction(long period) {
        // The output falls from 1 to 0 and back. Fraction 0 gives 1, 0.5 gives 0, and 0.75 gives
        // 0.5.
        return Math.abs(1.0f - getAnimFraction(period) * 2.0f);
    }

    /**
     * 绘制机器人位置的水波
     *
     * @param canvas   画布对象
     * @param position 圆心坐标
     * @param color    水波颜色
     */
    private void drawRipple(Canvas canvas, PointF position, int color) {
        float fraction = getPingPongFraction(animDuration);
        fillPaint.setColor(color);
        fillPaint.setAlpha(CIRCLE_ALPHA_RATIO);
        // The ripple radius oscillates between radiusPx and 2*radiusPx, for example 12 to 24 px at
        // density 3.
        canvas.drawCircle(position.x, position.y, radiusPx + fraction * radiusPx, fillPaint);
    }

    /**
     * 在指定位置绘制圆形
     *
     * @param color 圆形颜色
     * @param position   圆形坐标
     * @param canvas 画布对象
     */
    private void drawCircleAt(Canvas canvas, PointF position, int color) {
        fillPaint.setColor(color);//设置画笔颜色
        canvas.drawCircle(position.x, position.y, radiusPx, fillPaint);
    }

    /**
     * 绘制充电桩图标
     * @param canvas 画布对象
     * @param position 位置坐标
     */
    private void drawChargeIcon(Canvas canvas, Point position) {      // 绘制充电图标
        fillPaint.setAlpha(255);        // 设置透明度
        // The charge icon is drawn at a quarter of its pixel size in map space, so it scales with
        // zoom.
        float width = chargeIcon.getWidth() / 4.0f;  // 计算图标宽度
        float height = chargeIcon.getHeight() / 4.0f;  // 计算图标高度

        float startX = position.x - width / 2;  // 计算图标绘制位置
        float startY = position.y - height / 2;

        RectF rectF = new RectF(startX, startY, startX + width, startY + height);
        canvas.drawBitmap(chargeIcon, null, rectF, fillPaint);// 绘制充电图标
    }

    /**
     * 绘制点集
     * @param canvas 画布对象
     */
    private void drawPointSets(Canvas canvas) {
        if (pointSet == null) return;
        // The sets are drawn in this order, so on overlap cleanPoints cover blockPoints, which
        // cover chargePoints.
        pointsPaint.setColor(overlayColor);
        if (pointSet.chargePoints != null)
            canvas.drawPoints(pointSet.chargePoints, pointsPaint);
        pointsPaint.setColor(pathColor);
        if (pointSet.blockPoints != null)
            canvas.drawPoints(pointSet.blockPoints, pointsPaint);
        pointsPaint.setColor(highlightColor);
        if (pointSet.cleanPoints != null)
            canvas.drawPoints(pointSet.cleanPoints, pointsPaint);
    }

    /**
     * 缩略图需绘制的点数量
     */
    private int pointDrawLimit;

    /**
     * 解析清扫区域数据并绘制到基础画布（先外描边，再本体）
     *
     * @param flowMapBean 清扫区域数据
     * @param force       是否强制重绘
     * @return 数据是否有效
     */
    private boolean updateFlowData(ZoneInfo flowMapBean, boolean force) {
        if (flowMapBean != null && !TextUtils.isEmpty(flowMapBean.getLabel())) {
            // 强制更新或数据变化时才重绘
            if (force || flowMapBean.getId() != lastDataId) {
                // The id is recorded before the coordinates are validated, so an invalid frame
                // with a new id is not retried until the id changes or force is set.
                lastDataId = flowMapBean.getId(); // 更新上次数据ID
                int[] xs = flowMapBean.getXs(); // 获取X坐标
                int[] ys = flowMapBean.getYs(); // 获取Y坐标

                // 如果坐标不存在，则清空数据画布
                if (xs == null || ys == null || xs.length < 2 || ys.length < 2 || flowMapBean.getId() == 0) {
                    // Fewer than two coordinates, or id 0, clears the base and thumbnail layers
                    // and reports no area.
                    clearDataCanvas();
                    return false;
                }

                byte[] decodedData = new byte[0];
                try {
                    decodedData = Base64.decode(flowMapBean.getLabel(), Base64.DEFAULT);
                    // The base layer is cleared only after a successful decode. If decoding
                    // throws, decodedData stays empty, nothing is drawn, and the previous base
                    // content stays.
                    clearDataCanvas();
                } catch (Exception e) {
                    Logger2.logWarn("look----", "--非法参数--");
                    e.printStackTrace();
                }

                // 计算每行字节数和行数
                int pointsPerRow = (ys[0] - xs[0] + 1) / 8;
                int totalRows = (ys[1] - xs[1] + 1) / 8;

                // 绘制外描边
                dotPaint.setColor(outlineColor);
                // The outline pass (22 px) runs before the body pass (16 px) on baseCanvas. Cells
                // are 8 px apart, so dots of either width overlap into a continuous area.
                dotPaint.setStrokeWidth(lineWidth + extraWidth);
                strokePaint.setColor(outlineColor);
                strokePaint.setStrokeWidth(lineWidth + extraWidth);
                drawPathOnPath(xs, decodedData, pointsPerRow, 0, lineWidth + extraWidth);

                // 绘制本体
                dotPaint.setColor(mapColor);
                dotPaint.setAlpha(255);
                dotPaint.setStrokeWidth(lineWidth);
                strokePaint.setColor(mapColor);
                strokePaint.setAlpha(255);
                strokePaint.setStrokeWidth(lineWidth);
                drawPathOnPath(xs, decodedData, pointsPerRow, 0, lineWidth);
            }
            // This returns true even when the id is unchanged and nothing was redrawn. The base
            // layer then keeps the area drawn for that id.
            return true;
        }
        // A missing or empty label clears both the base layer and the thumbnail.
        clearDataCanvas();
        return false;
    }

    /**
     * 根据提供的区域信息把清扫区域绘制到路径画布。
     *
     * @param areaInfo     区域信息对象
     * @param shouldResize 强制更新标志
     */
    private void drawPathFromData(ZoneInfo areaInfo, boolean shouldResize) {
        if (areaInfo == null) return;
        if (TextUtils.isEmpty(areaInfo.getLabel())) return;

        int[] xs = areaInfo.getXs(); // 获取X坐标
        int[] ys = areaInfo.getYs(); // 获取Y坐标

        // 坐标无效时不绘制
        if (xs == null || ys == null || xs.length < 2 || ys.length < 2 || areaInfo.getId() == 0) {
            return;
        }

        // 解码区域数据
        byte[] decodedData = new byte[0];
        try {
            decodedData = Base64.decode(areaInfo.getLabel(), Base64.DEFAULT);
        } catch (Exception e) {
            Logger2.logWarn("look----", "--非法参数--");
            e.printStackTrace();
        }

        // 计算每行字节数和行数
        int lengthY = ys[0] - xs[0] + 1;
        int lengthX = ys[1] - xs[1] + 1;
        int pointsPerRow = lengthY / 8; // 每行字节数
        int totalRows = lengthX / 8; // 总行数

        // 绘制本体
        dotPaint.setColor(mapColor);
        dotPaint.setAlpha(255);
        dotPaint.setStrokeWidth(lineWidth); // 设置线条宽度
        strokePaint.setColor(mapColor);
        strokePaint.setAlpha(255);
        strokePaint.setStrokeWidth(lineWidth); // 设置描边宽度
        // Only the body pass is drawn here, on the per-call pathBitmap. The outline pass for the
        // area already lives in baseBitmap.
        drawPointsOnPath(xs, decodedData, pointsPerRow, 0, lineWidth);
    }

    /**
     * 把位图编码的区域绘制到路径画布
     * @param xs 区域起点坐标
     * @param ys 位图数据，每位代表一个格子
     * @param len 每行字节数
     * @param rowIndex 起始行号
     * @param deviation 圆点直径
     */
    private void drawPointsOnPath(int[] xs, byte[] ys, int len, int rowIndex, int deviation) {
        for (int i = 0; i < ys.length; i++) {
            try {
                // rowIndex advances once per len bytes, so the bitmap is read row by row. If len is
                // 0, the modulo throws for every byte after the first, and the catch below logs
                // and skips that byte.
                if (i > 0 && i % len == 0) {
                    rowIndex += 1;
                }


                int ysValue = ys[i] & 0xFF;
                for (int j = 0; j < 8; j++) {
                    // Bits are read most significant first, so bit j=0 is the leftmost cell of the
                    // byte.
                    if ((ysValue >> (7 - j)) % 2 == 1) {
                        // Column = xs[0] + bit j + byte-in-row * 8, and row = xs[1] + rowIndex.
                        // Both are mirrored against side and scaled by 8. With len 4, i 5 and j 2,
                        // the row is 1 and the column offset is (5-4)*8+2 = 10, so y =
                        // (256-(xs[0]+10))*8.
                        int y = (side - (xs[0] + j + (i - rowIndex * len) * 8)) * scale ;
                        int x = (side - (xs[1] + rowIndex)) * scale ;


                        // The seven combinations below reduce to (isLeftSet && isRightSet) ||
                        // (isAboveSet && isBelowSet). A cell whose bits on both sides in the
                        // row are set, or whose cells in the rows above and below are both set,
                        // gets a plain point. Every other set cell, including an isolated or end
                        // cell, gets a round dot of diameter deviation.
                        boolean isAboveSet = isBitSetBackward(ys, i, len, j);
                        boolean isBelowSet = isBitSetForward(ys, i, len, j);
                        boolean isLeftSet = isBitSetPrevious(ys, i, len, j);
                        boolean isRightSet = isBitSetNext(ys, i, len, j);

                        // 仅绘制点的情况
                        if ((!isAboveSet && !isBelowSet && isLeftSet && isRightSet) ||
                                (!isAboveSet && isBelowSet && isLeftSet && isRightSet) ||
                                (isAboveSet && !isBelowSet && isLeftSet && isRightSet) ||
                                (isAboveSet && isBelowSet && !isLeftSet && !isRightSet) ||
                                (isAboveSet && isBelowSet && !isLeftSet && isRightSet) ||
                                (isAboveSet && isBelowSet && isLeftSet && !isRightSet) ||
                                //四周都有的情况
                                (isAboveSet && isBelowSet && isLeftSet && isRightSet)

                        ) {
                            // 只画点

                            pathCanvas.drawPoint(x, y, dotPaint);
                        }
                        // 绘制圆形的情况
                        else {
                            // The circle diameter is deviation: 16 px for the body and 22 px for
                            // the outline.
                            pathCanvas.drawCircle(x, y, deviation / 2f, strokePaint);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure skips only the current byte, and the remaining bytes still draw.
                Logger2.logWarn("look----", "--解析异常--");
                e.printStackTrace();
            }
        }
    }

    /** 把位图编码的区域绘制到基础画布
     * @param xs 区域起点坐标
     * @param ys 位图数据，每位代表一个格子
     * @param len 每行字节数
     * @param rowIndex 起始行号
     * @param deviation 圆点直径
     */
    private void drawPathOnPath(int[] xs, byte[] ys, int len, int rowIndex, int deviation) {
        for (int i = 0; i < ys.length; i++) {
            try {
                if (i > 0 && i % len == 0) {
                    rowIndex += 1;
                }
                int ysValue = ys[i] & 0xFF;

                for (int j = 0; j < 8; j++) {
                    if ((ysValue >> (7 - j)) % 2 == 1) {
                        int y = (side - (xs[0] + j + (i - rowIndex * len) * 8)) * scale ;
                        int x = (side - (xs[1] + rowIndex)) * scale ;

                        // The point-or-circle rule matches drawPointsOnPath: a point when both
                        // in-row neighbours or both row neighbours are set, and a circle
                        // otherwise. Change the two methods together.
                        boolean isAboveSet = isBitSetBackward(ys, i, len, j);
                        boolean isBelowSet = isBitSetForward(ys, i, len, j);
                        boolean isLeftSet = isBitSetPrevious(ys, i, len, j);
                        boolean isRightSet = isBitSetNext(ys, i, len, j);

                        // 仅绘制点的情况
                        if ((!isAboveSet && !isBelowSet && isLeftSet && isRightSet) ||
                                (!isAboveSet && isBelowSet && isLeftSet && isRightSet) ||
                                (isAboveSet && !isBelowSet && isLeftSet && isRightSet) ||
                                (isAboveSet && isBelowSet && !isLeftSet && !isRightSet) ||
                                (isAboveSet && isBelowSet && !isLeftSet && isRightSet) ||
                                (isAboveSet && isBelowSet && isLeftSet && !isRightSet)
                                //四周都有的情况
                                || (isAboveSet && isBelowSet && isLeftSet && isRightSet)
                        ) {
                            // 只画点
                            baseCanvas.drawPoint(x, y, dotPaint);
                        }
                        // 绘制圆形的情况
                        else {
                            baseCanvas.drawCircle(x, y, deviation / 2f, strokePaint);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logWarn("look----", "--解析异常--");
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断上一行同一位是否为1
     * @param data 位图数据
     * @param index 当前字节索引
     * @param length 每行字节数
     * @param number 当前位在字节中的索引
     * @return 上一行同一位是否为1
     */
    private boolean isBitSetBackward(byte[] data, int index, int length, int number) {
        try {
            // The row above is exactly length bytes earlier. For the first row the negative index
            // throws and the neighbour counts as unset.
            int previousIndex = index - length;
            int previousByte = data[previousIndex] & 0xFF;
            int shifted = previousByte >> (7 - number);
            return shifted % 2 == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断下一行同一位是否为1
     * @param data 位图数据
     * @param index 当前字节索引
     * @param length 每行字节数
     * @param number 当前位在字节中的索引
     * @return 下一行同一位是否为1
     */
    private boolean isBitSetForward(byte[] data, int index, int length, int number) {
        try {
            // The row below is length bytes later. For the last row the out-of-range index throws
            // and the neighbour counts as unset.
            int nextIndex = index + length;
            int nextByte = data[nextIndex] & 0xFF;
            int shifted = nextByte >> (7 - number);
            return shifted % 2 == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新定位点
     * @param update 是否显示
     * @param x X坐标
     * @param y Y坐标
     */
    public void setPositionPoint(boolean update, double x, double y) {
        if (update) {
            // Only values above 2048 are rejected. Negative values pass, and the doubles are
            // truncated toward zero.
            if(x > MAP_SIZE_PX || y > MAP_SIZE_PX) return;
            // 更新位置
            positionPoint = new Point();
            positionPoint.set((int) x, (int) y);
        } else {
            // 清除位置
            positionPoint = null;
        }

        updatePositions();
    }

    /**
     * 设置充电桩点
     * @param draw 是否绘制
     * @param x X坐标
     * @param y Y坐标
     */
    public void setChargePoint(boolean draw, int x, int y) {
        if (draw) {
            // Same bound as setPositionPoint: only coordinates above 2048 are rejected.
            if(x > MAP_SIZE_PX || y > MAP_SIZE_PX) return;
            // 充电桩
            chargePoint = new Point();
            chargePoint.set(x, y);
        } else {
            // 清除位置
            chargePoint = null;
        }

        updatePositions();
    }

}
