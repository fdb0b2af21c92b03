/*
 * Bottom command bar for area editing. It shows one of four button groups for a mode code and
 * forwards each button tap to a CmdCallBack supplied by the host. Its subclass
 * AutoAreaBottomFragment_ binds the views and click handlers and then calls initView. So
 * setCmdtype must come before the view is bound for the first group shown to be right, and
 * setCmdCallBack must come before any tap, because every handler calls cmdCallBack directly.
 * setFragmentGoneOrVisible switches groups later, and the setTv_* methods swap icons to reflect an
 * enabled or disabled state.
 */
package com.norvato.robot.activity.robot.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvato.R;
import com.norvato.robot.base.BaseFragment;

public class AutoAreaBottomFragment extends BaseFragment {


    /*******************分割中修改的cmd********************/
    public static final int CMD_RESET   = 0;//重置界面
    public static final int CMD_ALL     = 1;//全区域模式
    public static final int CMD_SPLIT   = 2;//分割中全屏模式
    public static final int CMD_MERGE   = 3;//合并中全屏模式
    /**
     * CMD_CLEAR has no case in setFragmentGoneOrVisible, so passing it only stores the value and
     * leaves the visible group as it was.
     */
    public static final int CMD_CLEAR   = 4;//局部清扫模式


    /**
     * Runs once the views are bound. It applies the stored mode, which is 0 (CMD_RESET) if
     * setCmdtype was never called, and shows both confirm buttons with their disabled icon.
     */
    void initView() {
        //初始化
        setFragmentGoneOrVisible(cmdtype);
        setTv_commit_merge(false);
        setTv_commit_split(false);
    }

    /*CMD*/
    LinearLayout layout_resetcmd, layout_allcmd, layout_splitcmd,layout_mergecmd ;

    void tv_reset01(){
        cmdCallBack.reset();
    }

    void tv_clear(){
        cmdCallBack.clear();
    }

    /**
     * These stay null until the views are bound and become null again when the view is destroyed.
     */
    TextView tv_commit_merge, tv_commit_split,tv_clear,tv_Undo;

    /**
     * Bound to both back buttons, tv_back01 and tv_back02; the tapped view argument is not used.
     */
    void onBck(View view){
        cmdCallBack.backNext();
    }

    void tv_split(){
        cmdCallBack.split();
    }

    void tv_Undo(){
        cmdCallBack.onUndo();
    }
    void tv_merge(){
        cmdCallBack.merge();
    }
    void tv_commit_split(){
        cmdCallBack.commitSplit();
    }
    void tv_commit_merge(){
        cmdCallBack.commitMerge();
    }

    private int cmdtype;
    /**
     * Only records the mode. The layouts change when initView or setFragmentGoneOrVisible runs.
     */
    public void setCmdtype(int cmdtype) {
        this.cmdtype = cmdtype;
    }

    /**
     * Stores the mode, then for the four handled codes makes exactly one LinearLayout visible and
     * hides the other three. For example, CMD_MERGE (3) shows only layout_mergecmd. The layout
     * fields are dereferenced directly, so they must already be bound.
     */
    public void setFragmentGoneOrVisible(int cmdtype){
        this.cmdtype = cmdtype;
        switch (cmdtype){
            case CMD_SPLIT://分割中全屏模式
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.VISIBLE);
                layout_mergecmd.setVisibility(View.GONE);
                break;
            case CMD_MERGE://合并中全屏模式
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.VISIBLE);
                break;
            case CMD_ALL://全区域模式
                // tv_clear gets a different string resource in CMD_ALL than in CMD_RESET. The
                // split and merge modes keep whichever label was set last.
                tv_clear.setText(getString(R.string.pc_m7pro_cancl_autoarea));
                layout_resetcmd.setVisibility(View.GONE);
                layout_allcmd.setVisibility(View.VISIBLE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.GONE);

                break;

            case CMD_RESET://重置界面
                tv_clear.setText(getString(R.string.pc_m7pro_auto_area));
                layout_resetcmd.setVisibility(View.VISIBLE);
                layout_allcmd.setVisibility(View.GONE);
                layout_splitcmd.setVisibility(View.GONE);
                layout_mergecmd.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private CmdCallBack cmdCallBack;
    public void setCmdCallBack(CmdCallBack cmdCallBack) {
        this.cmdCallBack = cmdCallBack;
    }
    /**
     * Each tap handler above maps to one method; for example, tv_commit_split calls commitSplit
     * and both back buttons call backNext.
     */
    public interface CmdCallBack{
        void backNext();//返回上一个界面
        void clear();//点击了清扫
        void split();//点击了分割
        void commitSplit();//点击了完成分割
        void merge();//点击了合并
        void commitMerge();//点击了完成合并
        void onUndo();//点击了撤销分割
        void reset();//点击了重置
    }

    /**
     * Chooses one of two mipmaps by enabled and sets it as the top compound drawable. setBounds is
     * required because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
     * without bounds.
     */
    public void setTv_commit_merge(boolean enabled) {
        if (tv_commit_split==null){
            return;
        }
        Drawable icon = ContextCompat.getDrawable(getContext(),enabled?R.mipmap.pc_m7pro_confirm_y:R.mipmap.pc_m7pro_confirm_h);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tv_commit_merge.setCompoundDrawables(null, icon, null, null);
    } public void setTv_commit_split(boolean enabled) {
        if (tv_commit_split==null){
            return;
        }
        Drawable icon = ContextCompat.getDrawable(getContext(),enabled?R.mipmap.pc_m7pro_confirm_y:R.mipmap.pc_m7pro_confirm_h);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tv_commit_split.setCompoundDrawables(null, icon, null, null);
    }
    /**
     * Follows the same pattern with the undo icon pair. Only the icon changes; the click listener
     * stays attached, so taps still reach onUndo whatever the icon shows.
     */
    public void setTv_Undo(boolean enabled) {
        if (tv_Undo==null){
            return;
        }
        Drawable icon = ContextCompat.getDrawable(getContext(),enabled?R.mipmap.pc_m7_chexiao:R.mipmap.pc_m7_chexiao_no);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tv_Undo.setCompoundDrawables(null, icon, null, null);
    }

}
