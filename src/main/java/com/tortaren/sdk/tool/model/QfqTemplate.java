/*
 * Holds a serializable configuration snapshot: two bottom-navigation descriptions, a notification
 * setting and several string identifiers. Each is exposed through a plain getter and setter with
 * no validation, so a field stays null until it is set, and nested primitives stay 0 or false. No
 * accessor reads or changes another field, so the order of setter calls does not matter.
 * BottomNavigationList and NotiConfig are inner (non-static) classes, so each instance is tied to
 * an enclosing QfqTemplate, while SplashOption is static and stands alone.
 */
package com.tortaren.sdk.tool.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class QfqTemplate implements Serializable {

    private BottomNavigationList bottomNavigationList;
    /**
     * Same shape as bottomNavigationList but stored and set separately; no accessor copies one
     * into the other.
     */
    private BottomNavigationList verifyBottomNavigationList;
    /**
     * Kept as text rather than a boolean, so callers must interpret the string themselves.
     */
    private String requirePrivacyAgreement;
    private String weChatAppID;
    private String xiQuAppID;
    private String umengAppkey;
    private String umengMessageSecret;
    /**
     * The field is spelled noticonfig while its accessors use NotiConfig, so anything that maps by
     * field name sees the lowercase spelling.
     */
    private NotiConfig noticonfig;

    public BottomNavigationList getBottomNavigationList() {
        return bottomNavigationList;
    }

    public NotiConfig getNotiConfig() {
        return noticonfig;
    }

    public String getRequirePrivacyAgreement() {
        return requirePrivacyAgreement;
    }

    public String getUmengAppkey() {
        return umengAppkey;
    }

    public String getUmengMessageSecret() {
        return umengMessageSecret;
    }

    public BottomNavigationList getVerifyBottomNavigationList() {
        return verifyBottomNavigationList;
    }

    public String getWeChatAppID() {
        return weChatAppID;
    }

    public String getXiQuAppID() {
        return xiQuAppID;
    }

    public void setBottomNavigationList(BottomNavigationList bottomNavigationList) {
        this.bottomNavigationList = bottomNavigationList;
    }

    public void setNotiConfig(NotiConfig noticonfig) {
        this.noticonfig = noticonfig;
    }

    public void setRequirePrivacyAgreement(String requirePrivacyAgreement) {
        this.requirePrivacyAgreement = requirePrivacyAgreement;
    }

    public void setUmengAppkey(String umengAppkey) {
        this.umengAppkey = umengAppkey;
    }

    public void setUmengMessageSecret(String umengMessageSecret) {
        this.umengMessageSecret = umengMessageSecret;
    }

    public void setVerifyBottomNavigationList(BottomNavigationList verifyBottomNavigationList) {
        this.verifyBottomNavigationList = verifyBottomNavigationList;
    }

    public void setWeChatAppID(String weChatAppID) {
        this.weChatAppID = weChatAppID;
    }

    public void setXiQuAppID(String xiQuAppID) {
        this.xiQuAppID = xiQuAppID;
    }

    /**
     * Not static, so creating one needs an enclosing QfqTemplate (outer.new
     * BottomNavigationList()).
     */
    public class BottomNavigationList {

        /**
         * defaultIndex and defaultIndexV2 are independent and default to 0; nothing here checks
         * either against the size of list.
         */
        private int defaultIndex;
        private int defaultIndexV2;
        /**
         * Each entry is an untyped key/value map; setList stores the caller's reference, so later
         * changes to that list show through getList.
         */
        private List<Map<String, Object>> list;

        public int getDefaultIndex() {
            return defaultIndex;
        }

        public int getDefaultIndexV2() {
            return defaultIndexV2;
        }

        public List<Map<String, Object>> getList() {
            return list;
        }

        public void setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
        }

        public void setDefaultIndexV2(int defaultIndexV2) {
            this.defaultIndexV2 = defaultIndexV2;
        }

        public void setList(List<Map<String, Object>> list) {
            this.list = list;
        }
    }

    /**
     * Also an inner class, created through an enclosing QfqTemplate; interval defaults to 0 and
     * isOpen to false.
     */
    public class NotiConfig {

        private int interval;
        /**
         * Follows the boolean bean pattern, with getter isOpen and setter setOpen rather than
         * setIsOpen.
         */
        private boolean isOpen;

        public int getInterval() {
            return interval;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }
    }

    /**
     * Static nested class, so it can be built without a QfqTemplate; no field of the outer class
     * holds one.
     */
    public static class SplashOption {

        private int splashPosition1;
        private int splashPosition2;

        public int getSplashPosition1() {
            return splashPosition1;
        }

        public int getSplashPosition2() {
            return splashPosition2;
        }

        public void setSplashPosition1(int splashPosition1) {
            this.splashPosition1 = splashPosition1;
        }

        public void setSplashPosition2(int splashPosition2) {
            this.splashPosition2 = splashPosition2;
        }
    }
}
