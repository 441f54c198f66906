// Stand-in for AndroidX Lifecycle's CreationExtras (type only).
package androidx.lifecycle.viewmodel;

public abstract class CreationExtras {
}
