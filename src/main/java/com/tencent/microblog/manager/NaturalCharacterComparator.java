/*
 * Orders Character objects by char value through Character.compareTo, for use as a raw Comparator.
 * The stored session manager plays no part in comparisons.
 */
package com.tencent.microblog.manager;

import java.util.Comparator;

class NaturalCharacterComparator
    implements Comparator
{

    NaturalCharacterComparator(MicroblogSessionManager sessionManager)
    {
        this.owner = sessionManager;
    }

    final MicroblogSessionManager owner;

    public int compareChars(Character char1, Character char2)
    {
        return char1.compareTo(char2);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareChars((Character)obj, (Character)obj1);
    }
}
