package com.gallador.share.sina.bean;

import java.io.Serializable;

/** The account a verified access token belongs to. */
public class User
  implements Serializable
{
}
