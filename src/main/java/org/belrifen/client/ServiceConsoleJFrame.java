package org.belrifen.client;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.belrifen.model.ComboBoxInfo;
import org.belrifen.util.GuiConst;

/**
 * A small window that stands in for the client window: it lists the services that have a GUI
 * open, with their icons, and opens a service's GUI on a double click or Show GUI. Main Window,
 * or closing it, hides it and shows the client window again. Its first entry is the list's
 * "Service GUIs" header, which opens nothing.
 */
public class ServiceConsoleJFrame extends JFrame {

    private final Licas_ClientView licasGui;
    private DefaultListModel listModel;
    private JList jListServices;

    public ServiceConsoleJFrame(Licas_ClientView licasGui) {
        this.licasGui = licasGui;
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().createImage("resources/licas.png"));
        setLocationRelativeTo(null);
    }

    public void addNewEntry(ComboBoxInfo info) {
        listModel.addElement(info);
    }

    /**
     * Removes the entries with the text.
     */
    public void removeEntry(String text) {
        for (int i = listModel.size() - 1; i >= 0; i--) {
            if (((ComboBoxInfo) listModel.elementAt(i)).text.equals(text)) {
                listModel.removeElementAt(i);
            }
        }
    }

    private void showServiceGui() {
        int index = jListServices.getSelectedIndex();
        if (index > 0) {
            licasGui.showServiceGui(((ComboBoxInfo) listModel.elementAt(index)).text);
        }
    }

    private void showMainWindow() {
        setVisible(false);
        licasGui.setVisible(true);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                showMainWindow();
            }
        });
        setTitle("Service Console");
        setName("ServiceConsoleJFrame");
        listModel = new DefaultListModel();
        jListServices = new JList(listModel);
        jListServices.setName("jListServices");
        jListServices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListServices.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ComboBoxInfo info = (ComboBoxInfo) value;
                JLabel label = (JLabel) super.getListCellRendererComponent(list, info.text, index, isSelected, cellHasFocus);
                label.setIcon(info.image);
                return label;
            }
        });
        jListServices.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    showServiceGui();
                }
            }
        });
        JScrollPane jScrollPaneServices = new JScrollPane(jListServices);
        JButton jButtonShowGui = new JButton("Show GUI");
        jButtonShowGui.setName("jButtonShowGui");
        jButtonShowGui.setPreferredSize(GuiConst.smallButtonSizePlus());
        jButtonShowGui.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showServiceGui();
            }
        });
        JButton jButtonMainWindow = new JButton("Main Window");
        jButtonMainWindow.setName("jButtonMainWindow");
        jButtonMainWindow.setPreferredSize(GuiConst.smallButtonSizePlus());
        jButtonMainWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showMainWindow();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneServices, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonShowGui)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonMainWindow)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneServices, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonShowGui).addComponent(jButtonMainWindow)));
        pack();
    }
}
