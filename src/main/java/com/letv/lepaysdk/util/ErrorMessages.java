/*
 * Maps numeric result codes to English user-facing messages, and picks the consent line shown by
 * the pay button from two flags.
 */
package com.letv.lepaysdk.util;

public class ErrorMessages {


    /**
     * Codes 20001 to 20011 and 22222 have fixed texts, and several codes share one text: 20002,
     * 20008 and 20011 all read as a completed payment, and 22222 matches 20004.
     */
    public static String getErrorMessage(int code) {
        String message;
        if (code == 20001) {
            message = "We are unable to find your order.";
        } else if (code == 20002) {
            message = "Payment completed.";
        } else if (code == 20003) {
            message = "Payment processing, please don't repay the order.";
        } else if (code == 20004) {
            message = "Server Failure. Please try again later.";
        } else if (code == 20005) {
            message = "Payment info. invalid. Please try again later.";
        } else if (code == 20006) {
            message = "We are unable to process your payment at this time.Please try again later.";
        } else if (code == 20007) {
            message = "We are unable to process your payment at this time.please try another card.";
        } else if (code == 20008) {
            message = "Payment completed.";
        } else if (code == 20009) {
            message = "Your order has been refunded. Please don't pay for it.";
        } else if (code == 20010) {
            message = "Your order has not been paid, please go back to make payment.";
        } else if (code == 20011) {
            message = "Payment completed.";
        } else if (code == 22222) {
            message = "Server Failure. Please try again later.";
        } else {
            message = "We are unable to process your payment at this time.Please try again later.";
        }
        return message;
    }


    /**
     * canPreCharge selects the save-method wording, otherwise the authorization wording;
     * needDeduct switches either one to its recurring form. For example, false/true yields the
     * recurring-charges authorization.
     */
    public static String getPayHint(boolean canPreCharge, boolean needDeduct) {

        String hint;

        if (canPreCharge) {
            hint = needDeduct ? "Save this payment method for subscription" : "Save this payment method";
        } else {

            hint = needDeduct ? "By clicking “Pay Now”, you authorize this recurring charges." : "By clicking “Pay Now”, you authorize this charge.";
        }
        return hint;
    }
}
