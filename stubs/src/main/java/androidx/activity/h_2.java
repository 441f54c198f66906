// Stand-in for an R8 helper of AndroidX: k(Object) checks that a registered lifecycle callback is there.
package androidx.activity;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static void k(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
