// Stand-in for AndroidX Lifecycle's CreationExtras (type only).
package extras;

public abstract class ModelExtras {
}
