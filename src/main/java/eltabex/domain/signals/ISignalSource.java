/*
 * Something whose outputs can drive ramps and controls.
 */
package eltabex.domain.signals;

import java.util.List;

public interface ISignalSource
{
    List<IOutPin> getOutputPins();
}
