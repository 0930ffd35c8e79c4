public interface Callback {
    void accept(EventSource addenda, Object parameters);
}
