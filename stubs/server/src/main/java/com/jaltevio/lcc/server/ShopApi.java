package com.jaltevio.lcc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The print shop: products, addresses, coupons, orders and prepay. The catalog (channel, products with their
 * SKUs, prices and templates, shipping fees, coupon kinds) is the data file shop.json beside this class.
 * Payment is a stand-in: an order stays unpaid (status 0) until a test calls markPaid.
 */
public class ShopApi {

    private final LccServer server;
    private final String payKey = UUID.randomUUID().toString();

    /** The catalog as shop.json holds it. */
    public final JSONObject catalog;
    /** userId → the user's addresses, oldest first. */
    public final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();
    /** userId → the coupons the user holds. */
    public final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<>();
    /** orderId → order, as /api/order/get returns it (with "userId"). */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    ShopApi(LccServer server) {
        this.server = server;
        try (InputStream in = ShopApi.class.getResourceAsStream("shop.json")) {
            catalog = JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/api/spu/channel", (body, user, ex) -> LccServer.ok().fluentPut("channelId", catalog.getString("channelId")));
        server.route("/api/spu/tags", this::tags);
        server.route("/api/spu/get", this::spu);
        server.route("/api/spu/shipping", (body, user, ex) -> LccServer.ok().fluentPut("shippingMap", catalog.getJSONObject("shipping")));
        server.route("/api/coupon/list", this::couponList);
        server.route("/api/address/list", (body, user, ex) -> page(body, userList(addresses, user), "addressId", "addresses"));
        server.route("/api/address/create", this::saveAddress);
        server.route("/api/address/modify", this::saveAddress);
        server.route("/api/address/delete", this::deleteAddress);
        server.route("/api/pay/prepay", this::prepay);
        server.route("/api/order/list", (body, user, ex) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : orders.values()) {
                if (o.getString("userId").equals(user.get("userId"))) {
                    mine.add(photosArrived(o));
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
            return page(body, mine, "orderId", "orders");
        });
        server.route("/api/order/get", (body, user, ex) -> {
            JSONObject order = orders.get(String.valueOf(body.getString("orderId")));
            if (order == null || !order.getString("userId").equals(user.get("userId"))) {
                return LccServer.fail(1001, "订单不存在");
            }
            return LccServer.ok().fluentPut("order", photosArrived(order));
        });
        server.route("/api/app/scan", this::scan);
    }

    /** What the payment service would report once the user paid: the order waits for its photos. */
    public void markPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        order.put("status", 1);
        order.put("statusDesc", "待上传照片");
        server.messages.notice(order.getString("userId"), "订单已支付，请上传照片", "0", "4", null);
        for (Object id : order.getJSONObject("prepay").getJSONArray("couponIds")) {
            JSONObject c = heldCoupon(order.getString("userId"), String.valueOf(id));
            c.put("status", "1");
            c.put("usedTimes", 1);
        }
    }

    /** A paid order whose album was published (the print upload) goes on to production. */
    private JSONObject photosArrived(JSONObject order) {
        if (order.getIntValue("status") == 1 && server.uploads.batches.values().stream()
                .anyMatch(b -> order.getString("albumId").equals(b.getString("albumId")))) {
            order.put("status", 3);
            order.put("statusDesc", "制作中");
        }
        return order;
    }

    private static List<JSONObject> userList(Map<String, List<JSONObject>> map, Map<String, Object> user) {
        return map.computeIfAbsent(String.valueOf(user.get("userId")), k -> new ArrayList<>());
    }

    /** Cursor paging: the items after lastId, size of them; lastId of the answer is "" at the end. */
    private static JSONObject page(JSONObject body, List<JSONObject> all, String idKey, String listKey) {
        int from = 0;
        String lastId = body.getString("lastId");
        for (int i = 0; lastId != null && !lastId.isEmpty() && i < all.size(); i++) {
            if (all.get(i).getString(idKey).equals(lastId)) {
                from = i + 1;
            }
        }
        int to = (int) Math.min(all.size(), from + (long) (body.containsKey("size") ? body.getIntValue("size") : 20));
        List<JSONObject> items = new ArrayList<>(all.subList(from, to));
        return LccServer.ok().fluentPut(listKey, items)
                .fluentPut("lastId", to < all.size() ? items.get(items.size() - 1).getString(idKey) : "");
    }

    private JSONObject tags(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        if (!catalog.getString("channelId").equals(body.getString("channelId"))) {
            return LccServer.fail(1001, "频道不存在");
        }
        JSONArray groups = new JSONArray();
        for (Object g : catalog.getJSONArray("groups")) {
            JSONArray spus = new JSONArray();
            for (Object spuId : ((JSONObject) g).getJSONArray("spus")) {
                JSONObject spu = catalog.getJSONObject("spus").getJSONObject((String) spuId);
                JSONObject first = spu.getJSONArray("skus").getJSONObject(0);
                spus.add(new JSONObject(true).fluentPut("spuId", spuId).fluentPut("name", spu.get("name"))
                        .fluentPut("cover", spu.get("cover")).fluentPut("introduction", spu.get("introduction"))
                        .fluentPut("price", first.get("price")).fluentPut("underlinePrice", first.get("underlinePrice")));
            }
            groups.add(new JSONObject(true).fluentPut("name", ((JSONObject) g).get("name")).fluentPut("spus", spus));
        }
        return LccServer.ok().fluentPut("title", catalog.get("title")).fluentPut("banners", catalog.get("banners"))
                .fluentPut("groups", groups);
    }

    /** A product with its SKUs; with a coupon the user holds, the SKUs it fits show the price it leaves. */
    private JSONObject spu(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        JSONObject spu = catalog.getJSONObject("spus").getJSONObject(String.valueOf(body.getString("spuId")));
        if (spu == null) {
            return LccServer.fail(1001, "商品不存在");
        }
        JSONObject coupon = body.containsKey("couponId") ? heldCoupon(String.valueOf(user.get("userId")), body.getString("couponId")) : null;
        JSONArray skus = new JSONArray();
        BigDecimal low = null;
        BigDecimal high = null;
        for (Object o : spu.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) ((JSONObject) o).clone();
            BigDecimal price = new BigDecimal(sku.getString("price"));
            BigDecimal off = coupon != null && fits(coupon, sku.getString("skuId")) ? discount(coupon, price, 1) : null;
            sku.put("realPrice", money(price));
            sku.put("isDiscount", off != null);
            if (off != null) {
                sku.put("discountPrice", money(off));
                sku.put("price", money(price.subtract(off).max(BigDecimal.ZERO)));
                sku.put("isFreeShipping", sku.getBooleanValue("isFreeShipping") || coupon.getBooleanValue("isFreeShipping"));
            }
            low = low == null || price.compareTo(low) < 0 ? price : low;
            high = high == null || price.compareTo(high) > 0 ? price : high;
            skus.add(sku);
        }
        JSONObject answer = new JSONObject(true).fluentPut("name", spu.get("name")).fluentPut("introduction", spu.get("introduction"))
                .fluentPut("underlinePrice", spu.get("underlinePrice")).fluentPut("lowPrice", money(low)).fluentPut("highPrice", money(high))
                .fluentPut("banners", new JSONArray()).fluentPut("resources", new JSONArray()).fluentPut("skus", skus);
        return LccServer.ok().fluentPut("spu", answer).fluentPut("propertyGroups", spu.get("propertyGroups"))
                .fluentPut("defaultIndex", spu.get("defaultIndex"));
    }

    private JSONObject couponList(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        String skuId = body.getString("skuId");
        List<JSONObject> held = userList(coupons, user);
        for (JSONObject c : held) {
            c.put("isUseable", "0".equals(c.getString("status")) && (skuId == null || fits(c, skuId)));
        }
        return page(body, held, "couponId", "coupons");
    }

    private JSONObject heldCoupon(String userId, String couponId) {
        for (JSONObject c : coupons.getOrDefault(userId, new ArrayList<>())) {
            if (c.getString("couponId").equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    /** A coupon bound to no SKU fits them all. */
    private static boolean fits(JSONObject coupon, String skuId) {
        JSONArray bound = coupon.getJSONArray("bindSkuIds");
        return bound == null || bound.isEmpty() || bound.contains(skuId);
    }

    /** What the coupon takes off an amount (type 0 above a threshold, 1 a fixed sum, 2 a percentage of one unit). */
    private static BigDecimal discount(JSONObject coupon, BigDecimal unit, int quantity) {
        BigDecimal total = unit.multiply(BigDecimal.valueOf(quantity));
        switch (coupon.getString("type")) {
            case "0":
                return total.compareTo(coupon.getBigDecimal("fullValue")) >= 0 ? coupon.getBigDecimal("fullOffsetValue") : BigDecimal.ZERO;
            case "2":
                return unit.multiply(BigDecimal.valueOf(100 - coupon.getIntValue("discountValue"))).divide(BigDecimal.valueOf(100));
            default:
                return coupon.getBigDecimal("offsetValue");
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JSONObject saveAddress(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        JSONObject address = body.getJSONObject("address");
        for (String key : new String[]{"receiverName", "receiverPhone", "province", "city", "county", "details"}) {
            if (address == null || address.getString(key) == null || address.getString(key).trim().isEmpty()) {
                return LccServer.fail(1001, "地址信息不完整");
            }
        }
        List<JSONObject> mine = userList(addresses, user);
        synchronized (mine) {
            JSONObject stored = null;
            String id = address.getString("addressId");
            for (JSONObject a : mine) {
                if (a.getString("addressId").equals(id)) {
                    stored = a;
                }
            }
            if (id != null && stored == null) {
                return LccServer.fail(1001, "地址不存在");
            }
            if (stored == null) {
                stored = new JSONObject(true).fluentPut("addressId", UUID.randomUUID().toString().replace("-", ""));
                mine.add(stored);
            }
            for (String key : new String[]{"receiverName", "receiverPhone", "province", "city", "county", "town", "details"}) {
                stored.put(key, address.getString(key));
            }
            // one default: the first address, or the one marked so
            boolean isDefault = address.getBooleanValue("default") || mine.size() == 1;
            for (JSONObject a : mine) {
                a.put("default", isDefault ? a == stored : a.getBooleanValue("default"));
            }
            return LccServer.ok().fluentPut("addressId", stored.getString("addressId"));
        }
    }

    private JSONObject deleteAddress(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        List<JSONObject> mine = userList(addresses, user);
        synchronized (mine) {
            JSONObject gone = null;
            for (JSONObject a : mine) {
                if (a.getString("addressId").equals(body.getString("addressId"))) {
                    gone = a;
                }
            }
            if (gone == null) {
                return LccServer.fail(1001, "地址不存在");
            }
            mine.remove(gone);
            // the newest address left takes over as default
            if (gone.getBooleanValue("default") && !mine.isEmpty()) {
                mine.get(mine.size() - 1).put("default", true);
            }
            return LccServer.ok();
        }
    }

    /** Makes an order (or takes the unpaid one named by orderId) and answers the WeChat prepay signature. */
    private JSONObject prepay(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        String userId = String.valueOf(user.get("userId"));
        JSONObject order = body.getString("orderId") == null ? null : orders.get(body.getString("orderId"));
        if (body.getString("orderId") != null && (order == null || !order.getString("userId").equals(userId))) {
            return LccServer.fail(1001, "订单不存在");
        }
        if (order != null && order.getIntValue("status") != 0) {
            return LccServer.fail(1001, "订单已支付");
        }
        JSONObject address = null;
        for (JSONObject a : addresses.getOrDefault(userId, new ArrayList<>())) {
            if (a.getString("addressId").equals(body.getString("addressId"))) {
                address = a;
            }
        }
        if (address == null) {
            return LccServer.fail(1001, "请填写收货地址");
        }
        JSONObject sku = null;
        String spuId = null;
        for (Map.Entry<String, Object> spu : catalog.getJSONObject("spus").entrySet()) {
            for (Object o : ((JSONObject) spu.getValue()).getJSONArray("skus")) {
                if (((JSONObject) o).getString("skuId").equals(body.getString("skuId"))) {
                    sku = (JSONObject) o;
                    spuId = spu.getKey();
                }
            }
        }
        if (sku == null || !sku.getJSONObject("properties").getString("template_id").equals(body.getString("templateId"))) {
            return LccServer.fail(1001, "商品规格不存在");
        }
        int quantity = body.getIntValue("quantity");
        int limit = sku.getIntValue("limitBuyQuantity");
        if (quantity < 1 || (limit != -1 && quantity > limit)) {
            return LccServer.fail(1001, "购买数量不正确");
        }
        BigDecimal unit = new BigDecimal(sku.getString("price"));
        BigDecimal total = unit.multiply(BigDecimal.valueOf(quantity));
        boolean free = sku.getBooleanValue("isFreeShipping");
        // a coupon the user does not hold, has used or that does not fit the SKU takes nothing off
        JSONArray couponIds = new JSONArray();
        for (Object id : body.getJSONArray("couponIds") == null ? new JSONArray() : body.getJSONArray("couponIds")) {
            JSONObject c = heldCoupon(userId, String.valueOf(id));
            if (c != null && "0".equals(c.getString("status")) && fits(c, sku.getString("skuId"))) {
                total = total.subtract(discount(c, unit, quantity));
                free |= c.getBooleanValue("isFreeShipping");
                couponIds.add(id);
            }
        }
        total = total.max(BigDecimal.ZERO);
        for (Map.Entry<String, Object> fee : catalog.getJSONObject("shipping").entrySet()) {
            if (!free && address.getString("province").contains(fee.getKey())) {
                total = total.add(new BigDecimal(String.valueOf(fee.getValue())));
            }
        }
        if (order == null) {
            order = new JSONObject(true);
            String orderId = String.valueOf(System.currentTimeMillis()) + (orders.size() + 1);
            JSONObject spu = catalog.getJSONObject("spus").getJSONObject(spuId);
            order.put("orderId", orderId);
            order.put("userId", userId);
            order.put("created", System.nanoTime());
            order.put("status", 0);
            order.put("statusDesc", "待付款");
            order.put("name", body.getString("albumName") == null || body.getString("albumName").isEmpty() ? spu.getString("name") : body.getString("albumName"));
            order.put("cover", sku.get("cover"));
            order.put("albumId", UUID.randomUUID().toString().replace("-", ""));
            order.put("skuId", sku.get("skuId"));
            order.put("sku", sku);
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("estimatedDeliveryTime", "上传照片后3日内");
            order.put("detailLink", server.url() + "h5/order.html?orderId=" + orderId);
            orders.put(orderId, order);
        }
        order.put("dealQuantity", quantity);
        order.put("dealTotalPrice", money(total));
        JSONObject prepay = new JSONObject(true);
        for (String key : new String[]{"addressId", "albumName", "templateId", "quantity", "skuId"}) {
            prepay.put(key, body.get(key));
        }
        order.put("prepay", prepay.fluentPut("couponIds", couponIds).fluentPut("orderId", order.getString("orderId")));
        JSONObject signature = new JSONObject(true).fluentPut("appId", "YOUR_WX_APP_ID").fluentPut("partnerId", "lcc-shop")
                .fluentPut("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("nonceStr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        signature.put("sign", sign("appid=" + signature.get("appId") + "&noncestr=" + signature.get("nonceStr")
                + "&package=Sign=WXPay&partnerid=" + signature.get("partnerId") + "&prepayid=" + signature.get("prepayId")
                + "&timestamp=" + signature.get("timeStamp") + "&key=" + payKey));
        return LccServer.ok().fluentPut("orderId", order.getString("orderId")).fluentPut("price", total)
                .fluentPut("beneficiary", "示例App小铺").fluentPut("productName", sku.get("name"))
                .fluentPut("albumId", order.getString("albumId")).fluentPut("signature", signature);
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The QR code carries {"couponId": a coupon kind of the catalog}: the user gets one, and the guide leads to
     * the product it is bound to (jumpPage 2) or to the product list (jumpPage 1). */
    private JSONObject scan(JSONObject body, Map<String, Object> user, com.sun.net.httpserver.HttpExchange ex) {
        JSONObject kind = catalog.getJSONObject("coupons").getJSONObject(String.valueOf(body.getString("couponId")));
        if (kind == null) {
            return LccServer.fail(1001, "二维码已失效");
        }
        JSONObject coupon = (JSONObject) kind.clone();
        coupon.put("couponId", UUID.randomUUID().toString().replace("-", ""));
        coupon.put("status", "0");
        coupon.put("isUseable", true);
        coupon.put("availableTimes", 1);
        coupon.put("usedTimes", 0);
        coupon.put("enableDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        userList(coupons, user).add(coupon);
        server.messages.notice(String.valueOf(user.get("userId")), "恭喜获得" + coupon.getString("name"), "0", "6", null);
        boolean toProduct = !coupon.getJSONArray("bindSpuIds").isEmpty();
        JSONObject guide = new JSONObject(true).fluentPut("nextStep", "0").fluentPut("jumpPage", toProduct ? "2" : "1")
                .fluentPut("tips", "恭喜获得" + coupon.getString("name"))
                .fluentPut("args", new JSONObject(true).fluentPut("coupon", coupon));
        return LccServer.ok().fluentPut("guide", guide).fluentPut("isPopup", true);
    }
}
