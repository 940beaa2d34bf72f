/*
 * Stand-in for the maker's reference-counted resource.
 */
package thunderheadeng.util;

public interface Disposable
{
    void acquire();
    void release();
    void dispose();
}
