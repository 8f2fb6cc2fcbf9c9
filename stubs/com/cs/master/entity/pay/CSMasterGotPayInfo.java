// Stand-in for the CSMaster base SDK (sign-in and billing): an order made for a payment.
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo {
    private final String orderId;
    private final String amount;
    private final String extra;

    public CSMasterGotPayInfo(String orderId, String amount, String extra) {
        this.orderId = orderId;
        this.amount = amount;
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }
}
