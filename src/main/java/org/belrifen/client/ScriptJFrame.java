package org.belrifen.client;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.belrifen.client.interfaces.FileInterface;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Shows a script or parameter file for editing. OK hands the edited text to the caller's
 * FileInterface and closes the form; Cancel closes it without handing anything back.
 */
public class ScriptJFrame extends JFrame {

    private final FileInterface fileInterface;
    private JTextArea jTextAreaScript;

    /**
     * @param fileInterface the component the edited text goes back to
     * @param filePath the file to show: an XML file is shown formatted, any other as its text
     * @throws Exception if the file cannot be read
     */
    public ScriptJFrame(FileInterface fileInterface, String filePath) throws Exception {
        this.fileInterface = fileInterface;
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
        File file = new File(filePath);
        setTitle("Script: " + file.getName());
        jTextAreaScript.setText(readFile(file));
        jTextAreaScript.setCaretPosition(0);
        setLocationRelativeTo(Licas_Client.getApplication().getMainFrame());
    }

    private static String readFile(File file) throws Exception {
        try {
            FileInputStream input = new FileInputStream(file);
            try {
                Element xml = XmlHandler.elementFromStream(input);
                return XmlHandler.xmlToFormattedString(xml);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            // not XML, so show the text as it is
            return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
        }
    }

    private void ok() {
        fileInterface.fileOK(jTextAreaScript.getText());
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("ScriptJFrame");
        jTextAreaScript = new JTextArea(25, 70);
        jTextAreaScript.setName("jTextAreaScript");
        jTextAreaScript.setTabSize(4);
        JScrollPane jScrollPaneScript = new JScrollPane(jTextAreaScript);
        JButton jButtonOK = MethodInfoJFrame.button("OK", "jButtonOK", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ok();
            }
        });
        JButton jButtonCancel = MethodInfoJFrame.button("Cancel", "jButtonCancel", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPaneScript)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneScript)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOK)
                        .addComponent(jButtonCancel)));
        pack();
    }
}
