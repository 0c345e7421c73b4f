/*
 * Gson model wrapping a list of BenefitPrizeInfo with a mission_done string list and two chip
 * counters. mock pauses briefly and then returns a wrapper of seven prizes covering status values
 * 0, 1 and 2. It leaves levelRewardList, chipTotal and chipCanExchange unset.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitPrizeListWrapper {

    @SerializedName("prize_list")
    public List<BenefitPrizeInfo> list;

    @SerializedName("mission_done")
    public List<String> levelRewardList;//0 未领取、1已经领取

    /**
     * Sleeps 200 ms on the calling thread first; an interrupt only prints the stack trace, and
     * building continues.
     */
    public static BenefitPrizeListWrapper mock() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every entry gets prizeId 1, so under BenefitPrizeInfo.equals all seven are equal. A
        // HashSet of them would hold one element, and indexOf on any of them returns 0.
        List<BenefitPrizeInfo> list = new ArrayList<>();
        BenefitPrizeInfo item1 = new BenefitPrizeInfo();
        item1.title = "华为P40碎片";
        item1.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        item1.status = 0;
        item1.prizeId = 1;
        item1.count = 3;
        item1.totalCount = 10;
        list.add(item1);

        BenefitPrizeInfo item = new BenefitPrizeInfo();
        item.title = "iPhone11碎片";
        item.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        item.status = 0;
        item.prizeId = 1;
        item.count = 9;
        item.totalCount = 10;
        list.add(item);



        BenefitPrizeInfo item2 = new BenefitPrizeInfo();
        item2.title = "iPhone11碎片";
        item2.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        item2.status = 1;
        item2.prizeId = 1;
        item2.count = 3;
        item2.totalCount = 10;
        list.add(item2);

        BenefitPrizeInfo item3 = new BenefitPrizeInfo();
        item3.title = "华为P40碎片";
        item3.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        item3.status = 2;
        item3.prizeId = 1;
        item3.count = 3;
        item3.totalCount = 10;
        list.add(item3);

        BenefitPrizeInfo item4 = new BenefitPrizeInfo();
        item4.title = "华为P40碎片";
        item4.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        item4.status = 0;
        item4.prizeId = 1;
        // This entry has count 0 against totalCount 10, the empty end of the range; the other
        // entries have counts between 3 and 9.
        item4.count = 0;
        item4.totalCount = 10;
        list.add(item4);

        BenefitPrizeInfo item5 = new BenefitPrizeInfo();
        item5.title = "华为P40碎片";
        item5.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        item5.status = 0;
        item5.prizeId = 1;
        item5.count = 5;
        item5.totalCount = 10;
        list.add(item5);


        BenefitPrizeInfo item6 = new BenefitPrizeInfo();
        item6.title = "华为P40碎片";
        item6.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        item6.status = 1;
        item6.prizeId = 1;
        item6.count = 4;
        item6.totalCount = 10;
        list.add(item6);


        // levelRewardList stays null and both chip fields stay 0, so code reading them from this
        // result sees only defaults.
        BenefitPrizeListWrapper prizeData = new BenefitPrizeListWrapper();
        prizeData.list = list;
        return prizeData;
    }

    /**
     * These fields are declared after mock but are mapped by Gson like the fields above, since
     * field order plays no part in the JSON mapping.
     */
    @SerializedName("super_chip_total")
    public int chipTotal;
    @SerializedName("super_chip_can_exchange")
    public int chipCanExchange; // 是否可以兑换碎片，1：可以，0：不可以
}
