/*
 * Sorts SkuListBean items by their isSoldOut text, read as an integer, with higher values placed
 * first.
 */
package com.le.lemall.tvsdk.utils;

import android.text.TextUtils;

import com.le.lemall.tvsdk.entity.RushInfoEntity;

import java.util.Comparator;

public class ActivitySkuSoldoutCompartor implements Comparator {
    @Override
	public int compare(Object oa, Object ob) {
        int result = 0;
        RushInfoEntity.SkuListBean sb1 = (RushInfoEntity.SkuListBean) oa;
        RushInfoEntity.SkuListBean sb2 = (RushInfoEntity.SkuListBean) ob;

        // A pair counts as equal when either value is null or empty. For example, "1" against "0"
        // gives -1, so the "1" item sorts first. Non-numeric text makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(sb1.getIsSoldOut()) && !TextUtils.isEmpty(sb2.getIsSoldOut())) {
            int v1 = Integer.parseInt(sb1.getIsSoldOut());
            int v2 = Integer.parseInt(sb2.getIsSoldOut());
            if (v1 > v2) {
                result = -1;
            } else if (v1 == v2) {
                result = 0;
            } else {
                result = 1;
            }
        }
        return result;
    }
}
