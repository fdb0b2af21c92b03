/*
 * Holds a device list: each entry has a serial number, name, type, model, code, jump value, image
 * URL, shared, enabled and haveChild flags, and a list of children carrying their own name, type,
 * model, code, jump and image URL. Only ChildrenBean is Serializable, so a child can be passed on
 * by Java serialization while a whole entry cannot.
 */
package com.norvato.robot.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceListInfo {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Not sent by the server; set by the app from the toothbrush's Bluetooth bind state.
         */
        public boolean toothBrushStatu;
        private String sn;
        private String name;
        private String type;
        private String model;
        private String code;
        private String jump;
        private String imgUrl;
        private boolean shared;
        private boolean enabled;
        /**
         * haveChild is a separate flag from children, and nothing here ties the two, so haveChild
         * can be true while children is null or empty, or the reverse; check both before reading
         * children.
         */
        private boolean haveChild;
        /**
         * Children repeat the parent's descriptive fields but have no sn, shared or enabled, so
         * those must be read from the parent entry.
         */
        private List<ChildrenBean> children;

        public String getSn() {
            return sn;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getCode() {
            return code;
        }

        public String getJump() {
            return jump;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public boolean isShared() {
            return shared;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHaveChild() {
            return haveChild;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean implements Serializable {
            private String name;
            private String type;
            private String model;
            private String code;
            private String jump;
            private String imgUrl;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getModel() {
                return model;
            }

            public String getCode() {
                return code;
            }

            public String getJump() {
                return jump;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
