package lecho.lib.hellocharts.formatter;

import java.util.Locale;

import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Stand-in for the hellocharts chart library (lecho.lib.hellocharts): the text of a bar's label,
 * its value with a set number of decimals.
 */
public class SimpleColumnChartValueFormatter {
    private int decimalDigits;

    public SimpleColumnChartValueFormatter setDecimalDigitsNumber(int digits) {
        this.decimalDigits = digits;
        return this;
    }

    public String format(SubcolumnValue value) {
        return String.format(Locale.US, "%." + decimalDigits + "f", value.getValue());
    }
}
