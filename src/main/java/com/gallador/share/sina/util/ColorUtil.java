/*
 * Builds 12-step color gradients as ARGB ints through Android's Color class from '#RRGGBB'
 * strings. One form blends between two colors; the other fades a single color toward darker
 * shades. Hex digits are read from fixed positions 1 to 6, so position 0 is skipped and each
 * string needs at least seven characters. Alpha is always 255.
 */
package com.gallador.share.sina.util;

import android.graphics.Color;

public final class ColorUtil
{
  public static int[] cmputeGradient(String sourceColor, String twoColor)
  {
    char[] startTemp = sourceColor.toCharArray();
    // Each channel is two hex digits, so "#3A...." gives red 3*16+10 = 58.
    int sr = toNumber(startTemp[1]) * 16 + toNumber(startTemp[2]);
    int sg = toNumber(startTemp[3]) * 16 + toNumber(startTemp[4]);
    int sb = toNumber(startTemp[5]) * 16 + toNumber(startTemp[6]);

    char[] endTemp = twoColor.toCharArray();
    int er = toNumber(endTemp[1]) * 16 + toNumber(endTemp[2]);
    int eg = toNumber(endTemp[3]) * 16 + toNumber(endTemp[4]);
    int eb = toNumber(endTemp[5]) * 16 + toNumber(endTemp[6]);

    int layer = 12;

    int[] colors = new int[layer];
    for (int i = 0; i < layer; i++)
    {
      int a = 255;

      // Integer interpolation never reaches the end color: step i adds i/12 of the difference, so
      // for red going from 0 to 240 the steps are 0, 20, ..., 220.
      int r = sr + (er - sr) * i / layer;
      int g = sg + (eg - sg) * i / layer;
      int b = sb + (eb - sb) * i / layer;

      colors[i] = Color.argb(a, r, g, b);
    }

    return colors;
  }

  public static int[] cmputeGradient(String startColor, boolean line, GradientMode mode)
  {
    char[] startTemp = startColor.toCharArray();
    int sr = toNumber(startTemp[1]) * 16 + toNumber(startTemp[2]);
    int sg = toNumber(startTemp[3]) * 16 + toNumber(startTemp[4]);
    int sb = toNumber(startTemp[5]) * 16 + toNumber(startTemp[6]);

    int precent = 3;

    int layer = 12;
    int[] tempColors = new int[layer];
    for (int i = 0; i < layer; i++)
    {
      int a = 255;

      // Each step's target is the start divided by 3, 6, 9 and so on; for red 240 at i=1 the
      // target is 240/6 = 40, giving 240+(40-240)*1/12 = 224, while i=0 keeps the start color.
      int sr1 = sr / ((i + 1) * precent);
      int sg1 = sg / ((i + 1) * precent);
      int sb1 = sb / ((i + 1) * precent);
      int r = sr + (sr1 - sr) * i / layer;
      int g = sg + (sg1 - sg) * i / layer;
      int b = sb + (sb1 - sb) * i / layer;

      tempColors[i] = Color.argb(a, r, g, b);
    }
    int[] colors = new int[layer];
    // LightToDark keeps the start color at index 0, while DarkToLight reverses the array so the
    // start color comes last.
    switch (mode)
    {
    case DarkToLight:
      for (int i = layer - 1; i >= 0; i--)
        colors[i] = tempColors[(11 - i)];
      break;
    case LightToDark:
      colors = tempColors;
      break;
    }
    // With a divider, layers 5 and 6 are left out
    return line ? new int[] { colors[0], colors[1], colors[2], colors[3], colors[4], 
      colors[7], colors[8], colors[9], colors[10], colors[11] } : colors;
  }

  /**
   * Digits and a-f or A-F map to 0-15; any other character yields its raw offset from '0'.
   */
  private static int toNumber(char number)
  {
    int n = number - '0';
    switch (number)
    {
    case 'a':
    case 'A':
      n = 10;
      break;
    case 'b':
    case 'B':
      n = 11;
      break;
    case 'c':
    case 'C':
      n = 12;
      break;
    case 'd':
    case 'D':
      n = 13;
      break;
    case 'e':
    case 'E':
      n = 14;
      break;
    case 'f':
    case 'F':
      n = 15;
      break;
    }

    return n;
  }

  public static enum GradientMode
  {
    DarkToLight, LightToDark;
  }
}
