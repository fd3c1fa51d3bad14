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
        jTextFieldPassword = field("jTextFieldPassword", GuiConst.smallTextFieldSize());
        JLabel jLabelCommunicationID = label("Communication ID:");
        jTextFieldCommunicationID = field("jTextFieldCommunicationID", GuiConst.smallTextFieldSize());
        JLabel jLabelPacketSize = label("Packet size:");
        jTextFieldPacketSize = field("jTextFieldPacketSize", GuiConst.smallTextFieldSize());
        JButton jButtonOK = button("OK", "jButtonOK", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ok();
            }
        });
        JButton jButtonCancel = button("Cancel", "jButtonCancel", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        layoutForm(this, new JLabel[] {jLabelPassword, jLabelCommunicationID, jLabelPacketSize},
                new JTextField[] {jTextFieldPassword, jTextFieldCommunicationID, jTextFieldPacketSize},
                jButtonOK, jButtonCancel);
    }

    static JButton button(String text, String name, java.awt.event.ActionListener listener) {
        JButton button = new JButton(text);
        button.setName(name);
        button.setPreferredSize(GuiConst.smallButtonSize());
        button.addActionListener(listener);
        return button;
    }

    /**
     * Lays the frame out as a form: each label right of its field's left edge, one row a field,
     * and the two buttons below; a hidden row takes no room.
     */
    static void layoutForm(JFrame frame, JLabel[] labels, JTextField[] fields, JButton ok, JButton cancel) {
        GroupLayout layout = new GroupLayout(frame.getContentPane());
        frame.getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHonorsVisibility(true);
        GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup fieldColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        for (int i = 0; i < labels.length; i++) {
            labelColumn.addComponent(labels[i]);
            fieldColumn.addComponent(fields[i]);
            rows.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labels[i]).addComponent(fields[i]));
        }
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup().addGroup(labelColumn).addGroup(fieldColumn))
                .addGroup(layout.createSequentialGroup().addComponent(ok).addComponent(cancel)));
        layout.setVerticalGroup(rows
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ok).addComponent(cancel)));
        frame.pack();
    }

    static JLabel label(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setPreferredSize(GuiConst.smallLabelSizePlus());
        return label;
    }

    static JTextField field(String name, java.awt.Dimension size) {
        JTextField field = new JTextField();
        field.setName(name);
        field.setPreferredSize(size);
        return field;
    }
}
