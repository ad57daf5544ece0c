/*
 * Stand-in for the VPN engine library's config list (com.v2ray.ang), which no registry serves:
 * the imported vmess configs and the position of the active one.
 */
package com.v2ray.ang.dto;

import java.util.ArrayList;

public class AngConfig {

    private int index = -1;
    private final ArrayList<VmessBean> vmess = new ArrayList<>();

    /** Position of the active config in getVmess(), -1 when none is active. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<VmessBean> getVmess() {
        return vmess;
    }

    public static class VmessBean {
        private final String guid;
        private final String remarks;
        private final String flag;

        public VmessBean(String guid, String remarks, String flag) {
            this.guid = guid;
            this.remarks = remarks;
            this.flag = flag;
        }

        public String getGuid() {
            return guid;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getFlag() {
            return flag;
        }
    }
}
