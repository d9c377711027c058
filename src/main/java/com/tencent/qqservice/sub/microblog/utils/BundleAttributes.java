/*
 * Copies byte arrays from an Android Bundle into a UniAttribute under the same key, and can insist
 * that the key is present.
 */
package com.tencent.qqservice.sub.microblog.utils;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.microblog.exception.IllegalParamException;

public final class BundleAttributes {
    public static void putBytes(UniAttribute attribute, Bundle extras, String key, boolean canBeNull) throws IllegalParamException{
        byte[] bytes = extras.getByteArray(key);
        // An empty array is still non-null, so it is put. Only an absent key or a null value
        // reaches the else branch.
        if (bytes != null) attribute.put(key, bytes);
        else if (!canBeNull){
            throw new IllegalParamException(String.format("The value with key: %s can't be null, forget to set?", key));
        }
    }

    public static void putRequiredBytes(UniAttribute attribute, Bundle extras, String key) throws IllegalParamException{
        putBytes(attribute, extras, key, false);
    }

}
