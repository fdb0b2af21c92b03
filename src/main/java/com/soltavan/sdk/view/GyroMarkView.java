/*
 * Draws a robot's path over a zoomable PhotoView and marks its latest position with a pulsing dot.
 * loadBean reads each byte of the GyroBean point arrays as an unsigned 0 to 255 coordinate, with x
 * and y swapped and flipped. It draws consecutive points as segments into two bitmaps: a
 * 1024-pixel marker bitmap at four times scale, and a 257-pixel bitmap at raw scale that
 * getMapBitmap returns. onDraw shows contoursBitmap, a copy of the marker bitmap, through the
 * matrix supplied by onMatrixChanged, so the path follows zoom and pan. updateMarkers maps the
 * last point into screen coordinates, where it is drawn unscaled. Every constructor calls init,
 * which creates the bitmaps and canvases loadBean draws into.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.soltavan.sdk.view.photoview.MatrixChangeListener2;
import com.soltavan.sdk.view.photoview.PhotoView;

/**
 * 自定义陀螺仪视图类，实现实时显示的陀螺仪视图。
 */
public class GyroMarkView extends PhotoView implements MatrixChangeListener2 {

    public int getSide() {
        return SIDE;
    }

    /**
     * 原始图形的边长。
     */
    private final int SIDE = 1024;
    /**
     * 数据的最大值,8位无符号数的最大值。
     */
    private final int MAX_DATA = 255;
    /**
     * 绘制动态圈时的透明度。
     */
    private final int DATA_CIRCLE_ALPHA = 102;
    /**
     * 绘制点的画笔。
     */
    private Paint pointPaint = new Paint();
    /**
     * 绘制轨迹的画笔。
     */
    private Paint markPaint = new Paint();
    /**
     * 绘制网格信息的画笔。
     */
    private Paint gridPaint = new Paint();
    /**
     * 绘制轨迹图的画笔。
     */
    private Paint cleanPaint = new Paint();

    public GyroMarkView(Context context) {
        super(context);
        init();
    }

    public GyroMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyroMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private PointF lastPointDm = new PointF();
    private PointF statusPointDm = new PointF();

    /**
     * Converts the latest point from 1024-pixel map coordinates into view coordinates against the
     * current displayRect; nothing is mapped until onMatrixChanged has supplied that rectangle.
     * The status marker is lifted markOffset (9 dp) above its mapped position.
     */
    private void updateMarkers() {
        if (lastPoint != null && displayRect != null)
            ImageRectUtils.mapCellOffset(displayRect, SIDE, SIDE, lastPoint, lastPointDm, 0.5f, 0.5f);
        if (statusPoint != null && displayRect != null) {
            ImageRectUtils.mapCellOffset(displayRect, SIDE, SIDE, statusPoint, statusPointDm, 0.5f, 0.5f);
            statusPointDm.set(statusPointDm.x, statusPointDm.y - markOffset);
        }
        invalidate();
    }

    /**
     * 充电座图标。
     */
    private Bitmap chargeBitmap;
    /**
     * 原始陀螺仪轨迹的bitmap。
     */
    private Bitmap markerBitmap;
    /**
     * 轨迹图的bitmap。
     */
    private Bitmap cleanBitmap;
    /**
     * 当前显示的陀螺仪图的bitmap。
     */
    private Bitmap contoursBitmap;
    /**
     * 轨迹图的canvas。
     */
    private Canvas cleanCanvas;
    /**
     * 原始位图上的画布。
     */
    private Canvas markCanvas;
    private ImageLoader imageLoader;
    private float scrRadius;
    private float markOffset;
    private final int MIN_WIDTH = 4;
    /**
     * 线条宽度。
     */
    private int lineWidth = 8;
    /**
     * 是否绘制边界轮廓。
     */
    private boolean drawBorder = false;
    //显示矩阵
    private Matrix displayMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    /**
     * 当前显示的地图坐标的矩形位置。
     */
    private RectF displayRect;
    private Point firstPoint = new Point();
    private boolean trueColor = false;
    private Point statusPoint;
    private Point lastPoint;
    private int mType;

    public void setContoursBitmap(Bitmap bitmap) {
        contoursBitmap = bitmap;
    }

    /**
     * 设置是否绘制边界轮廓。
     *
     * @param drawBorder <code>true</code>需要显示边界，反之<code>false</code>。
     */
    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setPaintWidth(int width) {
        lineWidth = width;
        markPaint.setStrokeWidth(width);
    }

    /**
     * Clears both bitmaps and the point count; drawnCount and clearTime keep their values.
     */
    public void clearMarks() {
        clearCanvases();
        pointCount = 0;
        updateMarkers();
    }

    private void drawPulse(Canvas canvas, PointF point, int positionColor) {
        float pulseFactor = getPulseFactor(PULSE_PERIOD); // Get a factor between 0 and 1 based on the pulsing wave
        pointPaint.setColor(positionColor);
        pointPaint.setAlpha(DATA_CIRCLE_ALPHA);
        // The radius swings between scrRadius and twice scrRadius: twice at the start of a cycle,
        // scrRadius halfway through.
        float pulseRadius = scrRadius + pulseFactor * scrRadius; // Control the pulse amplitude
        canvas.drawCircle(point.x, point.y, pulseRadius, pointPaint);
    }

    private void drawDot(Canvas canvas, PointF point, int positionColor) {
        pointPaint.setColor(positionColor);
        canvas.drawCircle(point.x, point.y, scrRadius, pointPaint);
    }

    private void drawChargeIcon(Canvas canvas, PointF point) {
        pointPaint.setAlpha(255);
        canvas.drawBitmap(chargeBitmap, point.x - chargeBitmap.getWidth() / 2, point.y - chargeBitmap.getHeight() / 2, pointPaint);
    }

    /**
     * 陀螺仪点个数。
     */
    private int pointCount;
    private int drawnCount;
    private int clearTime = 0;

    public int getClearTime() {
        return clearTime;
    }

    public void loadBean(GyroBean data, boolean autoZoom, int robotStatus, boolean useTrue) {
        trueColor = useTrue;
        loadBean(data, autoZoom, robotStatus);
    }

    public void loadBean(GyroBean data, boolean autoZoom, int robotStatus) {
        if (data == null) data = new GyroBean();
        byte[] xBytes = data.getPointX();
        byte[] yBytes = data.getPointY();
        pointCount = xBytes == null ? 0 : xBytes.length;
        // A null bean is replaced by a new one, and missing, empty or unequal-length arrays clear
        // the view instead of drawing.
        if (xBytes == null || yBytes == null || xBytes.length != yBytes.length || pointCount <= 0) {
            clearMarks();
            return;
        }
        clearCanvases();
        lastPoint = new Point();
        // drawnCount limits how many segments reach the raw-scale bitmap. It and clearTime advance
        // to the new data only when the robot is not charging or autoZoom is set; otherwise the
        // previous count is kept, and later points appear only in the marker bitmap.
        if (!RobotStatusUtils.isChargingCode(robotStatus)) {
            drawnCount = pointCount;
            clearTime = data.getTime();
        }
        if (autoZoom) {
            drawnCount = pointCount;
            clearTime = data.getTime();
        }
        // Each pass draws the segment from point i - 1 to point i, so n points give n - 1
        // segments. For x byte 16 and y byte 240 the raw coordinate is (15, 239) and the marker
        // coordinate (60, 956).
        for (int i = 1; i < xBytes.length; i++) {
            // 轨迹图坐标（0~255），x、y 轴互换并翻转
            int xS0 = MAX_DATA - (yBytes[i - 1] & 0xff);
            int yS0 = MAX_DATA - (xBytes[i - 1] & 0xff);
            int xS = MAX_DATA - (yBytes[i] & 0xff);
            int yS = MAX_DATA - (xBytes[i] & 0xff);
            // 原始图坐标，放大到 SIDE 边长
            int xE0 = (MAX_DATA - (yBytes[i - 1] & 0xff)) * 4;
            int yE0 = (MAX_DATA - (xBytes[i - 1] & 0xff)) * 4;
            int xE = (MAX_DATA - (yBytes[i] & 0xff)) * 4;
            int yE = (MAX_DATA - (xBytes[i] & 0xff)) * 4;

            if (pointCount == 1) {
                firstPoint.x = xE0;
                firstPoint.y = yE0;
            } else if (i == pointCount - 1) {
                firstPoint.x = xE;
                firstPoint.y = yE;
            }
            // A repeated point would give a zero-length line, so it is drawn as a dot of radius
            // lineWidth / 2 (integer division) instead.
            if (xE0 == xE && yE0 == yE) {
                markCanvas.drawCircle(xE0, yE0, lineWidth / 2, markPaint);
                if (i <= drawnCount)
                    cleanCanvas.drawPoint(xS0, yS0, cleanPaint);
            } else {
                markCanvas.drawLine(xE0, yE0, xE, yE, markPaint);
                if (i <= drawnCount) {
                    cleanCanvas.drawLine(xS0, yS0, xS, yS, cleanPaint);
                    cleanCanvas.drawPoint(xS, yS, cleanPaint);
                }
            }
        }
        // A non-null lastPoint is what makes onDraw draw the position dot and keep animating it.
        if (lastPoint != null)
            lastPoint.set((MAX_DATA - (yBytes[yBytes.length - 1] & 0xff)) * 4, (MAX_DATA - (xBytes[xBytes.length - 1] & 0xff)) * 4);

        if (pointCount > 0) {
            // onDraw shows this copy, so later drawing into markerBitmap stays hidden until the
            // next copy. With drawBorder set, the copy is styled by the image loader and replaced
            // by the loader's result.
            contoursBitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (drawBorder) {
                imageLoader.setBitmapStyled(contoursBitmap, trueColor);
                getContoursBitmap();
            }
        }
        updateMarkers();
    }

    public void getContoursBitmap() {
        setContoursBitmap(imageLoader.getBitmap());
    }

    @Override
    public void onMatrixChanged(RectF rectF, Matrix matrix) {
        if (displayRect == null) displayRect = new RectF();
        displayRect.set(rectF);
        // An identity matrix is stored as null, and Matrix.set(null) resets displayMatrix to
        // identity; values are copied only on change and cached in matrixValues for drawGrid.
        boolean identity = matrix != null && matrix.isIdentity();
        if (identity) matrix = null;
        if ((matrix == null && !displayMatrix.isIdentity()) || matrix != null && !displayMatrix.equals(matrix)) {
            displayMatrix.set(matrix);
            displayMatrix.getValues(matrixValues);
        }
        updateMarkers();
    }

    private void drawGrid(Canvas canvas) {
        float gridSize = matrixValues[Matrix.MSCALE_X];
        gridPaint.setStrokeWidth(gridSize / 100);
        int w, h;
        w = getWidth();
        h = getHeight();
        // Lines are one scale unit apart and start at the translation wrapped into 0 to gridSize,
        // including negative offsets: -130 with a size of 50 gives -30, then 20, so lines start at
        // x = 20.
        float offsetX = ((matrixValues[Matrix.MTRANS_X] % gridSize) + gridSize) % gridSize;
        float offsetY = ((matrixValues[Matrix.MTRANS_Y] % gridSize) + gridSize) % gridSize;
        for (float x = offsetX; x <= w; x += gridSize) canvas.drawLine(x, 0, x, h, gridPaint);
        for (float y = offsetY; y <= h; y += gridSize) canvas.drawLine(0, y, w, y, gridPaint);
    }

    /**
     * 初始化画笔信息、图像等。
     */
    private void init() {
        scrRadius = getResources().getDisplayMetrics().density * 4;
        markOffset = getResources().getDisplayMetrics().density * 9;
        // 轨迹画笔。
        markPaint.setColor(0x5BABFD);
        markPaint.setStrokeWidth(lineWidth);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setAlpha(255);
        // 轨迹图使用的白色画笔。
        cleanPaint.setColor(0xFFFFFF);
        cleanPaint.setStrokeWidth(0);
        cleanPaint.setAlpha(255);
        // 画点。
        pointPaint.setColor(Color.RED);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        chargeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_gyro_charge);
        createBitmaps();
        imageLoader = new ImageLoader(getContext());
        markCanvas = new Canvas(markerBitmap);
        cleanCanvas = new Canvas(cleanBitmap);
    }

    private float getPhase(long pulsePeriod) {
        // Get the current time in milliseconds
        long currentTimeMillis = System.currentTimeMillis();

        // Calculate the phase within a single wave cycle
        long phase = currentTimeMillis % pulsePeriod;

        // Normalize the phase to be between 0 and 1
        float normalizedPhase = (float) phase / pulsePeriod;

        return normalizedPhase;
    }

    /**
     * Calculates the pulse factor within a pulsation cycle.
     *
     * @param pulsePeriod The duration of one full pulsation cycle in milliseconds.
     * @return The factor between 0 and 1 based on the phase within the pulsation cycle.
     */
    private float getPulseFactor(long pulsePeriod) {
        // A triangle wave over the period: 1 at the start, 0 halfway, rising back toward 1; at 500
        // ms into a 2000 ms period it gives 0.5.
        return Math.abs(1.0f - getPhase(pulsePeriod) * 2.0f);
    }

    private void clearCanvases() {
        if (markCanvas != null && markerBitmap != null) {
            // clear
            markCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Refreshing the copy blanks the displayed path, and clearing lastPoint stops the
            // pulsing dot.
            contoursBitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            lastPoint = null;
        }
        if (cleanCanvas != null) cleanCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void createBitmaps() {
        markerBitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        // Holds raw coordinates 0 to 255 at one pixel per unit; RGB_565 has no alpha, so cleared
        // pixels read as black.
        cleanBitmap = Bitmap.createBitmap(MAX_DATA + 2, MAX_DATA + 2, Bitmap.Config.RGB_565);
    }

    private final long PULSE_PERIOD = 2000;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The contours bitmap goes through displayMatrix to scale and pan with the image. The dot
        // is drawn after restore in screen coordinates, so it keeps its size at any zoom.
        canvas.concat(displayMatrix);
        if (contoursBitmap != null) canvas.drawBitmap(contoursBitmap, 0, 0, markPaint);
        canvas.restore();
        if (lastPoint != null) {
            drawPulse(canvas, lastPointDm, Color.CYAN);
            drawDot(canvas, lastPointDm, Color.CYAN);
            // Invalidating from onDraw redraws every frame while a last point exists, which drives
            // the pulse.
            invalidate();
        }
    }

    public Bitmap getMapBitmap() {
        // Fewer than two points draw no segment, so no map is returned.
        if (pointCount < 2) {
            return null;
        } else return cleanBitmap;
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    public int getPointNum() {
        return pointCount;
    }

    public float[] getMidpointDm() {
        // A point at (0, 0) is treated as unset and yields no offset.
        if (firstPoint == null || (firstPoint.x == 0 && firstPoint.y == 0))
            return new float[]{0, 0};
        // factor is view pixels per map pixel, and the result is the offset that would bring
        // firstPoint to the view center. With a 1080 px wide view, a displayRect 2048 px wide
        // (factor 2) with left -100, and firstPoint.x 400: x = 540 - 800 + 100 = -160.
        float factor = displayRect.width() / SIDE;
        float x = getWidth() / 2 - firstPoint.x * factor - displayRect.left;
        float y = getHeight() / 2 - firstPoint.y * factor - displayRect.top;

        return new float[]{x, y};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
