/*
 * Binds cleaning-history entries to list rows by reading the string under key "40" in the first
 * map of the item's dps, slicing fixed three-character digit fields out of it and writing them to
 * the row's text views. The productId given at construction picks the slicing. For ids accepted by
 * D5SUtils.is850PT, and for any other id except one literal, a 22-character value reads duration
 * and area from offsets 12 and 15, and any other length reads them from offsets 0 and 3. For the
 * literal id, the second field is a mode index shown as a name. Every branch shows the creation
 * date and time formatted from gmtCreate.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.TuyaCleanRecord;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.D5SUtils;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.Utils;

import java.util.List;
import java.util.Map;

public class D5SRecordAdapter extends BaseQuickAdapter<TuyaCleanRecord.DatasBean, BaseViewHolder> {

    /**
     * Filled from resources only in the mode branch, on each bind that takes it.
     */
    private String[] stringArray;
    /**
     * Set once in the constructor; decides how each record's value is sliced.
     */
    private String productId;

    public D5SRecordAdapter(int layoutResId, List<TuyaCleanRecord.DatasBean> data, String productId) {
        super(layoutResId, data);
        this.productId = productId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TuyaCleanRecord.DatasBean item) {
        List<Map<String, Object>> dps = item.getDps();
        // An empty dps list leaves the row's views untouched, because convert returns before any
        // setText.
        if(Utils.isListEmpty(dps)){
            return;
        }
        // The cast assumes the value under "40" is a String; any other type throws
        // ClassCastException.
        String valueJson= (String) dps.get(0).get("40");
        if(D5SUtils.is850PT(productId)){
            // Only exactly 22 characters selects the offset layout; any shorter value must still
            // hold at least 6 characters, or the substrings below throw.
            if (valueJson.length()==22){
                String cleanTime = valueJson.substring( 12, 15);
                String cleanArea = valueJson.substring(15, 18);
                // mapId is everything after offset 18, four characters in a 22-character value,
                // and is only logged.
                String mapId = valueJson.substring(18, valueJson.length());

                Constant.tuyaLogger.debug("D5SRecordAdapter cleanTime= {}", cleanTime);
                Constant.tuyaLogger.debug("D5SRecordAdapter cleanAear= {}", cleanArea);
                Constant.tuyaLogger.debug("D5SRecordAdapter mapId= {}", mapId);
                int i =Integer.parseInt(cleanTime);

                long gmtCreate = item.getGmtCreate();
                String createData = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");//创建日期
                String createTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");//创建时间


                helper.setText(R.id.tv_cleandate,createData);
                helper.setText(R.id.tv_cleantimer,createTime);
                // parseInt drops leading zeros, so the field "045" shows as "45 min".
                helper.setText(R.id.tv_cleantimelong,Integer.parseInt(cleanTime)+" min");
                helper.setText(R.id.tv_cleanarea,Integer.parseInt(cleanArea)+" ㎡");

            }else {
                long gmtCreate = item.getGmtCreate();
                String createData = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");//创建日期
                String createTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");//创建时间


                helper.setText(R.id.tv_cleandate,createData);
                helper.setText(R.id.tv_cleantimer,createTime);
                // Example: for the value "030120", "030" gives "30 min" and "120" gives "120 ㎡".
                String cleanTime = valueJson.substring( 0, 3);
                String cleanArea = valueJson.substring(3, 6);



                helper.setText(R.id.tv_cleantimelong, Integer.parseInt(cleanTime)+" min");
                helper.setText(R.id.tv_cleanarea,Integer.parseInt(cleanArea)+" ㎡");
            }
        }else if("0jgzv0q6u1gd58y9".equals(productId)){
            stringArray = mContext.getResources().getStringArray(R.array.clear_model_800T);
            long gmtCreate = item.getGmtCreate();
            String createData = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");//创建日期
            String createTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");//创建时间


            helper.setText(R.id.tv_cleandate, createData);
            helper.setText(R.id.tv_cleantimer, createTime);
            String cleanTime = valueJson.substring( 0, 3);
            // The second field is an index rather than an area, for example "002" → 2, which
            // D5SUtils.getClearMode resolves against the clear_model_800T array.
            String modeIndex = valueJson.substring(3, 6);
            int i = Integer.parseInt(modeIndex);

            helper.setText(R.id.tv_cleantimelong, Integer.parseInt(cleanTime)+" min");
            String clearMode = D5SUtils.getClearMode(i, stringArray);

            helper.setText(R.id.tv_cleanarea, clearMode);
            // Only this branch changes the caption next to the area field, giving it the
            // clear-mode label and a full-width colon.
            helper.setText(R.id.tv_clean_modeorarea,mContext.getString(R.string.clear_mode)+"：");
        }
        else {
            // Same slicing as the is850PT branch, so both product groups read identical layouts.
            if (valueJson.length()==22){
                String cleanTime = valueJson.substring( 12, 15);
                String cleanArea = valueJson.substring(15, 18);
                String mapId = valueJson.substring(18, valueJson.length());

                Constant.tuyaLogger.debug("D5SRecordAdapter cleanTime= {}", cleanTime);
                Constant.tuyaLogger.debug("D5SRecordAdapter cleanAear= {}", cleanArea);
                Constant.tuyaLogger.debug("D5SRecordAdapter mapId= {}", mapId);
                int i =Integer.parseInt(cleanTime);

                long gmtCreate = item.getGmtCreate();
                String createData = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");//创建日期
                String createTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");//创建时间


                helper.setText(R.id.tv_cleandate,createData);
                helper.setText(R.id.tv_cleantimer,createTime);
                helper.setText(R.id.tv_cleantimelong,Integer.parseInt(cleanTime)+" min");
                helper.setText(R.id.tv_cleanarea,Integer.parseInt(cleanArea)+" ㎡");

            }else {
                long gmtCreate = item.getGmtCreate();
                String createData = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");//创建日期
                String createTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");//创建时间


                helper.setText(R.id.tv_cleandate,createData);
                helper.setText(R.id.tv_cleantimer,createTime);
                String cleanTime = valueJson.substring( 0, 3);
                String cleanArea = valueJson.substring(3, 6);



                helper.setText(R.id.tv_cleantimelong, Integer.parseInt(cleanTime)+" min");
                helper.setText(R.id.tv_cleanarea,Integer.parseInt(cleanArea)+" ㎡");
            }
        }
    }
}
