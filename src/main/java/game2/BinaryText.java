package game2;

// BinaryText - Lớp BinaryText hỗ trợ chuyển đổi chuỗi binary thành chuỗi văn bản
public final class BinaryText {

    // Tạo chuỗi text hằng số 
    public static String getConstantString() {
        return new String(new byte[] { 66, 69, 82 });
    }

    // Tạo chuỗi code dữ liệu -> Chuỗi text
    public static String getCodeString() {
        // Chuỗi code để chuyển đổi (sẽ được decode thành chuỗi text)
        String codeBinary = "00110111 00110111";
        
        // Chuyển đổi binary -> text
        return binaryToString(codeBinary);
    }

    // Hàm chuyển đổi chuỗi binary thành chuỗi text
    private static String binaryToString(String binary) {
        // Input is space-separated groups of bits, and each group becomes one byte, most
        // significant bit first; "101" gives 4 + 0 + 1 = 5.
        String[] byteStrings = split(binary, " ");
        StringBuffer result = new StringBuffer();
        
        for (int i = 0; i < byteStrings.length; i++) {
            int byteValue = 0;
            // Chuyển từng byte nhị phân thành số nguyên
            for (int j = byteStrings[i].length() - 1; j >= 0; j--) {
                char bit = byteStrings[i].charAt(j);
                // A non-digit character throws NumberFormatException, and digits above 1 are not
                // rejected but weighted like a 1.
                byteValue += Integer.parseInt(new String(new char[] { bit })) *
                             powerOfTwo(byteStrings[i].length() - j - 1);
            }
            // Chuyển số nguyên thành ký tự
            byte[] bytes = new byte[] { (byte) byteValue };
            // Each byte is decoded on its own with the default encoding, so multi-byte characters
            // do not survive.
            result.append(new String(bytes));
        }
        return result.toString();
    }

    // Hàm tính lũy thừa 2
    private static int powerOfTwo(int power) {
        int result = 1;
        for (int i = 0; i < power; i++) {
            result *= 2;
        }
        return result;
    }

    // Hàm tách chuỗi theo delimiter
    private static String[] split(String source, String delimiter) {
        java.util.Vector parts = new java.util.Vector();
        String separator = delimiter;

        // Đảm bảo chuỗi kết thúc bằng separator
        if (!source.endsWith(separator)) {
            source = new StringBuffer(String.valueOf(source)).append(separator).toString();
        }

        int startIndex = 0;
        int delimiterIndex = source.indexOf(separator);

        while (delimiterIndex != -1) {
            parts.addElement(source.substring(startIndex, delimiterIndex));
            startIndex = delimiterIndex + separator.length();
            delimiterIndex = source.indexOf(separator, startIndex);
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
