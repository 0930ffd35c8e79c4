/*
 * Checks that FileResolver returns a File for pom.xml, resolved against the working directory, and
 * null for a name that does not exist.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;

public class FileResolverTest {

    @Test
    public void resolveFindsOnlyExistingFiles() {
        assertEquals(new File("pom.xml"), FileResolver.resolve("pom.xml"));
        assertNull(FileResolver.resolve("no-such-help-file.html"));
    }
}
