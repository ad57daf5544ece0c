/*
 * Plain holder for a server's display name, vmess link string and flag value, with a getter and
 * setter for each field and no validation.
 */
package com.brilavex.v2rayclient.model;

public class VpnServer {
    private String serverName;
    private String vmess;
    private String flag;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVmess() {
        return vmess;
    }

    public void setVmess(String vmess) {
        this.vmess = vmess;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
