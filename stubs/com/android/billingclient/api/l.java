/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): a product's details
 * from the store's catalogue: a() price, c() description, d() sku, e() title.
 */
package com.android.billingclient.api;

public class l {

  private final String sku;
  private final String title;
  private final String price;
  private final String description;

  l(String sku, String title, String price, String description) {
    this.sku = sku;
    this.title = title;
    this.price = price;
    this.description = description;
  }

  public String a() {
    return price;
  }

  public String c() {
    return description;
  }

  public String d() {
    return sku;
  }

  public String e() {
    return title;
  }
}
