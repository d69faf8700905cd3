package com.belvofen.webtv.client;

/** Ids of the data-binding variables (normally generated); the numbers are those the *BindingImpl classes use. */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 2;

  public static final int fragment = 9;

  public static final int item = 13;

  public static final int selectedItem = 25;

  public static final int title = 31;
}
