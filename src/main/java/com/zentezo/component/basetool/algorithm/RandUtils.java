package com.zentezo.component.basetool.algorithm;

/**
 * Draws random numbers within ranges using Math.random, and fills an array with distinct random
 * ints.
 */
public class RandUtils {

    public static int randomInt(int from, int to) {//随机生成1个区间的点
        // Rounding makes both ends reachable: from 1 and to 3 map [1, 3) onto 1, 2 or 3, and the
        // clamps keep the result inside the range.
        int ret = (int) Math.round(Math.random() * (to - from) + from);
        ret = Math.min(to, ret);
        ret = Math.max(from, ret);
        return ret;
    }

    public static float randomFloat(float from, float to) {//随机生成1个区间的点
        // The value is rounded to a whole number before it is cast to float.
        return (float) Math.round(Math.random() * (to - from) + from);
    }

    public static long randomLong(long from, long to) {//随机生成1个区间的点
        return (long) Math.round(Math.random() * (to - from) + from);
    }


    /**
     * 包含起点负，不包含终点负
     */
    public static int[] randomCommon(int from, int to, int length) {
        // Returns null when to is below from, or when more values are requested than the range
        // size allows.
        if (length > to - from + 1 || to < from) {
            return null;
        }
        int i = 0, num = 0;
        boolean flag = false;

        int[] seed = new int[length];
        for (i = 0; i < seed.length; i++) {
            // Integer.MIN_VALUE marks empty slots, and each candidate is compared against filled
            // and empty slots alike.
            seed[i] = Integer.MIN_VALUE;
        }

        for (i = 0; i < length; ) {
            flag = true;
            // Truncation gives values from "from" up to to minus one, so to itself is never drawn.
            num = (int) (Math.random() * (to - from)) + from;
            for (int j = 0; j < seed.length; ) {
                if (num == seed[j]) {
                    flag = false;
                    break;
                } else {
                    j++;
                }
            }


            // A candidate already in the array is dropped, and drawing repeats until length
            // distinct values are found.
            if (flag) {
                seed[i] = num;
                i++;
            }

        }


        return seed;
    }
}
