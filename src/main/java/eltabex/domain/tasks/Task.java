/*
 * A change of the model that can be undone.
 */
package eltabex.domain.tasks;

public interface Task
{
    void run();

    void undo();

    /** Whether the run failed and left the model as it was. */
    default boolean failed() {return false;}
}
