/*
 * Stand-in for the game server (it can't be had): run it with
 * `java -cp <classpath> stubserver.GameServer 8765`. It computes each answer from the request and
 * its own state: coupons granted per source with daily limits, coins per puzzle level, the coin
 * totals, and withdrawals from the coins (one coin is one cent).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServer extends StubServer {
    public static final int OK = 2000;
    public static final int ALREADY_GRANTED = 20001;
    public static final int BAD_REQUEST = 20051;
    public static final int SOURCE_DAILY_LIMIT = 20052;
    public static final int DAILY_LIMIT = 20062;
    public static final int NOT_ENOUGH_CASH = 20071;
    /** Grants a coupon source may make a day, and coupons a day in all. */
    public static final int SOURCE_DAILY_GRANTS = 3;
    public static final int DAILY_COUPONS = 40;

    /** The coupons granted, as "source:num". */
    public final List<String> grants = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Integer> grantsToday = new HashMap<>();
    private final Set<String> coinsGranted = new HashSet<>();
    private LocalDate day = LocalDate.now();
    private int couponsToday;
    private int wechatWithdrawalsToday;
    private int coins;
    private int oldCoins;

    public GameServer(int port) throws IOException {
        super(port);
    }

    @Override
    protected Object answer(String path, JsonObject body, HttpExchange exchange) {
        if (!LocalDate.now().equals(day)) {
            day = LocalDate.now();
            grantsToday.clear();
            couponsToday = 0;
            wechatWithdrawalsToday = 0;
        }
        switch (path) {
            case "/coupon":
                return coupon(body.get("source").getAsInt(), body.get("num").getAsInt());
            case "/coins":
                return coins(body.get("image_id").getAsString(), body.get("level").getAsInt(), body.get("left").getAsBoolean());
            case "/coin_info":
                JsonObject info = new JsonObject();
                info.addProperty("total", coins);
                info.addProperty("old_total", oldCoins);
                info.addProperty("all_phone_total", coins);
                return response(OK, null, info);
            case "/withdraw":
                return withdraw(body.get("pay_type").getAsInt(), body.get("amount").getAsInt());
            default:
                return null;
        }
    }

    private JsonObject coupon(int source, int num) {
        if (num <= 0) {
            return response(BAD_REQUEST, "提现券数量有误", null);
        }
        int grants = grantsToday.getOrDefault(source, 0);
        if (grants >= SOURCE_DAILY_GRANTS) {
            return response(SOURCE_DAILY_LIMIT, "今日该来源提现券已达上限", null);
        }
        if (couponsToday + num > DAILY_COUPONS) {
            return response(DAILY_LIMIT, "今日提现券已达上限", null);
        }
        grantsToday.put(source, grants + 1);
        this.grants.add(source + ":" + num);
        couponsToday += num;
        JsonObject result = new JsonObject();
        result.addProperty("count", num);
        return response(OK, null, result);
    }

    private JsonObject coins(String imageId, int level, boolean left) {
        if (!coinsGranted.add(imageId + "#" + level)) {
            return response(ALREADY_GRANTED, "已领取", null);
        }
        int granted = left ? 100 : 50;
        oldCoins = coins;
        coins += granted;
        JsonObject result = new JsonObject();
        result.addProperty("coins", granted);
        result.addProperty("show_cash", true);
        result.addProperty("coupon_num", 1);
        return response(OK, null, result);
    }

    private JsonObject withdraw(int payType, int amount) {
        if (amount <= 0 || amount > coins) {
            return response(NOT_ENOUGH_CASH, "余额不足", null);
        }
        oldCoins = coins;
        coins -= amount;
        JsonObject result = new JsonObject();
        // WeChat pays the first withdrawal of the day at once, later ones tomorrow
        result.addProperty("is_morrow", payType == 1 && ++wechatWithdrawalsToday > 1);
        return response(OK, null, result);
    }

    private static JsonObject response(int code, String message, JsonObject result) {
        JsonObject response = new JsonObject();
        response.addProperty("result_code", code);
        response.addProperty("err_msg", message);
        response.add("result", result);
        return response;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        System.out.println("game server on " + new GameServer(port).start().url());
    }
}
