/*
 * Shows one brushing plan's title and content, and lets the user open that plan in the custom
 * program editor. newInstance copies plan fields into fragment arguments, and initData fills the
 * texts once views are bound. The host calls updatePlanID to record the plan in use. A click on
 * the edit icon then either refuses with a toast, when this plan is the one in use, or starts
 * CustomProgramActivity_ with the arguments as extras.
 */
package com.norvato.robot.fragment.fragment_health;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.toothbrush.CustomProgramActivity_;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.ToothBrushPlan;
import com.norvato.robot.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_children_health)
public class ChildrenFragmentHealth extends BaseFragment {

    @FragmentArg
    int position;

    @FragmentArg   //机器码
    String sn;

    @ViewById(R.id.tv_title)
    TextView tv_title;

    @ViewById(R.id.tv_context)
    TextView tv_context;

    @ViewById(R.id.img_edit)
    ImageView img_edit;

    @FragmentArg
    long id;

    @FragmentArg
    String title;

    @FragmentArg
    String context;

    @FragmentArg
    BrushModel brushModel;    //刷牙计划模式

    @FragmentArg
    int planID;    //方案id

    @FragmentArg
    boolean isDeleta;    //是否可以添加或者删除

    /**
     * Stays 0 until updatePlanID is called, so a plan whose planID is 0 counts as in use before
     * then.
     */
    private int nowPlanID;    //当前方案id

    public static ChildrenFragmentHealth newInstance(ToothBrushPlan toothBrushPlan, BrushModel brushModel, int position, String sn, boolean isAddOrDelete){
        ChildrenFragmentHealth_.FragmentBuilder_ instance = ChildrenFragmentHealth_.builder();
        instance.title(toothBrushPlan.getPlanTitle())
                .context(toothBrushPlan.getPlanContentInfo())
                .position(position)
                .sn(sn)
                .id(toothBrushPlan.getId())
                .planID(toothBrushPlan.getPlanId())
                .isDeleta(isAddOrDelete)
        ;
        // When brushModel is null its key is left out of the arguments, so the field stays null
        // and initData hides the edit icon.
        if (brushModel != null){
            instance.brushModel(brushModel);
        }
        return instance.build();
    }

    @AfterViews
    void initData(){
        tv_title.setText(title);
        tv_context.setText(context);

        if (brushModel != null){
            img_edit.setVisibility(View.VISIBLE);
            Log.d(TAG, "BrushModel        ---  initData  = " + brushModel);
        }else {
            img_edit.setVisibility(View.GONE);
        }
    }



    public void updatePlanID(int planId){
        this.nowPlanID = planId;
    }

    @Click(R.id.img_edit)
    void img_edit(){
        // Editing the plan in use is refused: with planID 5 and nowPlanID 5 a toast appears, while
        // with nowPlanID 3 the editor opens.
        if (planID == nowPlanID){
            ToastUtil.showToast(getContext(), getString(R.string.pc_can_not_modified));

        }else {
            Log.d(TAG, "BrushModel        --- img_edit  = " + brushModel);
            Log.d(TAG, "img_edit: 编辑方案, sn = " + sn);
            // The position extra is position minus 4 and count is the raw position, so position 6
            // sends 2 and 6.
            CustomProgramActivity_.intent(this)
                    .extra("type","edit")
                    .extra("position",position - 4)
                    .extra("count", position)
                    .extra("brushModel", brushModel)
                    .extra("sn", sn)
                    .extra("isDeleta", isDeleta)
                    .extra("id" ,id)
                    .start();
        }

    }



}
