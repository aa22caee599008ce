package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Payu.PayuConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PayU payment screen (com.payu.payuui.Activity.PayUBaseActivity), a billing
 * service that can't be had. It takes no money: it answers at once with the result the real screen
 * gives, a "payu_response" JSON for the transaction, whose status is "failure", so the payment
 * stays unpaid.
 */
public class PayUBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentParams params = (PaymentParams) getIntent().getSerializableExtra(PayuConstants.PAYMENT_PARAMS);
        boolean paid = paid(params);
        JSONObject response = new JSONObject();
        try {
            response.put("txnid", params.getTxnId());
            response.put("amount", params.getAmount());
            response.put("status", paid ? "success" : "failure");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("payu_response", response.toString()));
        finish();
    }

    /** Whether the payment was taken: never, here. */
    protected boolean paid(PaymentParams params) {
        return false;
    }
}
