/*
 * Maps a detail category id to a drawable resource id for its icon, using a table the constructor
 * fills in.
 */
package com.lanrovan.creditcardmgr.vo;

import com.lanrovan.creditcardmgr.R;

import java.util.HashMap;

/**
 * 明细分类id和pic的对应关系算法
 */
public class DetailCategoryHashMap {

	private HashMap<Integer, Integer> hash = new HashMap<Integer, Integer>();

    public DetailCategoryHashMap() {
        super();
        hash.put(1001,R.drawable.kind_1001);
        hash.put(1002,R.drawable.kind_1002);
        hash.put(1003,R.drawable.kind_1003);
        hash.put(1004,R.drawable.kind_1004);
        hash.put(1005,R.drawable.kind_1005);
        hash.put(1006,R.drawable.kind_1006);
        hash.put(1007,R.drawable.kind_1007);
        hash.put(4005,R.drawable.kind_4005);
        hash.put(3004,R.drawable.kind_3004);
        hash.put(5005,R.drawable.kind_5005);
    }

	/**
	 * 可扩展的接口
	 */
	public int getPicFromID(int classId, float recordConut) {
        // A negative count picks the money-in icon before any lookup, whatever classId is; a count
        // of 0 still goes to the table.
        if(recordConut < 0 ){
            return getMoneyInPic();
        }
		int pic = 0;
		try {
			// An id missing from the table makes get return null, and unboxing that into int
			// throws NullPointerException, which is caught to return the fallback icon; e.g.
			// classId 9999 with count 5 gives kind_other.
			pic = hash.get(classId);
		} catch (NullPointerException e) {
			pic = getOther();
		}
		return pic;
	}

	private int getMoneyInPic() {
		return  R.drawable.kind_234;

	}

	/**
	 * 没有匹配到的默认其他
	 */
	private int getOther() {
		return R.drawable.kind_other;
	}
}
