/*
 * Creates RobotSiteAdapter instances through getInstance_ and fills in the inherited context,
 * which the item views, the add dialog and the toasts all use. init_ copies the stored context
 * into that field, and rebind repeats this with a new context.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class RobotSiteAdapter_ extends RobotSiteAdapter {
  private Context context_;
  private Object rootFragment_;

  private RobotSiteAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private RobotSiteAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static RobotSiteAdapter_ getInstance_(Context context) {
    return new RobotSiteAdapter_(context);
  }

  public static RobotSiteAdapter_ getInstance_(Context context, Object rootFragment) {
    return new RobotSiteAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
