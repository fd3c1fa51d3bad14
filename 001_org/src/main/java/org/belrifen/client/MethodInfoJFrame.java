package org.belrifen.client;

import java.awt.Toolkit;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.calvelin.call.MethodInfo;
import org.belrifen.util.GuiConst;

/**
 * Asks for the other settings of the next method call: the service password to use instead of
 * the stored one, a communication ID and a maximum packet size. OK hands them to the client view
 * as a MethodInfo, which the Service Method module adds to its call.
 */
public class MethodInfoJFrame extends JFrame {

    private final Licas_ClientView licasGui;
    private JTextField jTextFieldPassword;
    private JTextField jTextFieldCommunicationID;
    private JTextField jTextFieldPacketSize;

    public MethodInfoJFrame(Licas_ClientView licasGui) {
        this.licasGui = licasGui;
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
    }

    /**
     * An empty password is sent as "anon" and an empty packet size as 0, which the module reads as
     * no change.
     */
    private void ok() {
        int packetSize = 0;
        String size = jTextFieldPacketSize.getText().trim();
        if (!size.isEmpty()) {
            try {
                packetSize = Integer.parseInt(size);
            } catch (NumberFormatException e) {
                licasGui.dialogMessage(this, "The packet size must be a whole number.", "Method Settings", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        String password = jTextFieldPassword.getText().trim();
        MethodInfo info = new MethodInfo();
        info.setPassword(password.isEmpty() ? "anon" : password);
        info.setCommunicationID(jTextFieldCommunicationID.getText().trim());
        info.setPacketSize(packetSize);
        licasGui.setOtherMethodInfo(info);
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Other Method Settings");
        setName("MethodInfoJFrame");
        setResizable(false);
        JLabel jLabelPassword = label("Service password:");
        jTextFieldPassword = field("jTextFieldPassword");
        JLabel jLabelCommunicationID = label("Communication ID:");
        jTextFieldCommunicationID = field("jTextFieldCommunicationID");
        JLabel jLabelPacketSize = label("Packet size:");
        jTextFieldPacketSize = field("jTextFieldPacketSize");
        JButton jButtonOK = new JButton("OK");
        jButtonOK.setName("jButtonOK");
        jButtonOK.setPreferredSize(GuiConst.smallButtonSize());
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ok();
            }
        });
        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.setName("jButtonCancel");
        jButtonCancel.setPreferredSize(GuiConst.smallButtonSize());
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabelPassword).addComponent(jLabelCommunicationID).addComponent(jLabelPacketSize))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jTextFieldPassword).addComponent(jTextFieldCommunicationID).addComponent(jTextFieldPacketSize)))
                .addGroup(layout.createSequentialGroup().addComponent(jButtonOK).addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelPassword).addComponent(jTextFieldPassword))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelCommunicationID).addComponent(jTextFieldCommunicationID))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelPacketSize).addComponent(jTextFieldPacketSize))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonOK).addComponent(jButtonCancel)));
        pack();
    }

    private static JLabel label(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setPreferredSize(GuiConst.smallLabelSizePlus());
        return label;
    }

    private static JTextField field(String name) {
        JTextField field = new JTextField();
        field.setName(name);
        field.setPreferredSize(GuiConst.smallTextFieldSize());
        return field;
    }
}
