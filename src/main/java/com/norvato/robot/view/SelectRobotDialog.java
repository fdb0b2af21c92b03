/*
 * Shows a centred dialog that lists Wi-Fi scan results in a RecyclerView and relays the tapped
 * entry to a SelectRobotCallBack. The dialog implements the adapter's item-click callback itself:
 * the adapter calls resuitSsid, which forwards the ScanResult to whatever callback
 * addSelectRobotCallBack stored.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.SelectWifiAdapter;
import com.norvato.robot.util.DensityUtil;
import com.norvato.robot.util.ScreenUtil;

import java.util.List;

public class SelectRobotDialog extends Dialog implements SelectWifiAdapter.OnClickItmeCallBack {

    private List<ScanResult> scanResults;

    private Context context;
    private SelectWifiAdapter adapter;
    private SelectRobotCallBack robotCallBack;

    public SelectRobotDialog(Context context, List<ScanResult> scanResults) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.scanResults = scanResults;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width minus 50 dp and the height a fixed 500 dp, both converted
        // to pixels.
        params.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50.0F);
        params.height = DensityUtil.dp2px(context, 500.0F);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_robot_list);
        RecyclerView rc_robot = findViewById(R.id.rc_robot);
        rc_robot.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectWifiAdapter(context);
        // The adapter is created only when the dialog is first shown, so notifyDataSetChanged must
        // not be called before then.
        adapter.setItemM(scanResults);
        adapter.setOnItemClick(this);
        rc_robot.setAdapter(adapter);

    }


    /**
     * 选择SSID 后回调监听
     *
     * @param robotCallBack
     */
    public void addSelectRobotCallBack(SelectRobotCallBack robotCallBack) {
        // A null argument is ignored, so a stored callback is kept rather than cleared.
        if (robotCallBack != null) {
            this.robotCallBack = robotCallBack;
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resuitSsid(ScanResult result) {
        // Without a registered callback, taps are dropped; the dialog does not dismiss itself on a
        // selection in either case.
        if (robotCallBack != null) {
            robotCallBack.resuitRobot(result);
        }
    }

    /**
     * 选择好 Robot之后 对外回调接口
     */
    public interface SelectRobotCallBack {
        /**
         * @param scanResult
         */
        void resuitRobot(ScanResult scanResult);
    }


}
