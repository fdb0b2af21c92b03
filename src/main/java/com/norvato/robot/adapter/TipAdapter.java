/*
 * Lists brushing tips as single text lines, with each tip's content parsed as HTML.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvato.robot.bean.dto.ToothBrushFaqDto;

import java.util.List;

/**
 * One line per brushing tip, showing its content.
 */
public class TipAdapter extends ArrayAdapter<ToothBrushFaqDto> {

    public TipAdapter(List<ToothBrushFaqDto> tips, Context context) {
        super(context, android.R.layout.simple_list_item_1, tips);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock layout's root is a TextView, so the cast holds. The toString text that super
        // sets is replaced on the next line.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // String.valueOf turns null content into the text "null" before parsing.
        view.setText(Html.fromHtml(String.valueOf(getItem(position).getContent())));
        return view;
    }
}
