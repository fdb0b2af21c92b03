// Stands in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory (AWS Mobile SDK
// Lambda invoker, not served). build() returns a proxy of the interface: each @LambdaFunction call
// is POSTed as JSON to http://<norvato.host>:18082/lambda/<functionName> (the local stand-in of
// the cloud functions) and the JSON reply is parsed into the method's return type with gson.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LambdaInvokerFactory {
    private final Gson gson = new Gson();

    /**
     * All four arguments are ignored in this stub, whereas the AWS SDK's factory uses the context,
     * region, credentials and client configuration to reach and sign calls to AWS Lambda.
     */
    public LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider provider,
                                ClientConfiguration configuration) {
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    LambdaFunction function = method.getAnnotation(LambdaFunction.class);
                    if (function == null) {
                        return method.invoke(this, args);
                    }
                    String name = function.functionName().isEmpty() ? method.getName() : function.functionName();
                    String reply = post(name, args == null || args.length == 0 ? "{}" : gson.toJson(args[0]));
                    return method.getReturnType() == void.class ? null : gson.fromJson(reply, method.getGenericReturnType());
                });
    }

    private String post(String functionName, String body) {
        try {
            URL url = new URL("http://" + System.getProperty("norvato.host", "127.0.0.1") + ":18082/lambda/" + functionName);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            String reply = buffer.toString("UTF-8");
            if (code >= 400) {
                throw new LambdaFunctionException(functionName + " failed: " + reply, null);
            }
            return reply;
        } catch (LambdaFunctionException e) {
            throw e;
        } catch (Exception e) {
            throw new LambdaFunctionException(functionName + " failed", e);
        }
    }
}
