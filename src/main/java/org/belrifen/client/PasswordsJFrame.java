package org.belrifen.client;

import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.calvelin.PasswordHandler;
import org.belrifen.util.GuiConst;

/**
 * Removes, or updates, the password and admin key held for one service. The service ID is entered
 * exactly as Show Passwords lists it: a service name, or a handle as its XML text.
 */
public class PasswordsJFrame extends JFrame {

    private final PasswordHandler passwordHandler;
    private final boolean remove;
    private JTextField jTextFieldServiceID;
    private JTextField jTextFieldPassword;
    private JTextField jTextFieldAdminKey;

    /**
     * @param passwordHandler the client's password handler
     * @param remove true to remove the service's entries, false to update them
     */
    public PasswordsJFrame(PasswordHandler passwordHandler, boolean remove) {
        this.passwordHandler = passwordHandler;
        this.remove = remove;
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
    }

    private void apply() {
        String serviceID = jTextFieldServiceID.getText().trim();
        try {
            if (serviceID.isEmpty()) {
                message("Enter the service ID first.");
            } else if (remove) {
                if (passwordHandler.hasServicePassword(serviceID) || passwordHandler.hasAdminKey(serviceID)) {
                    passwordHandler.removeServicePassword(serviceID);
                    passwordHandler.removeAdminKey(serviceID);
                    message("Passwords removed for " + serviceID + ".");
                } else {
                    message("No passwords are held for " + serviceID + ".");
                }
            } else {
                // An empty field leaves that entry as it is.
                String password = jTextFieldPassword.getText().trim();
                String adminKey = jTextFieldAdminKey.getText().trim();
                if (!password.isEmpty()) {
                    passwordHandler.addServicePassword(serviceID, password);
                }
                if (!adminKey.isEmpty()) {
                    passwordHandler.addAdminKey(serviceID, adminKey);
                }
                message((password.isEmpty() && adminKey.isEmpty()) ? "Nothing to update." : "Passwords updated for " + serviceID + ".");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Error: could not change the passwords.", getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void message(String text) {
        JOptionPane.showMessageDialog(this, text, getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(remove ? "Remove Passwords" : "Update Passwords");
        setName("PasswordsJFrame");
        setResizable(false);
        JLabel jLabelServiceID = MethodInfoJFrame.label("Service ID:");
        jTextFieldServiceID = MethodInfoJFrame.field("jTextFieldServiceID", GuiConst.largeTextFieldSize());
        JLabel jLabelPassword = MethodInfoJFrame.label("Service password:");
        jTextFieldPassword = MethodInfoJFrame.field("jTextFieldPassword", GuiConst.largeTextFieldSize());
        JLabel jLabelAdminKey = MethodInfoJFrame.label("Admin key:");
        jTextFieldAdminKey = MethodInfoJFrame.field("jTextFieldAdminKey", GuiConst.largeTextFieldSize());
        // Removing needs the service ID only.
        jLabelPassword.setVisible(!remove);
        jTextFieldPassword.setVisible(!remove);
        jLabelAdminKey.setVisible(!remove);
        jTextFieldAdminKey.setVisible(!remove);
        JButton jButtonApply = MethodInfoJFrame.button(remove ? "Remove" : "Update", "jButtonApply", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                apply();
            }
        });
        JButton jButtonClose = MethodInfoJFrame.button("Close", "jButtonClose", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        MethodInfoJFrame.layoutForm(this, new JLabel[] {jLabelServiceID, jLabelPassword, jLabelAdminKey},
                new JTextField[] {jTextFieldServiceID, jTextFieldPassword, jTextFieldAdminKey},
                jButtonApply, jButtonClose);
    }
}
