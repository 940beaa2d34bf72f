/*
 * The species of the model, and the species that FDS predefines.
 */
package eltabex.domain;

public class ExSpecList extends Composite<ExSpec>
{
    public enum Predefined
    {
        AIR, OXYGEN, NITROGEN, HYDROGEN, WATER_VAPOR, CARBON_DIOXIDE, CARBON_MONOXIDE, METHANE,
        PROPANE, HELIUM, ARGON;

        public String getName() {return name().replace('_', ' ');}
    }

    public ExSpecList() {super("Species", ExSpec.class, true);}
}
