/**
 * Receives an EventSource and an untyped parameters object through one accept method.
 */
public interface Callback {
    void accept(EventSource source, Object parameters);
}
