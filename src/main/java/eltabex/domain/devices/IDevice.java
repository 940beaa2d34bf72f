/*
 * A device of the model: it measures a quantity at its place (a point, a box, a plane or a line),
 * may use a model record (a detector's link model, a sprinkler's spray), and offers its reading
 * as a signal. Devices are equal when they are of one class with equal state.
 */
package eltabex.domain.devices;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import eltabex.domain.IPyroObject;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;

public interface IDevice extends IPyroObject, ISignalSource
{
    IQuantity getQuantity();

    /** The place: a FreePointLoc, AttachedPointLoc, UnitAABox, AARectangle or UnitLineSeg3D. */
    Object getGeometry();

    /** The model record the device uses, or null. */
    IPyroObject getModel();

    abstract class Base extends IPyroObject.Named implements IDevice
    {
        private final IQuantity d_quantity;
        private final Object d_geometry;
        private final IPyroObject d_model;

        protected Base(String name, IQuantity quantity, Object geometry, IPyroObject model)
        {
            super(name);
            d_quantity = quantity;
            d_geometry = geometry;
            d_model = model;
        }

        public IQuantity getQuantity() {return d_quantity;}
        public Object getGeometry() {return d_geometry;}
        public IPyroObject getModel() {return d_model;}

        public Collection<? extends IPyroObject> getDependencies()
        {
            return d_model == null ? Collections.<IPyroObject>emptyList() : Collections.singletonList(d_model);
        }

        public List<IOutPin> getOutputPins()
        {
            return Collections.<IOutPin>singletonList(new IDoubleOutPin()
            {
                public String getName() {return Base.this.getName();}
                public int getUnitType() {return d_quantity.get().unitType;}
                public boolean equals(Object o) {return o instanceof IDoubleOutPin && getName().equals(((IOutPin)o).getName());}
                public int hashCode() {return getName().hashCode();}
            });
        }

        /** The state beyond name, quantity, place and model that equality compares. */
        protected Object[] extraState() {return new Object[0];}

        public boolean equals(Object o)
        {
            if (o == null || o.getClass() != getClass())
                return false;
            Base d = (Base)o;
            return getName().equals(d.getName()) && d_quantity.equals(d.d_quantity)
                && d_geometry.equals(d.d_geometry) && (d_model == null ? d.d_model == null : d_model.equals(d.d_model))
                && Arrays.equals(extraState(), d.extraState());
        }

        public int hashCode() {return getName().hashCode();}
    }
}
