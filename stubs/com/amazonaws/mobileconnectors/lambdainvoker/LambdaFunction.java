// Stands in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction (AWS Mobile SDK Lambda
// invoker, not served by a registry): marks an interface method as a cloud function call.
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
    /** The function's name; empty means the method's name. */
    String functionName() default "";
}
