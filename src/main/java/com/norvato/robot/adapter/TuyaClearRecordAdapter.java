/*
 * Builds one record view per row and binds each record together with the device type.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.norvato.robot.bean.TuyaCleanRecord;
import com.norvato.robot.view.AATuyaClearRecordView;
import com.norvato.robot.view.AATuyaClearRecordView_;

/**
 * Rows of Tuya clean records; each row is drawn for the device's commonType.
 */
public class TuyaClearRecordAdapter extends AABaseAdapter<TuyaCleanRecord.DatasBean, AATuyaClearRecordView> {

    /**
     * Assigned by the generated subclass's init_. New row views are built with it.
     */
    Context context;
    /**
     * Read at every bind. Rows that are already bound keep the old value until they bind again.
     */
    private String commonType;

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    @Override
    protected AATuyaClearRecordView onCreateItemView(ViewGroup parent, int viewType) {
        return AATuyaClearRecordView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AATuyaClearRecordView> holder, int position) {
        // itemM is the base adapter's item list, indexed directly by position.
        holder.getView().bindView(itemM.get(position), commonType);
    }
}
