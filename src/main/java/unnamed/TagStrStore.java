package unnamed;

import com.lanrovan.creditcardmgr.vo.TagStrAll;

/**
 * The bill strings fetched at launch, kept for the pages that show them.
 */
public class TagStrStore {
    private static volatile TagStrAll tagStr;
    private static volatile boolean tagLoaded;

    public static TagStrAll getTagStr() {
        return tagStr;
    }

    public static void setTagStr(TagStrAll tags) {
        tagStr = tags;
    }

    public static boolean isTagLoaded() {
        return tagLoaded;
    }

    public static void setTagLoaded(boolean loaded) {
        tagLoaded = loaded;
    }
}
