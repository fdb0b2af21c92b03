/*
 * Declares four no-argument callback methods that an implementing class must provide.
 */
package com.norvato.robot.view;

public interface CustomDialogEventTwo {

    public void level();
    public void camal();
    public void photo();
    public void cancel();
}
