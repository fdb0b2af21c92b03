/*
 * slam_type values that parseSlamMap recognizes.
 */
package com.soltavan.sdk.activity.mapgeometry;

class SlamTypes {
    static final String VSLAM_TYPE = "vslam_yw";
    static final String ESLAM_TYPE = "eslam";
}
