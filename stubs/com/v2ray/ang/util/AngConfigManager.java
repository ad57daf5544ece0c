/*
 * Stand-in for the VPN engine library's config manager (com.v2ray.ang), which no registry serves:
 * imports vmess share links into the in-memory config list and removes them.
 */
package com.v2ray.ang.util;

import android.util.Base64;

import com.google.gson.JsonParser;
import com.v2ray.ang.dto.AngConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class AngConfigManager {

    public static final AngConfigManager INSTANCE = new AngConfigManager();

    private static final String VMESS_SCHEME = "vmess://";

    private final AngConfig configs = new AngConfig();

    public AngConfig getConfigs() {
        return configs;
    }

    /**
     * Imports each vmess:// line of servers whose base64 payload is a JSON object, with the given
     * flag and remarks. The guid is derived from the link, so the same link keeps its guid.
     *
     * @return how many configs were imported
     */
    public int importBatchConfig(String servers, String subid, String flag, String remarks) {
        int count = 0;
        if (servers == null) return 0;
        for (String line : servers.split("\n")) {
            String link = line.trim();
            if (!link.startsWith(VMESS_SCHEME)) continue;
            try {
                String json = new String(Base64.decode(link.substring(VMESS_SCHEME.length()), Base64.DEFAULT), StandardCharsets.UTF_8);
                if (!new JsonParser().parse(json).isJsonObject()) continue;
            } catch (RuntimeException e) {
                continue;
            }
            String guid = UUID.nameUUIDFromBytes(link.getBytes(StandardCharsets.UTF_8)).toString();
            configs.getVmess().add(new AngConfig.VmessBean(guid, remarks, flag));
            count++;
        }
        if (count > 0 && configs.getIndex() == -1) configs.setIndex(0);
        return count;
    }

    public void removeServer(int index) {
        ArrayList<AngConfig.VmessBean> vmess = configs.getVmess();
        vmess.remove(index);
        if (configs.getIndex() >= vmess.size()) configs.setIndex(vmess.size() - 1);
    }
}
