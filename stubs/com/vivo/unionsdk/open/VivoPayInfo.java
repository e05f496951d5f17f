// Stand-in for vivo's pay SDK: the order to pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String productName;
    final String productPrice;
    final String transNo;

    /**
     * Drops description, signature, app id and uid, which vivo's class keeps for the payment.
     */
    public VivoPayInfo(String productName, String productDesc, String productPrice,
                       String vivoSignature, String appId, String transNo, String uid) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.transNo = transNo;
    }
}
