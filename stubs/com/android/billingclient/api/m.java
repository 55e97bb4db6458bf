/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the parameters of a
 * product details query: the skus asked for and their type.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class m {

  final List<String> skus;
  final String type;

  private m(List<String> skus, String type) {
    this.skus = skus;
    this.type = type;
  }

  public static a a() {
    return new a();
  }

  public static class a {

    private List<String> skus = new ArrayList<>();
    private String type;

    public a a(List<String> skus) {
      this.skus = new ArrayList<>(skus);
      return this;
    }

    public a a(String type) {
      this.type = type;
      return this;
    }

    public m a() {
      return new m(skus, type);
    }
  }
}
