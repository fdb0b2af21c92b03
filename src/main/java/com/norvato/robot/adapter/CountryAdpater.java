/*
 * Fills each country row with the country's name and its number prefixed by "+". It reuses
 * recycled row views when the list offers one.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.bean.CountryViewBean;
import com.norvato.robot.view.contact.ContactItemInterface;

import java.util.List;

/**
 * Country rows: the name and the dialling code.
 */
public class CountryAdpater extends ArrayAdapter<ContactItemInterface> {

    /**
     * The row layout, given to the parent and used to inflate rows here.
     */
    private final int resource;

    public CountryAdpater(Context context, int resource, List<ContactItemInterface> countries) {
        super(context, resource, countries);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed in. Otherwise it inflates without attaching,
        // because the list attaches the returned view itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Every item must be a CountryViewBean for this cast. Number 44 is shown as "+44".
        CountryViewBean country = (CountryViewBean) getItem(position);
        ((TextView) view.findViewById(R.id.tv_country_name)).setText(country.getCountryName());
        ((TextView) view.findViewById(R.id.tv_country_number)).setText("+" + country.getNumber());
        return view;
    }
}
