/**
 * Prints a passed exception's stack trace to standard error through one static method.
 */
public class ErrorLog {
    public static void log(Exception e) {
        e.printStackTrace();
    }
}
