/*
 * Holds one relation group, identified by relationId, with a father/child type relation and an
 * array of link-type relations, packed by MessagePack in the field order given by @Index. The
 * three lookups are synchronized on the instance and only read fatherType and linkTypes.
 * checkInFatherType sorts an id into father, child or neither, while isInLinkType and findLinkType
 * scan linkTypes for a relation whose from or to type matches. Equality depends on relationId
 * alone.
 */
package com.lanrovan.creditcardmgr.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

import unnamed.StringUtils2;

@Message
public class FlowRelationGroup
{
    @Index(0)
    public String relationId;
    
    @Index(1)
    public FlowFatherTypeRelation fatherType;

    @Index(2)
    public FlowLinkTypeRelation[] linkTypes;

    /**
     * Results of checkInFatherType; NIL means the id was in neither list or fatherType was null.
     */
    public final static int CHECK_RESULT_NIL = 0;
    public final static int CHECK_RESULT_FATHER = 1;
    public final static int CHECK_RESULT_CHILD = 2;

    /**
     * With both relations null, the lookups report no match instead of failing.
     */
    public FlowRelationGroup()
    {
        fatherType = null;
        linkTypes = null;
    }

    public FlowRelationGroup(String np)
    {
        this();
        relationId = np;
    }

    /**
     * Father ids are scanned before child ids, so an id in both lists reports FATHER; for example,
     * with fatherIds {5} and childIds {5, 7}, id 5 gives FATHER, 7 gives CHILD and 9 gives NIL.
     */
    public synchronized int checkInFatherType(long id)
    {
        int result = CHECK_RESULT_NIL;
        if (null != fatherType)
        {
            if (null != fatherType.fatherIds && fatherType.fatherIds.length > 0)
            {
                for (long fid : fatherType.fatherIds)
                {
                    if (fid == id)
                    {
                        result = CHECK_RESULT_FATHER;
                        break;
                    }
                }
            }
            
            if (result == CHECK_RESULT_NIL)
            {
                if (null != fatherType.childIds && fatherType.childIds.length > 0)
                {
                    for (long cid : fatherType.childIds)
                    {
                        if (cid == id)
                        {
                            result = CHECK_RESULT_CHILD;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public synchronized boolean isInLinkType(long id)
    {
        boolean result = false;
        if (null != linkTypes && linkTypes.length >= 1)
        {
            for (FlowLinkTypeRelation relation : linkTypes)
            {
                if (relation.fromTypeId == id || relation.toTypeId == id)
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Uses the same match rule as isInLinkType but returns the first matching relation in array
     * order, or null when linkTypes is null, empty or has no match.
     */
    public synchronized FlowLinkTypeRelation findLinkType(long id)
    {
        FlowLinkTypeRelation result = null;
        if (null != linkTypes && linkTypes.length >= 1)
        {
            for (FlowLinkTypeRelation relation : linkTypes)
            {
                if (relation.fromTypeId == id || relation.toTypeId == id)
                {
                    result = relation;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only relationId is compared, through StringUtils2.contentEquals; fatherType and linkTypes
     * are ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if(null != o && o instanceof FlowRelationGroup)
        {
            String np = ((FlowRelationGroup)o).relationId;
            result = StringUtils2.contentEquals(np, relationId);
        }
        return result;
    }
}
