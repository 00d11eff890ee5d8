package lib;

import java.util.Vector;

/**
 * Resets the static state of the registered classes. The vector holds the index of each class in
 * the order its static initializer registered it; reset clears each class and then
 * initializes it again, in that order.
 */
public abstract class Stack {
    private final Vector classes;

    protected Stack(Vector classes) {
        this.classes = classes;
    }

    public abstract void cinitclones(int i);

    public abstract void clears(int i);

    public void reset() {
        int[] indexes;
        synchronized (classes) {
            indexes = new int[classes.size()];
            for (int k = 0; k < indexes.length; k++) {
                indexes[k] = ((Integer) classes.elementAt(k)).intValue();
            }
        }
        for (int k = 0; k < indexes.length; k++) {
            clears(indexes[k]);
            cinitclones(indexes[k]);
        }
    }
}
