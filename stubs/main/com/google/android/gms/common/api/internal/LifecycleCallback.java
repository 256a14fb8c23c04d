// Stand-in for Play services' LifecycleCallback: the base of callbacks that follow a host activity's lifecycle.
package com.google.android.gms.common.api.internal;

public class LifecycleCallback {
}
