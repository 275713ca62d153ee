/*
 * Formats an int with commas between thousands, keeping the minus sign in front.
 */
package app.cache;

public final class TextFormat
{
    /** Groups the digits by thousands: 1234567 becomes "1,234,567". */
    public static String format(int value)
    {
        String digits = String.valueOf(Math.abs(value));
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < digits.length(); i++)
        {
            // A comma goes before each digit that has a multiple of three digits left: in 1234 it
            // falls before the 2.
            if (i > 0 && (digits.length() - i) % 3 == 0) text.append(',');
            text.append(digits.charAt(i));
        }
        return value < 0 ? "-" + text : text.toString();
    }
}
