/*
 * Turns a path name into a File, returning null when nothing exists there.
 */
import java.io.File;

public class FileResolver {
    public static File resolve(String name) {
        File file = new File(name);
        return file.exists() ? file : null;
    }
}
