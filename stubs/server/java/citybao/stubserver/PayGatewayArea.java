// The payment SDK's gateway (VnbpayConfig.payApiUrl, POST <txCode>.dow with a JSON body).
// Billing stand-in: it answers the order query with the order unpaid (payStatus "00"; "01" would
// be paid), and every pay request with an error, so no order is ever paid.
package citybao.stubserver;

import citybao.stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PayGatewayArea {

    static final String BASE = "/paymd-manager-web/service/";

    static void init() {
        StubServer.route(BASE + "gatewayQueryPayeeOrderProcess.dow", PayGatewayArea::query);
        for (String tx : new String[] {"gatewayDoPayOrderProcess", "gatewayAppOnlinePayProcess", "queryCardBinProcess",
                "expressPreOrdProcess", "expressPaymentProcess", "expressResendSmsProcess"}) {
            StubServer.route(BASE + tx + ".dow", r -> error("支付通道暂不可用"));
        }
    }

    static Object query(Req r) {
        Map<?, ?> req = StubServer.GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
        Object rptUuid = req == null ? null : req.get("rptUuid");
        if (rptUuid == null || rptUuid.toString().isEmpty()) {
            return error("订单不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rptUuid", rptUuid);
        m.put("payStatus", "00");
        return m;
    }

    static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorMsg", msg);
        return m;
    }
}
