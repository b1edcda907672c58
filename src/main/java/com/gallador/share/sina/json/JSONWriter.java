package com.gallador.share.sina.json;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer the text goes to and the writer's mode ('i' = initial,
 * 'd' = done).
 */
public class JSONWriter
{
  protected char mode;
  protected Writer writer;

  public JSONWriter(Writer w)
  {
    this.mode = 'i';
    this.writer = w;
  }
}
