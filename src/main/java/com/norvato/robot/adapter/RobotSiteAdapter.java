/*
 * Shows room entries as selectable item views, where an entry with site id -1 acts as an add
 * button that opens AddRobotSiteDialog. Tapping a normal entry checks it, unchecks the rest and
 * reports it through SelectRoomCallBack. The dialog returns a new name through onSite, which
 * inserts it just before the last entry.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.norvato.R;
import com.norvato.robot.bean.RobotSite;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.AARobotAddSiteView;
import com.norvato.robot.view.AARobotAddSiteView_;
import com.norvato.robot.view.AddRobotSiteDialog;

public class RobotSiteAdapter extends AABaseAdapter<RobotSite, AARobotAddSiteView> implements AddRobotSiteDialog.AddSiteCallBack {
    Context context;
    private SelectRoomCallBack callBack;
    @Override
    protected AARobotAddSiteView onCreateItemView(ViewGroup parent, int viewType) {
        return AARobotAddSiteView_.build(context);
    }
    @Override
    public void onBindViewHolder(AAViewHolder<AARobotAddSiteView> holder, int position) {
        AARobotAddSiteView AARobotView = holder.getView();
        RobotSite robotSite = itemM.get(position);
        AARobotView.bindView(robotSite.getSiteName());
        AARobotView.setCheckedStuta(robotSite.isChecked());
        AARobotView.setOnClickListener(v -> {
            if (robotSite.getSiteId() == -1) {
                //房间数量已达上限
                if (itemM.size() >= 16){
                    ToastUtil.showShort(context, R.string.pc_max_15_rooms);
                    return;
                }
                AddRobotSiteDialog addSiteDialog = new AddRobotSiteDialog(context,this);
                addSiteDialog.show();
            }else {
                changeData(robotSite);
            }
        });
    }


    private void changeData(RobotSite robotSite) {
            for (int i = 0;i<itemM.size();i++){
                if (itemM.get(i).equals(robotSite)){
                    itemM.get(i).setChecked(true);
                }else itemM.get(i).setChecked(false);
            }
        notifyDataSetChanged();
            if (callBack!=null){
                callBack.onRoom(robotSite);
            }

    }
    public void setCallBack(SelectRoomCallBack callBack){
        this.callBack=callBack;
    }
    @Override
    public void onSite(String siteName) {
        // Expects the add entry to be last: both arguments use the size before insertion, e.g.
        // with 3 items the new room goes to index 2 with id 2 and the add entry moves to index 3.
        itemM.add(itemM.size()-1,new RobotSite(siteName, itemM.size()-1));
        notifyDataSetChanged();
    }

    public interface SelectRoomCallBack{
        void onRoom(RobotSite robotSite);
    }
}
