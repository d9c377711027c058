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
        // Sorts newest first; equal modification times return 1, never 0.
        return file.lastModified() <= file1.lastModified() ? 1 : -1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByModified((File)obj, (File)obj1);
    }
        
}
