/*
 * Fills a list widget with step rows, each showing a step's title and message. Row views are
 * inflated once and their two text views are cached in a ViewHolder stored as the tag. The
 * constructor keeps the caller's list by reference.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.bean.Step;

import java.util.ArrayList;
import java.util.List;

public class StepAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list, so its argument must not be null because getCount
     * calls size on it.
     */
    private List<Step> list = new ArrayList<>();
    public StepAdapter(List<Step> list ,Context context) {
        this.list = list;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflation happens only when there is no row to reuse; a reused row gives back its holder
        // through getTag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_step,null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        // Only an empty string skips setText, and the text view then keeps its current text. A
        // null title is not equal to "" and is passed on to setText.
        if (!"".equals(list.get(position).getTitle())) {
            vh.tv_title.setText(list.get(position).getTitle());
        }
        // The message follows the same rule: "" leaves tv_msg unchanged, and any other value, null
        // included, is set.
        if (!"".equals(list.get(position).getMsg())) {
            vh.tv_msg.setText(list.get(position).getMsg());
        }
        
        return convertView;
    }
    
    class ViewHolder {
        TextView tv_title;
        TextView tv_msg;
    }
}
