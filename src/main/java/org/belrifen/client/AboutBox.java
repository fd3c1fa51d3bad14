package org.belrifen.client;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.belrifen.util.GuiConst;

/**
 * The Help/About dialog: the application's title, description, version and vendor, as its
 * resource map gives them.
 */
public class AboutBox extends JDialog {

    public AboutBox(Frame parent) {
        super(parent);
        initComponents();
    }

    public void closeAboutBox() {
        dispose();
    }

    private void initComponents() {
        ResourceMap resourceMap = Application.getInstance(Licas_Client.class).getContext().getResourceMap();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setName("aboutBox");
        setResizable(false);
        setTitle("About " + resourceMap.getString("Application.title"));

        JLabel appTitleLabel = new JLabel(resourceMap.getString("Application.title"));
        appTitleLabel.setName("appTitleLabel");
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        JLabel appDescLabel = new JLabel("<html><body style='width:280px'>" + resourceMap.getString("Application.description") + "</body></html>");
        appDescLabel.setName("appDescLabel");
        JLabel versionLabel = new JLabel("Version:");
        versionLabel.setFont(versionLabel.getFont().deriveFont(Font.BOLD));
        JLabel appVersionLabel = new JLabel(resourceMap.getString("Application.version"));
        appVersionLabel.setName("appVersionLabel");
        JLabel vendorLabel = new JLabel("Vendor:");
        vendorLabel.setFont(vendorLabel.getFont().deriveFont(Font.BOLD));
        JLabel appVendorLabel = new JLabel(resourceMap.getString("Application.vendor"));
        appVendorLabel.setName("appVendorLabel");
        JButton closeButton = new JButton("Close");
        closeButton.setName("closeButton");
        closeButton.setPreferredSize(GuiConst.smallButtonSize());
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAboutBox();
            }
        });
        getRootPane().setDefaultButton(closeButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(appTitleLabel)
                .addComponent(appDescLabel)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(versionLabel).addComponent(vendorLabel))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(appVersionLabel).addComponent(appVendorLabel)))
                .addComponent(closeButton, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(appTitleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(appDescLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(versionLabel).addComponent(appVersionLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(vendorLabel).addComponent(appVendorLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton));
        pack();
    }
}
