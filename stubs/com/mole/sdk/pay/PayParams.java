// Stand-in for the mole SDK's payment parameters (see ../PelveNor.java).
package com.mole.sdk.pay;

public class PayParams {
    public String productId;
    public String productName;
    public String amount;
    public String cpOrderId;
    public String callbackUrl;
    public String callbackInfo;
}
