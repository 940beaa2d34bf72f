/*
 * A record of the model: named, serializable, and depending on other records (a surface on its
 * materials, a detector on its model). Records of a kind whose names are keys (isosurfaces,
 * slices) derive the name from their content.
 */
package eltabex.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

public interface IPyroObject extends Serializable
{
    String getName();

    void setName(String name);

    /** The records this one refers to. */
    Collection<? extends IPyroObject> getDependencies();

    /** A record with a name that the user gives it. */
    abstract class Named implements IPyroObject
    {
        private String d_name;

        protected Named(String name) {d_name = name;}

        public String getName() {return d_name;}

        public void setName(String name) {d_name = name;}

        public Collection<? extends IPyroObject> getDependencies() {return Collections.emptyList();}

        public String toString() {return d_name;}
    }
}
