/*
 * Describes one brushing program by an id, a plan number, a title, a summary text and an ordered
 * list of steps. Each step gives its step text, a duration text, a mode name and an int image
 * value. The step list starts empty and has no setter, so callers fill it by adding to the list
 * that getContent returns.
 */
package com.norvato.robot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A brushing program shown on the health page: the fixed ones are built in the app, the custom
 * ones from the user's BrushModel list.
 */
public class ToothBrushPlan {

    private long id;
    private int planId;
    private String planTitle;
    private String planContentInfo;
    private List<StepContent> content = new ArrayList<>();

    public long getId() {
        return id;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive id, so passing null throws a
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanContentInfo() {
        return planContentInfo;
    }

    public void setPlanContentInfo(String planContentInfo) {
        this.planContentInfo = planContentInfo;
    }

    public List<StepContent> getContent() {
        return content;
    }

    public static class StepContent {
        private String step;
        private String during;
        private String modeName;
        /**
         * Stored as an int, not as an image object.
         */
        private int imageBitmap;

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getDuring() {
            return during;
        }

        public void setDuring(String during) {
            this.during = during;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public int getImageBitmap() {
            return imageBitmap;
        }

        public void setImageBitmap(int imageBitmap) {
            this.imageBitmap = imageBitmap;
        }
    }
}
