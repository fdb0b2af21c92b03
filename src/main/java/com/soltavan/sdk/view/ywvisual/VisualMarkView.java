/*
 * A PhotoView that draws a cleaning track over a 2048-pixel map bitmap, with a charge pile icon, a
 * positioning icon and a pulsing end marker. loadTrack maps byte coordinates with (255 - value) *
 * 8 and draws segments into contourBuffer through trackCanvas. It then copies that buffer into
 * contoursBitmap, which may be replaced by the ImageLoader's result. setViewport supplies the
 * visible rectangle and matrix, and updateOverlays maps map points to screen points. onDraw paints
 * map-space items under the matrix and the markers in screen space.
 */
package com.soltavan.sdk.view.ywvisual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.GyroBean;
import com.soltavan.sdk.utils.ImageRectUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.image.ImageLoader;
import com.soltavan.sdk.view.photoview.PhotoView;

public class VisualMarkView extends PhotoView {

    // ========== 常量字段 ==========
    private final int side = 2048;          // 地图位图边长（像素）
    /**
     * Coordinates are mirrored as MAX_CHANNEL minus the unsigned byte, so byte 0 maps to 255*8 =
     * 2040 and byte 255 maps to 0.
     */
    public static final int MAX_CHANNEL = 255;
    private final int alphaValue = 102; // 呼吸圈半透明 alpha（drawPulse 使用）

    // ========== 绘制相关对象（复用，避免 onDraw 内重复分配） ==========
    private Paint fillPaint = new Paint(); // 复用：位图绘制 + 实心标记点
    private Paint strokePaint = new Paint(); // 复用：轨迹线段描边
    private Paint clearPaint = new Paint(); // 已配置，代码未引用
    private Paint dashPaint = new Paint(); // 虚线 Paint（复用，依赖 initPaints 中 DashPathEffect 配置）

    // ========== 坐标/矩阵复用对象（避免 onDraw 内重复分配） ==========
    private PointF markerPoint = new PointF(); // 复用：终点标记屏幕坐标
    private PointF auxPoint = new PointF(); // 未引用
    private PointF positioningOffset = new PointF(); // 复用：定位图标偏移坐标
    private long pulsePeriod = 2000L;        // 统一动画周期（ms）

    // ========== 状态字段 ==========
    private RectF viewport; // 当前显示区域（由外部传入）

    private Matrix transform = new Matrix(); // 当前变换矩阵（由 setViewport 更新，避免 onDraw 内每帧 new）

    private Bitmap chargeBitmap; // 充电桩图标（缓存，避免 onDraw 内每帧解码资源）

    private Point endPoint; // 终点坐标（onDraw 中绘制标记点）
    private Point chargePoint; // 充电桩坐标
    private Point positioningPoint; // 定位坐标

    private Bitmap positioningBitmap; // 定位图标 Bitmap

    /** 虚线轨迹点数据 */
    private TrackBytes markData;

    /** 目标 Canvas，用于在 contourBuffer 上绘制轨迹线段 */
    private Canvas trackCanvas;

    /**
     * 轨迹图层：loadTrack 通过 trackCanvas 在其上绘制轨迹；
     * contoursBitmap 为其复制品（或 contourHelper 处理后的结果）。
     */
    private Bitmap contourBuffer;
    /** onDraw 中绘制的地图 Bitmap */
    private Bitmap contoursBitmap;

    /**
     * End-marker radius in pixels (4dp); the pulse halo grows to twice this.
     */
    private float baseRadius;
    /**
     * Upward shift in pixels (9dp) applied to the positioning icon's screen point.
     */
    private float offsetY;

    /** 当前轨迹点数（每次 loadTrack 时更新，供外部读取） */
    private int pointCount;
    /**
     * 图像处理工具，见 {@link #getContoursBitmap()}。
     */
    private ImageLoader contourHelper;
    private final int proportion = 8; // 地图数据整数坐标(0~255) → 像素的缩放比（255*8=2040≈2048）
    private final int cellSize = 8;        // 未使用
    private boolean drawBorder = true;
    /** 轨迹 Bitmap 是否已就绪（allocateBuffer 成功后置 true） */
    private boolean bitmapReady = false;

    /**
     * Time and area from the last GyroBean that loadTrack accepted for them; a charging action
     * code with isChargeing false keeps the old values.
     */
    private int      clearTime          = 0;
    private int      cleanArea          = 0;
    /**
     * Holds the track's last point in map pixels, or its only point when pointNum is 1;
     * getMidpointDm treats (0, 0) as unset.
     */
    private Point    firstPoint         = new Point();

    public VisualMarkView(Context context) {
        super(context);
        initPaints();
    }

    public VisualMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VisualMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    // ==================== 初始化 ====================

    private void resetCanvas() {
        // Does nothing when allocation failed or release() ran; in that case endPoint also stays
        // as it was.
        if (trackCanvas != null && contourBuffer != null) {
            trackCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Copying the cleared buffer makes onDraw show an empty map at once instead of the
            // previous track.
            contoursBitmap = contourBuffer.copy(Bitmap.Config.ARGB_8888, true);
            // endPoint 置 null：畫布置空後終點標記同步消失；
            // 若不置 null，終點 Circle 會以舊屏幕坐標殘留在 onDraw 裡繼續畫
            endPoint = null;
        }
    }

    /**
     * Recycles any earlier buffer before creating the new 2048x2048 ARGB_8888 one (2048*2048*4 =
     * 16,777,216 bytes), so the two never coexist. On OutOfMemoryError, release() drops every
     * bitmap and the method returns false.
     */
    private boolean allocateBuffer() {
        try {
            if (contourBuffer != null && !contourBuffer.isRecycled()) {
                contourBuffer.recycle();
                contourBuffer = null;
            }
            contourBuffer = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            release();
            bitmapReady = false;
            return false;
        }
        bitmapReady = true;
        return true;
    }

    private void initPaints() {
        // Both values are dp converted with the display density; at a density of 3 they become 12
        // px and 27 px.
        baseRadius = 4 * getResources().getDisplayMetrics().density;
        offsetY = 9 * getResources().getDisplayMetrics().density;

        // 轨迹画笔：使用 strokePaint
        strokePaint.setColor(0x5BABFD);
        strokePaint.setStrokeWidth(8f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The colour literal carries no alpha byte, so this call is what makes the track opaque.
        strokePaint.setAlpha(255);

        clearPaint.setColor(0x00FFFFFF);
        clearPaint.setStrokeWidth(0f);
        clearPaint.setAlpha(255);
        // fillPaint：终点标记实心圆，使用class字段，预配置供onDraw复用
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // dashPaint：虚线描边画笔，使用class字段，预配置供onDraw复用
        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(1f);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Same as the track paint: the colour has no alpha byte until this call.
        dashPaint.setAlpha(255);
        // Dashes 2 px on and 2 px off; updateOverlays switches to a software layer whenever dashed
        // data exists.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        // 充电桩图标缓存，避免 onDraw 内每帧解码 Bitmap
        Bitmap raw = BitmapFactory.decodeResource(getResources(), R.drawable.img_visual_charge);
        // The charge icon is scaled to half size once and kept, so onDraw never decodes or scales
        // it.
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(0.5f, 0.5f);
        chargeBitmap = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), scaleMatrix, true);

        // 定位图标
        positioningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_positioning);

        // trackCanvas wraps the buffer allocated here, so this call must come before the Canvas is
        // created.
        allocateBuffer();
        contourHelper = new ImageLoader(getContext());
        trackCanvas = new Canvas(contourBuffer);
    }

    // ==================== 轨迹绘制 ====================

    public void loadTrack(GyroBean gyroBean, boolean isChargeing,
                           int actionType, TrackBytes trackBytes) {
        byte[] pointsXbyte = gyroBean.getPointX();
        byte[] pointsYbyte = gyroBean.getPointY();
        int pointNum = gyroBean.getPointNum();
        // The count is stored even when the arrays are rejected below.
        this.pointCount = pointNum;

        // markData is decided before the solid-track checks, so the dashed trail updates even when
        // the solid track update is skipped.
        if (trackBytes == null || trackBytes.getYBytes() == null || trackBytes.getXBytes() == null
                || trackBytes.getYBytes().length == 0 || trackBytes.getXBytes().length == 0) {
            this.markData = null;
        } else {
            this.markData = trackBytes;
        }

        // Returning before resetCanvas leaves the previously drawn track and end marker on screen.
        if (pointsXbyte == null || pointsYbyte == null || pointsXbyte.length != pointsYbyte.length) {
            return;
        }

        // Clearing first means each call redraws the whole track from scratch rather than
        // appending to it.
        resetCanvas();

        // With no points the cleared map is shown and no end marker is created.
        if (pointNum <= 0) {
            updateOverlays();
            return;
        }

        endPoint = new Point();

        // Time and area update when the action is not a charging code, or whenever isChargeing is
        // true.
        if (!RobotStatusUtils.isChargingCode(actionType)) {
            //面积和时间在充电时候不会改变
            clearTime = gyroBean.getTime();
            cleanArea = gyroBean.getClean_area();
        }

        if(isChargeing){
            clearTime = gyroBean.getTime();
            cleanArea = gyroBean.getClean_area();
        }

        // Y bytes give the x pixel and X bytes give the y pixel, both mirrored; for example Y byte
        // 10 and X byte 200 give (245*8, 55*8) = (1960, 440).
        if (pointNum == 1) {
            firstPoint.set((MAX_CHANNEL - (pointsYbyte[0] & 0xFF)) * proportion,
                    (MAX_CHANNEL - (pointsXbyte[0] & 0xFF)) * proportion);
        }
        // Consecutive pairs give n-1 segments for n points. The loop is bounded by pointNum, not
        // the array length, and the catch stops it at the first index outside the arrays.
        for (int i = 1; i < pointNum; i++) {
            try {
                int startX = (MAX_CHANNEL - (pointsYbyte[i - 1] & 0xFF)) * proportion;
                int startY = (MAX_CHANNEL - (pointsXbyte[i - 1] & 0xFF)) * proportion;
                int endX   = (MAX_CHANNEL - (pointsYbyte[i]     & 0xFF)) * proportion;
                int endY   = (MAX_CHANNEL - (pointsXbyte[i]     & 0xFF)) * proportion;

                // 记录轨迹最后一个点（仅一个点时由循环前记录）
                if (i == pointNum - 1)            { firstPoint.x = endX;    firstPoint.y = endY;   }

                // A repeated point would make a zero-length line, so a 4 px dot marks it instead.
                if (startX == endX && startY == endY) {
                    trackCanvas.drawCircle(startX, startY, 4, strokePaint);
                } else {
                    trackCanvas.drawLine(startX, startY, endX, endY, strokePaint);
                }
            } catch (Exception e) {
                break;
            }
        }

        // 终点取坐标数组的最后一个元素
        if (endPoint != null) {
            // For example, a last Y byte of 0 and a last X byte of 255 put the marker at (2040,
            // 0).
            int lastY = (MAX_CHANNEL - (pointsXbyte[pointsXbyte.length - 1] & 0xFF)) * proportion;
            endPoint.set((MAX_CHANNEL - (pointsYbyte[pointsYbyte.length - 1] & 0xFF)) * proportion, lastY);
        }

        // pointNum is positive by this point; contourBuffer is null only after a failed allocation
        // or release().
        if (pointNum > 0 && contourBuffer != null) {
            contoursBitmap = contourBuffer.copy(Bitmap.Config.ARGB_8888, true);
            if (drawBorder) {
                // With borders on, the copy is handed to contourHelper and then replaced by the
                // bitmap it returns, so onDraw shows that result instead.
                contourHelper.setBitmapStyled(contoursBitmap, false);
                getContoursBitmap();
            }
        }

        // Remaps the new endPoint to the screen and requests a redraw.
        updateOverlays();
    }

    // ==================== 坐标映射 ====================

    private void updateOverlays() {
        // 有虚线数据时用 LAYER_TYPE_SOFTWARE（DashPathEffect 虚线渲染），否则用 LAYER_TYPE_HARDWARE
        setLayerType(markData != null ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_HARDWARE, dashPaint);

        // Both mappings need a viewport; before the first setViewport call, markerPoint and
        // positioningOffset keep their old values, starting at (0, 0).
        if (endPoint != null && viewport != null) {
            ImageRectUtils.mapCellOffset(viewport, side, side, endPoint, markerPoint, 0.5f, 0.5f);
        }

        if (positioningPoint != null && viewport != null) {
            ImageRectUtils.mapCellOffset(viewport, side, side, positioningPoint, positioningOffset, 0.5f, 0.5f);
            // y 方向向上偏移 dp 值，使图标底部对准定位点
            positioningOffset.set(positioningOffset.x, positioningOffset.y - offsetY);
        }
        invalidate();
    }


    // ==================== 对外操作 ====================

    public void setPositioningPoint(boolean enable, int x, int y) {
        if (enable) {
            // 超出地图范围时忽略，不刷新
            if (x > side || y > side) {
                return;
            }
            positioningPoint = new Point();
            positioningPoint.set(x, y);
        } else {
            positioningPoint = null;
        }
        updateOverlays();
    }

    public void setChargePoint(boolean enable, int x, int y) {
        if (enable) {
            // 超出地图范围时忽略，不刷新
            if (x > side || y > side) {
                return;
            }
            chargePoint = new Point();
            chargePoint.set(x, y);
        } else {
            chargePoint = null;
        }
        updateOverlays();
    }

    /** 释放 Bitmap（先解绑图像） */
    public void release() {
        setImageResource(0);
        setImageDrawable(null);
        // Only allocateBuffer sets this back to true.
        bitmapReady = false;
        if (contourBuffer != null && !contourBuffer.isRecycled()) {
            // trackCanvas is dropped together with its buffer, so nothing keeps drawing into a
            // recycled bitmap.
            trackCanvas = null;
            contourBuffer.recycle();
            contourBuffer = null;
        }
        if (contoursBitmap != null && !contoursBitmap.isRecycled()) {
            contoursBitmap.recycle();
            contoursBitmap = null;
        }
    }

    public void reset() {
        // Clears the track, the count and the dashed data; chargePoint and positioningPoint are
        // kept.
        resetCanvas();
        pointCount = 0;
        markData = null;
        updateOverlays();
    }

    // ==================== 外部只读 & 工具 ====================

    /** 轨迹 Bitmap 是否已就绪 */
    public boolean isBitmapReady() {
        return bitmapReady;
    }

    public int getCleanArea() { return cleanArea; }
    public int getClearTime() { return clearTime; }

    public void getContoursBitmap() {
        // Returns nothing; it replaces contoursBitmap with contourHelper's current bitmap, which
        // onDraw paints next.
        setContoursBitmap(contourHelper.getBitmap());
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    /** @return float[]{dx, dy} 使 firstPoint 居中于视图所需的偏移；firstPoint 无效时返回 {0,0} */
    public float[] getMidpointDm() {
        // A track that ends exactly at map pixel (0, 0) therefore gives no offset.
        if (firstPoint == null || (firstPoint.x == 0 && firstPoint.y == 0)) {
            return new float[]{0, 0};
        }
        // Requires setViewport to have run. Example: a viewport 1024 wide at left 0 and top 0
        // gives 0.5 per map pixel, and firstPoint (1000, 800) in a 1080x1920 view yields (540 -
        // 500, 960 - 400) = (40, 560).
        float mapPixelPerDm = viewport.width() / side;  // 每个地图像素对应的显示宽度
        return new float[]{
                (getWidth() / 2 - firstPoint.x * mapPixelPerDm) - viewport.left,
                (getHeight() / 2 - firstPoint.y * mapPixelPerDm) - viewport.top
        };
    }

    public int getPointNum() {
        return pointCount;
    }

    public int getProportion(){
        return proportion;
    }

    public int getSide(){
        return side;
    }

    // ==================== 绘制 ====================

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1. 绘制地图底图 + 充电桩 + 虚线轨迹（同一个 transform）
        canvas.save();
        // Map-space items share the matrix from setViewport, so they pan and zoom with the image.
        canvas.concat(transform);
        if (contoursBitmap != null) {
            // 轨迹已由 loadTrack 画在 contourBuffer 上，此处绘制其复制品
            canvas.drawBitmap(contoursBitmap, 0, 0, strokePaint);
        }
        if (chargePoint != null) {
            drawChargeIcon(canvas, chargePoint);
        }
        if (markData != null) {
            drawTrail(canvas);
        }
        // Restore comes before the markers because updateOverlays has already put their points in
        // screen coordinates.
        canvas.restore();

        // 2. 定位图标（Canvas 变换外，使用屏幕坐标）
        if (positioningPoint != null) {
            drawPositionIcon(canvas, positioningOffset);
        }

        // 3. 终点标记：呼吸光环 + 实心圆（Canvas 变换外，使用屏幕坐标）
        if (endPoint != null) {
            drawPulse(canvas, markerPoint, 0xFF62DCF6);
            drawFilledMarker(canvas, markerPoint, 0xFF23FFFF);
            // Another frame is requested while the end marker exists, which keeps the pulse
            // animating; once endPoint is null the view stops redrawing on its own.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ==================== 绘制基础工具 ====================

    private float pulseScale(long periodMs) {
        // Progress runs from 0 to 1 over each period, so the scale falls from 1 to 0 at mid-period
        // and climbs back; 500 ms into 2000 ms gives |1 - 0.5| = 0.5.
        return Math.abs(1.0f - cycleProgress(periodMs) * 2.0f);
    }

    /** 呼吸圆：半径在 baseRadius 与 2*baseRadius 之间周期变化，alpha 固定为 102 */
    private void drawPulse(Canvas canvas, PointF center, int color) {
        float scale = pulseScale(pulsePeriod);

        fillPaint.setColor(color);
        fillPaint.setAlpha(alphaValue);
        // With scale 0.5 and a baseRadius of 12 px the halo radius is 18 px.
        canvas.drawCircle(center.x, center.y, baseRadius + scale * baseRadius, fillPaint);
    }

    /** 充电桩图标：位图中心对准 anchor */
    private void drawChargeIcon(Canvas canvas, Point anchor) {
        // Alpha is reset because drawPulse leaves fillPaint at 102 from the previous frame.
        fillPaint.setAlpha(255);
        canvas.drawBitmap(chargeBitmap,
                anchor.x - chargeBitmap.getWidth() / 2,
                anchor.y - chargeBitmap.getHeight() / 2,
                fillPaint);
    }

    /** 定位图标：位图中心对准 center */
    private void drawPositionIcon(Canvas canvas, PointF center) {
        // Needs the same alpha reset; this icon is drawn after the restore, in screen space.
        fillPaint.setAlpha(255);
        canvas.drawBitmap(positioningBitmap,
                center.x - positioningBitmap.getWidth() / 2,
                center.y - positioningBitmap.getHeight() / 2,
                fillPaint);
    }

    private void drawFilledMarker(Canvas canvas, PointF center, int color) {
        // An opaque colour also replaces the 102 alpha that drawPulse just set, so the core is
        // solid.
        fillPaint.setColor(color);
        canvas.drawCircle(center.x, center.y, baseRadius, fillPaint);
    }

    // ==================== 坐标映射 ====================

    public void setViewport(RectF viewport, Matrix transformMatrix) {
        if (this.viewport == null) {
            // The viewport is copied into a RectF this view owns, so later changes to the caller's
            // rectangle do not move the markers.
            this.viewport = new RectF();
        }
        this.viewport.set(viewport);

        // An identity matrix is treated like null, so the two compare as equal below.
        if (transformMatrix != null && transformMatrix.isIdentity()) {
            transformMatrix = null;
        }
        // The matrix is copied only when it differs; Matrix.set(null) resets transform to
        // identity.
        if ((transformMatrix == null && !transform.isIdentity())
                || (transformMatrix != null && !transform.equals(transformMatrix))) {
            transform.set(transformMatrix);
            transform.getValues(matrixValues);
        }

        // Markers are remapped on every call, even when only the viewport changed.
        updateOverlays();
    }

    private float[] matrixValues = new float[9];

    // ==================== 轨迹绘制 ====================

    /** 将 markData 中的轨迹线段以虚线绘制到传入的 canvas（由 onDraw 调用） */
    private void drawTrail(Canvas canvas) {
        byte[] pointsY = markData.getYBytes();
        byte[] pointsX = markData.getXBytes();

        // Arrays of different lengths draw nothing, and so does a single point.
        if (pointsY.length != pointsX.length) return;

        try {
            for (int i = 1; i < pointsY.length; i++) {
                // Unlike loadTrack, x comes from the X bytes and y from the Y bytes, still
                // mirrored and scaled by 8.
                int startX = (MAX_CHANNEL - (pointsX[i - 1] & 0xFF)) * proportion;
                int startY = (MAX_CHANNEL - (pointsY[i - 1] & 0xFF)) * proportion;
                int endX = (MAX_CHANNEL - (pointsX[i] & 0xFF)) * proportion;
                int endY = (MAX_CHANNEL - (pointsY[i] & 0xFF)) * proportion;
                canvas.drawLine(startX, startY, endX, endY, dashPaint);
            }
        } catch (Exception e) {
            return;
        }
    }

    private float cycleProgress(long periodMs) {
        // Wall-clock time modulo the period; at 3500 ms with a 2000 ms period this gives 1500 /
        // 2000 = 0.75.
        return (System.currentTimeMillis() % periodMs) / (float) periodMs;
    }

    public void setContoursBitmap(Bitmap contoursBitmap) {
        // No redraw is requested here; the new bitmap appears on the next onDraw.
        this.contoursBitmap = contoursBitmap;
    }

    public void setIfDrawBorder(boolean drawBorder) {
        // Only loadTrack reads this flag, so a change takes effect at the next track load.
        this.drawBorder = drawBorder;
    }
}
