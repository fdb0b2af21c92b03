// Stands in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException (AWS Mobile
// SDK Lambda invoker, not served): a function call that failed.
package com.amazonaws.mobileconnectors.lambdainvoker;

public class LambdaFunctionException extends RuntimeException {
    public LambdaFunctionException(String message, Throwable cause) {
        super(message, cause);
    }
}
