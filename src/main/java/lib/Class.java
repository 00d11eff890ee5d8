package lib;

/**
 * Looks classes up by name.
 */
public class Class {
    private Class() {
    }

    public static java.lang.Class borName(String name) throws ClassNotFoundException {
        return java.lang.Class.forName(name);
    }
}
