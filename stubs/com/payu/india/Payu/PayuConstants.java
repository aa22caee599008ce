package com.payu.india.Payu;

/**
 * Stand-in for the PayU payment SDK's constants (com.payu.india.Payu.PayuConstants), which can't
 * be had: only the members the app calls.
 */
public class PayuConstants {

    /** The request code of the payment screen's activity result. */
    public static final int PAYU_REQUEST_CODE = 100;

    /** The intent extra carrying the {@link com.payu.india.Model.PaymentParams}. */
    public static final String PAYMENT_PARAMS = "payment_params";
}
