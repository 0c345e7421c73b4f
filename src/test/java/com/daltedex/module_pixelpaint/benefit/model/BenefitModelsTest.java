/*
 * Robolectric tests of the benefit model classes. They check that Gson fills fields from the
 * server's snake_case keys, that the parcelable models come back unchanged from a Parcel, and the
 * small rules for reward texts, hasReward, received state and equality. roundTrip writes a value,
 * rewinds the Parcel and reads a copy with the class's CREATOR, as the platform does when passing
 * a Parcelable.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BenefitModelsTest {
    /**
     * A plain Gson with no naming policy. Any mapping of keys such as old_total onto differently
     * named fields like oldTotal has to come from the model classes themselves.
     */
    private final Gson gson = new Gson();

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading starts at the current position. Without rewinding to 0, the creator would start
        // reading where the written data ends.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void serverJsonParsesIntoFields() {
        AwardTotalResult total = gson.fromJson("{\"total\":5,\"old_total\":6,\"all_phone_total\":7}", AwardTotalResult.class);
        assertEquals(5, total.total);
        assertEquals(6, total.oldTotal);
        assertEquals(7, total.allPhoneTotal);

        // Here is_shiwu_done fills isRemainPrize. In BenefitNewBeeBoombResult below, the same key
        // fills isRewardRealNone.
        BenefitBoomTimeBean boom = gson.fromJson("{\"remaining_time\":30,\"is_shiwu_done\":true}", BenefitBoomTimeBean.class);
        assertEquals(30, boom.remainingTime);
        assertTrue(boom.isRemainPrize);

        BenefitLotteryResult lottery = gson.fromJson("{\"status\":1,\"reason\":\"r\",\"prize_list\":[{\"title\":\"A\",\"count\":2.5}]}", BenefitLotteryResult.class);
        assertEquals(1, lottery.status);
        assertEquals("r", lottery.reason);
        // count is a float, so 2.5 survives parsing. It is compared with zero tolerance.
        assertEquals(2.5f, lottery.list.get(0).count, 0f);

        BenefitNewBeeBoombResult boomb = gson.fromJson("{\"prize_list\":[{\"prize_id\":9,\"img_url\":\"u\",\"title\":\"t\",\"count\":1,\"total_count\":3,\"price\":4}],"
                + "\"remaining_time\":100,\"left_award_times\":2,\"is_shiwu_done\":true}", BenefitNewBeeBoombResult.class);
        assertEquals(9, boomb.list.get(0).prizeId);
        assertEquals(3, boomb.list.get(0).totalCount);
        assertEquals(100L, boomb.remainingTime);
        assertEquals(2L, boomb.leftAwardTimes);
        assertTrue(boomb.isRewardRealNone);

        BenefitPrizeListWrapper wrapper = gson.fromJson("{\"prize_list\":[{\"prize_id\":3,\"status\":2,\"total_count\":10}],"
                + "\"mission_done\":[\"0\",\"1\"],\"super_chip_total\":8,\"super_chip_can_exchange\":1}", BenefitPrizeListWrapper.class);
        assertEquals(2, wrapper.list.get(0).status);
        // mission_done parses into a list of strings, so index 1 holds "1", not the number 1.
        assertEquals("1", wrapper.levelRewardList.get(1));
        assertEquals(8, wrapper.chipTotal);
        assertEquals(1, wrapper.chipCanExchange);

        FinishFightResult fight = gson.fromJson("{\"total_fights\":4,\"chip_name\":\"c\",\"is_withdraw_coupon\":true,\"withdraw_coupon_num\":2,"
                + "\"next_withdraw_coupon_num\":3,\"reach_withdraw_coupon_limit\":true,\"communicated_coins\":50,\"show_cash\":true,\"next_show_cash\":true}", FinishFightResult.class);
        assertEquals(4, fight.total_fights);
        assertEquals("c", fight.chip_name);
        // All four flags are asserted together. If any one is false the assert fails without
        // saying which.
        assertTrue(fight.isWithdrawCoupon && fight.reachWithdrawCouponLimit && fight.curShowCash && fight.nextShowCash);
        assertEquals(2, fight.couponNum);
        assertEquals(3, fight.nextWithdrawCouponNum);
        assertEquals(50, fight.communicatedCoins);

        GamePassInfo pass = gson.fromJson("{\"total_win\":1,\"total_fights\":2,\"total_coins\":3,\"total_chips\":4}", GamePassInfo.class);
        assertEquals(1, pass.totalWin);
        assertEquals(4, pass.totalChips);

        TabRandomBeanList tabs = gson.fromJson("{\"super_chips_list\":[{\"chip_code\":\"x\",\"cur_super_chips\":7,\"status\":1}]}", TabRandomBeanList.class);
        assertEquals("x", tabs.randomBeanList.get(0).chipCode);
        // cur_super_chips fills totalSuperChips.
        assertEquals(7, tabs.randomBeanList.get(0).totalSuperChips);
        // A missing key leaves the list null, not empty.
        assertNull(gson.fromJson("{}", TabRandomBeanList.class).randomBeanList);
    }

    @Test
    public void parcelablesSurviveRoundTrip() {
        AwardTotalResult total = new AwardTotalResult();
        total.total = 1;
        total.oldTotal = 2;
        total.allPhoneTotal = 3;
        AwardTotalResult totalCopy = roundTrip(total, AwardTotalResult.CREATOR);
        assertEquals(2, totalCopy.oldTotal);
        assertEquals(3, totalCopy.allPhoneTotal);

        // The mock supplies a prize list. The copy must keep its first prize's title and a count
        // of 1.
        BenefitLotteryResult lottery = BenefitLotteryResult.mock();
        lottery.reason = "ok";
        BenefitLotteryResult lotteryCopy = roundTrip(lottery, BenefitLotteryResult.CREATOR);
        assertEquals("ok", lotteryCopy.reason);
        assertEquals("iPhone 11碎片", lotteryCopy.list.get(0).title);
        assertEquals(1f, lotteryCopy.list.get(0).count, 0f);

        GamePassInfo pass = new GamePassInfo();
        pass.totalWin = 4;
        pass.totalFights = 5;
        pass.totalCoins = 6;
        pass.totalChips = 7;
        GamePassInfo passCopy = roundTrip(pass, GamePassInfo.CREATOR);
        assertEquals(4, passCopy.totalWin);
        assertEquals(5, passCopy.totalFights);
        assertEquals(6, passCopy.totalCoins);
        assertEquals(7, passCopy.totalChips);
    }

    @Test
    public void rules() {
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.title = "A";
        prize.count = 3;
        // The float count prints as 3.0 in all three texts. The sign text adds a line break and a
        // hint after the shared first part, while the last-sign text stops after it.
        assertEquals("A碎片*3.0", prize.generateRewardContent());
        assertEquals("今日获得A碎片*3.0，\n明天签到可继续领取碎片哦～", prize.generateSignRewardContent());
        assertEquals("今日获得A碎片*3.0", prize.generateLastSignRewardContent());

        BenefitLotteryResult lottery = new BenefitLotteryResult();
        // hasReward is false for a null list and for an empty one. One prize makes it true.
        assertFalse(lottery.hasReward());
        lottery.list = new ArrayList<>();
        assertFalse(lottery.hasReward());
        lottery.list.add(prize);
        assertTrue(lottery.hasReward());
        BenefitNewBeeBoombResult boomb = new BenefitNewBeeBoombResult();
        // With the flag set and no list, hasReward is false. After one prize is added it is true
        // even though the flag is still set.
        boomb.isRewardRealNone = true;
        assertFalse(boomb.hasReward());
        boomb.list = new ArrayList<>();
        boomb.list.add(new BenefitNewBeeBoomb());
        assertTrue(boomb.hasReward());

        // The mock is not received. The default value is received and has count 0.
        assertFalse(TabRandomBean.mock().isReceived());
        assertTrue(TabRandomBean.defaultValue().isReceived());
        assertEquals(0, TabRandomBean.defaultValue().count);

        BenefitPrizeInfo a = new BenefitPrizeInfo();
        a.prizeId = 1;
        a.title = "x";
        BenefitPrizeInfo b = new BenefitPrizeInfo();
        b.prizeId = 1;
        b.status = 2;
        BenefitPrizeInfo c = new BenefitPrizeInfo();
        c.prizeId = 2;
        // Equality and hashCode follow prizeId alone. a and b differ in title and status yet are
        // equal, while c differs only in id.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        // An anonymous subclass instance keeps the default id and is unequal to a.
        assertNotEquals(a, new BenefitPrizeInfo() { });
    }
}
