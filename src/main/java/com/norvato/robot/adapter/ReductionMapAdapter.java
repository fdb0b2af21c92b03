/*
 * Shows saved maps with their start time and a rendered map image, plus two buttons reported
 * through ReductionMapClickListener. A bitmap is looked up by map file name in a per-adapter
 * memory cache. On a miss the presenter fetches the file, which is parsed from JSON, rendered by
 * OpenCVUtils and cached together with its map id. The image view carries the file name under a
 * keyed tag and the map id under its plain tag, and the user button sends that id.
 */
package com.norvato.robot.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.bean.dto.UploadSingleCommand;
import com.norvato.robot.presenter.ReductionMapPersenter;
import com.norvato.robot.util.MemoryCacheUtils;
import com.norvato.robot.util.OpenCVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReductionMapAdapter extends BaseQuickAdapter<ReductionMapEntity.ContentBean, BaseViewHolder> {
    private String sn;
    /**
     * Passed to the map renderer; stays 0 unless setCompileVer is called before rows are bound.
     */
    private int compileVer;
    private MemoryCacheUtils cacheUtils;
    private ReductionMapPersenter persenter;
    private String robot_type;
    /**
     * Map id per map file name, filled alongside the bitmap cache so that a cached image can
     * restore its id.
     */
    private Map<String,Integer> mapIds = new HashMap<>();

    public ReductionMapAdapter(List<ReductionMapEntity.ContentBean> data,String sn,String robot_type,ReductionMapPersenter persenter) {
        super(R.layout.item_reduction_map, data);
        this.sn=sn;
        this.persenter=persenter;
        this.robot_type=robot_type;
        cacheUtils = new MemoryCacheUtils();
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReductionMapEntity.ContentBean item) {
        // Start time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 1 becomes 1000.
        helper.setText(R.id.tv_item_reduction_map_time, TimeUtils.millis2String(item.getStartTime()*1000L));
        ImageView ivMap=helper.getView(R.id.iv_item_reduction_map);
        String mapFileName=item.getMapFileName();
        Bitmap bitmap = cacheUtils.getBitmapToMemory(mapFileName);
        // The keyed tag records which file this recycled view now shows, so a late callback for an
        // earlier row can tell that it no longer owns the view.
        ivMap.setTag(R.id.iv_item_reduction_map, mapFileName);
        //本地无图
        if (bitmap==null){
            // Clears the plain tag until loading finishes, so the user button reports map id 0 in
            // the meantime.
            ivMap.setTag(null);
            persenter.backupMapFile(mapFileName,sn, new ReductionMapPersenter.MapFileCallBack() {
                @Override
                public void onMapFile(String mapFile) {
                    UploadSingleCommand data = JSON.parseObject(mapFile, UploadSingleCommand.class);
                    Integer mapID = data.getData().getMapID();
                    // Only robot type m7_pro sets this flag for the renderer.
                    boolean mWith2100Flag = "m7_pro".equals(robot_type);
                    Bitmap opMap = OpenCVUtils.ceartMap(data,mContext,compileVer,mWith2100Flag);
                    if (opMap!=null){
                        cacheUtils.putBitmapToMemory(mapFileName,opMap);
                        mapIds.put(mapFileName,mapID);
                        // Applies the image and id only if the view still shows this file;
                        // otherwise the result just stays cached for the next bind.
                        if (mapFileName.equals(ivMap.getTag(R.id.iv_item_reduction_map))){
                            ivMap.setImageBitmap(opMap);
                            ivMap.setTag(mapID);
                        }
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        }else{
            ivMap.setImageBitmap(bitmap);
            ivMap.setTag(mapIds.get(mapFileName));
        }
        // Positions are read at click time with getAdapterPosition; setMapClickListener must be
        // called before any tap because neither lambda checks for null.
        helper.getView(R.id.btn_item_reduction_map_user).setOnClickListener(v->{mapClickListener.onRightClick(helper.getAdapterPosition(),ivMap.getTag()!=null?(int)ivMap.getTag():0);});
        helper.getView(R.id.btn_item_reduction_map_delete).setOnClickListener(v->{mapClickListener.onLeftClick(helper.getAdapterPosition());});
    }
    private ReductionMapClickListener mapClickListener;
    public interface ReductionMapClickListener{
        void onLeftClick(int position);
        void onRightClick(int position,int mapId);
    }
    public void setMapClickListener(ReductionMapClickListener listener){
        this.mapClickListener=listener;
    }
}
