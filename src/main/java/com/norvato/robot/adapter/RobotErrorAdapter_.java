/*
 * Creates RobotErrorAdapter instances through getInstance_ and fills in the inherited context
 * field. Each constructor stores the given context and calls init_, which copies it into the
 * parent's field. rebind swaps in a new context the same way, which affects item views built
 * afterwards.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class RobotErrorAdapter_ extends RobotErrorAdapter {
  private Context context_;
  private Object rootFragment_;

  private RobotErrorAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private RobotErrorAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static RobotErrorAdapter_ getInstance_(Context context) {
    return new RobotErrorAdapter_(context);
  }

  public static RobotErrorAdapter_ getInstance_(Context context, Object rootFragment) {
    return new RobotErrorAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
