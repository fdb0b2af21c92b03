/*
 * Chooses which areas a schedule will clean: auto cleaning (nothing selected), smart area ids
 * picked in one child screen (request 3), or custom areas picked in another (request 2). Both
 * lists start from JSON strings and are replaced by the child screens' results. cupArea keeps the
 * two lists exclusive and refreshes the labels. Pressing back in the title bar returns both lists
 * as JSON with RESULT_OK.
 */
package com.norvato.robot.activity.robot;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.robot.M7pro.M7MoreAreaTimerActivity_;
import com.norvato.robot.activity.robot.M7pro.TimeSelectAutoAreaActivity_;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaTypeActivity extends BaseActivity {
    Titlebar titlebar_select_area;
    ImageView img_auto_cleaning;
    TextView tv_smart_area;
    TextView tv_custom_area;

    String sn;
    /**
     * Expected to hold a JSON string array; initView parses it into selectAreasList, and
     * selectAutoAreasIds likewise into selectAutoAreasIdList.
     */
    String selectAreas;
    String selectAutoAreasIds;
    private List<String> selectAreasList=new ArrayList<>();
    private List<String> selectAutoAreasIdList=new ArrayList<>();
    void initView(){
        setMarginForLinearLayout(titlebar_select_area);
        titlebar_select_area.setLeftTitleClickListener(v -> {
            // Back always reports RESULT_OK, even when nothing changed, so the caller always
            // receives both lists.
            Intent intent=new Intent();
            intent.putExtra("selectAreasList",JSON.toJSONString(selectAreasList));
            intent.putExtra("selectAutoAreasIds",JSON.toJSONString(selectAutoAreasIdList));
            setResult(RESULT_OK,intent);
            finish();
        });
        // The two lists are filled before cupArea runs, so the first render reflects the incoming
        // selection.
        selectAutoAreasIdList.addAll(JSON.parseArray(selectAutoAreasIds,String.class));
        selectAreasList.addAll(JSON.parseArray(selectAreas,String.class));
        cupArea();
    }

    /**
     * Clearing both lists selects auto cleaning; cupArea then shows the auto-cleaning mark and
     * blanks both labels.
     */
    void rl_auto_cleaning(){
        selectAreasList.clear();
        selectAutoAreasIdList.clear();
        cupArea();
    }
    void rl_smart_area(){
        TimeSelectAutoAreaActivity_.intent(this)
                .extra("selectAutoAreasIds",JSON.toJSONString(selectAutoAreasIdList))
                .extra("sn",sn).startForResult(3);

    }
    void rl_custom_area(){
        M7MoreAreaTimerActivity_.intent(this).extra("sn",sn)
                .extra("selectAreas",JSON.toJSONString(selectAreasList)).startForResult(2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match rl_custom_area (2) and rl_smart_area (3). data is read without a
        // null check, so a RESULT_OK reply must carry an intent.
        if (resultCode==RESULT_OK){
            if (requestCode==2){
                String selectAreasStr = data.getStringExtra("selectAreasList");
                Logger.i("选择区域 selectAreasStr = "+selectAreasStr);
                selectAreasList.clear();
                selectAreasList.addAll(JSON.parseArray(selectAreasStr,String.class));
                cupArea();
            }
            if (requestCode==3){
                selectAutoAreasIdList.clear();
                String selectAutoAreasIdsStr = data.getStringExtra("selectAutoAreasIds");
                selectAutoAreasIdList.addAll(JSON.parseArray(selectAutoAreasIdsStr,String.class));
                cupArea();
            }
        }
    }

    // Smart and custom area selections exclude each other; auto cleaning is marked when neither is set.
    private void cupArea() {
        // Evaluated before either list is cleared, so the mark shows only when both lists start
        // empty.
        img_auto_cleaning.setVisibility(Utils.isListEmpty(selectAutoAreasIdList)&&Utils.isListEmpty(selectAreasList)?View.VISIBLE:View.GONE);
        // Smart ids take precedence: when both lists are non-empty, the custom list is cleared
        // here, and the next block only blanks tv_custom_area. For example, ids ["4","7"] give the
        // label "4,7".
        if (!Utils.isListEmpty(selectAutoAreasIdList)){
            selectAreasList.clear();
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<selectAutoAreasIdList.size();i++){
                sb.append(selectAutoAreasIdList.get(i));
                if (i<selectAutoAreasIdList.size()-1){
                    sb.append(",");
                }
            }
            tv_smart_area.setText(sb);
            tv_custom_area.setText("");
        }else {
            tv_smart_area.setText("");
        }
        // Reached with a non-empty custom list only when no smart ids exist, so clearing
        // selectAutoAreasIdList here only keeps the rule explicit.
        if (!Utils.isListEmpty(selectAreasList)){
            selectAutoAreasIdList.clear();
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<selectAreasList.size();i++){
                sb.append(selectAreasList.get(i));
                if (i<selectAreasList.size()-1){
                    sb.append(",");
                }
            }
            tv_custom_area.setText(sb);
            tv_smart_area.setText("");
        }else {
            tv_custom_area.setText("");
        }
    }

}
