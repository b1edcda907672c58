/*
 * Collects JSON written through the inherited writer into a StringWriter; toString returns that
 * text only when mode is 'd', and null otherwise.
 */
package com.gallador.share.sina.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter
{
  public JSONStringer()
  {
    super(new StringWriter());
  }

  public String toString()
  {
    return this.mode == 'd' ? this.writer.toString() : null;
  }
}
