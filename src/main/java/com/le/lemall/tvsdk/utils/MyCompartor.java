/*
 * Orders SelectionMenuEntity items by getIsOptional read as an integer, largest first; if either
 * side has empty text, the pair counts as equal.
 */
package com.le.lemall.tvsdk.utils;

import android.text.TextUtils;

import com.le.lemall.tvsdk.entity.SelectionMenuEntity;

import java.util.Comparator;

public class MyCompartor implements Comparator
{

	@Override
	public int compare(Object lhs, Object rhs)
	{
		int flag = 0;
		SelectionMenuEntity lhsEntity = (SelectionMenuEntity) lhs;
		SelectionMenuEntity rhsEntity = (SelectionMenuEntity) rhs;

		// 是否可选规模
		if (!TextUtils.isEmpty(lhsEntity.getIsOptional()) && !TextUtils.isEmpty(rhsEntity.getIsOptional()))
		{
			// Non-numeric text throws NumberFormatException. Example: "2" against "1" gives -1, so
			// "2" sorts first.
			int size_l0 = Integer.parseInt(lhsEntity.getIsOptional());
			int size_l1 = Integer.parseInt(rhsEntity.getIsOptional());
			if (size_l0 > size_l1)
			{
				flag = -1;
			}
			else
			{
				if (size_l0 != size_l1)
				{
					flag = 1;
				}
			}
		}

		return flag;
	}

}
