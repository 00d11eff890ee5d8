package game2;

/**
 * Word filter for typed chat text. While a word list is set (wordCount above 0), filter masks
 * every listed word with asterisks.
 */
public final class TextFilter {
    public static int wordCount;
    private static String[] words;

    public static String filter(String text) {
        for (int i = 0; i < wordCount; i++) {
            int at;
            // Only the text is lowercased, so listed words must be lowercase to match. Masking
            // keeps the length, so later indexes stay aligned.
            while ((at = text.toLowerCase().indexOf(words[i])) != -1) {
                StringBuffer masked = new StringBuffer(text.substring(0, at));
                for (int j = 0; j < words[i].length(); j++) {
                    masked.append('*');
                }
                text = masked.append(text.substring(at + words[i].length())).toString();
            }
        }
        return text;
    }
}
