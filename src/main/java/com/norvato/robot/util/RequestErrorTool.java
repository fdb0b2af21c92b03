/*
 * Handles failed server requests for an activity. A session error overwrites the stored token,
 * closes the activity and opens the login screen. Any other error is shown as a short toast.
 */
package com.norvato.robot.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.LoginActivity;
import com.norvato.robot.bean.MemberBean;
import com.norvato.robot.tcp.ServerMQTT;

public class RequestErrorTool {

    /**
     * Sets the token to an empty string before opening the login screen and finishing this
     * activity.
     */
    public static void sessionInvalid(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        Toast.makeText(activity, R.string.session_invalid, Toast.LENGTH_SHORT).show();
        SharePrefUtil.putString("token","");
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * Session errors are detected by substring. needConnect is cleared before the MQTT client
     * disconnects, then the token is set to "1", the app exits and the login screen opens with a
     * session extra.
     */
    public static void somethingError(Activity activity, String result) {
        if (result.contains("session invalid")||result.contains("session_invalid")) {
            Toast.makeText(activity, R.string.session_invalid, Toast.LENGTH_SHORT).show();
            ServerMQTT.needConnect = false;
            ServerMQTT.getInstance().disconnect();
            SharePrefUtil.putString("token", "1");
            activity.finish();
            ProscenicApplication.getInstance().exit();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("session","session");
            activity.startActivity(intent);
        } else {
            Gson gson = new Gson();
            // Any other result is parsed as a MemberBean JSON and its summary is shown; otherwise the raw result is shown.
            MemberBean memberBean = null;
            try {
                memberBean = gson.fromJson(result, MemberBean.class);
            } catch (JsonParseException e) {
                memberBean = null;
            }
            String message = (memberBean != null && memberBean.getSummary() != null) ? memberBean.getSummary() : result;
            Toast.makeText(ProscenicApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
