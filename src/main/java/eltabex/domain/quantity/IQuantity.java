/*
 * A quantity that a device or output measures, possibly of one record (a material's density).
 */
package eltabex.domain.quantity;

import java.io.Serializable;

public interface IQuantity extends Serializable
{
    Quantity get();
}
