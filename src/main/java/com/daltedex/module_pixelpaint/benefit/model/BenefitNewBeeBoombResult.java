/*
 * Gson model of a prize list together with a recovery countdown, the number of free draws left and
 * the is_shiwu_done flag. hasReward checks only the list. mock and mock2 each pause briefly and
 * then assemble a fixed result of six BenefitNewBeeBoomb entries, and the two differ only in the
 * prize ids they assign.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitNewBeeBoombResult {

    @SerializedName("prize_list")
    public List<BenefitNewBeeBoomb> list;

    @SerializedName("remaining_time")
    public long remainingTime;//剩余恢复时间

    @SerializedName("left_award_times")
    public long leftAwardTimes;//剩余的免费抽奖次数

    @SerializedName("is_shiwu_done")
    public boolean isRewardRealNone;//true 已经达到上限，无奖品 false 未达到上限，有奖品



    /**
     * Returns true only when the list exists and has at least one entry. leftAwardTimes and
     * isRewardRealNone play no part, so a result with zero draws left and six prizes still reports
     * true.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }

    public static BenefitNewBeeBoombResult mock2() {
        // Sleeps 200 ms on the calling thread before building, so calling it on the UI thread
        // stalls that thread. An interrupt only prints the stack trace, and the result is still
        // returned.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Each call makes a new list, so callers may change it without affecting later calls;
        // count, totalCount and price stay 0 on every entry.
        List<BenefitNewBeeBoomb> list = new ArrayList<>();
        BenefitNewBeeBoomb item = new BenefitNewBeeBoomb();
        item.title = "华为P40";
        item.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        item.prizeId = 101;
        list.add(item);

        BenefitNewBeeBoomb item1 = new BenefitNewBeeBoomb();
        item1.title = "华为P40";
        item1.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        item1.prizeId = 101;
        list.add(item1);

        BenefitNewBeeBoomb item2 = new BenefitNewBeeBoomb();
        item2.title = "华为P40";
        item2.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        // From here on the ids are 10 for the last four entries, so mock2 yields ids 101, 101, 10,
        // 10, 10, 10 even where the titles differ.
        item2.prizeId = 10;
        list.add(item2);

        BenefitNewBeeBoomb item3 = new BenefitNewBeeBoomb();
        item3.title = "iPhone11";
        item3.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        item3.prizeId = 10;
        list.add(item3);

        BenefitNewBeeBoomb item4 = new BenefitNewBeeBoomb();
        item4.title = "iPhone11";
        item4.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        item4.prizeId = 10;
        list.add(item4);

        BenefitNewBeeBoomb item5 = new BenefitNewBeeBoomb();
        item5.title = "OPPO Reno4";
        item5.imgUrl = "http://cdn.example/matrix/idiom_master/592faacf-dd48-11ea-993c-3e22fb94d0c3_103_qipao.png";
        item5.prizeId = 10;
        list.add(item5);


        BenefitNewBeeBoombResult result = new BenefitNewBeeBoombResult();
        result.list = list;
        // mock sets the same remainingTime, flag and zero draw count, so only the id sequence
        // tells the two results apart.
        result.remainingTime = 172800;
        result.isRewardRealNone = false;
        result.leftAwardTimes = 0;
        return result;
    }

    public static BenefitNewBeeBoombResult mock() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Ids here follow the titles: 101 three times, 102 twice, then 104, so entries with equal
        // titles share one id.
        List<BenefitNewBeeBoomb> list = new ArrayList<>();
        BenefitNewBeeBoomb item = new BenefitNewBeeBoomb();
        item.title = "华为P40";
        item.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        item.prizeId = 101;
        list.add(item);

        BenefitNewBeeBoomb item1 = new BenefitNewBeeBoomb();
        item1.title = "华为P40";
        item1.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        item1.prizeId = 101;
        list.add(item1);

        BenefitNewBeeBoomb item2 = new BenefitNewBeeBoomb();
        item2.title = "华为P40";
        item2.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        item2.prizeId = 101;
        list.add(item2);

        BenefitNewBeeBoomb item3 = new BenefitNewBeeBoomb();
        item3.title = "iPhone11";
        item3.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        item3.prizeId = 102;
        list.add(item3);

        BenefitNewBeeBoomb item4 = new BenefitNewBeeBoomb();
        item4.title = "iPhone11";
        item4.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        item4.prizeId = 102;
        list.add(item4);

        BenefitNewBeeBoomb item5 = new BenefitNewBeeBoomb();
        item5.title = "OPPO Reno4";
        item5.imgUrl = "http://cdn.example/matrix/idiom_master/592faacf-dd48-11ea-993c-3e22fb94d0c3_103_qipao.png";
        item5.prizeId = 104;
        list.add(item5);


        BenefitNewBeeBoombResult result = new BenefitNewBeeBoombResult();
        result.list = list;
        result.remainingTime = 172800;
        result.isRewardRealNone = false;
        result.leftAwardTimes = 0;
        return result;
    }

}
