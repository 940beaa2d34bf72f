/*
 * An output of a signal source.
 */
package eltabex.domain.signals;

import java.io.Serializable;

public interface IOutPin extends Serializable
{
    String getName();
}
