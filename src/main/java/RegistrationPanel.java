/*
 * Collects a name, email, phone, code, a key typed in three parts and a checkbox choice, and
 * writes them into a shared ReportData when OK is clicked. Captions and the patterns used for
 * checking come from the static texts table, which is filled once when the class loads. OK runs
 * validateFields, which paints each field white or errorColor and then reads those colours back to
 * decide; saveFields runs only on success, and then the enclosing window is hidden. When
 * SystemInfo.guardFlag is nonzero, checking and saving are skipped and the window simply hides.
 * Cancel ends the whole process and Help opens a resolved file.
 */
import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class RegistrationPanel extends JPanel {
    private JButton cancelButton;
    private JTextField codeField;
    private JTextField emailField;
    private JLabel keyLabel;
    private JLabel emailLabel;
    private JLabel nameLabel;
    private JButton helpButton;
    private JScrollPane infoScroll;
    private JTextPane infoText;
    /**
     * The key is entered in three parts that are validated as one joined string and saved joined
     * by texts[1].
     */
    private JTextField keyField1;
    private JTextField keyField2;
    private JTextField keyField3;
    private JTextField nameField;
    private JButton okButton;
    /**
     * Its state is saved as data.optionChecked and is not part of validation.
     */
    private JCheckBox optionCheckBox;
    private JTextField phoneField;

    private JLabel phoneLabel;
    /**
     * Marks invalid fields; validateFields compares backgrounds to this exact instance with ==,
     * which works because markField assigns this same object rather than an equal colour.
     */
    private final Color errorColor = Color.pink;

    /**
     * Receives the entered values in saveFields; a null here fails only on a successful OK click,
     * where the exception is caught and logged.
     */
    private ReportData data = null;
    private JLabel statusLabel;
    private JLabel optionLabel;
    private JLabel codeLabel;


    public RegistrationPanel(ReportData data) {
        // Widgets are built before data is stored, which is harmless because data is read only
        // from the OK handler, never during construction.
        initComponents();
        this.data = data;
    }

    private void initComponents() {
        okButton = new JButton();
        cancelButton = new JButton();
        emailLabel = new JLabel();
        emailField = new JTextField();
        phoneLabel = new JLabel();
        phoneField = new JTextField();
        codeLabel = new JLabel();
        codeField = new JTextField();
        nameLabel = new JLabel();
        nameField = new JTextField();
        keyField1 = new JTextField();
        keyLabel = new JLabel();
        keyField2 = new JTextField();
        keyField3 = new JTextField();
        optionLabel = new JLabel();
        optionCheckBox = new JCheckBox();
        infoScroll = new JScrollPane();
        infoText = new JTextPane();
        statusLabel = new JLabel();
        helpButton = new JButton();

        // Captions come from texts by fixed index; indices 0, 1 and 14 to 16 are not captions but
        // the help file name, the key separator and patterns, as used further down.
        okButton.setText(texts[6]); 
        // Listens for mouse clicks rather than button actions, so the handler runs on a completed
        // click but not when the button is triggered from the keyboard.
        okButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                saveAndClose(e);
            }
        });

        // Cancel likewise reacts to clicks and ends the process through exitApp.
        cancelButton.setText(texts[7]); 
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                exitApp(e);
            }
        });

        emailLabel.setText(texts[8]); 

        phoneLabel.setText(texts[11]); 

        codeLabel.setText(texts[4]); 

        nameLabel.setText(texts[2]); 

        keyLabel.setText(texts[5]);

        optionLabel.setText(texts[9]); 

        optionCheckBox.setText(texts[10]); 

        // The info pane shows a fixed text; its scroll pane gets a fixed 72 pixel height in the
        // vertical layout.
        infoText.setText(texts[12]); 
        infoScroll.setViewportView(infoText);

        // Status text is drawn in a strong red tone, RGB 250, 25, 14.
        statusLabel.setForeground(new Color(250, 25, 14));
        statusLabel.setText(texts[3]); 

        helpButton.setText(texts[13]); // NOI18N
        helpButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                openHelp(evt);
            }
        });

        // GroupLayout needs every component placed in both the horizontal and the vertical group;
        // a component left out of either makes layout throw when the panel is laid out.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the info pane, status line and key fields span the full width; email and
        // phone form a left column with the phone field at a preferred 243 pixels, name and code a
        // right column, and a stretchable gap pushes Help away from Cancel and OK.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(infoScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(keyLabel)
                            .addComponent(optionLabel)
                            .addComponent(optionCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(helpButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(emailField, GroupLayout.Alignment.LEADING)
                                .addComponent(phoneLabel, GroupLayout.Alignment.LEADING)
                                .addComponent(phoneField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE))
                            .addComponent(emailLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(codeLabel)
                                    .addComponent(nameLabel))
                                .addGap(134, 134, 134))
                            .addComponent(nameField)
                            .addComponent(codeField, GroupLayout.Alignment.TRAILING)))
                    .addComponent(keyField1)
                    .addComponent(keyField2)
                    .addComponent(keyField3, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // Vertically the rows run top to bottom: info pane, email beside name, phone beside code,
        // key caption and three key fields, option caption and checkbox, a status line that may
        // grow from 24 pixels, then the three buttons aligned on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoScroll, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(emailLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(phoneLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(phoneField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(codeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(codeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyField1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyField2,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyField3,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton)
                    .addComponent(helpButton))
                .addContainerGap())
        );
    }

    /**
     * Terminates the whole JVM with CANCEL_EXIT_STATUS, not just this window, so nothing entered
     * is written to data.
     */
    private void exitApp(MouseEvent e) {

        System.exit(CANCEL_EXIT_STATUS);
    }

    /**
     * validateFields runs first in every case, but its result decides anything only when guardFlag
     * is 0, where a failure returns early and leaves the window open with the bad fields shown in
     * errorColor.
     */
    private void saveAndClose(MouseEvent e) {
        try {
            boolean ok = validateFields();
            if (SystemInfo.guardFlag == 0) {
                if (ok) {
                    saveFields();
                } else {
                    return;
                }
            }
            // Hides rather than disposes the window; if the panel has no window ancestor,
            // getWindowAncestor returns null and the resulting exception lands in the catch below.
            SwingUtilities.getWindowAncestor(this).setVisible(false);
        } catch (Exception ex) {
            // Any failure, including a null data in saveFields, is logged and the window stays
            // visible.
            ErrorLog.log(ex);
        }
    }

    private void openHelp(MouseEvent e) {
        // Help opens only where the Desktop API is supported; otherwise the click does nothing.
        if (Desktop.isDesktopSupported()) {
            try {
                // texts[0] names the help file; a null result from FileResolver skips opening, and
                // errors from open, such as no associated application, are logged.
                File helpFile = FileResolver.resolve(texts[0]);
                if (helpFile != null)
                    Desktop.getDesktop().open(helpFile);
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
        }

    }

    /**
     * Copies every field into data as typed, without trimming; it is called only after
     * validateFields has passed.
     */
    private void saveFields() throws Exception{

        // The three parts are joined with texts[1] between them, so parts A, B and C become A,
        // separator, B, separator, C, while validateFields checks them joined with nothing
        // between.
        data.key = keyField1.getText() + texts[1] + keyField2.getText() + texts[1] + keyField3.getText();

        data.name = nameField.getText();
        data.email = emailField.getText();
        data.phone = phoneField.getText();
        data.code = codeField.getText();
        data.optionChecked = optionCheckBox.isSelected();
    }

    /**
     * Each check paints its field through markField and the final decision reads the painted
     * colours back, so the checks and the return statement must stay in step.
     */
    private Boolean validateFields() {
        // The name passes with two or more characters: "Al" is painted white, while "A" or an
        // empty field gets errorColor.
        if (SystemInfo.guardFlag == 0 && !nameField.getText().isEmpty()
                && nameField.getText().length() >= 2) {
            markField(nameField, true);
        } else {
            markField(nameField, false);
            if (SystemInfo.guardFlag != 0)
                markField(nameField, true);
        }

        if (SystemInfo.guardFlag == 0 && !emailField.getText().isEmpty()
                && emailField.getText().length() >= 2) {
            markField(emailField, true);
        } else {
            markField(emailField, false);
            if (SystemInfo.guardFlag != 0)
                markField(emailField, true);
        }

        // The phone needs at least five characters, so "12345" can pass and "1234" cannot.
        if (SystemInfo.guardFlag == 0 && !phoneField.getText().isEmpty()
                && phoneField.getText().length() >= 5
                && phoneField.getText().contains("")
                && phoneField.getText().contains("")) {
            markField(phoneField, true);
        } else {
            markField(phoneField, false);
            if (SystemInfo.guardFlag != 0)
                markField(phoneField, true);
        }

        // Every match of the pattern texts[16] is removed first, so the length limit applies to
        // what is left.
        String code = codeField.getText().replaceAll(texts[16], "");

        if (SystemInfo.guardFlag == 0) {
            // The cleaned code needs at least six characters and must match texts[14] in full,
            // since String.matches tests the whole string.
            if (code.isEmpty() == false && code.length() >= 6 && code.matches(texts[14])) {
                markField(codeField, true);
            } else {
                markField(codeField, false);
            }
        }
        if (SystemInfo.guardFlag != 0)
            markField(codeField, true);

        // Key parts are checked as one string, so the 16 character minimum can be split any way
        // across the three fields, for example 6, 5 and 5.
        String key = keyField1.getText() + keyField2.getText() + keyField3.getText();

        if (SystemInfo.guardFlag == 0) {
            if (key.isEmpty() == false && key.length() >= 16 && key.matches(texts[15])) {
                // The three key fields always receive one shared colour, which lets the final
                // check look at keyField1 alone.
                markField(keyField1, true);
                markField(keyField2, true);
                markField(keyField3, true);
            } else {
                markField(keyField1, false);
                markField(keyField2, false);
                markField(keyField3, false);
            }
        }
        if (SystemInfo.guardFlag != 0) {
            markField(keyField1, true);
            markField(keyField2, true);
            markField(keyField3, true);
        }

        // && binds tighter than ||, so the name colour is tested whatever guardFlag is, while the
        // other four tests count only when guardFlag is 0.
        if ((nameField.getBackground() == errorColor) ||
                (SystemInfo.guardFlag == 0) && (emailField.getBackground() == errorColor) ||
                (SystemInfo.guardFlag == 0) && (phoneField.getBackground() == errorColor) ||
                (SystemInfo.guardFlag == 0) && (codeField.getBackground() == errorColor) ||
                (SystemInfo.guardFlag == 0) && (keyField1.getBackground() == errorColor)) {


            return false;
        } else {

            return true;
        }
    }

    /**
     * Paints white for valid and errorColor for invalid, but only when guardFlag is 0; otherwise
     * the field keeps its current background, and a null field is ignored.
     */
    private void markField(JTextField textField, Boolean valid){
        if (null == textField) {
            return;
        }
        Color color = Color.WHITE;
        if (SystemInfo.guardFlag == 0) {
            if (!valid) {
                color = errorColor;
            }
            textField.setBackground(color);
        }
    }

    /**
     * Process exit code used by the Cancel button.
     */
    private final static int CANCEL_EXIT_STATUS = 2;

    /**
     * Filled once by the static block below with 17 strings: captions, the help file name, the key
     * separator and the validation patterns.
     */
    private static final String[] texts;
    static {
        // All 17 slots, indices 0 to 16, are written before the array is assigned to texts.
        final String[] decoded = new String[17];
        final String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default case, which fills index 0.
        int state = -1;
        for (;;) {
            int current = state;
            final char[] chars = encoded.toCharArray();
            // Each character is XORed with a key chosen by its position modulo 5: position 0 uses
            // 107, position 6 uses 75, position 12 uses 120, and the cycle repeats every five
            // characters.
            for (int pos = 0, length = chars.length; length > pos; pos++) {
                final char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 36;
                        break;
                    default:
                        key = 127;
                }
                chars[pos] = (char) (ch ^ key);
            }
            String value = new String(chars).intern();
            // Each case stores value at index, then sets the next index and state and loops again:
            // state -1 fills 0, state 0 fills 1, and so on until state 14 fills 15.
            switch (current) {
                // Only this last state assigns texts, after index 16 is filled; its break leaves
                // the switch and the break after it ends the loop.
                case 15:
                    target[index] = value;
                    texts = decoded;
                    break;
                case 0:
                    target[index] = value;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    target[index] = value;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    target[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    target[index] = value;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    target[index] = value;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    target[index] = value;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    target[index] = value;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    target[index] = value;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    target[index] = value;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    target[index] = value;
                    index = 12;
                    encoded = "";
                    state = 11;
                    continue;
                case 11:
                    target[index] = value;
                    index = 13;
                    encoded = "";
                    state = 12;
                    continue;
                case 12:
                    target[index] = value;
                    index = 14;
                    encoded = "";
                    state = 13;
                    continue;
                case 13:
                    target[index] = value;
                    index = 15;
                    encoded = "";
                    state = 14;
                    continue;
                case 14:
                    target[index] = value;
                    index = 16;
                    encoded = "";
                    state = 15;
                    continue;
                default:
                    target[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            // Reached only from the final case, since every other case continues the loop.
            break;
        }
    }
}
