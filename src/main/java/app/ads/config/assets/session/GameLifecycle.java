/*
 * Provides cutout detection and bar insets for one device family. getBarInset looks up a dimension
 * resource by name and, when it exists and is non-zero, builds the inset rectangle from its pixel
 * size; otherwise it falls back to the inherited inset. hasCutout reads a string through
 * invokeStaticString, which calls a static two-String method on the class named by className by
 * reflection, and compares the result with an expected value.
 */
package app.ads.config.assets.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

import core.params.checks.ParamChecks;

public final class GameLifecycle extends DisplayInsetsProvider {

    @Override
    public Rect getBarInset(Context context) {
        ParamChecks.checkParam(context, Base64DecryptUtils.decrypt(new byte[]{}, 30));
        int identifier = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 168));
        // getIdentifier returns 0 for an unknown resource, so the size stays 0, and a size of 0
        // sends the call to the inherited inset instead of building an empty rectangle.
        int dimensionPixelSize = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
        return dimensionPixelSize == 0 ? super.getBarInset(context) : buildInsetRect(context, dimensionPixelSize);
    }

    @Override
    public boolean hasCutout(Context context) {
        ParamChecks.checkParam(context, Base64DecryptUtils.decrypt(new byte[]{}, 54));
        return ParamChecks.areEqual(invokeStaticString(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 131)), HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    // 反射调用静态方法 (key, 默认值)，失败时返回默认值
    @SuppressLint({"PrivateApi"})
    public final String invokeStaticString(String key, String defValue) {
        ParamChecks.checkParam(key, HexDecryptUtils.decrypt(new byte[]{}, 60));
        ParamChecks.checkParam(defValue, HexDecryptUtils.decrypt(new byte[]{}, 222));
        try {
            Class<?> forName = Class.forName(this.className);
            ParamChecks.checkNotNull(forName, HexDecryptUtils.decrypt(new byte[]{}, 109));
            Method declaredMethod = forName.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 175), String.class, String.class);
            ParamChecks.checkNotNull(declaredMethod, HexDecryptUtils.decrypt(new byte[]{}, 78));
            // The method is static, so the receiver argument passed to invoke is ignored; the
            // Class object is only a placeholder.
            Object invoke = declaredMethod.invoke(forName, key, defValue);
            if (invoke == null) {
                throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 94));
            }
            return (String) invoke;
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        } catch (Throwable unused) {
            return defValue;
        }
    }

    public final String className = HexDecryptUtils.decrypt(new byte[]{}, 142);

}
