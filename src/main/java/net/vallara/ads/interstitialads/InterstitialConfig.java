/*
 * Turns an interstitial placement's JSON map into a placement config whose slot parser also reads
 * a "size" block and a "flashButton" block. parse fills both settings before handing the map to
 * the base parser, and createVendorConfig attaches them to each InterstitialVendorConfig it
 * creates. create refuses null or empty maps. The outer width and height are fixed at 320 by 480
 * and are not read from the JSON.
 */
package net.vallara.ads.interstitialads;

import java.util.Map;

import net.vallara.ads.base.InterstitialVendorConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.core.PlacementConfig;
import net.vallara.common.utils.MapUtils;

public final class InterstitialConfig extends PlacementConfig
{

    private final int width;
    private final int height;

    /***
     * 构造函数
     *
     * @param placementName placementName/摆位名
     * @param json 配置文件对象
     */
    private InterstitialConfig(String placementName, Map<String, ?> json)
    {
        super(placementName, json);

        width = 320;
        height = 480;
    }

    /***
     * 工厂类方法
     *
     * @param placementName placementName/摆位名
     * @param json 配置文件对象
     * @return 构造好的InterstitialConfig对象
     */
    public static InterstitialConfig create(String placementName, Map<String, ?> json)
    {
        // A null or empty map yields null instead of a config, so callers must check for null.
        if (json == null || json.size() == 0) return null;

        return new InterstitialConfig(placementName, json);
    }

    @Override
    protected final PlacementConfig.SlotConfig createSlotConfig(String placementName, Map<String, ?> json)
    {
        // The slot parser is an inner class, so each instance belongs to this config.
        return new InterstitialConfigParser(json, placementName);
    }

    public final class InterstitialConfigParser extends PlacementConfig.SlotConfig
    {
        private InterstitialVendorConfig.Size sizeConfig;
        private InterstitialVendorConfig.FlashButtonConfig flashButtonConfig;

        protected InterstitialConfigParser(Map<String, ?> json, String placementName)
        {
            super(json, placementName);
        }

        @Override
        protected final void parse(Map<String, ?> json, String placementName)
        {
            Map sizeJson = MapUtils.getMap(json, "size");
            // These defaults stay in place when the size block is missing. A negative value is
            // also rejected: "width": -1 keeps 320, while 0 is accepted.
            int width = 320;
            int height = 480;
            if (sizeJson != null) {
                int w = MapUtils.getInt(sizeJson, width, new String[]{"width"});
                if (w >= 0)
                    width = w;

                int h = MapUtils.getInt(sizeJson, height, new String[]{"height"});
                if (h >= 0)
                    height = h;
            }
            sizeConfig = new InterstitialVendorConfig.Size(width, height);

            Map flashButtonJson = MapUtils.getMap(json, "flashButton");
            // A new flash config is created even when the block is missing, with these defaults:
            // enabled true, no bubble, animationCount -1 and an interval of 1000.
            flashButtonConfig = new InterstitialVendorConfig.FlashButtonConfig();
            flashButtonConfig.enable = MapUtils.getBoolean(flashButtonJson, true, new String[]{"enable"});
            flashButtonConfig.needBubble = MapUtils.getBoolean(flashButtonJson, false, new String[]{"needBubble"});
            flashButtonConfig.animationCount = MapUtils.getInt(flashButtonJson, -1, new String[]{"animationCount"});
            flashButtonConfig.animationInterval = MapUtils.getInt(flashButtonJson, 1000, new String[]{"animationInterval"});


            // The base parse runs last, so sizeConfig and flashButtonConfig are already set when
            // the base parser uses them.
            super.parse(json, placementName);
        }

        @Override
        protected final VendorConfig createVendorConfig(Map<String, ?> dict, String placementName)
        {
            InterstitialVendorConfig vendorConfig = InterstitialVendorConfig.create(dict, placementName, sizeConfig);
            if (vendorConfig != null) {
                // Every vendor config built from this slot shares the same flashButtonConfig
                // instance.
                vendorConfig.flashButtonConfig = flashButtonConfig;
            }
            return vendorConfig;
        }
    }

}
