package com.norvato.robot.https;

import java.lang.reflect.Method;

/**
 * The RemoteServiceImpl method and arguments that OnNextAction calls again after a token refresh.
 */
public class OnNextActionMethod {
    private final Method method;
    private final Object[] params;

    public OnNextActionMethod(Method method, Object... params) {
        this.method = method;
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getParams() {
        return params;
    }
}
