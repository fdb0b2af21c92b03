/*
 * Bottom bar for selected-area cleaning. It forwards cancel, clean and mop taps to an
 * OnSelectAreaClearCallBack and shows the mop button only when compileVer exceeds 10000.
 */
package com.norvato.robot.activity.robot.fragment;

import android.view.View;
import android.widget.TextView;

import com.norvato.robot.base.BaseFragment;

/**********************************************
 * 选区清扫控制器
 **********************************************/
public class M7SelectAreaClearFrgment extends BaseFragment {

    TextView tv_gomop;
    /**
     * compileVer must be set before the view is bound. Left at 0, or set to exactly 10000, it
     * hides tv_gomop.
     */
    void initView() {
        if (tv_gomop != null) {
            tv_gomop.setVisibility(compileVer >10000?View.VISIBLE:View.GONE);
        }

    }

    void tv_back(){
        clearCallBack.cancel();
    }
    void tv_goclear(){
        clearCallBack.goClear();
    }
    void tv_gomop(){
        clearCallBack.goMop();
    }

    public interface OnSelectAreaClearCallBack{
        void cancel();
        void goClear();
        void goMop();
    }

    /**
     * Must be set before any tap, since each handler calls it without a null check.
     */
    private OnSelectAreaClearCallBack  clearCallBack;
    public void setClearCallBack(OnSelectAreaClearCallBack  clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    private int  compileVer;
    public void setCompileVer(int  compileVer) {
        this.compileVer = compileVer;
    }
}
