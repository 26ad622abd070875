/*
 * Stand-in for the banner SDK's request builder (not served by a reachable registry, not rebuilt):
 * the built request is the builder itself and carries nothing.
 */
package com.google.android.gms.ads;

public class d_2 {
  /** Builds the request. */
  public d_2 a() {
    return this;
  }
}
