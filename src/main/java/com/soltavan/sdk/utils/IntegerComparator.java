/*
 * Orders Integer values ascending through their natural compareTo.
 */
package com.soltavan.sdk.utils;

import java.util.Comparator;

final class IntegerComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer lhs, Integer rhs) {
        return lhs.compareTo(rhs);
    }
}
