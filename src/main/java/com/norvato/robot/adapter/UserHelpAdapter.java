/*
 * Lists help entries as single text lines, with each entry's content parsed as HTML.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvato.robot.bean.dto.HelpDto;

import java.util.List;

/**
 * One line per help entry, showing its content.
 */
public class UserHelpAdapter extends ArrayAdapter<HelpDto> {

    public UserHelpAdapter(List<HelpDto> helps, Context context) {
        super(context, android.R.layout.simple_list_item_1, helps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView root, so the cast holds. The text super sets is
        // overwritten.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Null content becomes the text "null". Legacy mode parses the content as HTML.
        view.setText(Html.fromHtml(String.valueOf(getItem(position).getContent()), Html.FROM_HTML_MODE_LEGACY));
        return view;
    }
}
