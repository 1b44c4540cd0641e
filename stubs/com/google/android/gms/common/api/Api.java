/* Stand-in for Google Play services' API key type (see Auth). */
package com.google.android.gms.common.api;

public final class Api<O> {
}
