/*
 * Holds an ad configuration as a tree of plain data holders. QfqAdConfig keeps one AdConfigModel,
 * which holds lists of PositionBean, PlatformBean, PriorityBean, PlatformRuleBean and
 * InteractiveConfig, three UnitedEnable switch sets and a QfqTemplate. Every nested type is a
 * non-static inner class, so each instance is bound to an enclosing QfqAdConfig, and code outside
 * must create one as outerConfig.new PositionBean(). No holder validates, copies or fills in
 * defaults: ints start at 0, while strings, lists, maps and arrays start at null, and each setter
 * stores the reference it is given.
 */
package com.tortaren.sdk.tool.model;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QfqAdConfig extends QfqBaseInfo {

    /**
     * The one model this config exposes. The class declares only a getter for it and no setter, so
     * whatever fills it does so from outside these accessors.
     */
    private AdConfigModel model;

    /**
     * Returns the held instance itself rather than a copy, so changes made through the returned
     * model change this config.
     */
    public AdConfigModel getModel() {
        return model;
    }

    /**
     * 广告配置信息
     */
    public class AdConfigModel {
        /**
         * appId is an int and register_time is a long, so an unset value reads back as 0 rather
         * than null. Callers cannot tell "never set" from an explicit zero.
         */
        private int appId;
        /**
         * The underscore in the field name carries through to the accessors, getRegister_time and
         * setRegister_time, so renaming the field changes the public method names too.
         */
        private long register_time;
        private String aid;
        private String channel;
        private String csite;

        /**
         * day, off, turn, exAdTurn and adTurn are plain ints with paired getters and setters and
         * no range checks. Any value, including a negative one, is stored and returned as given.
         */
        private int day;
        private int off;
        private int turn;
        private int exAdTurn;
        private int adTurn;
        /**
         * The only String among the switch-like fields here. It is null until setMaxSdkKey runs,
         * and nothing here checks it for emptiness.
         */
        private String maxSdkKey;
        private int adPopConfirm; //是否弹窗提示;默认为0不弹出
        private int isForceWaterfall; //是否优先请求瀑布流,默认为0
        /**
         * These three UnitedEnable objects each hold six int switches and a string. PositionBean
         * has int fields with the same three names, so per-position values and these model-level
         * sets are kept apart, and neither is derived from the other in this class. An unset field
         * here is null, whereas the PositionBean counterpart reads 0.
         */
        private UnitedEnable is_unEnable;
        private UnitedEnable topon_unEnable; //topon聚合sdk开关
        private UnitedEnable max_unEnable; //max聚合sdk开关
        // 广告配置信息列表
        private List<PositionBean> position;

        // 出价平台列表
        private List<PlatformBean> platform;

        //穿山甲多优先级
        private List<PriorityBean> priority;

        //频次配置
        private List<PlatformRuleBean> platformRuleGroup;

        //插屏互动信息配置
        private List<InteractiveConfig> interactiveConfig;

        //渲染模版信息
        private QfqTemplate template;

        /**
         * Kept alongside the platform list as a separate String. Nothing here builds one from the
         * other, so each has to be set on its own, and they are not kept in step automatically.
         */
        private String platform_str;
        private String activity_platform; //品牌方三方活动参数
        /**
         * The map reference is stored as given, with null until set. Later changes to the caller's
         * map show through getDimension.
         */
        private Map<String, String> dimension;
        /**
         * Held as one String. It is not split or parsed in this class.
         */
        private String ab_test_groups;

        public int getAppId() {
            return appId;
        }

        public long getRegister_time() {
            return register_time;
        }

        public void setRegister_time(long register_time) {
            this.register_time = register_time;
        }

        public String getAid() {
            return aid;
        }


        /**
         * Setters and getters for day and turn appear out of field order. Nothing depends on the
         * order in which the accessors are declared.
         */
        public void setDay(int day) {
            this.day = day;
        }

        public void setTurn(int turn) {
            this.turn = turn;
        }

        public int getDay() {
            return day;
        }


        public int getTurn() {
            return turn;
        }

        public int getExAdTurn() {
            return exAdTurn;
        }

        public void setExAdTurn(int exAdTurn) {
            this.exAdTurn = exAdTurn;
        }

        public int getAdTurn() {
            return adTurn;
        }

        public void setAdTurn(int adTurn) {
            this.adTurn = adTurn;
        }

        public int getOff() {
            return off;
        }

        public void setOff(int off) {
            this.off = off;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCsite() {
            return csite;
        }



        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }


        public void setCsite(String csite) {
            this.csite = csite;
        }


        /**
         * Returns the live list, or null if setPosition never ran. Callers iterating it must check
         * for null first, and adding or removing entries through it changes the model.
         */
        public List<PositionBean> getPosition() {
            return position;
        }

        /**
         * Stores the caller's list without copying, so the caller and this model share one list
         * from then on.
         */
        public void setPosition(List<PositionBean> position) {
            this.position = position;
        }

        public List<PlatformBean> getPlatform() {
            return platform;
        }

        public void setPlatform(List<PlatformBean> platform) {
            this.platform = platform;
        }


        /**
         * Each entry is the same PriorityBean type that PositionBean also carries as priority2020.
         */
        public List<PriorityBean> getPriority() {
            return priority;
        }

        public void setPriority(List<PriorityBean> priority) {
            this.priority = priority;
        }

        public List<PlatformRuleBean> getPlatformRuleGroup() {
            return platformRuleGroup;
        }

        public void setPlatformRuleGroup(List<PlatformRuleBean> platformRuleGroup) {
            this.platformRuleGroup = platformRuleGroup;
        }

        public List<InteractiveConfig> getInteractiveConfig() {
            return interactiveConfig;
        }

        public void setInteractiveConfig(List<InteractiveConfig> interactiveConfig) {
            this.interactiveConfig = interactiveConfig;
        }

        /**
         * The QfqTemplate reference is held as given, with null until setTemplate runs.
         */
        public QfqTemplate getTemplate() {
            return template;
        }

        public void setTemplate(QfqTemplate template) {
            this.template = template;
        }

        public String getPlatform_str() {
            return platform_str;
        }

        public void setPlatform_str(String platform_str) {
            this.platform_str = platform_str;
        }


        public int getIsForceWaterfall() {
            return isForceWaterfall;
        }

        public void setIsForceWaterfall(int isForceWaterfall) {
            this.isForceWaterfall = isForceWaterfall;
        }

        public String getMaxSdkKey() {
            return maxSdkKey;
        }

        public void setMaxSdkKey(String maxSdkKey) {
            this.maxSdkKey = maxSdkKey;
        }

        public int getAdPopConfirm() {
            return adPopConfirm;
        }

        public void setAdPopConfirm(int adPopConfirm) {
            this.adPopConfirm = adPopConfirm;
        }

        /**
         * Returns null when unset. This differs from PositionBean.getIs_unEnable, which returns an
         * int and so yields 0.
         */
        public UnitedEnable getIs_unEnable() {
            return is_unEnable;
        }

        public void setIs_unEnable(UnitedEnable is_unEnable) {
            this.is_unEnable = is_unEnable;
        }

        public UnitedEnable getTopon_unEnable() {
            return topon_unEnable;
        }

        public void setTopon_unEnable(UnitedEnable topon_unEnable) {
            this.topon_unEnable = topon_unEnable;
        }

        public UnitedEnable getMax_unEnable() {
            return max_unEnable;
        }

        public void setMax_unEnable(UnitedEnable max_unEnable) {
            this.max_unEnable = max_unEnable;
        }

        public String getActivity_platform() {
            return activity_platform;
        }

        public void setActivity_platform(String activity_platform) {
            this.activity_platform = activity_platform;
        }

        public Map<String, String> getDimension() {
            return dimension;
        }

        public void setDimension(Map<String, String> dimension) {
            this.dimension = dimension;
        }

        public String getAb_test_groups() {
            return ab_test_groups;
        }

        public void setAb_test_groups(String ab_test_groups) {
            this.ab_test_groups = ab_test_groups;
        }
    }

    /**
     * 广告配置信息列表BEAN
     */
    public class PositionBean {
        /**
         * code, desc, boardName and boardToken are free strings. type and cache are ints with no
         * allowed set enforced here.
         */
        private String code;
        private String desc;
        private int type;
        private String boardName;         // 功能板名称
        private String boardToken;        // 功能板token
        private int cache;
        /**
         * Each position carries its own Originalities and PriorityBean. Both stay null until set,
         * so readers need to check before reaching their int fields.
         */
        private Originalities originalities;
        private PriorityBean priority2020; // 本地
        /**
         * Three matching triples share the prefixes is_un, max_un and topon_un. Each has a String
         * here, an Enable int and a RenderType int below. A new prefix needs all three fields and
         * their six accessors to stay consistent with the existing ones.
         */
        private String is_un;
        private String max_un; // max
        private String topon_un; // topon
        /**
         * The Enable and RenderType ints default to 0 when the setter is never called, so a
         * position with no such value set reads as 0 for all six.
         */
        private int is_unEnable;
        private int max_unEnable;
        private int topon_unEnable;
        private int is_unRenderType;
        private int max_unRenderType;
        private int topon_unRenderType;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBoardName() {
            return boardName;
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }

        public String getBoardToken() {
            return boardToken;
        }

        public void setBoardToken(String boardToken) {
            this.boardToken = boardToken;
        }

        public int getCache() {
            return cache;
        }

        public void setCache(int cache) {
            this.cache = cache;
        }

        public String getIs_un() {
            return is_un;
        }

        public void setIs_un(String is_un) {
            this.is_un = is_un;
        }

        public String getMax_un() {
            return max_un;
        }

        public void setMax_un(String max_un) {
            this.max_un = max_un;
        }

        public String getTopon_un() {
            return topon_un;
        }

        public void setTopon_un(String topon_un) {
            this.topon_un = topon_un;
        }

        public PriorityBean getPriority2020() {
            return priority2020;
        }

        public void setPriority2020(PriorityBean priority2020) {
            this.priority2020 = priority2020;
        }

        public Originalities getOriginalities() {
            return originalities;
        }

        public void setOriginalities(Originalities originalities) {
            this.originalities = originalities;
        }

        public int getIs_unEnable() {
            return is_unEnable;
        }

        public void setIs_unEnable(int is_unEnable) {
            this.is_unEnable = is_unEnable;
        }

        public int getMax_unEnable() {
            return max_unEnable;
        }

        public void setMax_unEnable(int max_unEnable) {
            this.max_unEnable = max_unEnable;
        }

        public int getTopon_unEnable() {
            return topon_unEnable;
        }

        public void setTopon_unEnable(int topon_unEnable) {
            this.topon_unEnable = topon_unEnable;
        }

        public int getIs_unRenderType() {
            return is_unRenderType;
        }

        public void setIs_unRenderType(int is_unRenderType) {
            this.is_unRenderType = is_unRenderType;
        }

        public int getMax_unRenderType() {
            return max_unRenderType;
        }

        public void setMax_unRenderType(int max_unRenderType) {
            this.max_unRenderType = max_unRenderType;
        }

        public int getTopon_unRenderType() {
            return topon_unRenderType;
        }

        public void setTopon_unRenderType(int topon_unRenderType) {
            this.topon_unRenderType = topon_unRenderType;
        }
    }

    /**
     * 出价平台
     */
    public class PlatformBean {
        /**
         * id, channel, icon and appKey are strings stored as given. appKey is returned unchanged
         * by getAppKey.
         */
        private String id;
        private String channel;
        private String icon;
        private String appKey;
        /**
         * There are six String slots: splash, banner, interaction, feed, reward and fullscreen.
         * Each is paired below with an int named by the same word plus RenderType. These are the
         * same six kinds that UnitedEnable has an Enable switch for.
         */
        private String splash;
        private String banner;
        private String interaction;
        private String feed;
        private String reward;
        private String fullscreen;

        /**
         * These RenderType ints default to 0 when unset. No mapping from number to meaning exists
         * in this class.
         */
        private int splashRenderType;
        private int bannerRenderType;
        private int interactionRenderType;
        private int feedRenderType;
        private int rewardRenderType;
        private int fullscreenRenderType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getSplash() {
            return splash;
        }

        public void setSplash(String splash) {
            this.splash = splash;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getInteraction() {
            return interaction;
        }

        public void setInteraction(String interaction) {
            this.interaction = interaction;
        }

        public String getFeed() {
            return feed;
        }

        public void setFeed(String feed) {
            this.feed = feed;
        }


        /**
         * The fullscreen accessors come before the reward ones, unlike the field order. Only the
         * method names matter to callers.
         */
        public String getFullscreen() {
            return fullscreen;
        }

        public void setFullscreen(String fullscreen) {
            this.fullscreen = fullscreen;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getSplashRenderType() {
            return splashRenderType;
        }

        public void setSplashRenderType(int splashRenderType) {
            this.splashRenderType = splashRenderType;
        }

        public int getBannerRenderType() {
            return bannerRenderType;
        }

        public void setBannerRenderType(int bannerRenderType) {
            this.bannerRenderType = bannerRenderType;
        }

        public int getInteractionRenderType() {
            return interactionRenderType;
        }

        public void setInteractionRenderType(int interactionRenderType) {
            this.interactionRenderType = interactionRenderType;
        }

        public int getFeedRenderType() {
            return feedRenderType;
        }

        public void setFeedRenderType(int feedRenderType) {
            this.feedRenderType = feedRenderType;
        }

        public int getRewardRenderType() {
            return rewardRenderType;
        }

        public void setRewardRenderType(int rewardRenderType) {
            this.rewardRenderType = rewardRenderType;
        }

        public int getFullscreenRenderType() {
            return fullscreenRenderType;
        }

        public void setFullscreenRenderType(int fullscreenRenderType) {
            this.fullscreenRenderType = fullscreenRenderType;
        }
    }

    /**
     * 本地
     */
    public class PriorityBean {
        /**
         * There are seven int fields with short names, followed by type and newPriority. All ints
         * default to 0, and none are bounded here.
         */
        private int ks;
        private int ow;
        private int gdt;
        private int to;
        private int csj;
        private int dk;
        private int official;
        private int type;
        /**
         * The array reference is stored as given, and getNewPriority returns that same array.
         * Writing to an element through it changes this bean, and its length is not checked. It is
         * null until set.
         */
        private int[] newPriority;

        public int[] getNewPriority() {
            return newPriority;
        }

        public void setNewPriority(int[] newPriority) {
            this.newPriority = newPriority;
        }

        public int getCsj() {
            return csj;
        }

        public void setCsj(int csj) {
            this.csj = csj;
        }

        public int getGdt() {
            return gdt;
        }

        public void setGdt(int gdt) {
            this.gdt = gdt;
        }

        public int getKs() {
            return ks;
        }

        public void setKs(int ks) {
            this.ks = ks;
        }

        public int getDk() {
            return dk;
        }

        public void setDk(int dk) {
            this.dk = dk;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOw() {
            return ow;
        }

        public void setOw(int ow) {
            this.ow = ow;
        }
    }

    /**
     * 原创广告
     */
    public class Originalities {
        /**
         * These carry the same seven short field names as PriorityBean, but in a different order.
         * Each one is paired at the Style block below with a matching int whose name ends in
         * Style.
         */
        private int gdt;
        private int ks;
        private int csj;
        private int dk;
        private int ow;
        private int to;
        private int official;

        /**
         * The Style ints default to 0 when unset. Each is read and written independently of its
         * base field, so a base value can be set while its style stays 0.
         */
        private int gdtStyle;
        private int ksStyle;
        private int csjStyle;
        private int dkStyle;
        private int owStyle;
        private int toStyle;
        private int officialStyle;

        public int getOw() {
            return ow;
        }

        public void setOw(int ow) {
            this.ow = ow;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getGdt() {
            return gdt;
        }

        public void setGdt(int gdt) {
            this.gdt = gdt;
        }

        public int getKs() {
            return ks;
        }

        public void setKs(int ks) {
            this.ks = ks;
        }

        public int getCsj() {
            return csj;
        }

        public void setCsj(int csj) {
            this.csj = csj;
        }

        public int getDk() {
            return dk;
        }

        public void setDk(int dk) {
            this.dk = dk;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public int getGdtStyle() {
            return gdtStyle;
        }

        public void setGdtStyle(int gdtStyle) {
            this.gdtStyle = gdtStyle;
        }

        public int getKsStyle() {
            return ksStyle;
        }

        public void setKsStyle(int ksStyle) {
            this.ksStyle = ksStyle;
        }

        public int getCsjStyle() {
            return csjStyle;
        }

        public void setCsjStyle(int csjStyle) {
            this.csjStyle = csjStyle;
        }

        public int getDkStyle() {
            return dkStyle;
        }

        public void setDkStyle(int dkStyle) {
            this.dkStyle = dkStyle;
        }

        public int getOwStyle() {
            return owStyle;
        }

        public void setOwStyle(int owStyle) {
            this.owStyle = owStyle;
        }

        public int getToStyle() {
            return toStyle;
        }

        public void setToStyle(int toStyle) {
            this.toStyle = toStyle;
        }

        public int getOfficialStyle() {
            return officialStyle;
        }

        public void setOfficialStyle(int officialStyle) {
            this.officialStyle = officialStyle;
        }
    }

    /**
     * 广告频率
     */
    public class PlatformRuleBean {
        /**
         * channel, advertId and platformName are strings. adType is an int, and all four are
         * stored without checks.
         */
        private String channel;
        private String advertId;
        private int adType;
        private String platformName;
        /**
         * ruleTime, ruleFrequency and totalFrequency are independent ints. This class sets no
         * units and does not check how they relate to one another.
         */
        private int ruleTime;
        private int ruleFrequency;
        private int totalFrequency;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public int getRuleTime() {
            return ruleTime;
        }

        public void setRuleTime(int ruleTime) {
            this.ruleTime = ruleTime;
        }

        public int getRuleFrequency() {
            return ruleFrequency;
        }

        public void setRuleFrequency(int ruleFrequency) {
            this.ruleFrequency = ruleFrequency;
        }

        public int getTotalFrequency() {
            return totalFrequency;
        }

        public void setTotalFrequency(int totalFrequency) {
            this.totalFrequency = totalFrequency;
        }
    }

    /**
     * Holds six int switches, one for each of the six ad kinds that PlatformBean has slots for,
     * plus one String. AdConfigModel holds three instances of it, one for each of is_unEnable,
     * topon_unEnable and max_unEnable.
     */
    public class UnitedEnable {
        private int splashEnable; // 开屏广告
        private int feedEnable; //  信息流广告
        private int interactionEnable; // 插屏广告
        private int rewardEnable; // 激励广告
        private int bannerEnable; // banner广告
        private int fullscreenEnable; //全屏视频广告

        /**
         * This is the only non-int member. It is null until setSplashBottomCode runs.
         */
        private String splashBottomCode;

        public int getSplashEnable() {
            return splashEnable;
        }

        public void setSplashEnable(int splashEnable) {
            this.splashEnable = splashEnable;
        }

        public int getFeedEnable() {
            return feedEnable;
        }

        public void setFeedEnable(int feedEnable) {
            this.feedEnable = feedEnable;
        }

        public int getInteractionEnable() {
            return interactionEnable;
        }

        public void setInteractionEnable(int interactionEnable) {
            this.interactionEnable = interactionEnable;
        }

        public int getRewardEnable() {
            return rewardEnable;
        }

        public void setRewardEnable(int rewardEnable) {
            this.rewardEnable = rewardEnable;
        }

        public int getBannerEnable() {
            return bannerEnable;
        }

        public void setBannerEnable(int bannerEnable) {
            this.bannerEnable = bannerEnable;
        }

        public int getFullscreenEnable() {
            return fullscreenEnable;
        }

        public void setFullscreenEnable(int fullscreenEnable) {
            this.fullscreenEnable = fullscreenEnable;
        }

        public String getSplashBottomCode() {
            return splashBottomCode;
        }

        public void setSplashBottomCode(String splashBottomCode) {
            this.splashBottomCode = splashBottomCode;
        }
    }

    /**
     * 插屏互动参数
     */
    public class InteractiveConfig {
        /**
         * appKey and secret are plain strings. The getters return them unchanged, with no masking
         * or copying.
         */
        private String appKey;
        private String secret;
        /**
         * The accessors are isNative() and setNative(), so under JavaBeans naming the property is
         * called native rather than isNative. This defaults to false.
         */
        private boolean isNative;
        /**
         * 平台选择
         */
        private int interactivePlatform;
        private String placementId;
        /**
         * ceilingCount, ecpmSet, frequencyCount and frequencyTime are unrelated ints, each
         * defaulting to 0, and no limits are enforced between them.
         */
        private int ceilingCount;
        private int ecpmSet;
        private int frequencyCount;
        private int frequencyTime;

        /**
         * This is an explicit no-arg constructor. Because InteractiveConfig is an inner class,
         * Java still passes the enclosing QfqAdConfig to it implicitly.
         */
        public InteractiveConfig() {
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public int getInteractivePlatform() {
            return interactivePlatform;
        }

        public void setInteractivePlatform(int interactivePlatform) {
            this.interactivePlatform = interactivePlatform;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public int getCeilingCount() {
            return ceilingCount;
        }

        public void setCeilingCount(int ceilingCount) {
            this.ceilingCount = ceilingCount;
        }

        public int getFrequencyCount() {
            return frequencyCount;
        }

        public void setFrequencyCount(int frequencyCount) {
            this.frequencyCount = frequencyCount;
        }

        public int getFrequencyTime() {
            return frequencyTime;
        }

        public void setFrequencyTime(int frequencyTime) {
            this.frequencyTime = frequencyTime;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public boolean isNative() {
            return isNative;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier.
         */
        public void setNative(boolean aNative) {
            isNative = aNative;
        }

        public int getEcpmSet() {
            return ecpmSet;
        }

        public void setEcpmSet(int ecpmSet) {
            this.ecpmSet = ecpmSet;
        }
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObject) {
        return null;
    }
}
