package com.norvato.robot.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Flips the view 180 degrees around its vertical axis over one second, slowing toward the end.
 */
public class MyYAnimation extends Animation {
    Camera camera = new Camera();
    int centerX;
    int centerY;

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width /2;
        // centerY is half the height, so the pivot is at the vertical middle for any view.
        // For a 200x100 view it sits at y = 50.
        this.centerY = height /2;
        setDuration(1000L);
        setInterpolator(new DecelerateInterpolator());
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save/restore keeps each frame's rotation from building up on the shared Camera.
        this.camera.save();
        this.camera.rotateY(180.0f * interpolatedTime);
        this.camera.getMatrix(matrix);
        // Moves the pivot from the top-left to (centerX, centerY): shift to the origin, rotate,
        // shift back.
        matrix.preTranslate((float) (-this.centerX), (float) (-this.centerY));
        matrix.postTranslate((float) this.centerX, (float) this.centerY);
        this.camera.restore();
    }
}
