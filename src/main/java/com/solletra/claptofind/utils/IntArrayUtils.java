/*
 * True only for a non-empty int array whose elements are all zero; an empty array gives false.
 */
package com.solletra.claptofind.utils;

public class IntArrayUtils
{
    public static boolean isAllZero(int[] array)
    {
       if(array.length < 1)
           return false;
        for (int s : array)
            if (s != 0)
                return false;
        return true;
    }
}
