/*
 * Runs Main on a side thread, polls for its dialog, hides the dialog on the event thread, and
 * expects main to return once it is hidden.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class MainTest {

    /**
     * Finds a showing dialog whose content pane directly holds a RegistrationPanel, or returns
     * null if there is none.
     */
    private static Window shownForm() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog) {
                for (Component component : ((JDialog) window).getContentPane().getComponents()) {
                    if (component instanceof RegistrationPanel)
                        return window;
                }
            }
        }
        return null;
    }

    @Test
    public void mainShowsTheFormAndReturnsWhenItIsHidden() throws Exception {
        Thread thread = new Thread(() -> Main.main(new String[0]));
        thread.start();
        Window window = null;
        // Polls up to 100 times at 100 ms intervals, about ten seconds, before giving up.
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(100);
            window = shownForm();
        }
        assertNotNull(window);
        Window form = window;
        SwingUtilities.invokeAndWait(() -> form.setVisible(false));
        thread.join(10000);
        // If the thread is still alive after the ten-second join, the modal setVisible never
        // returned.
        assertFalse(thread.isAlive());
    }
}
