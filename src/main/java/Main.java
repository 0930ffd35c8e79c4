/*
 * Shows a RegistrationPanel for a new ReportData in a modal dialog; setVisible blocks until the
 * dialog is hidden, and then it is disposed.
 */
import javax.swing.JDialog;

public class Main {
    public static void main(String[] args) {
        ReportData data = new ReportData();
        JDialog dialog = new JDialog();
        dialog.setModal(true);
        dialog.add(new RegistrationPanel(data));
        dialog.pack();
        dialog.setVisible(true);
        dialog.dispose();
    }
}
