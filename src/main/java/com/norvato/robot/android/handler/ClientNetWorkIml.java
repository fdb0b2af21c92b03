/*
 * Abstract contract for the socket client; the static factory delegates to
 * ClientNetWork.newInstance, so callers hold the client only through this type.
 */
package com.norvato.robot.android.handler;

import android.content.Context;

public abstract class ClientNetWorkIml {

    public static  ClientNetWorkIml newInstance(){
        return ClientNetWork.newInstance();
    }
    /**
     * 程序运行前需要开启这个线程，开启socket
     */
    abstract public void startListener(Context context);

    /**
     * 程序销毁的时候需要执行这个方法：void startListener(context context)条件下执行完后可关闭
     */
    abstract public void onDestroy();
}
