/*
 * Builds strings from hard-coded data. One comes from a raw byte array. The other comes from
 * space-separated base-2 groups, which binaryToString turns into one byte each with the help of
 * splitString and powerOfTwo.
 */
package unnamed;

import java.util.Vector;

public final class BinaryDecoder {
    public static String literalString() {
        return new String(new byte[]{66, 69, 82});
    }

    
    public static String binaryLiteral() {
        return binaryToString("00110111 00110111");
    }

    
    /**
     * Each group is read right to left, with each digit weighted by 2 to the power of its distance
     * from the end, so "1010" gives 8 + 2 = 10. A non-digit character throws
     * NumberFormatException, and the (byte) cast keeps only the low eight bits.
     */
    private static String binaryToString(String s) {
        String[] bytes = splitString(s, " ");
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            int v = 0;

            for (int j = bytes[i].length() - 1; j >= 0; --j) {
                int n = Integer.parseInt(new String(new char[]{bytes[i].charAt(j)}));
                v += n * powerOfTwo(bytes[i].length() - j - 1);
            }

            String binaryString = new String(new byte[]{(byte) v});
            result.append(binaryString);
        }

        return result.toString();
    }

    private static int powerOfTwo(int p) {
        int result = 1;

        for (int i = 0; i < p; ++i) {
            result *= 2;
        }

        return result;
    }

    
    /**
     * Appending a trailing delimiter lets the loop capture the final token; adjacent delimiters
     * yield empty tokens.
     */
    private static String[] splitString(String src, String delimeter) {
        Vector nodes = new Vector();
        String regex = delimeter;
        int index;
        if (!src.endsWith(delimeter)) {
            src = new StringBuffer(String.valueOf(src)).append(delimeter).toString();
        }

        for (int offset = 0; (index = src.indexOf(regex, offset)) != -1; offset = index + regex.length()) {
            nodes.addElement(src.substring(offset, index));
        }

        String[] result = new String[nodes.size()];
        nodes.copyInto(result);
        return result;
    }
}
