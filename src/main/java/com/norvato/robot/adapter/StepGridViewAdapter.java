/*
 * Fills a grid with a tooth brush plan's steps, one cell per StepContent showing its step label,
 * duration, mode icon and mode name. Cell views are inflated once and their four child views are
 * cached in a ViewHolder kept as the tag. The list given to the constructor is used directly and
 * must not be null.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.bean.ToothBrushPlan;

import java.util.List;

public class StepGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * There is no default value, so a null constructor argument makes getCount throw.
     */
    private List<ToothBrushPlan.StepContent> planStepList ;
    public StepGridViewAdapter(List<ToothBrushPlan.StepContent> planStepList, Context context) {
        this.planStepList = planStepList;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return planStepList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return planStepList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new cell is inflated only when the grid has none to reuse.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_step_gridview,null);
            vh.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
            vh.img_mode = (ImageView) convertView.findViewById(R.id.img_mode);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All four values are set on every bind, so a reused cell shows only the current step's
        // data.
        vh.tv_step.setText(planStepList.get(position).getStep());
        vh.tv_time.setText(planStepList.get(position).getDuring());
        // getImageBitmap is passed to setImageResource, so it must return a drawable resource id,
        // not a bitmap.
        vh.img_mode.setImageResource(planStepList.get(position).getImageBitmap());
        vh.tv_mode.setText(planStepList.get(position).getModeName());
        return convertView;
    }
    
    /**
     * Caches the cell's step, time, icon and mode views so findViewById runs once per cell view.
     */
    class ViewHolder {
        /**
         * 阶段编号 step
         */
        private TextView tv_step;
        /**
         * 时间
         */
        private TextView tv_time;
        /**
         * 图片模式
         */
        private ImageView img_mode;
        /**
         * 模式
         */
        private TextView tv_mode ;
        
    }
}
