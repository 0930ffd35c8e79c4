/**
 * Exposes one public static int that any code can read or change.
 */
public class SystemInfo {
    public static int guardFlag;
}
