/*
 * Callback contract for receiving each b5.b_2 event a group forwards.
 */
package app.metrics;

public interface MessageListener {
    public abstract void onEvent(b5.b_2 container);
}
