/*
 * Orders File objects by last-modified time, newest first, for sorting through the raw Comparator
 * interface.
 */
package com.tencent.microblog.manager;

import java.io.File;
import java.util.Comparator;

class FileAgeComparator
    implements Comparator
{

    FileAgeComparator()
    {
    }

    public int compareByModified(File file, File file1)
    {
        // Sorts newest first; equal modification times return 0.
        long l = file.lastModified();
        long l1 = file1.lastModified();
        return l < l1 ? 1 : (l == l1 ? 0 : -1);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        // Arguments that are not File instances fail here with ClassCastException.
        return compareByModified((File)obj, (File)obj1);
    }
        
}
