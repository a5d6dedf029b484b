/*
 * Carries an order's merchant id, order number and subject, set through the setters. toString
 * joins them with text returned by HexDecryptUtils and Base64DecryptUtils into a single line.
 */
package app.pay.sdk.order;

import app.pay.file.notify.verify.callback.ad.AdCallback;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class PayOrder implements AdCallback {

    public String merchantId;
    public String orderNo;
    public String subject ;

    @Override
    public String toString() {
        // Output order is orderNo, subject, then merchantId, each followed by a single quote and
        // the whole closed by a brace; a null field prints as "null" through string concatenation.
        return HexDecryptUtils.decrypt(new byte[]{}, 97) + orderNo + '\''
                +  Base64DecryptUtils.decrypt(new byte[]{}, 208)  + subject + '\'' +
                 Base64DecryptUtils.decrypt(new byte[]{}, 167)
               + merchantId + '\'' +
                '}';
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
