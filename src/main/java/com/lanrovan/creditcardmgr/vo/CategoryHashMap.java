/*
 * Maps category IDs to drawable resource IDs for row icons. Any negative amount gets the income
 * picture whatever the category. An unmapped ID makes hash.get return null, and unboxing that null
 * to int throws NullPointerException. The exception is caught, and the kind_other picture is
 * returned.
 */
package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.creditcardmgr.R;

import java.util.HashMap;

public class CategoryHashMap {

    private HashMap<Integer, Integer> hash;

    public CategoryHashMap() {
        hash = new HashMap<>();
        hash.put(1001, R.drawable.kind_1001);
        hash.put(1002, R.drawable.kind_1002);
        hash.put(1003, R.drawable.kind_1003);
        hash.put(1004, R.drawable.kind_1004);
        hash.put(1005, R.drawable.kind_1005);
        hash.put(1006, R.drawable.kind_1006);
        hash.put(1007, R.drawable.kind_1007);

        hash.put(4005, R.drawable.kind_4005);
        hash.put(3004, R.drawable.kind_3004);


        hash.put(5005, R.drawable.kind_5005);
    }

    /**
     * For example, (1001, -3f) gives kind_234 and (9999, 5f) gives kind_other; a zero amount still
     * goes through the lookup.
     */
    public int getPicFromID(int categoryId, float money) {
        if (money < 0) {
            return getMoneyInPic();
        }
        try {
            return hash.get(categoryId);
        } catch (NullPointerException e) {
        }
        return getOther();
    }


    private int getMoneyInPic() {
        return R.drawable.kind_234;
    }

    private int getOther() {
        return R.drawable.kind_other;
    }
}
