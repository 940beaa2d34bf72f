/*
 * How numbers are written to FDS files, and how the writer reports a problem (here on the error
 * stream; a subclass may ask the user).
 */
package eltabex.io.fds;

import java.util.Locale;

public class FDSRenderProps
{
    public interface IDecimalFormatter
    {
        String format(double v);
    }

    /** Fixed decimals, right-aligned in a field of the given width. */
    public static class AlignedFormatter implements IDecimalFormatter
    {
        public final int width, numDecimals;

        public AlignedFormatter(int width, int numDecimals)
        {
            this.width = width;
            this.numDecimals = numDecimals;
        }

        public String format(double v) {return String.format(Locale.ROOT, "%" + width + "." + numDecimals + "f", v);}
    }

    /** The given number of significant digits, without trailing zeros. */
    public static class GeneralFormatter implements IDecimalFormatter
    {
        public final int precision;

        public GeneralFormatter(int precision) {this.precision = precision;}

        public String format(double v)
        {
            return new java.math.BigDecimal(v).round(new java.math.MathContext(precision)).stripTrailingZeros()
                .toPlainString();
        }
    }

    /** Scientific notation with six decimals. */
    public static class ScientificFormatter implements IDecimalFormatter
    {
        public String format(double v) {return String.format(Locale.ROOT, "%.6E", v);}
    }

    private IDecimalFormatter d_formatter = new ScientificFormatter();

    public FDSRenderProps() {}

    public FDSRenderProps(FDSRenderProps other) {d_formatter = other.d_formatter;}

    public IDecimalFormatter getDecimalFormatter() {return d_formatter;}

    public void setDecimalFormatter(IDecimalFormatter f) {d_formatter = f;}

    /** Reports a problem met while writing; returns whether to go on. */
    public boolean warn(String message)
    {
        System.err.println("FDS: " + message);
        return true;
    }
}
