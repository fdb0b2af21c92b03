/*
 * Models a control message as three nested beans. The outer object carries a type code and a pack
 * id, DataBean holds a control code and a parameter bean, and CtrlParamsBean holds two double
 * values. A caller builds the inner beans first and attaches them through setters, and toString
 * walks the same chain from outer to inner.
 */
package com.norvato.robot.bean;

public class Cmd21020 {
    /**
     * Primitive ints default to 0, so an unset type code or pack id cannot be told apart from an
     * explicit 0.
     */
    private int infoType;
    private DataBean data;
    private int packId;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    @Override
    public String toString() {
        return "Cmd21020{" +
                "infoType=" + infoType +
                ", data=" + data.toString() +
                ", packId=" + packId +
                '}';
    }

    /**
     * Static nested, so it can be created on its own without an outer Cmd21020 instance.
     */
    public static class DataBean {

        /**
         * ctrlCode : 100
         * ctrlParams : {"speedV":50,"speedW":20.5}
         */

        private int ctrlCode;
        private CtrlParamsBean ctrlParams;

        @Override
        public String toString() {
            return "DataBean{" +
                    "ctrlCode=" + ctrlCode +
                    ", ctrlParams=" + ctrlParams.toString() +
                    '}';
        }

        public int getCtrlCode() {
            return ctrlCode;
        }

        public void setCtrlCode(int ctrlCode) {
            this.ctrlCode = ctrlCode;
        }

        public CtrlParamsBean getCtrlParams() {
            return ctrlParams;
        }

        public void setCtrlParams(CtrlParamsBean ctrlParams) {
            this.ctrlParams = ctrlParams;
        }

        public static class CtrlParamsBean {
            /**
             * speedV : 50
             * speedW : 20.5
             */

            private double speedV;
            /**
             * Doubles keep fractional values such as the 20.5 in the sample above; both fields
             * read as 0.0 when unset.
             */
            private double speedW;

            @Override
            public String toString() {
                return "CtrlParamsBean{" +
                        "speedV=" + speedV +
                        ", speedW=" + speedW +
                        '}';
            }

            public double getSpeedV() {
                return speedV;
            }

            public void setSpeedV(double speedV) {
                this.speedV = speedV;
            }

            public double getSpeedW() {
                return speedW;
            }

            public void setSpeedW(double speedW) {
                this.speedW = speedW;
            }
        }
    }
}
