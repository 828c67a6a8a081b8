/*
 * Declares a package-private interface whose one method takes two byte arrays.
 */
package com.google.android.gms.internal;

interface fs
{
  void a(byte[] first, byte[] second);
}
