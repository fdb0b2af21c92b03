/*
 * Map view built on PhotoView that overlays a robot's track, its current position and editable
 * virtual walls (lines and rectangles) on a map image 2048 units wide. Walls are loaded from a
 * WallBean by setData or loadVirtualWalls, edited on touch-up by handleTouchUp according to
 * operatingMode, and reported through WallListener. setMapRect supplies the image's on-screen rect
 * and matrix. onDraw concatenates that matrix so tracks and walls are drawn in map units, while
 * updateMatrix projects the track point into screen space for the pulsing marker. toMapStart and
 * toMapEnd convert gesture coordinates to map units and need setMapRect to have been called first.
 */
package com.soltavan.sdk.view.ywvisual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.soltavan.sdk.activity.mapgeometry.MapGeometry;
import com.soltavan.sdk.mode.WallBean;
import com.soltavan.sdk.utils.ImageRectUtils;
import com.soltavan.sdk.view.photoview.PhotoView;
import com.soltavan.sdk.view.ywvisual.VirtualWallConstants.WallListener;

import java.util.ArrayList;

public class VisualGraphicsView extends PhotoView {


    /**
     * Side length of the map in map units, used by the screen-to-map factor and the track point
     * projection.
     */
    private final int MAP_SIZE = 2048;

    private Paint fillPaint = new Paint();
    private Paint lineStrokePaint = new Paint();
    private Paint wallStrokePaint = new Paint();
    private Paint trackPaint;
    private Paint dashPaint = new Paint();
    private Paint handlePaint = new Paint();
    private RectF mapBounds;
    private Matrix imageMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private final int modeCount = 2;
    /**
     * Multiplier from raw cell coordinates to map units in setData. setPTrackPath replaces it with
     * cellSize, so call setPTrackPath first if that value should apply to loaded walls.
     */
    private int scale = 8;

    private PointF trackPoint;
    private ArrayList<Path> trackPaths;



    /**
     * Stored walls in map units. The delete scans run from the end, so the newest matching wall is
     * removed first.
     */
    ArrayList<Bounds> lines = new ArrayList<>();
    ArrayList<Bounds> rects = new ArrayList<>();


    /**
     * Must be true for modes 1 and 2 to preview a shape and to commit it on touch-up.
     */
    boolean drawEnabled = false;
    private boolean touchEnabled = true;
    /**
     * Screen-space position of trackPoint, computed in updateMatrix and drawn outside the map
     * matrix.
     */
    private PointF center = new PointF();
    float touchRadius;
    private float handleRadius;
    /**
     * Serves both as the hit distance and as the delete-icon radius, both in map units, so the
     * tappable area matches the drawn icon.
     */
    float hitRadius = 6f;
    /**
     * Mode values as handled below: 0 idle, 1 draw line, 2 draw rectangle, 3 delete, 4 pick a
     * point.
     */
    int operatingMode;
    public int trackColor = 0xff499cfd;
    /**
     * Gesture endpoints. They are converted in place from screen to map coordinates by toMapStart
     * and toMapEnd.
     */
    int startX;
    int startY;
    int endX;
    int endY;

    private PositionListener pointListener;
    private WallListener wallListener;

    private int markerColor = 0xff3f99fb;
    private int secondaryMarkerColor = 0xff44c3ff;
    private int wallHandleColor = 0xff2b9fff;
    private int virtualHandleColor = 0xffff6262;
    VoidCallback mapTouchListener;
    private OnTouchListener touchListener = new GraphicsTouchListener(this);
    public final int alphaValue = 102;
    private final int gridSize = 256;
    public long animationDuration = 2000;
    boolean drawDelIcon = false;

    public VisualGraphicsView(Context context) {
        super(context);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw pattern
        canvas.save();
        // Concatenating the image matrix lets tracks and walls be drawn in map units and follow
        // PhotoView zoom and pan.
        canvas.concat(imageMatrix);
        drawTrackPaths(canvas);
        drawOperatingShape(canvas);
        drawLinesAndRects(canvas);
        canvas.restore();
        // running anchor
        if (trackPoint != null) {
            drawPulse(canvas, center, secondaryMarkerColor);
            drawMarker(canvas, center, markerColor);
            // Requesting another frame whenever a track point exists keeps the pulse animating
            // continuously.
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    // 加载电子围栏坐标点到线段和矩形框集合中。
    public void setData(WallBean walls) {
        byte[] xLines = walls.getWall_line_x();
        byte[] yLines = walls.getWall_line_y();
        byte[] xRects = walls.getWall_rect_x();
        byte[] yRects = walls.getWall_rect_y();
        lines.clear();
        rects.clear();
        if (xLines != null && yLines != null && xLines.length == yLines.length && xLines.length > 1) {
            // Consecutive byte pairs form one shape: at each even i, indices i-2 and i-1 are its
            // two endpoints, so a trailing odd byte is ignored.
            for (int i = 1; i <= xLines.length; i++) {
                if (i % 2 == 0) {
                    // Bytes are read unsigned, flipped as 256 minus the value, and then scaled.
                    // For example, 0x10 becomes 240, which times 8 gives 1920.
                    int x1 = (256 - (xLines[i - 2] & 0xff));
                    int y1 = ((256 - (yLines[i - 2] & 0xff))) * scale;
                    int x2 = ((256 - (xLines[i - 1] & 0xff))) * scale;
                    int y2 = (256 - (yLines[i - 1] & 0xff)) * scale;
                    Bounds bounds = new Bounds();
                    // Y values are passed before x values, so the axes are swapped relative to the
                    // byte arrays. x1 is the one value scaled here rather than above.
                    bounds.set(y1, x1 * scale, y2, x2);
                    lines.add(bounds);
                }
            }
        }
        // Rectangles use the same pairing, with each pair giving two opposite corners.
        if (xRects != null && yRects != null && xRects.length == yRects.length && xRects.length > 1) {
            for (int i = 1; i <= xRects.length; i++) {
                if (i % 2 == 0) {
                    int x1 = (256 - (xRects[i - 2] & 0xff));
                    int y1 = ((256 - (yRects[i - 2] & 0xff))) * scale;
                    int x2 = ((256 - (xRects[i - 1] & 0xff))) * scale;
                    int y2 = (256 - (yRects[i - 1] & 0xff)) * scale;
                    Bounds bounds = new Bounds();
                    bounds.set(y1, x1 * scale, y2, x2);
                    rects.add(bounds);
                }
            }
        }
        updateMatrix();
    }

    public void setDrawDelIcon(boolean drawDelIcon) {
        this.drawDelIcon = drawDelIcon;
    }



    // 设置地图触摸监听。
    public void setOnMapTouchListener(VoidCallback mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

    // 设置选点监听：选点模式下抬起时回调 startX/startY 地图坐标。
    public void setOnPointListener(PositionListener laserListener) {
        this.pointListener = laserListener;
    }

    public void setOperatingM(int operatingM) {
        this.operatingMode = operatingM;
        this.updateMatrix();
    }

    public void setPTrackPath(MapGeometry mapGeometry) {
        this.scale = mapGeometry.cellSize;
        // The track stroke is a quarter of a cell wide; for example, cellSize 8 gives width 2.
        trackPaint.setStrokeWidth(scale / 4f);
        this.trackPoint = mapGeometry.robotPos;
        this.trackPaths = mapGeometry.paths;
        updateMatrix();
    }


    public void setWallListener(WallListener wallListener) {
        this.wallListener = wallListener;
    }


    // 终点屏幕坐标转地图坐标：先减去地图可视矩形的 left/top，再除以缩放系数。
    final void toMapEnd() {
        // Example: a mapBounds with left 40 and width 1024 gives factor 0.5, so screen x 140
        // becomes (140-40)/0.5 = 200 map units. Math.rint rounds to the nearest integer.
        final float factor = mapBounds.width() / MAP_SIZE;
        endX = (int) Math.rint((endX - mapBounds.left) / factor);
        endY = (int) Math.rint((endY - mapBounds.top) / factor);
    }


    // 起点屏幕坐标转地图坐标：先减去地图可视矩形的 left/top，再除以缩放系数。
    final void toMapStart() {
        // Same conversion as toMapEnd. mapBounds must already be set by setMapRect or this throws.
        final float factor = mapBounds.width() / MAP_SIZE;
        startX = (int) Math.rint((startX - mapBounds.left) / factor);
        startY = (int) Math.rint((startY - mapBounds.top) / factor);
    }


    private void initPaints() {
        // Attaching the touch listener here means every constructor installs it.
        setOnTouchListener(touchListener);
        // The marker radius is 4 dp and the handle radius 9 dp, converted with the screen density.
        touchRadius = 4 * getResources().getDisplayMetrics().density;
        handleRadius = 9 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xffff0000);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // setColor also sets alpha from the color value, so setAlpha must come after it for the
        // stroke to be opaque. dashPaint follows the same order.
        lineStrokePaint.setColor(0xff6262);
        lineStrokePaint.setStrokeWidth(2f);
        lineStrokePaint.setStyle(Paint.Style.STROKE);
        lineStrokePaint.setAntiAlias(true);
        lineStrokePaint.setAlpha(0xff);


        wallStrokePaint.setColor(0xff2b9fff);
        wallStrokePaint.setStrokeWidth(2f);
        wallStrokePaint.setStyle(Paint.Style.STROKE);
        wallStrokePaint.setAntiAlias(true);
        wallStrokePaint.setAlpha(0xff);

        // Rounded corners soften the joints between track segments.
        PathEffect effects = new CornerPathEffect(2f);
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(1f);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAlpha(0xff);
        trackPaint.setAntiAlias(true);
        trackPaint.setPathEffect(effects);

        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeWidth(1f);


        dashPaint.setColor(0xeeca6a);
        dashPaint.setStrokeWidth(2f);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(0xff);
        PathEffect effect = new DashPathEffect(new float[]{10.0f, 5.0f}, 0);
        dashPaint.setPathEffect(effect);
        // The whole view renders on a software layer, with dashPaint as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, dashPaint);
    }

    // 抬起时按操作模式处理：画线、画框、删除或选点。
    final void handleTouchUp() {
        switch (operatingMode) {
            case 0:
                break;
            case 1:
                if (drawEnabled) {
                    Bounds bounds = new Bounds();
                    // A line keeps its drawing direction. The listener receives type 0, the new
                    // segment and the full list.
                    bounds.set(startX, startY, endX, endY);
                    lines.add(bounds);
                    if (wallListener != null)
                        wallListener.onWallAdded(0, bounds, lines);
                }
                break;
            case 2:
                if (drawEnabled) {
                    // These three swaps move start to the top-left corner. For example, start
                    // (100,50) and end (20,80) hit only the x swap, giving start (20,50) and end
                    // (100,80). Equal coordinates on either axis match none of the cases and are
                    // left as drawn.
                    if ((startX > endX && startY > endY)) {
                        int x = startX;
                        int y = startY;
                        startX = endX;
                        startY = endY;
                        endX = x;
                        endY = y;
                    }
                    if ((startX < endX && startY > endY)) {
                        int y = startY;
                        startY = endY;
                        endY = y;
                    }
                    if ((startX > endX && startY < endY)) {
                        int x = startX;
                        startX = endX;
                        endX = x;
                    }
                    Bounds bounds = new Bounds();
                    bounds.set(startX, startY, endX, endY);
                    // Drawing replaces any existing rectangle, so only one drawn rectangle
                    // remains.
                    rects.clear();
                    rects.add(bounds);// 只保留一个虚拟框
                    updateMatrix();
                    if (wallListener != null)
                        wallListener.onWallAdded(1, bounds, rects);
                }
                break;
            case 3:
                // Rectangles are tried before lines, and at most one wall is removed per tap.
                if (removeRectNear(startX, startY)) {
                    updateMatrix();
                    return;
                }
                if (removeLineHit(startX, startY)) {
                    updateMatrix();
                    return;
                }
                break;
            case 4:
                // Point picking reports the gesture start, not its end.
                if (pointListener != null)
                    pointListener.onPosition(startX, startY);
                break;
            default:
                break;
        }
    }

    // 重新计算定位点在屏幕上的位置并重绘。
    final void updateMatrix() {
        // Without a track point or map rect there is nothing to project, but the view still
        // redraws.
        if (trackPoint != null && mapBounds != null) {
            ImageRectUtils
                    .mapPointOffset(mapBounds, MAP_SIZE, MAP_SIZE, trackPoint,
                            center, 0.5f, 0.5f);
        }
        invalidate();
    }

    // 按线段上端点命中删除虚拟线。
    final boolean removeLineNear(float x, float y) {

        // Tests only one endpoint: the one with the smaller y. That is right/bottom when it is
        // strictly smaller, otherwise left/top, which matches where drawLineDeleteIcon puts the
        // icon. For example, line (10,50)-(30,20) is tested at (30,20). A hit is a Euclidean
        // distance below hitRadius.
        if (lines != null && lines.size() >= 1) {
            for (int i = lines.size() - 1; i >= 0; i--) {
                int left = lines.get(i).getLeft();
                int top = lines.get(i).getTop();
                int right = lines.get(i).getRight();
                int bottom = lines.get(i).getBottom();
                bottom = Math.min(top, bottom);
                if (bottom != top) {
                    left = right;
                }
                float xBetween = Math.abs(left - x);
                float yBetween = Math.abs(bottom - y);
                float z = (float) Math.sqrt(Math.pow(xBetween, 2) + Math.pow(yBetween, 2));
                Bounds bounds = lines.get(i);
                if (z < hitRadius) {
                    try {
                        lines.remove(lines.get(i));
                        if (wallListener != null) {
                            wallListener.onWallDeleted(0, bounds, lines);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // True is returned even if the removal or the callback throws.
                    return true;
                }
            }
        }

        return false;
    }

    // 按点到线段的距离命中删除虚拟线
    boolean removeLineHit(float x, float y) {
        if (lines != null && lines.size() >= 1) {
            // Scanning from the end removes the most recently added matching line first.
            for (int i = lines.size() - 1; i >= 0; i--) {
                Bounds bounds = lines.get(i);

                if (VisualGeometry.isPointNearQuad(bounds.getLeft(),bounds.getTop(),bounds.getRight(),bounds.getBottom(),14,x,y)) {
                    try {
                        lines.remove(lines.get(i));
                        if (wallListener != null) {
                            wallListener.onWallDeleted(0, bounds, lines);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

            }
        }

        return false;
    }

    public void loadVirtualWalls(WallBean wallStreamBean, int height, int mapScale) {
        // A null bean is ignored. A null line or rect array leaves that list untouched, unlike
        // setData, which always clears both lists.
        if (wallStreamBean == null) return;
        int[] line = wallStreamBean.getVirtual_line_info();
        int[] rect = wallStreamBean.getVirtual_rect_info();
        if (line != null) {
            lines.clear();
            for (int i = 0; i < line.length; i++) {
                // Every 4 ints form one wall, read as y1, x1, y2, x2. A trailing incomplete group
                // never reaches a multiple of 4 and is skipped.
                if ((i + 1) % 4 == 0) {
                    // Each value is flipped against height and then scaled. For example, height
                    // 400, value 100 and mapScale 5 give (400-100)*5 = 1500.
                    int y1 = (height - (line[i - 3])) * mapScale;
                    int x1 = (height - (line[i - 2])) * mapScale;
                    int y2 = (height - (line[i - 1])) * mapScale;
                    int x2 = (height - (line[i])) * mapScale;
                    Bounds bounds = new Bounds();
                    // Lines are stored second point first, while the rectangles below keep the
                    // order they were read in.
                    bounds.set(y2, x2, y1, x1);
                    lines.add(bounds);
                }
            }
        }
        if (rect != null) {
            rects.clear();
            for (int i = 0; i < rect.length; i++) {
                if ((i + 1) % 4 == 0) {
                    int y1 = (height - (rect[i - 3])) * mapScale;
                    int x1 = (height - (rect[i - 2])) * mapScale;
                    int y2 = (height - (rect[i - 1])) * mapScale;
                    int x2 = (height - (rect[i])) * mapScale;
                    Bounds bounds = new Bounds();
                    bounds.set(y1, x1, y2, x2);
                    rects.add(bounds);
                }
            }
        }
        updateMatrix();
    }


    // 设置地图显示区域和矩阵：保存 PhotoView 当前缩放、平移后的矩阵，触发定位点重新投到屏幕上。
    public void setMapRect(RectF rectF, Matrix matrix) {
        if (mapBounds == null) {
            mapBounds = new RectF();
        }
        mapBounds.set(rectF);
        // An identity matrix is treated the same as no matrix.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        // Copies only on a change. A null matrix resets imageMatrix to identity, since Matrix.set
        // with null resets it. Otherwise the new matrix is copied and its values are cached in
        // matrixValues.
        if (matrix == null && !imageMatrix.isIdentity()
                || matrix != null && !imageMatrix.equals(matrix)) {
            imageMatrix.set(matrix);
            imageMatrix.getValues(matrixValues);
        }
        updateMatrix();
    }

    //小车定位点
    private void drawMarker(Canvas canvas, PointF center, int markerColor) {
        fillPaint.setColor(markerColor);
        canvas.drawCircle(center.x, center.y, touchRadius, fillPaint);
    }

    private float pulseFactor(long duration) {
        // Progress p runs from 0 to 1 over each duration, and |1 - 2p| gives a triangle wave 1, 0,
        // 1. For example, 500 ms into a 2000 ms cycle gives p 0.25 and factor 0.5.
        float cycle = animationProgress(duration);
        return Math.abs(1.0f - cycle * 2.0f);

    }

    private float animationProgress(long duration) {
        // Based on wall-clock time, so no animation state is kept. duration must be nonzero.
        return (float) (System.currentTimeMillis() % duration) / duration;
    }

    private void drawPulse(Canvas canvas, PointF pointF, int color) {
        float factor = pulseFactor(animationDuration);
        fillPaint.setColor(color);
        // Alpha 102 of 255 makes the pulse translucent. The setColor call in drawMarker then
        // restores the marker color's own alpha.
        fillPaint.setAlpha(alphaValue);
        // The radius swings between touchRadius and twice touchRadius.
        canvas.drawCircle(pointF.x, pointF.y, touchRadius + factor * touchRadius, fillPaint);
    }


    // 绘制正在编辑的线或框。
    private void drawOperatingShape(Canvas canvas) {
        // Previews only while drawing is enabled. Modes 0, 3 and 4 draw nothing here.
        if (!drawEnabled)
            return;
        switch (operatingMode) {
            case 0:
                break;
            case 1:
                canvas.drawLine(startX, startY, endX, endY, lineStrokePaint);
                break;
            case 2:
                // The path is built from the two corners in whatever order they are, so the
                // preview needs no normalization.
                Path path = new Path();
                path.moveTo(startX, startY);
                path.lineTo(endX, startY);
                path.lineTo(endX, endY);
                path.lineTo(startX, endY);
                path.close();
                canvas.drawPath(path, wallStrokePaint);
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    private void drawTrackPaths(Canvas canvas) {
        if (trackPaths == null) return;
        for (Path path : trackPaths) {
            canvas.drawPath(path, trackPaint);
        }
    }


    public VisualGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public boolean canAddRect(int capacity){
        return rects.size()<capacity;
    }

    // 按右上角点命中删除虚拟框。
    private boolean removeRectNear(float x, float y) {

        // The hit target is the rectangle's right/top corner from VisualGeometry.toRect, the same
        // point where the delete icon is drawn. Newest rectangles are checked first.
        if (rects != null && rects.size() >= 1) {
            for (int i = rects.size() - 1; i >= 0; i--) {
                Rect item = VisualGeometry.toRect(this.rects.get(i));
                float xBetween = Math.abs(item.right - x);
                float yBetween = Math.abs(item.top - y);
                float z = (float) Math.sqrt(Math.pow(xBetween, 2) + Math.pow(yBetween, 2));
                Bounds bounds = this.rects.get(i);
                if (z < hitRadius) {
                    try {
                        rects.remove(rects.get(i));
                        if (wallListener != null) {
                            wallListener.onWallDeleted(1, bounds, rects);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }


    public VisualGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    // 绘制已保存的虚拟线和虚拟框，删除模式下用虚线显示。
    private void drawLinesAndRects(Canvas canvas) {
        for (Bounds line : lines) {
            // Delete mode switches lines to the dashed paint.
            canvas.drawLine(line.getLeft(), line.getTop(), line.getRight(), line.getBottom(), operatingMode == 3 ? dashPaint : lineStrokePaint);
            drawLineDeleteIcon(canvas, line);
        }
        for (Bounds rectF : rects) {
            Rect rect = VisualGeometry.toRect(rectF);
            // Rectangles that VisualGeometry.toRect returns as null are skipped.
            if (rect == null) continue;
            if (operatingMode == 3) {
                canvas.drawRect(rect, dashPaint);
                drawDeleteIcon(canvas, rect.right, rect.top, wallHandleColor);
            } else {
                // wallStrokePaint is shared: first a translucent fill pass, then an outline of
                // width 4. It keeps width 4 and the handle color afterwards, and the rectangle
                // preview in drawOperatingShape then uses these too.
                wallStrokePaint.setStyle(Paint.Style.FILL);
                wallStrokePaint.setColor(0x1a2b9fff);
                canvas.drawRect(rect, wallStrokePaint);
                wallStrokePaint.setStyle(Paint.Style.STROKE);
                wallStrokePaint.setStrokeWidth(4f);
                wallStrokePaint.setColor(wallHandleColor);
                canvas.drawRect(rect, wallStrokePaint);
                if (drawDelIcon)
                    drawDeleteIcon(canvas, rect.right, rect.top, wallHandleColor);
            }
        }
    }

    // 绘制删除图标：以 hitRadius 为半径的圆，中间画一个 X。
    void drawDeleteIcon(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, hitRadius, handlePaint);
        // Multiplying the radius by cos 45° puts the ends of the X on the circle; for example,
        // hitRadius 6 gives about 4.24.
        float radius = hitRadius * (float) Math.cos(Math.toRadians(45.0));
        // -1 is opaque white.
        handlePaint.setColor(-1);
        canvas.drawLine(x + radius, y + radius, x - radius, y - radius, handlePaint);
        canvas.drawLine(x - radius, y + radius, x + radius, y - radius, handlePaint);
    }

    // 在虚拟线的上端点绘制删除图标。
    private void drawLineDeleteIcon(Canvas canvas, Bounds bounds) {
        if (!drawDelIcon) return;
        int left = bounds.getLeft();
        int top = bounds.getTop();
        int right = bounds.getRight();
        int bottom = bounds.getBottom();
        // Uses the same endpoint choice as removeLineNear, so the icon marks the spot that deletes
        // the line.
        bottom = Math.min(top, bottom);
        if (bottom != top) {
            left = right;
        }
        drawDeleteIcon(canvas, left, bottom, virtualHandleColor);
    }

    // 检查虚拟线数量是否未达上限。
    public boolean canAddLine(int capacity){
        return lines.size()<capacity;
    }


}
