/*
 * Holds the parameters of one payment request as public fields with defaults (mode 1, payType 0,
 * payAttribute and sortOrder -1, errorCode -4, rate 1, strings empty) and converts them between a
 * string map and typed fields. The map constructor parses recognised keys into fields through the
 * setters and keeps every other entry in extras. toMap turns the fields back into strings and adds
 * extras on top. applyPayInfo copies the pay type and attribute from a BasePayChannel.
 */
package app.ui.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yut.pay.BasePayChannel;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    // 模式
    public int mode = 1;
    // 支付类型
    public int payType = 0;
    // 支付方式属性
    public int payAttribute = -1;
    // 支付方式排序编号
    public int sortOrder = -1;
    // 充值次数
    public int count = 0;
    // 支付地址
    public String payUrl = "";

    // 通知地址
    public String notifyUrl = "";
    // 错误码，为 -1、-2、-3 时同时设置对应的错误信息
    public int errorCode = -4;
    // 返回地址
    public String returnUrl = "";
    // 错误信息
    public String errorMsg = "";

    // 商品标题
    public String subject = "";

    // 订单号
    public String outTradeNo = "";
    /**
     * Timeout value, 0 by default; no unit is fixed in this class, and the map constructor parses
     * it as an int.
     */
    public int timeout = 0;
    // 支付金额
    public float amount = 0;

    // 支付汇率
    public float rate = 1;

    // 商品名称
    public String productName = "";



    // 附加参数
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Leaves every field at its declared default.
     */
    public PayParams() {
    }


    /**
     * Walks the map once and sends each entry to a setter by comparing its key with strings
     * returned by the decrypt utilities; the first equal key in the if-else chain wins. HashMap
     * iteration order is unspecified, so when an errorCode of -1 and an errorMsg entry are both
     * present, the final errorMsg depends on which one comes last. No branch sets payAttribute.
     */
    public PayParams(HashMap<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // An entry with a null key or a null value is dropped entirely and reaches neither a
            // field nor extras.
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                // Integer.parseInt throws NumberFormatException for text such as "" or "1.5"; the
                // exception escapes the constructor and no object is produced. The same holds for
                // every numeric branch below.
                setMode(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 179))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
                setSortOrder(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
                setCount(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
                setPayUrl(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                setNotifyUrl(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 204))) {
                // Goes through setErrorCode, so a value of -1, -2 or -3 also overwrites errorMsg.
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 238))) {
                setReturnUrl(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
                setErrorMsg(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                setSubject(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 161))) {
                setTimeout(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
                // Float.parseFloat accepts "9.99" or "1e2" but throws NumberFormatException on an
                // empty value.
                setAmount(Float.parseFloat(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 80))) {
                setRate(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                setOutTradeNo(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
                setProductName(value);
            } else {
                // A key not matched above, including one that differs only in letter case, is kept
                // unchanged in extras.
                putExtra(key, value);
            }

        }
    }

    /**
     * payType goes through setPayType, while payAttribute has no setter and is assigned directly;
     * a null channel throws NullPointerException.
     */
    public void applyPayInfo(BasePayChannel channel) {
        setPayType(channel.getPayType());
        this.payAttribute = channel.getPayAttribute();
    }

    /**
     * mode--模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * payType--类型
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * sortOrder--排序
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * count--充值次数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * payUrl--支付地址
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * notifyUrl--通知地址
     */
    public void setNotifyUrl(String notifyUrl) {
        // Null is stored as is, and toMap then puts a null value under this key.
        this.notifyUrl = notifyUrl;
    }

    /**
     * errorCode--错误码
     */
    public void setErrorCode(int errorCode) {
        // errorCode is stored first, and errorMsg is replaced only for -1, -2 or -3. Any other
        // code, such as the default -4 or 0, leaves the current errorMsg unchanged, so an earlier
        // message can remain after the code changes.
        this.errorCode = errorCode;
        if (errorCode == -1) {
            this.errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 236);
        } else if (errorCode == -2) {
            this.errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 209);
        } else if (errorCode == -3) {
            this.errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 38);
        }
    }

    /**
     * returnUrl--返回地址
     */
    public void setReturnUrl(String returnUrl) {
        // Null becomes an empty string, as in setErrorMsg and setSubject, so these three fields
        // hold no null when written through their setters; direct writes to the public fields skip
        // this step.
        this.returnUrl = (returnUrl == null ? "" : returnUrl);
    }

    /**
     * errorMsg--错误信息
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = (errorMsg == null ? "" : errorMsg);
    }

    /**
     * subject--订单标题
     */
    public void setSubject(String subject) {
        this.subject = (subject == null ? "" : subject);
    }

    /**
     * outTradeNo--订单号
     */
    public void setOutTradeNo(String outTradeNo) {
        // Unlike setSubject, null is stored as is, and toMap then puts a null value under this
        // key.
        this.outTradeNo = outTradeNo;
    }

    /**
     * timeout--超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * amount--支付金额
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * rate--支付汇率
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * productName--商品名
     */
    public void setProductName(String productName) {
        // Null is kept as is, as in setOutTradeNo.
        this.productName = productName;
    }

    /**
     * 获取模式
     *
     * @return int 模式
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * 获取类型
     *
     * @return int 类型
     */
    public int getPayType() {
        return this.payType;
    }

    /**
     * 获取支付方式属性
     *
     * @return int 支付方式属性
     */
    public int getPayAttribute() {
        return this.payAttribute;
    }

    /**
     * 获取排序
     *
     * @return int 排序
     */
    public int getSortOrder() {
        return this.sortOrder;
    }

    /**
     * 获取充值次数
     *
     * @return int 充值次数
     */
    public int getCount() {
        return this.count;
    }

    /**
     * 获取支付地址
     *
     * @return String 支付地址
     */
    public String getPayUrl() {
        return this.payUrl;
    }

    /**
     * 获取通知地址
     *
     * @return String 通知地址
     */
    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    /**
     * 获取错误码
     *
     * @return int 错误码
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * 获取返回地址
     *
     * @return String 返回地址
     */
    public String getReturnUrl() {
        return this.returnUrl;
    }

    /**
     * 获取错误信息
     *
     * @return String 错误信息
     */
    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * 获取订单标题
     *
     * @return String 订单标题
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * 获取订单号
     *
     * @return String 订单号
     */
    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    /**
     * 获取超时时间
     *
     * @return int 超时时间
     */
    public int getTimeout() {
        return this.timeout;
    }

    /**
     * 获取支付金额
     *
     * @return float 支付金额
     */
    public float getAmount() {
        return this.amount;
    }

    /**
     * 获取支付汇率
     *
     * @return float 支付汇率
     */
    public float getRate() {
        return this.rate;
    }

    /**
     * 获取商品名
     *
     * @return String 商品名
     */
    public String getProductName() {
        return this.productName;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in this object and in later
     * toMap output.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    /**
     * No checks here: null values and null or empty keys are stored, and toMap later skips them.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }


    /**
     * Builds a new map on each call from the getters, then copies extras over it. Numeric fields
     * become text through String.valueOf, so an amount of 10 gives "10.0" and the default
     * errorCode gives "-4".
     */
    public static HashMap<String, String> toMap(final PayParams payParams) {
        // An anonymous HashMap subclass fills the fixed keys in its instance initializer. Because
        // the method is static, the subclass captures only payParams, and a null payParams throws
        // NullPointerException at the first getter.
        final HashMap<String, String> valueMap = new HashMap<String, String>() {
            {
                put(HexDecryptUtils.decrypt(new byte[]{}, 241), String.valueOf(payParams.getMode()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 124), String.valueOf(payParams.getPayType()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 78), String.valueOf(payParams.getPayAttribute()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 23), String.valueOf(payParams.getSortOrder()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 68), String.valueOf(payParams.getCount()));
                // String.valueOf turns a null payUrl into the text "null". notifyUrl, returnUrl,
                // subject, outTradeNo and productName are put unchanged and can end up as null
                // values.
                put(HexDecryptUtils.decrypt(new byte[]{}, 156), String.valueOf(payParams.getPayUrl()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 88), payParams.getNotifyUrl());
                put(HexDecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(payParams.getErrorCode()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 202), payParams.getReturnUrl());
                // errorMsg is wrapped the same way, so a null here becomes the text "null".
                put(HexDecryptUtils.decrypt(new byte[]{}, 205), String.valueOf(payParams.getErrorMsg()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 25), payParams.getSubject());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 0), String.valueOf(payParams.getTimeout()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 69), String.valueOf(payParams.getAmount()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 95), String.valueOf(payParams.getRate()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 57), payParams.getOutTradeNo());
                put(HexDecryptUtils.decrypt(new byte[]{}, 95), payParams.getProductName());
            }
        };

        // Extras are written after the fixed keys, so an extra whose key equals one of them
        // replaces that field's value in the result.
        for (HashMap.Entry<String, String> entry : payParams.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty keys and null values are skipped, so unchecked entries added through
            // putExtra do not reach the returned map.
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            valueMap.put(key, value);
        }
        return valueMap;
    }

}
