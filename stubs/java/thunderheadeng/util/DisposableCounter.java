/*
 * Stand-in for the maker's reference counter: the last release disposes the owner.
 */
package thunderheadeng.util;

public class DisposableCounter
{
    private int d_count = 1;

    public void acquire(Disposable owner) {d_count++;}

    public void release(Disposable owner)
    {
        if (--d_count == 0)
            owner.dispose();
    }
}
