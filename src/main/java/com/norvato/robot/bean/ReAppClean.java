/*
 * Builds a nested command message in memory through the static create factory. The outer record
 * holds an info type, a data block with sn, user and command lists, and a dInfo block with ts and
 * the user. The nested static classes are plain holders whose getters and setters mirror that
 * structure. create fills them from the top down, leaving every field it does not set at null or
 * 0.
 */
package com.norvato.robot.bean;

import com.norvato.robot.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ReAppClean {

    private int infoType;
    private DataBeanX data;
    private DInfoBean dInfo;

    /**
     * Performs no checks on its arguments: sn, userId and ts are stored exactly as passed,
     * including null, and ts stays a string. userId is written twice, once into dInfo and once
     * into data.
     */
    public static ReAppClean create(String sn, String userId, String ts) {
        ReAppClean reAppClean = new ReAppClean();
        reAppClean.setInfoType(30000);
        DInfoBean dInfo = new DInfoBean();
        dInfo.setTs(ts);
        dInfo.setUserId(userId);
        reAppClean.setDInfo(dInfo);
        DataBeanX data = new DataBeanX();
        data.setSn(sn);
        // The command list order is fixed as built. It holds first the entry with infoType 21023,
        // carrying cleanId [-1, -3] and an empty extraAreas list, and then the start-clear entry.
        List<DataBeanX.CmdsBean> cmds = new ArrayList<>();
        DataBeanX.CmdsBean cmd1 = new DataBeanX.CmdsBean();
        DataBeanX.CmdsBean.DataBean data1 = new DataBeanX.CmdsBean.DataBean();
        List<Integer> cleanId = new ArrayList<>();
        cleanId.add(-1);
        cleanId.add(-3);
        data1.setCleanId(cleanId);
        data1.setExtraAreas(new ArrayList<>());
        // This DataBean never gets a mode, so its mode stays null.
        cmd1.setData(data1);
        cmd1.setInfoType(21023);
        cmds.add(cmd1);

        DataBeanX.CmdsBean cmd2 = new DataBeanX.CmdsBean();
        DataBeanX.CmdsBean.DataBean data2 = new DataBeanX.CmdsBean.DataBean();
        // The second command gets only a mode; its cleanId and extraAreas stay null, unlike the
        // first command, whose extraAreas is an empty list.
        data2.setMode("reAppointClean");
        cmd2.setData(data2);
        cmd2.setInfoType(Constant.CMD_START_CLEAR);
        cmds.add(cmd2);
        data.setCmds(cmds);
        // mainCmds holds only the start-clear code, the same value used as the second command's
        // infoType, and not 21023.
        List<Integer> mainCmds = new ArrayList<>();
        mainCmds.add(Constant.CMD_START_CLEAR);
        data.setMainCmds(mainCmds);
        data.setUserId(userId);
        reAppClean.setData(data);
        return reAppClean;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public DInfoBean getDInfo() {
        return dInfo;
    }

    public void setDInfo(DInfoBean dInfo) {
        this.dInfo = dInfo;
    }

    /**
     * create builds new lists on each call, so two results from it share no list objects.
     */
    public static class DataBeanX {

        private String sn;
        private List<CmdsBean> cmds;
        private List<Integer> mainCmds;
        private String userId;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<Integer> getMainCmds() {
            return mainCmds;
        }

        public void setMainCmds(List<Integer> mainCmds) {
            this.mainCmds = mainCmds;
        }

        public List<CmdsBean> getCmds() {
            return cmds;
        }

        public void setCmds(List<CmdsBean> cmds) {
            this.cmds = cmds;
        }

        public static class CmdsBean {
            /**
             * data : {"cleanId":[-1,-3],"extraAreas":[]}
             * infoType : 21023
             */

            private DataBean data;
            private int infoType;

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public int getInfoType() {
                return infoType;
            }

            public void setInfoType(int infoType) {
                this.infoType = infoType;
            }

            public static class DataBean {
                /**
                 * mode : reAppointClean
                 * cleanId : null
                 * cleanId : [-1,-3]
                 * extraAreas : []
                 */

                private String mode;
                private List<Integer> cleanId;
                /**
                 * Declared as List<?>, so it accepts a list of any element type; create stores an
                 * empty one in the first command and none in the second.
                 */
                private List<?> extraAreas;

                public String getMode() {
                    return mode;
                }

                public void setMode(String mode) {
                    this.mode = mode;
                }

                public List<Integer> getCleanId() {
                    return cleanId;
                }

                public void setCleanId(List<Integer> cleanId) {
                    this.cleanId = cleanId;
                }

                public List<?> getExtraAreas() {
                    return extraAreas;
                }

                public void setExtraAreas(List<?> extraAreas) {
                    this.extraAreas = extraAreas;
                }
            }
        }
    }

    public static class DInfoBean {

        private String ts;
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }
}
