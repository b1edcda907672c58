/*
 * Declares a contract for objects that can render themselves as JSON text.
 */
package com.gallador.share.sina.json;

public interface JSONString
{
  String toJSONString();
}
