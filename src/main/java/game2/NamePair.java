/*
 * Mutable holder that pairs a title string with a body string. Both fields are public and can be
 * reassigned after construction.
 */
package game2;

public final class NamePair {
    public String title;
    public String body;

    public NamePair(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
