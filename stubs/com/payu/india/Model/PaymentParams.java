package com.payu.india.Model;

import java.io.Serializable;

/**
 * Stand-in for the PayU payment SDK's payment parameters (com.payu.india.Model.PaymentParams),
 * which can't be had: only the members the app and the payment screen stand-in call.
 */
public class PaymentParams implements Serializable {

    private String txnId;
    private String amount;
    private String productInfo;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }
}
