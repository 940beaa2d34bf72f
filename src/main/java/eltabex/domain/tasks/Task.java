/*
 * A change of the model that can be undone.
 */
package eltabex.domain.tasks;

public interface Task
{
    void run();

    void undo();
}
