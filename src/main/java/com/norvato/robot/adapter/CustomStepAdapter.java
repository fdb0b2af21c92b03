/*
 * Shows an editable list of custom steps, each row with a step number, a time and a mode level.
 * Three parallel lists back the rows: stepList sets the row count, and timeList and brushLevelList
 * are read at the same positions, so they must be at least as long. Taps on the remove icon, the
 * time area and the mode area go with the row position to three callbacks, and the owner changes
 * the lists and refreshes the adapter.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;

import java.util.List;

public class CustomStepAdapter extends BaseAdapter {

    /**
     * Parallel lists indexed by row position; getCount uses only stepList.
     */
    private List<String> stepList, timeList,brushLevelList;
    private Context context;
    private SubClick subClick;
    private TimeClick timeClick;
    private ModeClick modeClick;

    public interface SubClick {
        void subClickCallback(int position);
    }

    public interface TimeClick {
        void timeCallback(int position, String m, String s);
    }

    public interface ModeClick {
        void modeCallback(int position, String brushLevel);
    }


    public CustomStepAdapter(List<String> stepList, List<String> timeList,List<String> brushLevelList, Context context,
                             SubClick subClick, TimeClick timeClick, ModeClick modeClick) {
        this.stepList = stepList;
        this.timeList = timeList;
        this.brushLevelList=brushLevelList;
        this.context = context;
        this.subClick = subClick;
        this.timeClick = timeClick;
        this.modeClick = modeClick;
    }

    @Override
    public int getCount() {
        return stepList.size();
    }

    @Override
    public Object getItem(int position) {
        return stepList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

       final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_step_list, null);
            holder.img_sub = (ImageView) convertView.findViewById(R.id.img_sub);
            holder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
            holder.tv_brush_time = (TextView) convertView.findViewById(R.id.tv_brush_time);
            holder.rl_brush_time = (RelativeLayout) convertView.findViewById(R.id.rl_brush_time);
            holder.rl_mode=convertView.findViewById(R.id.rl_mode);
            holder.tv_mode=convertView.findViewById(R.id.tv_mode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Step labels count from 1, so position 0 shows the step string followed by 1.
        holder.tv_step.setText(context.getResources().getString(R.string.step) + (position + 1));
        holder.tv_brush_time.setText(timeList.get(position));
        holder.tv_mode.setText(brushLevelList.get(position));

        // Listeners are set again on every bind so a recycled row reports its current position.
        holder.img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClick.subClickCallback(position);
            }
        });

        holder.rl_brush_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read back from the shown text and split at the colon, so "05:30"
                // gives m "05" and s "30". The text must contain a colon for index 1 to exist.
                String time = holder.tv_brush_time.getText().toString();
                timeClick.timeCallback(position,time.split(":")[0],time.split(":")[1]);
            }
        });
        holder.rl_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level comes from the backing list rather than from the text view, unlike the
                // time callback.
                modeClick.modeCallback(position,brushLevelList.get(position));
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView img_sub;
        private TextView tv_step, tv_brush_time,tv_mode;
        private RelativeLayout rl_brush_time,rl_mode;
    }
}
