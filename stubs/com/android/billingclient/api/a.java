/*
 * Stand-in for the Google Play billing client (the billing service is not rebuilt here). The store
 * sells the in-app products listed in billing-catalogue.txt (one a line: sku;title;price;
 * description). It answers unpaid: a purchase stays pending (state 2) and is kept as owned until
 * consumed. Only tests set paid, which makes purchases purchased (state 1).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class a {

  /** Set by tests alone. */
  public static boolean paid = false;

  private final k purchasesListener;
  private final List<i> owned = new ArrayList<>();

  private a(k purchasesListener) {
    this.purchasesListener = purchasesListener;
  }

  public static Builder a(Context context) {
    return new Builder();
  }

  public static class Builder {

    private k purchasesListener;

    public Builder a(k purchasesListener) {
      this.purchasesListener = purchasesListener;
      return this;
    }

    /** Accepts pending purchases, the state the stand-in's unpaid purchases stay in. */
    public Builder a() {
      return this;
    }

    public a b() {
      return new a(purchasesListener);
    }
  }

  /** Connects to the store, which is always there. */
  public void a(c listener) {
    listener.a(new e(0));
  }

  /** The details of the asked in-app skus that the catalogue holds; others are left out. */
  public void a(m params, n listener) {
    List<l> details = new ArrayList<>();
    if ( "inapp".equals(params.type) ) {
      for ( l product : catalogue() ) {
        if ( params.skus.contains(product.d()) ) {
          details.add(product);
        }
      }
    }
    listener.a(new e(0), details);
  }

  /** Buys a product; without its details (5, developer error) nothing is bought. */
  public void a(Activity activity, d params) {
    if ( params.details == null ) {
      purchasesListener.a(new e(5), null);
      return;
    }

    i purchase = new i(paid ? 1 : 2, System.currentTimeMillis(), "GPA." + UUID.randomUUID(), params.details.d());
    owned.add(purchase);
    List<i> purchases = new ArrayList<>();
    purchases.add(purchase);
    purchasesListener.a(new e(0), purchases);
  }

  /** The owned purchases. */
  public void a(String type, j listener) {
    listener.a(new e(0), new ArrayList<>(owned));
  }

  /** Consumes the owned purchase of the product; without one, 8 (item not owned). */
  public void a(f params, g listener) {
    for ( i purchase : owned ) {
      if ( purchase.g().contains(params.productId) ) {
        owned.remove(purchase);
        listener.a(new e(0), params.productId);
        return;
      }
    }
    listener.a(new e(8), params.productId);
  }

  private static List<l> catalogue() {
    List<l> products = new ArrayList<>();
    try ( BufferedReader reader = new BufferedReader(new InputStreamReader(
        a.class.getResourceAsStream("/billing-catalogue.txt"), StandardCharsets.UTF_8)) ) {
      String line;
      while ( (line = reader.readLine()) != null ) {
        String[] fields = line.split(";", 4);
        if ( fields.length == 4 ) {
          products.add(new l(fields[0], fields[1], fields[2], fields[3]));
        }
      }
    } catch ( IOException e ) {
      throw new IllegalStateException("billing-catalogue.txt unreadable", e);
    }
    return products;
  }
}
