/*
 * Models one four-cornered outline on an image using OpenCV points and rectangles, together with
 * selection flags and an attached Android TextView. Both factories take corners in the order
 * left-top, right-top, right-bottom, left-bottom and derive a polygon and a bounding box from
 * them. The second factory also places two handle rectangles sized from given matrices. copy makes
 * an unselected duplicate of the geometry, and flipByX mirrors vertical coordinates in place.
 */
package com.norvato.robot.bean;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;

public class RectEntity {

    /**
     * tag, id and active are plain values with no logic here, and copy does not carry them over.
     */
    private String tag;
    private int id;
    private String active;
    private static final String TAG = "RectEntity";
    /**
     * Public flags that are set and read directly; only the first factory sets isSelect, nothing
     * here sets justAdded, and copy leaves both false.
     */
    public boolean justAdded = false;
    public boolean isSelect = false;
    /**
     * rects : []  矩形轮廓 顶点
     * left_top : [] 顶点
     * right_top : []  顶点
     * right_bottom : []  顶点
     * left_bottom : [] 顶点
     * isSelected : true
     * currentRect : {}  外接矩形
     */
    private List<MatOfPoint> rects;
    private Point left_top;
    private Point right_top;
    private Point right_bottom;
    private Point left_bottom;
    /**
     * Separate from the public isSelect field: both factories set this one to true, and copy sets
     * it to false.
     */
    private boolean isSelected;
    private Rect currentRect;
    /**
     * Handle rectangles. Only the second factory sets deleteRect and moveRect, and nothing here
     * sets selectRect or editRect, which copy and flipByX both leave out.
     */
    private Rect deleteRect;
    private Rect moveRect;
    private Rect selectRect;
    private Rect editRect;

    private TextView textView;

    public static RectEntity of(List<Point> list, boolean isSelect) {
        // Returns null rather than throwing when the list is null or has fewer than four points;
        // points past the fourth are ignored.
        if (list == null || list.isEmpty() || list.size() < 4) {
            return null;
        }
        RectEntity rectEntity = new RectEntity();

        // The corners are the caller's own Point instances, not copies, so later changes to them
        // through the list also change this entity, and flipByX changes them for the caller.
        final Point leftTop = list.get(0);
        final Point rightTop = list.get(1);
        final Point rightBottom = list.get(2);
        final Point leftBottom = list.get(3);

        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint matOfPoint = new MatOfPoint();
        List<Point> points = new ArrayList<>();
        points.add(leftTop);
        points.add(rightTop);
        points.add(rightBottom);
        points.add(leftBottom);
        matOfPoint.fromList(points);
        rects.add(matOfPoint);

        rectEntity.setRects(rects);
        rectEntity.setLeft_top(leftTop);
        rectEntity.setRight_top(rightTop);
        rectEntity.setRight_bottom(rightBottom);
        rectEntity.setLeft_bottom(leftBottom);
        rectEntity.setSelected(true);
        // The bounding box spans only leftTop and rightBottom: leftTop (10, 20) and rightBottom
        // (50, 60) give a Rect at (10, 20) of width 40 and height 40, whatever the other two
        // corners are.
        rectEntity.setCurrentRect(new Rect(leftTop, rightBottom));
        rectEntity.isSelect = isSelect;
        return rectEntity;
    }

    /**
     * Follows the same corner rules and null return as the other factory, but isSelect is left
     * false; mat and mat2 are used only for their width and height.
     */
    public static RectEntity of(List<Point> list, Mat mat, Mat mat2) {
        if (list == null || list.isEmpty() || list.size() < 4) {
            return null;
        }
        RectEntity rectEntity = new RectEntity();

        final Point leftTop = list.get(0);
        final Point rightTop = list.get(1);
        final Point rightBottom = list.get(2);
        final Point leftBottom = list.get(3);

        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint matOfPoint = new MatOfPoint();
        List<Point> points = new ArrayList<>();
        points.add(leftTop);
        points.add(rightTop);
        points.add(rightBottom);
        points.add(leftBottom);
        matOfPoint.fromList(points);
        rects.add(matOfPoint);

        rectEntity.setRects(rects);
        rectEntity.setLeft_top(leftTop);
        rectEntity.setRight_top(rightTop);
        rectEntity.setRight_bottom(rightBottom);
        rectEntity.setLeft_bottom(leftBottom);
        rectEntity.setSelected(true);
        rectEntity.setCurrentRect(new Rect(leftTop, rightBottom));

        int width = mat.width();
        int height = mat.height();
        // Places deleteRect so its bottom-right corner sits on leftTop: with leftTop (100, 80) and
        // a 30 by 20 mat it becomes x 70, y 60, width 30, height 20. The subtraction is done in
        // double and then truncated to int.
        rectEntity.setDeleteRect(new Rect((int) (leftTop.x - width), (int) (leftTop.y - height), width, height));

        int width2 = mat2.width();
        int height2 = mat2.height();

        // Places moveRect so its bottom-right corner sits on rightBottom. Here each coordinate is
        // truncated to int before width2 or height2 is subtracted, so rightBottom (200.9, 150)
        // with a 24 by 24 mat2 gives x 176, y 126.
        rectEntity.setMoveRect(new Rect((int) rightBottom.x - width2, (int) rightBottom.y - height2, width2, height2));

        return rectEntity;
    }

    /**
     * Clones each non-null corner and rectangle so the duplicate shares no geometry with this one,
     * then rebuilds rects from the cloned corners in factory order; the copy always starts
     * unselected.
     */
    public RectEntity copy() {
        RectEntity rectEntity = new RectEntity();
        if (currentRect != null) {
            rectEntity.setCurrentRect(currentRect.clone());
        }
        if (left_top != null) {
            rectEntity.setLeft_top(left_top.clone());
        }
        if (right_top != null) {
            rectEntity.setRight_top(right_top.clone());
        }
        if (right_bottom != null) {
            rectEntity.setRight_bottom(right_bottom.clone());
        }
        if (left_bottom != null) {
            rectEntity.setLeft_bottom(left_bottom.clone());
        }
        if (deleteRect != null) {
            rectEntity.setDeleteRect(deleteRect.clone());
        }
        if (moveRect != null) {
            rectEntity.setMoveRect(moveRect.clone());
        }

        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint matOfPoint = new MatOfPoint();
        List<Point> points = new ArrayList<>();
        points.add(rectEntity.getLeft_top());
        points.add(rectEntity.getRight_top());
        points.add(rectEntity.getRight_bottom());
        points.add(rectEntity.getLeft_bottom());
        matOfPoint.fromList(points);
        rects.add(matOfPoint);
        rectEntity.setRects(rects);
        rectEntity.setSelected(false);

        return rectEntity;
    }

    /**
     * Mirrors each non-null corner and rectangle vertically by replacing y with height - y: with
     * height 500, a y of 120 becomes 380. Calling it twice with the same height restores the
     * original values. For rectangles only the y origin changes, and width and height stay as they
     * were. rects, selectRect and editRect are not touched.
     */
    public void flipByX(int height) {
        Log.d(TAG, "flipByX: height = " + height);
        if (left_top != null) {
            left_top.y = height - left_top.y;
            Log.d(TAG, "flipByX: left_top.y = " + left_top.y);
        }
        if (right_top != null) {
            right_top.y = height - right_top.y;
            Log.d(TAG, "flipByX: left_top.y = " + right_top.y);
        }
        if (right_bottom != null) {
            right_bottom.y = height - right_bottom.y;
            Log.d(TAG, "flipByX: left_top.y = " + right_bottom.y);
        }
        if (left_bottom != null) {
            left_bottom.y = height - left_bottom.y;
            Log.d(TAG, "flipByX: left_top.y = " + left_bottom.y);
        }
        if (currentRect != null) {
            currentRect.y = height - currentRect.y;
            Log.d(TAG, "flipByX: left_top.y = " + currentRect.y);
        }
        if (deleteRect != null) {
            deleteRect.y = height - deleteRect.y;
            Log.d(TAG, "flipByX: left_top.y = " + deleteRect.y);
        }
        if (moveRect != null) {
            moveRect.y = height - moveRect.y;
            Log.d(TAG, "flipByX: left_top.y = " + moveRect.y);
        }
    }

    public Rect getSelectRect() {
        return selectRect;
    }

    public void setSelectRect(Rect selectRect) {
        this.selectRect = selectRect;
    }

    public Rect getEditRect() {
        return editRect;
    }

    public void setEditRect(Rect editRect) {
        this.editRect = editRect;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public List<MatOfPoint> getRects() {
        return rects;
    }

    public void setRects(List<MatOfPoint> rects) {
        this.rects = rects;
    }

    public Point getLeft_top() {
        return left_top;
    }

    public void setLeft_top(Point left_top) {
        this.left_top = left_top;
    }

    public Point getRight_top() {
        return right_top;
    }

    public void setRight_top(Point right_top) {
        this.right_top = right_top;
    }

    public Point getRight_bottom() {
        return right_bottom;
    }

    public void setRight_bottom(Point right_bottom) {
        this.right_bottom = right_bottom;
    }

    public Point getLeft_bottom() {
        return left_bottom;
    }

    public void setLeft_bottom(Point left_bottom) {
        this.left_bottom = left_bottom;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Rect getCurrentRect() {
        return currentRect;
    }

    public void setCurrentRect(Rect currentRect) {
        this.currentRect = currentRect;
    }

    public Rect getDeleteRect() {
        return deleteRect;
    }

    public void setDeleteRect(Rect deleteRect) {
        this.deleteRect = deleteRect;
    }

    public Rect getMoveRect() {
        return moveRect;
    }

    public void setMoveRect(Rect moveRect) {
        this.moveRect = moveRect;
    }

    @Override
    public String toString() {
        return "RectEntity{" +
                "rects=" + rects +
                ", left_top=" + left_top +
                ", right_top=" + right_top +
                ", right_bottom=" + right_bottom +
                ", left_bottom=" + left_bottom +
                ", isSelected=" + isSelected +
                ", currentRect=" + currentRect +
                ", deleteRect=" + deleteRect +
                ", moveRect=" + moveRect +
                '}';
    }
}
