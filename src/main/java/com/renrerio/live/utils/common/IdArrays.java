package com.renrerio.live.utils.common;

import com.renrerio.live.R;

public class IdArrays {
    public static int[] emptyIntsA = new int[]{};
    public static int[] emptyIntsB = new int[]{};
    public static int[] emptyIntsC = new int[]{};

    public static int[] guestIconIds = new int[]{
            R.drawable.guest_0, R.drawable.guest_1, R.drawable.guest_2, R.drawable.guest_3,
            R.drawable.guest_4, R.drawable.guest_5, R.drawable.guest_6
    };
}
