/*
 * Turns each signal-strength callback into a MoblieNetworkStrength event posted through
 * EventBusUtils with code 1043. onSignalStrengthsChanged first asks NetUtils.isNetSystemUsable
 * whether any network is usable. It then switches on the integer type from
 * NetUtils.getNetworkState. The Wi-Fi branch passes a level to wifiStrength, which maps it onto a
 * strength between 0 and 4 and an optional warning message. The stored Context is used for the
 * NetUtils calls and for loading message strings from resources.
 */
package com.norvato.robot.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import com.norvato.R;
import com.norvato.robot.bean.MoblieNetworkStrength;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.NetUtils;

/**
 * @details 网络强度监听器
 * @note 实时监听手机的网络强度，3G/4G换算4数字信号强度，wifi按照wifi强度适当换算
 */
public    class MobileSignalListener extends PhoneStateListener   {

    /**
     * Kept for the listener's whole life because every callback needs it for NetUtils queries and
     * string lookups.
     */
    private Context context;
    public MobileSignalListener(Context context) {
        this.context=context;
    }

    /**
     * 根据当前网络类型发送网络强度事件（1043）
     */
    @Override
    public  void onSignalStrengthsChanged (SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        // When no network is usable, the else branch still posts a none_net event with strength 0,
        // but with a fixed dash placeholder message instead of a resource string.
        if (NetUtils.isNetSystemUsable(context)) {
            int  netWorkType=NetUtils.getNetworkState(context);
            Log.i("ProscenicApplication","当前网络类型：netWorkType = " + netWorkType);
            // A type value outside 0 to 4 matches no case, so no event is posted for that
            // callback.
            switch (netWorkType) {
                case 0:
                    //没有网络
                    MoblieNetworkStrength strength = new MoblieNetworkStrength();
                    strength.setNetworkTpye("none_net");
                    strength.setStrength(0);
                    strength.setMessage(context.getResources().getString(R.string.pc_network_none));
                    EventBusUtils.sendEventMsg(1043, strength);
                    break;
                case 1:
                    // The returned level runs opposite to strength: levels 1 and 2 give 4, level 3
                    // gives 3, level 4 gives 2 and level 5 gives 0.
                    int wifiLevel = NetUtils.getNetworkWifiLevel(context);
                    wifiStrength(wifiLevel);
                    break;
                case 2:
                    // Types 2, 3 and 4 all label the event 4G. They differ only in strength (2 for
                    // type 2, 4 for the others) and in that type 2 also carries a message.
                    MoblieNetworkStrength m_strength = new MoblieNetworkStrength();
                    m_strength.setNetworkTpye("4G");
                    m_strength.setStrength(2);
                    m_strength.setMessage(context.getResources().getString(R.string.pc_network_2g));
                    EventBusUtils.sendEventMsg(1043, m_strength);
                    Log.i("ProscenicApplication","当前网络为2G移动网络,信号强度为：");
                    break;
                case 3:
                    MoblieNetworkStrength m_strength3g = new MoblieNetworkStrength();
                    m_strength3g.setNetworkTpye("4G");
                    m_strength3g.setStrength(4);
                    EventBusUtils.sendEventMsg(1043, m_strength3g);
                    Log.i("ProscenicApplication","当前网络为3G移动网络,信号强度为：");
                    break;
                case 4:
                    MoblieNetworkStrength m_strength4g = new MoblieNetworkStrength();
                    m_strength4g.setNetworkTpye("4G");
                    m_strength4g.setStrength(4);
                    EventBusUtils.sendEventMsg(1043, m_strength4g);
                    break;
            }
        }else {
            MoblieNetworkStrength strength = new MoblieNetworkStrength();
            strength.setNetworkTpye("none_net");
            strength.setStrength(0);
            strength.setMessage("------------");
            Log.i("ProscenicApplication","当前没有网络,--------------------------------- ");
            EventBusUtils.sendEventMsg(1043, strength);
        }
    }
    /**
     * Creates one event object per call but sends it only for levels 1 to 5. Level 0 just logs,
     * and any other level does nothing, so no event reaches subscribers for that callback.
     */
    private void wifiStrength(int wl){
        MoblieNetworkStrength strength = new MoblieNetworkStrength();
        switch (wl){
            case 0:
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
            case 1:
                strength.setNetworkTpye("WIFI");
                strength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, strength);
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
            case 2:
                strength.setNetworkTpye("WIFI");
                strength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, strength);
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
            case 3:
                strength.setNetworkTpye("WIFI");
                strength.setStrength(3);
                // Levels 3 and 4 share the weak-Wi-Fi message, while level 5 reuses the no-network
                // message together with strength 0.
                strength.setMessage(context.getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, strength);
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
            case 4:
                strength.setNetworkTpye("WIFI");
                strength.setStrength(2);
                strength.setMessage(context.getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, strength);
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
            case 5:
                strength.setNetworkTpye("WIFI");
                strength.setStrength(0);
                strength.setMessage(context.getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, strength);
                Log.i("ProscenicApplication","当前网络为wifi,信号强度为：" + wl);
                break;
        }
    }
}
