/*
 * Converts between files and byte arrays. Reading loads a whole file into memory in 4096-byte
 * chunks, and writing sends an array to a path through a buffered stream. Errors are logged and
 * returned as null or false rather than thrown.
 */
package com.gallador.share.sina.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileByte
{
  public static byte[] getBytesFromFile(File file)
  {
    try
    {
      if (file == null) {
        Log.e("helper:", "the file is null!");
        return null;
      }
      FileInputStream in = new FileInputStream(file);

      ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
      byte[] b = new byte[4096];
      int n;
      // read returns -1 at end of file, and only the n bytes actually read are copied because the
      // last chunk is usually shorter.
      while ((n = in.read(b)) != -1) {
        out.write(b, 0, n);
      }
      in.close();
      out.close();

      return out.toByteArray();
    } catch (IOException e) {
      Log.e("helper", "get bytes from file process error!");
      return null;
    }
  }

  public static byte[] getBytesFromFile(String filepath)
  {
    // A null path throws from the File constructor before the null check in the File overload is
    // reached.
    File file = new File(filepath);
    return getBytesFromFile(file);
  }

  public static boolean saveBytes2File(byte[] bfile, String filePath)
  {
    BufferedOutputStream bos = null;
    // The result reports whether the bytes were written and the stream could be closed
    boolean closed = false;
    try
    {
      File file = new File(filePath);
      FileOutputStream fos = new FileOutputStream(file);
      bos = new BufferedOutputStream(fos);
      // Nothing is flushed here; the buffered bytes reach the file when close runs in the finally
      // block.
      bos.write(bfile);
    } catch (Exception e) {
      Log.e("helper", "get file from byte process error!");
      // The finally block still runs before this return and closes the stream if it was opened.
      return false;
    }
    finally {
      if (bos != null) {
        try {
          bos.close();
          closed = true;
        } catch (IOException e1) {
          Log.e("helper", "get file from byte process error!");
        }
      }
    }

    return closed;
  }
}
