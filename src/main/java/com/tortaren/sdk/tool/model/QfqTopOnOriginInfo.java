/*
 * Field names match the JSON keys, which is why ext_info keeps its underscore. ext_info and its
 * two strings are null when the JSON lacks them.
 */
package com.tortaren.sdk.tool.model;

/**
 * The Ofm ad's origin JSON (read by Gson); ext_info names the network that actually served it.
 */
public class QfqTopOnOriginInfo {
    private ExtInfo ext_info;

    public ExtInfo getExt_info() {
        return ext_info;
    }

    public static class ExtInfo {
        private String networkName;
        private String networkPlacement;

        public String getNetworkName() {
            return networkName;
        }

        public String getNetworkPlacement() {
            return networkPlacement;
        }
    }
}
