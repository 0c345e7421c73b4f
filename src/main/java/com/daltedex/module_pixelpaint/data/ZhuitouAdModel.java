package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import org.json.JSONObject;

/**
 * A zhuitou (follow-up) ad as the screens show it: the app to install or open, and the coupons it grants.
 */
public class ZhuitouAdModel {
    public static final int NAGA_SSP_ID = 118;
    public static final int NAGA_TYPE_OPEN = 4;

    public IEmbeddedMaterial material;
    public String iconUrl;
    public String appName;
    public String pkgName;
    public int sspid;
    public boolean isInstall;
    public boolean isZhitouAd;
    public boolean isForNaga;
    public int couponSource;
    public int couponNumber;
    public int nagaType;
    public int nagaPutType;

    /** Built once per call: for a ZG record it looks the package up. */
    private static JSONObject openData(IEmbeddedMaterial material) {
        JSONObject data = material.getOpenData();
        return data == null ? new JSONObject() : data;
    }

    private static ZhuitouAdModel fromMaterial(IEmbeddedMaterial material, JSONObject data) {
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.material = material;
        model.iconUrl = material.getIconUrl();
        model.appName = data.optString("app_name", material.getTitle());
        model.pkgName = data.optString("package_name");
        model.sspid = material.getZGSSPId();
        return model;
    }

    /** A ZG ad: install or open, with the coupon number of that kind (naga = SSP id 118). */
    public static ZhuitouAdModel generateFromMaterial(IEmbeddedMaterial material) {
        JSONObject data = openData(material);
        ZhuitouAdModel model = fromMaterial(material, data);
        model.isZhitouAd = true;
        model.isForNaga = model.sspid == NAGA_SSP_ID;
        model.isInstall = data.optBoolean("install", true);
        model.couponNumber = model.isInstall ? ZhuitouUtil.getInstallRewardCouponNum(model.isForNaga)
                : ZhuitouUtil.getOpenRewardCouponNum(model.isForNaga);
        return model;
    }

    /** A naga native ad: its type, put type and coupon number come with the material's open data. */
    public static ZhuitouAdModel generateNagaNativeFromMaterial(IEmbeddedMaterial material) {
        JSONObject data = openData(material);
        ZhuitouAdModel model = fromMaterial(material, data);
        model.isForNaga = true;
        model.nagaType = data.optInt("naga_type");
        model.nagaPutType = data.optInt("naga_put_type");
        model.couponNumber = data.optInt("coupon_number");
        model.isInstall = model.nagaType != NAGA_TYPE_OPEN;
        return model;
    }

    @Override
    public String toString() {
        return "ZhuitouAdModel{appName='" + appName + "', pkgName='" + pkgName + "', sspid=" + sspid
                + ", isInstall=" + isInstall + ", isZhitouAd=" + isZhitouAd + ", isForNaga=" + isForNaga
                + ", couponSource=" + couponSource + ", couponNumber=" + couponNumber
                + ", nagaType=" + nagaType + ", nagaPutType=" + nagaPutType + '}';
    }
}
