/*
 * Mirrors a nested thing-shadow document as state, then desired, then working_status, with one
 * bean per level. Every level starts out null until its setter runs. Reading the working status
 * therefore needs a null check at each step. The nested toString methods chain, so printing the
 * root shows the whole tree.
 */
package com.soltavan.sdk.mode;

public class ThingShadowBean {

    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ThingShadowBean{" +
                "state=" + state +
                '}';
    }

    /**
     * Middle level of the shadow; its only content is the desired block, which stays null if that
     * block is never set.
     */
    public static class StateBean {

        private DesiredBean desired;

        @Override
        public String toString() {
            return "StateBean{" +
                    "desired=" + desired +
                    '}';
        }

        public DesiredBean getDesired() {
            return desired;
        }

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        /**
         * Innermost level, holding the desired working status as a raw string with no check on its
         * value.
         */
        public static class DesiredBean {
            private String working_status;

            public String getWorking_status() {
                return working_status;
            }

            @Override
            public String toString() {
                return "DesiredBean{" +
                        "working_status='" + working_status + '\'' +
                        '}';
            }

            public void setWorking_status(String working_status) {
                this.working_status = working_status;
            }
        }
    }
}
