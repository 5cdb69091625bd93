// The payment SDK's pages (cashier.html, qrCodePay.html, bindCard.html) share this script: paying
// with a bank card through the app's bridge VnbAppPayJS. The pre-order sends an SMS code to the
// card's phone; the payment then carries that code. The bridge answers with the gateway's JSON.
// Each page's initCashier sets the order.
var order = {};
var card = null;
var preOrder = null;
// The SDK's express pay channel (PayChannel.HRKT_EXPRESS).
var PAY_METHOD = "hkrt002";
// The bridge's own codes for a request that got no answer (PaymentStatus).
var FAILURES = {"04": "网络连接失败", "05": "网络连接超时"};

function $(id) {
    return document.getElementById(id);
}

function parse(text) {
    try {
        var o = JSON.parse(text);
        return typeof o == "object" ? o : null;
    } catch (e) {
        return null;
    }
}

function say(text) {
    $("msg").textContent = text;
}

function show(id) {
    $(id).style.display = "block";
}

function cardText(c) {
    return (c.bankName || "") + " 尾号" + String(c.cardNo).slice(-4);
}

// The gateway's answer, or null after showing why it failed.
function answer(text) {
    var a = parse(text);
    var ok = a && !a.errorMsg;
    say(ok ? "" : a ? a.errorMsg : FAILURES[text] || "支付失败");
    return ok ? a : null;
}

// c: cardNo, mobileNo, bankName, cardType, certNo, custName.
function payWith(c) {
    card = c;
    preOrder = answer(VnbAppPayJS.callExpressPreOrd(order.rptUuid, c.cardNo, c.bankName, c.cardType,
            c.mobileNo, c.certNo, c.custName, PAY_METHOD));
    if (preOrder) {
        show("sms");
    }
}

function resendSms() {
    if (answer(VnbAppPayJS.callExpressResendSms(preOrder.fastPayToken, card.cardNo, card.mobileNo, preOrder.orderNo))) {
        say("验证码已发送");
    }
}

function pay() {
    if (answer(VnbAppPayJS.callExpressPay($("smsCode").value, card.mobileNo, card.cardNo,
            preOrder.fastPayToken, preOrder.orderNo))) {
        say("支付成功");
    }
}

// A new card: the gateway names its bank and type from the number; a card that the app knows
// (same number and phone) fills in its holder.
function queryCard() {
    var no = $("cardNo").value;
    var tel = $("mobileNo").value;
    var bin = answer(VnbAppPayJS.callQueryCardBin(no, tel));
    if (bin) {
        var known = parse(VnbAppPayJS.getUserInfosByCardAndMobile(no, tel)) || {};
        card = {cardNo: no, mobileNo: tel, bankName: bin.bankName, cardType: bin.cardType};
        $("bank").textContent = cardText(card);
        $("custName").value = known.custName || "";
        $("certNo").value = known.certNo || "";
        show("holder");
    }
}

function payWithNewCard() {
    card.custName = $("custName").value;
    card.certNo = $("certNo").value;
    payWith(card);
}
