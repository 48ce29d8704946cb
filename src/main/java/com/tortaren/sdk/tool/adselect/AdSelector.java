/*
 * Chooses which ad channel and ad unit ID to serve for a placement code and ad type. It reads the
 * ad configuration held by QfqSdkInitializer, plus counters and show records kept in MMKV and
 * AdConfigStore. getAdInfo is the main path: a matching position decides through its enable flags
 * or its own weights; otherwise global enable flags, the max_un and max platform entries and
 * finally the engine-wide priority are tried in turn. Ad types 0 to 5 are feed, splash, banner,
 * interaction, reward and fullscreen wherever they are switched on. getAvailableAdId reads the
 * per-ID show record that recordAdShow writes, so frequency caps only advance when shows are
 * recorded.
 */
package com.tortaren.sdk.tool.adselect;

import com.tencent.mmkv.MMKV;
import com.tortaren.sdk.tool.inner.QfqSensorsUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdConfig;
import com.tortaren.sdk.tool.model.QfqAdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every member is static and there are no fields, so each call reads the current configuration
 * from QfqSdkInitializer afresh.
 */
public class AdSelector {

    /**
     * Only types 4 and 5 (reward and fullscreen) are counted, under the key video_count_ plus the
     * type; a stored negative count is written back unchanged instead of being incremented.
     */
    public static void increaseVideoCount(int type) {
        if (type != 5 && type != 4) {
            return;
        }
        String key = "video_count_" + type;
        int count = getVideoCount(type);
        if (count >= 0) {
            count = count + 1;
        }
        MMKV.defaultMMKV().encode(key, count);
    }


    /**
     * Returns -1 for any type other than 4 or 5; for those it reads the int that
     * increaseVideoCount stores.
     */
    public static int getVideoCount(int type) {
        if (type != 5 && type != 4) {
            return -1;
        }
        String key = "video_count_" + type;
        return MMKV.defaultMMKV().decodeInt(key);
    }


    /**
     * Unlike getAdInfo, the caller names the channel here, and no enable flag or frequency rule is
     * consulted. With a matching position, that channel's ID list rotates through pickAdId and its
     * render type is used; otherwise the global platform entry for the channel is used.
     */
    public static QfqAdInfo getAdInfoForPosition(String positionCode, String adChannel, int type) {
        QfqAdConfig.PositionBean position = findPosition(QfqSdkInitializer.getInstance().getAdConfigModel().getPosition(), positionCode);
        QfqAdInfo adInfo = null;
        if (position != null) {
            //有自己的广告规则
            adInfo = buildAdInfo(position, adChannel, type);
        } else {
            //仍然调用全局渠道
            adInfo = buildAdInfoByChannel(adChannel, type);
        }
        return adInfo;
    }

    //获取渠道的AppKey
    public static String getAppKeyByChannel(String channel) {
        // Returns the app key of the first platform entry whose channel equals the argument
        // exactly, or null when the config, its platform list or a match is missing.
        if (QfqSdkInitializer.getInstance().getAdConfigModel() == null || QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform() == null
                || QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform().size() <= 0) {
            return null;
        }
        List<QfqAdConfig.PlatformBean> platformList = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform();
        QfqAdConfig.PlatformBean platform = null;
        for (QfqAdConfig.PlatformBean platformBean : platformList) {
            if (platformBean.getChannel().equals(channel)) {
                platform = platformBean;
                break;
            }
        }
        if (platform != null) {
            return platform.getAppKey();
        }
        return null;
    }

    /**
     * Same lookup as getAppKeyByChannel, but returns the platform's ID field.
     */
    public static String getIdByChannel(String channel) {
        if (QfqSdkInitializer.getInstance().getAdConfigModel() == null || QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform() == null
                || QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform().size() <= 0) {
            return null;
        }
        List<QfqAdConfig.PlatformBean> platformList = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform();
        QfqAdConfig.PlatformBean platform = null;
        for (QfqAdConfig.PlatformBean platformBean : platformList) {
            if (platformBean.getChannel().equals(channel)) {
                platform = platformBean;
                break;
            }
        }
        if (platform != null) {
            return platform.getId();
        }
        return null;
    }

    /**
     * Resolves an ad from the global platform entry of a channel: the first entry whose channel
     * equals it exactly, then the ID field for the ad type, passed through pickAdId. A null
     * channel matches no entry, and a missing match or a type outside 0 to 5 gives null.
     */
    private static QfqAdInfo buildAdInfoByChannel(String channel, int type) {
        List<QfqAdConfig.PlatformBean> platformList = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform();
        QfqAdConfig.PlatformBean platform = null;
        if (platformList != null && platformList.size() > 0) {
            for (QfqAdConfig.PlatformBean platformBean : platformList) {
                if (platformBean.getChannel().equals(channel)) {
                    platform = platformBean;
                    break;
                }
            }
            if (platform != null) {
                // Each type pairs its unit ID field with its own render type field; for example,
                // type 4 uses the reward ID with the reward render type.
                switch (type) {
                    case 0:
                        return new QfqAdInfo(pickAdId(channel, platform.getFeed(),  type), channel, platform.getFeedRenderType());
                    case 1:
                        return new QfqAdInfo(pickAdId(channel, platform.getSplash(), type), channel, platform.getSplashRenderType());
                    case 2:
                        return new QfqAdInfo(pickAdId(channel, platform.getBanner(), type), channel, platform.getBannerRenderType());
                    case 3:
                        return new QfqAdInfo(pickAdId(channel, platform.getInteraction(), type), channel, platform.getInteractionRenderType());
                    case 4:
                        return new QfqAdInfo(pickAdId(channel, platform.getReward(), type), channel, platform.getRewardRenderType());
                    case 5:
                        return new QfqAdInfo(pickAdId(channel, platform.getFullscreen(),  type), channel, platform.getFullscreenRenderType());
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    //adID中开启了轮循模式，则获取需要轮循的list，调用方法获取对应的广告ID
    private static String pickAdId(String channel, String adId, int type) {
        if (AdCheckUtil.isEmpty(adId)) {
            return null;
        }
        if (adId.contains(",")) {
            List<String> oprList = Arrays.asList(adId.split(","));
            if (oprList == null || oprList.size() <= 0) {
                return null;
            } else {
                int oprCount = getOprCount(channel, type);
                if (oprCount < 0) {
                    oprCount = 0;
                }
                if (oprCount >= oprList.size()) {
                    return oprList.get(oprList.size() - 1);
                } else {
                    return oprList.get(oprCount);
                }

            }
        } else {
            return adId;
        }
    }


    /**
     * A null configuration gives null at once. Whatever route produces an info, its ID may
     * afterwards be swapped for a frequency-rule ID for the same channel and type.
     */
    public static QfqAdInfo getAdInfo(String code, int type) {
        if (QfqSdkInitializer.getInstance().getAdConfigModel() == null) {
            return null;
        }
        QfqAdConfig.PositionBean positionBean = findPosition(QfqSdkInitializer.getInstance().getAdConfigModel().getPosition(), code);
        QfqAdInfo adInfo = null;
        if (positionBean != null) {
            //有自己的广告规则
            if (isAllowed(type, "topon_un") && positionBean.getTopon_unEnable()> 0) {
                // isAllowed is true for every input, so the first of topon_un, max_un and is_un
                // whose position enable flag is positive wins. That channel's ID string is taken
                // whole, with render type 0 and no rotation.
                adInfo = buildPositionAdInfo(positionBean,"topon_un");
            } else if (isAllowed(type, "max_un") && positionBean.getMax_unEnable() > 0) {
                adInfo = buildPositionAdInfo(positionBean,"max_un");
            } else if (isAllowed(type, "is_un") && positionBean.getIs_unEnable() > 0) {
                adInfo = buildPositionAdInfo(positionBean,"is_un");
            } else {
                // No position-level channel is enabled, so the position's own weights decide, or
                // the engine-wide priority if it has none.
                adInfo = buildAdInfoByPriority(positionBean, type);
            }
        } else {
            //仍然调用全局渠道
            if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && QfqSdkInitializer.getInstance().getAdConfigModel().getTopon_unEnable() != null
                    && isAllowed(type, "topon_un") && isEnabled(type,QfqSdkInitializer.getInstance().getAdConfigModel().getTopon_unEnable())) {
                // Global route: a channel counts only if its UnitedEnable object exists and its
                // flag for this ad type is positive, checked in the same topon_un, max_un, is_un
                // order.
                adInfo = getDefaultAdInfo(type,"topon_un");
            } else if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && QfqSdkInitializer.getInstance().getAdConfigModel().getMax_unEnable() != null
                    && isAllowed(type, "max_un") && isEnabled(type, QfqSdkInitializer.getInstance().getAdConfigModel().getMax_unEnable())) {
                adInfo = getDefaultAdInfo(type,"max_un");
            } else if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && QfqSdkInitializer.getInstance().getAdConfigModel().getIs_unEnable() != null
                    && isAllowed(type, "is_un") && isEnabled(type,QfqSdkInitializer.getInstance().getAdConfigModel().getIs_unEnable())) {
                adInfo = getDefaultAdInfo(type,"is_un");
            }
            //尝试按照渠道独立广告单元获取一次广告
            if (QfqSdkInitializer.getInstance().getAdConfigModel() != null) {
                if (adInfo == null) {
                    // If nothing above produced an info, the max_un platform entry is tried
                    // whatever its flags, then the max entry. The max result is relabelled max_un,
                    // so the rule lookup below matches max_un rules.
                    adInfo = getDefaultAdInfo(type,"max_un");
                    if (adInfo == null) {
                        adInfo = getDefaultAdInfo(type,"max");
                        if (adInfo != null) {
                            adInfo.setChannel("max_un");
                        }
                    }
                }
            }
            if (adInfo == null) {
                // Last resort: the engine-wide priority for the ad type.
                adInfo = getAdInfoByPriority(type);
            }
        }
        if (adInfo != null){
            // The chosen ID is replaced only when getAvailableAdId returns a non-empty rule ID. A
            // null result keeps the original, whether no rule matched or a daily cap was hit.
            String newAdId = getAvailableAdId(adInfo.getChannel(),type);
            if (!AdCheckUtil.isEmpty(newAdId)) {
                adInfo.setAdId(newAdId);
            }
        }
        return adInfo;
    }

    /**
     * Reads the flag for the given ad type; a type outside 0 to 5 is never enabled.
     */
    private static boolean isEnabled(int type, QfqAdConfig.UnitedEnable unitedEnable) {
        boolean enabled = false;
        switch (type) {
            case 0:
                enabled = unitedEnable.getFeedEnable() > 0;
                break;
            case 1:
                enabled = unitedEnable.getSplashEnable() > 0;
                break;
            case 2:
                enabled = unitedEnable.getBannerEnable() > 0;
                break;
            case 3:
                enabled = unitedEnable.getInteractionEnable() > 0;
                break;
            case 4:
                enabled = unitedEnable.getRewardEnable() > 0;
                break;
            case 5:
                enabled = unitedEnable.getFullscreenEnable() > 0;
                break;
        }
        return enabled;
    }

    //游戏内互动类型，按照id确定渠道

    public static QfqAdInfo getInteractiveAdInfo(int id) {
        // Ids 0, 1 and 2 each map to a fixed channel name, render type 1 and the config's
        // placement ID. The config must exist with a positive ceiling count, and any other id
        // gives null.
        QfqAdInfo adInfo = null;
        QfqAdConfig.InteractiveConfig config = QfqSdkInitializer.getInstance().getInteractiveConfig(id);
        if (config != null && config.getCeilingCount() > 0) {
            switch (id) {
                case 0:
                    adInfo = new QfqAdInfo(config.getPlacementId(),"okspin",1);
                    break;
                case 1:
                    adInfo = new QfqAdInfo(config.getPlacementId(),"adfly",1);
                    break;
                case 2:
                    adInfo = new QfqAdInfo(config.getPlacementId(),"roulax",1);
                    break;
            }
        }
        return adInfo;
    }

    /**
     * Returns the first position whose code equals the argument, or null for a null, empty or
     * unmatched list.
     */
    private static QfqAdConfig.PositionBean findPosition(List<QfqAdConfig.PositionBean> positionBeanList, String code) {
        if (positionBeanList == null || positionBeanList.size() <= 0) {
            return null;
        }
        for (QfqAdConfig.PositionBean positionBean : positionBeanList) {
            if (positionBean.getCode().equals(code)) {
                return positionBean;
            }
        }
        return null;
    }

    /**
     * Returns true for every type and channel, so in getAdInfo the enable flags alone decide.
     */
    private static boolean isAllowed(int type, String channel) {
        return true;
    }

    /**
     * Builds an info from a position's stored ID string for max_un, topon_un or is_un, with render
     * type 0. Board name, board token and description are copied only when non-empty. Any other
     * channel, or an empty ID, gives null.
     */
    public static QfqAdInfo buildPositionAdInfo(QfqAdConfig.PositionBean positionBean, String channel) {
        if (AdCheckUtil.isEmpty(channel)) {
            return null;
        }
        String adid = null;

        if (channel.equals("max_un")) {
            adid = positionBean.getMax_un();
        } else if (channel.equals("topon_un")) {
            adid = positionBean.getTopon_un();
        } else if (channel.equals("is_un")) {
            adid = positionBean.getIs_un();
        }
        QfqAdInfo adInfo = null;
        if (!AdCheckUtil.isEmpty(adid)) {
            adInfo = new QfqAdInfo(adid, channel, 0);
            if (!AdCheckUtil.isEmpty(positionBean.getBoardName())) {
                adInfo.setAdModuleName(positionBean.getBoardName());
            }
            if (!AdCheckUtil.isEmpty(positionBean.getBoardToken())) {
                adInfo.setAdModule(positionBean.getBoardToken());
            }
            if (!AdCheckUtil.isEmpty(positionBean.getDesc())) {
                adInfo.setDesc(positionBean.getDesc());
            }
        }
        return adInfo;
    }

    //支持渠道组合策略的选出某个渠道的某个广告单元
    private static QfqAdInfo buildAdInfo(QfqAdConfig.PositionBean bean, String channel, int type) {
        String adid = null;
        int renderType = 0;

        if (channel.equals("max_un")) {
            adid = pickAdId(channel, bean.getMax_un(), type);
            renderType = bean.getMax_unRenderType();
        } else if (channel.equals("topon_un")) {
            adid = pickAdId(channel, bean.getTopon_un(), type);
            renderType = bean.getTopon_unRenderType();
        } else if (channel.equals("is_un")) {
            adid = pickAdId(channel, bean.getIs_un(), type);
            renderType = bean.getIs_unRenderType();
        }
        QfqAdInfo adInfo = null;
        if (adid != null) {
            adInfo = new QfqAdInfo(adid, channel, renderType);
            if (!AdCheckUtil.isEmpty(bean.getBoardName())) {
                adInfo.setAdModuleName(bean.getBoardName());
            }
            if (!AdCheckUtil.isEmpty(bean.getBoardToken())) {
                adInfo.setAdModule(bean.getBoardToken());
            }
            if (!AdCheckUtil.isEmpty(bean.getDesc())) {
                adInfo.setDesc(bean.getDesc());
            }
        }
        return adInfo;
    }

    //如果有自己的广告策略，获取策略中的渠道
    private static QfqAdInfo buildAdInfoByPriority(QfqAdConfig.PositionBean bean, int type) {
        // Draws a channel from the position's priority2020 weights. dk and to become an info with
        // that channel name and whatever ID the branches below found. Any other pick with no ID is
        // resolved through the global platform entry for that channel.
        QfqAdInfo adInfo = null;
        QfqAdConfig.PriorityBean priority = bean.getPriority2020();
        if (priority != null) {
            HashMap<String, String> map = getPriorityWeights(priority);
            String pickType = pickWeighted(map);
            String adid = null;
            int renderType = 0;
            if (pickType != null) {
                if (pickType.equals("max_un")) {
                    adid = pickAdId(pickType,bean.getMax_un(),type);
                    renderType = bean.getMax_unRenderType();
                } else if (pickType.equals("topon_un")) {
                    adid = pickAdId(pickType,bean.getTopon_un(),type);
                    renderType = bean.getTopon_unRenderType();
                } else if (pickType.equals("is_un")) {
                    adid = pickAdId(pickType,bean.getIs_un(),type);
                    renderType = bean.getIs_unRenderType();
                }
            }
            if (pickType != null && (pickType.equals("dk") || pickType.equals("to"))){
                adInfo = new QfqAdInfo(adid, pickType, renderType);
            } else {
                if (adid == null) {
                    adInfo = buildAdInfoByChannel(pickType, type);
                } else {
                    adInfo = new QfqAdInfo(adid, pickType, renderType);
                }
            }
        } else {
            // The position has no weights of its own, so the engine-wide priority for the type
            // applies.
            adInfo = getAdInfoByPriority(type);
        }

        // Board fields are applied only when the board name is non-empty, so a board token or
        // description on its own is not copied.
        if (!AdCheckUtil.isEmpty(bean.getBoardName()) && adInfo != null) {
            if (!AdCheckUtil.isEmpty(bean.getBoardName())) {
                adInfo.setAdModuleName(bean.getBoardName());
            }
            if (!AdCheckUtil.isEmpty(bean.getBoardToken())) {
                adInfo.setAdModule(bean.getBoardToken());
            }
            if (!AdCheckUtil.isEmpty(bean.getDesc())) {
                adInfo.setDesc(bean.getDesc());
            }
        }

        return adInfo;
    }

    //引擎自己的策略
    private static QfqAdInfo getAdInfoByPriority(int type) {
        // Engine-wide choice for an ad type. The first priority entry for the type supplies an
        // ordered sequence of channel codes, consumed one per call. Once the sequence is
        // exhausted, or a code is unmapped, a weighted random channel is used instead. The chosen
        // channel is resolved through its global platform entry.
        QfqAdConfig.PriorityBean bean = findPriority(QfqSdkInitializer.getInstance().getAdConfigModel().getPriority(), type);
        if (bean != null) {
            // The sequence counter is kept per ad type under "type" plus the type, for example
            // "type4".
            String channel = getNextPriorityChannel(bean, "type" + type);
            if (channel == null) {
                HashMap<String, String> priMap = getPriorityWeights(bean);
                channel = pickWeighted(priMap);
            }
            if (channel != null && !channel.equals("")) {
                return buildAdInfoByChannel(channel, type);
            }
        }
        return null;
    }

    /**
     * Walks the newPriority array with a persisted counter. Each call returns the channel for the
     * code at the counter and stores counter + 1; once the counter reaches the array length, it
     * returns null. Example: [2, 3] gives csj, then gdt, then null from then on. An unmapped code
     * still advances the counter.
     */
    private static String getNextPriorityChannel(QfqAdConfig.PriorityBean priority, String counterKey) {
        if (priority.getNewPriority() != null && priority.getNewPriority().length > 0) {
            int length = priority.getNewPriority().length;
            int count = AdConfigStore.readCounter(counterKey);
            if (count < length) {
                String channelByType = getChannelByType(priority.getNewPriority()[count]);
                AdConfigStore.writeCounter(counterKey, count + 1);
                return channelByType;
            }
        }
        return null;
    }

    /**
     * Expands each key into as many list entries as its integer weight and picks one uniformly, so
     * a key's chance is its weight over the total. Example: csj 3 and gdt 1 make a list of four,
     * and csj is picked three times in four. An empty map gives null, and a weight that is not
     * numeric makes Integer.valueOf throw.
     */
    public static String pickWeighted(Map<String, String> weightMap) {
        String type = null;
        if (weightMap.size() > 0) {
            Set<String> set = weightMap.keySet();
            List<String> list = new ArrayList<>();
            for (String key : set) {
                int weight = Integer.valueOf(weightMap.get(key));
                for (int i = 0; i < weight; i++) {
                    list.add(key);
                }
            }

            Random random = new Random();
            int index = random.nextInt(list.size());
            type = list.get(index);
        }
        return type;
    }

    /**
     * Multiplies by 1000 and then by 100, a factor of 100000; 0.5 becomes 50000.0.
     */
    public static double scale(double value) {
        double val = value * 1000;
        val = val * 100;
        return val;
    }

    /**
     * Returns the first priority entry whose type equals the ad type, or null.
     */
    private static QfqAdConfig.PriorityBean findPriority(List<QfqAdConfig.PriorityBean> priorityBeanList, int type) {
        if (priorityBeanList == null || priorityBeanList.size() <= 0) {
            return null;
        }
        for (QfqAdConfig.PriorityBean priorityBean : priorityBeanList) {
            if (priorityBean.getType() == type) {
                return priorityBean;
            }
        }
        return null;
    }

    /**
     * If any of the seven channel weights is positive, only the positive ones enter the map, with
     * their own values. Otherwise every channel whose weight is zero gets an equal weight of 10,
     * and negative ones are left out. Example: gdt 5 with the rest zero gives {gdt=5}; all zero
     * gives seven entries of 10; all negative gives an empty map.
     */
    private static HashMap<String, String> getPriorityWeights(QfqAdConfig.PriorityBean priority) {
        HashMap<String, String> priMap = new HashMap<>();
        if (priority.getCsj() > 0 || priority.getGdt() > 0 || priority.getDk() > 0 || priority.getOfficial() > 0 || priority.getTo() > 0 || priority.getKs() > 0 || priority.getOw() > 0) {
            if (priority.getCsj() > 0) {
                priMap.put("csj", priority.getCsj() + "");
            }
            if (priority.getGdt() > 0) {
                priMap.put("gdt", priority.getGdt() + "");
            }
            if (priority.getDk() > 0) {
                priMap.put("dk", priority.getDk() + "");
            }
            if (priority.getOfficial() > 0) {
                priMap.put("official", priority.getOfficial() + "");
            }
            if (priority.getTo() > 0) {
                priMap.put("to", priority.getTo() + "");
            }
            if (priority.getKs() > 0) {
                priMap.put("ks", priority.getKs() + "");
            }
            if (priority.getOw() > 0) {
                priMap.put("ow", priority.getOw() + "");
            }
        } else {
            if (priority.getCsj() >= 0) {
                priMap.put("csj", "10");
            }
            if (priority.getGdt() >= 0) {
                priMap.put("gdt", "10");
            }
            if (priority.getDk() >= 0) {
                priMap.put("dk", "10");
            }
            if (priority.getOfficial() >= 0) {
                priMap.put("official", "10");
            }
            if (priority.getTo() >= 0) {
                priMap.put("to", "10");
            }
            if (priority.getKs() >= 0) {
                priMap.put("ks", "10");
            }
            if (priority.getOw() >= 0) {
                priMap.put("ow", "10");
            }
        }
        return priMap;
    }

    /**
     * Maps the codes stored in newPriority to channel names, a numbering separate from ad types;
     * any code not listed gives null.
     */
    private static String getChannelByType(int type) {
        String channel = null;
        switch (type) {
            case 1:
                channel = "official";
                break;
            case 2:
                channel = "csj";
                break;
            case 3:
                channel = "gdt";
                break;
            case 4:
                channel = "dk";
                break;

            case 5:
                channel = "to";
                break;
            case 8:
                channel = "ks";
                break;

            case 10:
                channel = "ow";
                break;
        }
        return channel;
    }

    /**
     * Reads the rotation counter stored under opr_ followed by the channel and type; an empty
     * channel gives 0 without any read.
     */
    private static int getOprCount(String channel, int type) {
        int count = 0;
        if (AdCheckUtil.isEmpty(channel)) {
            return count;
        }
        count = AdConfigStore.readCounter("opr_" + channel + type);
        return count;
    }

    /**
     * Takes the unit ID for the ad type from the first platform entry whose channel equals
     * unChannel, whole and with render type 0, with no rotation. A missing config, no match, an
     * empty ID or a type outside 0 to 5 gives null.
     */
    public static QfqAdInfo getDefaultAdInfo(int type,String unChannel) {
        QfqAdInfo adInfo = null;
        QfqAdConfig.PlatformBean platform = null;
                if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform() != null && QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform().size() > 0) {
                    List<QfqAdConfig.PlatformBean> platformList = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatform();
                    for (QfqAdConfig.PlatformBean platformBean : platformList) {
                        if (platformBean.getChannel().equals(unChannel)) {
                            platform = platformBean;
                            break;
                        }
                    }
        }
        if (platform != null) {
            if (type == 4) {
                if (!AdCheckUtil.isEmpty(platform.getReward())) {
                    adInfo = new QfqAdInfo(platform.getReward(), unChannel, 0);
                }
                return adInfo;
            } else if (type == 0) {
                if (!AdCheckUtil.isEmpty(platform.getFeed())) {
                    adInfo = new QfqAdInfo(platform.getFeed(), unChannel, 0);
                }
                return adInfo;
            } else if (type == 3) {
                if (!AdCheckUtil.isEmpty(platform.getInteraction())) {
                    adInfo = new QfqAdInfo(platform.getInteraction(), unChannel, 0);
                }
                return adInfo;
            } else if (type == 5) {
                if (!AdCheckUtil.isEmpty(platform.getFullscreen())) {
                    adInfo = new QfqAdInfo(platform.getFullscreen(), unChannel, 0);
                }
                return adInfo;
            } else if (type == 1) {
                if (!AdCheckUtil.isEmpty(platform.getSplash())) {
                    adInfo = new QfqAdInfo(platform.getSplash(), unChannel, 0);
                }
                return adInfo;
            } else if (type == 2) {
                if (!AdCheckUtil.isEmpty(platform.getBanner())) {
                    adInfo = new QfqAdInfo(platform.getBanner(), unChannel, 0);
                }
                return adInfo;
            }
        }
        return null;
    }
    //获取可用的adid 利用了mmkv
    public static String getAvailableAdId(String platformName, int type) {
        // Checks the rules in config order and returns the first matching rule ID that may be
        // shown now, or null. A rule matches when its total frequency is positive, its channel
        // equals platformName ignoring case and its ad type equals type. The MMKV value under the
        // rule's ID holds daily total, window start time and window count, and an ID with no
        // record is returned at once.
        try {
            List<QfqAdConfig.PlatformRuleBean> rules = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatformRuleGroup();
            if (rules != null && rules.size() > 0) {
                for (int i = 0; i < rules.size(); i++) {
                    QfqAdConfig.PlatformRuleBean rule = rules.get(i);
                    if (rule.getTotalFrequency() > 0) {
                        if (rule.getChannel().equalsIgnoreCase(platformName) && type == rule.getAdType()) {
                            String decodeString = MMKV.defaultMMKV().decodeString(rule.getAdvertId());
                            if (AdCheckUtil.isEmpty(decodeString)) {
                                return rule.getAdvertId();
                            }
                            String[] strings = decodeString.split(",");
                            // A record with fewer than three fields skips this rule and moves on
                            // to the next one.
                            if (strings.length >= 3) {
                                // Example: a rule time of 10 gives 600000 ms. With total frequency
                                // 5, rule frequency 2 and record "3,T,2", a call at T plus 5
                                // minutes on the same day falls inside the window with 2 shows, so
                                // the rule is passed over. At T plus 11 minutes the window has
                                // ended, and the ID is returned.
                                int ruleInterval = rule.getRuleTime() * 60 * 1000;
                                long nowTime = System.currentTimeMillis();
                                int requestTotal = Integer.parseInt(strings[0]);
                                long lastRequestTime = Long.parseLong(strings[1]);
                                int frequentRequestCount = Integer.parseInt(strings[2]);
                                boolean sameDay = AdCheckUtil.isSameDay(nowTime, lastRequestTime);
                                //1.同一天
                                if (sameDay) {
                                    //每日总次数大于等于当前的
                                    if (requestTotal >= rule.getTotalFrequency()) {
                                        // Hitting the daily cap ends the whole search with null
                                        // rather than trying later rules.
                                        return null;
                                    }
                                }
                                //2.特殊频率规则  不管是不是同一天
                                boolean inScope = nowTime - lastRequestTime <= ruleInterval;
                                // Inside the window, the ID is offered only while the window count
                                // is below the rule frequency; otherwise the loop continues.
                                if (!inScope || frequentRequestCount < rule.getRuleFrequency()) {
                                    return rule.getAdvertId();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A record whose fields fail to parse lands here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    //记录广告id展示
    public static void recordAdShow(String advertId, String platformName, String platformId) {
        // Updates the show record for the first rule whose ID equals advertId and whose platform
        // name matches platformName ignoring case, then reports the show through QfqSensorsUtil.
        // This matching uses the rule's platform name, while getAvailableAdId matches the rule's
        // channel.
        try {
            List<QfqAdConfig.PlatformRuleBean> rules = QfqSdkInitializer.getInstance().getAdConfigModel().getPlatformRuleGroup();
            if (rules != null && rules.size() > 0) {
                for (int i = 0; i < rules.size(); i++) {
                    QfqAdConfig.PlatformRuleBean rule = rules.get(i);
                    String id = rule.getAdvertId();
                    if (advertId.equals(id) && platformName.equalsIgnoreCase(rule.getPlatformName())) {
                        int ruleInterval = rule.getRuleTime() * 60 * 1000;//多少毫秒
                        long nowTime = System.currentTimeMillis();
                        long firstRequestTime = nowTime;//第一次触发广告id请求的时间;

                        // With no usable record, a new one starts: one show today, in a window
                        // opening now.
                        int requestTotal = 1;
                        int frequentRequestCount = 1;
                        String decodeString = MMKV.defaultMMKV().decodeString(id);
                        if (!AdCheckUtil.isEmpty(decodeString)) {
                            String[] strings = decodeString.split(",");
                            if (strings.length >= 3) {
                                long lastSaveTime = Long.parseLong(strings[1]);
                                //1.同一天   每次+1
                                if (AdCheckUtil.isSameDay(nowTime, lastSaveTime)) {
                                    requestTotal = Integer.parseInt(strings[0]);
                                    requestTotal = requestTotal + 1;
                                }
                                //2.特殊频率规则判定
                                if (nowTime - lastSaveTime <= ruleInterval) {//还没到规则时间+1
                                    frequentRequestCount = Integer.parseInt(strings[2]);
                                    frequentRequestCount = frequentRequestCount + 1;
                                    firstRequestTime = lastSaveTime;
                                }
                            }
                        }
                        //encode  总周期内多少次，总的第一次时间，特殊规则内多少次
                        String totalRule = requestTotal + "," + firstRequestTime + "," + frequentRequestCount;
                        MMKV.defaultMMKV().encode(id, totalRule);

                        // The tracked event carries the ad ID, platform, platform ID, rule ad type
                        // and the daily total after this show.
                        JSONObject object = new JSONObject();
                        object.put("ad_id", advertId);
                        object.put("platform", platformName);
                        object.put("platform_id", platformId);
                        object.put("type", rule.getAdType());
                        object.put("totalFrequency", requestTotal);
                        QfqSensorsUtil.track("ruleAdShow", object);
                        // Only the first matching rule is updated; later rules with the same ID
                        // are left as they are.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same 100000 factor as scale and returns the text form; 0.5 gives "50000.0".
     */
    public static String scaleToString(double value) {
        value *= 1000;
        value *= 100;
        return String.valueOf(value);
    }
}
