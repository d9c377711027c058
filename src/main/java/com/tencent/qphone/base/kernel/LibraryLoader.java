/*
 * Finds and loads native libraries and resolves the app's working directories. loadLibrary tries a
 * fixed list of file paths under the files, lib and cache directories and loads the first that
 * exists with System.load. If nothing loads, it falls back to System.loadLibrary. The directory
 * helpers create folders on demand and are synchronized on the class, so concurrent callers don't
 * race on mkdirs.
 */
package com.tencent.qphone.base.kernel;

import android.content.Context;

import java.io.File;

public class LibraryLoader
{
  /**
   * Used only when the app's files directory is missing or not writable.
   */
  private static String DEFAULT_DIR = "/sdcard/MSF/files";

  /**
   * Returns the app files directory path, or DEFAULT_DIR (created on demand) when that directory
   * is missing or unwritable.
   */
  public static synchronized String getFilesDirPath(Context appContext) {
    String path = appContext.getFilesDir().getAbsolutePath();
    File alt = new File(path);

    if ((!alt.exists()) || (!alt.canWrite())) {
      path = DEFAULT_DIR;
      alt = new File(path);
      alt.mkdirs();
    }

    return path;
  }

  public static synchronized File getLoadDir(String path)
  {
    // The path is appended as is, so callers pass a directory without a trailing slash; e.g.
    // "/x/files" gives "/x/files/load".
    File loadDir = new File(path + "/load/");

    if (!loadDir.exists()) {
      loadDir.mkdirs();
    }

    return loadDir;
  }

  public static synchronized File getCacheTempDir(String path) {
    File cacheTempDir = new File(path + "/cacheTemp/");

    if (!cacheTempDir.exists()) {
      cacheTempDir.mkdirs();
    }

    return cacheTempDir;
  }

  public static boolean loadLibrary(String libName, Context appContext)
  {
    // First pass: the "load" subfolder of the files directory, trying libName as given, then
    // libName.so, then lib + libName + .so.
    File dir = getLoadDir(appContext.getFilesDir().getAbsolutePath());
    String libfile_dir = dir.getAbsolutePath();
    File lib = new File(libfile_dir + "/" + libName);

    if (!lib.exists())
      lib = new File(libfile_dir + "/" + libName + ".so");

    if (!lib.exists()) {
      lib = new File(libfile_dir + "/lib" + libName + ".so");
    }

    boolean loaded = false;

    if (lib.exists()) {
      // A file that exists but fails to link leaves loaded false, so the later passes still run.
      try {
	System.load(lib.getAbsolutePath());
	loaded = true;
      }
      catch (UnsatisfiedLinkError ignored)
      {
      }
    }

    if (!loaded) {
      try {
	// Second pass derives the app lib directory as a sibling of the cache directory:
	// "/data/data/pkg/cache" becomes "/data/data/pkg/lib/".
	dir = appContext.getCacheDir();
	libfile_dir = dir.getAbsolutePath();
	int index = libfile_dir.lastIndexOf('/');

	if (index != -1)
	  libfile_dir = libfile_dir.substring(0, index) + "/lib/";
	else
	  libfile_dir = "";
      }
      catch (Exception e)
      {
	// Used if getCacheDir throws; dir then still holds the files load directory, and the cache-dir
	// candidates below use it.
	libfile_dir = "/data/data/" + appContext.getPackageName() + "/lib/";
      }

      lib = new File(libfile_dir + libName);

      if (!lib.exists()) {
	lib = new File(libfile_dir + "/lib" + libName + ".so");
      }

      // The last two candidates look directly in the directory held by dir.
      if (!lib.exists()) {
	lib = new File(dir.getAbsolutePath() + "/" + libName + ".so");
      }

      if (!lib.exists()) {
	lib = new File(dir.getAbsolutePath() + "/lib" + libName + ".so");
      }

      if (lib.exists()) {
	try {
	  System.load(lib.getAbsolutePath());
	  loaded = true;
	}
	catch (UnsatisfiedLinkError ignored)
	{
        }
      }
    }
    if (!loaded) {
      try
      {
	System.out.println("try to load library: " + libName + " with default path");
	// Last resort: the system search path for libName, which by platform convention maps to
	// lib<name>.so.
	System.loadLibrary(libName);
	loaded = true;
      }
      catch (UnsatisfiedLinkError e)
      {
	System.out.println("cannot load library " + libName);
	loaded = false;
      }

    }

    return loaded;
  }

  /**
   * Packs value big-endian into four bytes: 0x01020304 gives {1, 2, 3, 4}, and -1 gives four 0xFF
   * bytes.
   */
  public static byte[] intToBytes(int value)
  {
    byte[] src = new byte[4];
    src[0] = ((byte)(value >>> 24 & 0xFF));
    src[1] = ((byte)(value >>> 16 & 0xFF));
    src[2] = ((byte)(value >>> 8 & 0xFF));
    src[3] = ((byte)(value & 0xFF));
    return src;
  }
}
