/*
 * Abstract Runnable that keeps its constructor argument in a protected field for subclasses.
 */
package obnotix.android.shared;

public abstract class DelegatingRunnable implements Runnable {
    public DelegatingRunnable(Object delegate) { this.payload = delegate; }
    protected Object payload;
}
