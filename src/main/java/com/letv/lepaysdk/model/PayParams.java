/*
 * Plain holder of five public string fields, with no parsing or checks.
 */
package com.letv.lepaysdk.model;

public class PayParams {
    public String reference;
    public String amount;
    public String currency;
    public String label;
    public String description;
}
