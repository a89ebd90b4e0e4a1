package com.letv.lepaysdk;

import java.io.Serializable;

public class PayConfig implements Serializable {
    public boolean hasShowTimer = true;
    public boolean hasShowPaySuccess = true;
    public boolean hasMultiTask = false;
    /**
     * The default CN routes pay through startPay with the CN host.
     */
    public Country eLePayCountry = Country.CN;
}
