/**
 * Declares applying a shift to a Document, size and readiness queries, reset and release.
 */
public interface Controller {
    void apply(Document doc, int shift) throws Exception;

    int count();

    float ratio();

    int size();

    boolean isReady();

    void reset();

    void release();
}
