/*
 * Drives RegistrationPanel through its private buttons and text fields, which are read by
 * reflection, and checks how it validates input and how it exits. The form tests show the panel in
 * a frame, fill in fields and click OK on the event thread. They expect invalid fields to be
 * tinted pink, the frame to stay up and ReportData.name to stay unset. The cancel test runs this
 * class's main in a child JVM and expects exit status two.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class RegistrationPanelTest {

    /**
     * Entry point for the child JVM that cancelQuitsWithStatusTwo starts; the cancel click is
     * expected to end that process.
     */
    public static void main(String[] args) throws Exception {
        click(new RegistrationPanel(new ReportData()), "cancelButton");
    }

    /**
     * Reads a private field by name, so renaming a field in RegistrationPanel breaks these tests
     * with NoSuchFieldException.
     */
    private static Object field(RegistrationPanel panel, String name) throws Exception {
        Field field = RegistrationPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(panel);
    }

    private static JTextField text(RegistrationPanel panel, String name) throws Exception {
        return (JTextField) field(panel, name);
    }

    private static void click(RegistrationPanel panel, String name) throws Exception {
        JButton button = (JButton) field(panel, name);
        // Dispatches a synthetic single click at (1,1) on the event thread and waits, so any mouse
        // listeners have run before the assertions.
        SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    /**
     * Builds and shows the frame on the event thread, so the panel is realized before its fields
     * are edited.
     */
    private static JFrame show(RegistrationPanel panel) throws Exception {
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
        return frame;
    }

    @Test
    public void okOnEmptyFormMarksEveryFieldAndStaysOpen() throws Exception {
        ReportData data = new ReportData();
        RegistrationPanel panel = new RegistrationPanel(data);
        JFrame frame = show(panel);
        click(panel, "okButton");
        for (String name : new String[] {"nameField", "emailField", "phoneField", "codeField",
                "keyField1", "keyField2", "keyField3"}) {
            assertEquals(Color.pink, text(panel, name).getBackground(), name);
        }
        assertTrue(frame.isVisible());
        assertNull(data.name);
        frame.dispose();
    }

    @Test
    public void okMarksOnlyTheBadFields() throws Exception {
        ReportData data = new ReportData();
        RegistrationPanel panel = new RegistrationPanel(data);
        JFrame frame = show(panel);
        // Only the email, a single letter, is meant to be invalid here.
        text(panel, "nameField").setText("Ann Lee");
        text(panel, "emailField").setText("a");
        text(panel, "phoneField").setText("+44 20 7946 0000");
        text(panel, "codeField").setText("ABC123");
        text(panel, "keyField1").setText("AAAAAA");
        text(panel, "keyField2").setText("BBBBBB");
        text(panel, "keyField3").setText("CCCCCC");
        click(panel, "okButton");
        // Only the name, phone and email backgrounds are asserted; the key and code fields go
        // unchecked.
        assertEquals(Color.WHITE, text(panel, "nameField").getBackground());
        assertEquals(Color.WHITE, text(panel, "phoneField").getBackground());
        assertEquals(Color.pink, text(panel, "emailField").getBackground());
        assertTrue(frame.isVisible());
        assertNull(data.name);
        frame.dispose();
    }

    @Test
    public void cancelQuitsWithStatusTwo() throws Exception {
        // Uses a separate JVM with the same classpath, because the cancel click is expected to end
        // the whole process, which would otherwise stop the test runner.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "RegistrationPanelTest").inheritIO().start();
        // Fails if the child has not exited within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(2, process.exitValue());
    }
}
