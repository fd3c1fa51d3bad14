package org.belrifen.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.lorrania.Main;

/**
 * Drives the client as a user does: starts it from Main on a copy of calvelin_home, clicks its
 * real buttons and menu items on the event thread and answers its dialogs from another thread:
 * option dialogs with the confirm answer or OK, file choosers with the next file, others with Close.
 */
public final class ClientDriver {

	/** The texts of the option dialogs shown, in order. */
	public static final List<String> messages = new CopyOnWriteArrayList<>();
	/** The button clicked in a Yes/No dialog. */
	public static volatile String confirm = "Yes";
	/** The files picked, in turn, in the file choosers; an empty queue cancels. */
	public static final Queue<File> files = new ConcurrentLinkedQueue<>();
	public static File home;
	public static Licas_ClientView view;

	private ClientDriver() {
	}

	/** Starts the client on a temporary copy of calvelin_home and waits for its window. */
	public static Licas_ClientView start() throws Exception {
		home = Files.createTempDirectory("calvelin_home").toFile();
		Path from = new File("calvelin_home").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Files.copy(p, home.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("calvelin.home", home.getPath());
		Thread answerer = new Thread(ClientDriver::answerDialogs);
		answerer.setDaemon(true);
		answerer.start();
		Main.main(new String[0]);
		view = Licas_Client.getApplication().getClientView();
		waitFor(() -> view.getFrame().isShowing() && view.getIsInitialised());
		return view;
	}

	private static void answerDialogs() {
		while (true) {
			try {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = find(w, JOptionPane.class, null);
						JFileChooser chooser = find(w, JFileChooser.class, null);
						if (pane != null) {
							messages.add(String.valueOf(pane.getMessage()));
							AbstractButton b = find(w, AbstractButton.class, confirm);
							AbstractButton button = b != null ? b : find(w, AbstractButton.class, "OK");
							SwingUtilities.invokeAndWait(button::doClick);
						} else if (find(w, AbstractButton.class, "Close") != null) {
							messages.add(((JDialog) w).getTitle());
							SwingUtilities.invokeAndWait(find(w, AbstractButton.class, "Close")::doClick);
						} else if (chooser != null) {
							File f = files.poll();
							SwingUtilities.invokeAndWait(() -> {
								if (f == null) {
									chooser.cancelSelection();
								} else {
									chooser.setSelectedFile(f);
									chooser.approveSelection();
								}
							});
						}
					}
				}
			} catch (Exception e) {
				// a dialog that closed meanwhile is looked at again on the next round
			}
		}
	}

	/** The first component of the type under root, with the given text or name when not null. */
	@SuppressWarnings("unchecked")
	public static <T> T find(Component root, Class<T> type, String textOrName) {
		if (type.isInstance(root) && (textOrName == null || textOrName.equals(root.getName())
				|| root instanceof AbstractButton && textOrName.equals(((AbstractButton) root).getText()))) {
			return (T) root;
		}
		if (root instanceof Container) {
			Component[] children = root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) root).getMenuComponents()
					: ((Container) root).getComponents();
			for (Component c : children) {
				T found = find(c, type, textOrName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A component of the main window, its menus included. */
	public static <T> T get(Class<T> type, String textOrName) {
		T found = find(view.getFrame(), type, textOrName);
		if (found == null) {
			found = find(view.getFrame().getJMenuBar(), type, textOrName);
		}
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " " + textOrName);
		}
		return found;
	}

	/** Clicks the button or menu item with this text or name, on the event thread. */
	public static void click(String textOrName) throws Exception {
		AbstractButton button = get(AbstractButton.class, textOrName);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	public static void type(String name, String text) throws Exception {
		JTextComponent field = get(JTextComponent.class, name);
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	public static void select(String name, Object item) throws Exception {
		JComboBox box = get(JComboBox.class, name);
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		return (T) result[0];
	}

	public static String output() throws Exception {
		return onEdt(() -> view.jTextAreaOutput.getText());
	}

	/** Waits up to 20 seconds for the condition. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	public static boolean lastMessage(String part) {
		return !messages.isEmpty() && messages.get(messages.size() - 1).contains(part);
	}

	/** The panel of the graphic's tab: 0 the network, 1 the server; the tab is shown. */
	public static GraphicPanel panel(int tab) throws Exception {
		return onEdt(() -> {
			view.jTabbedPaneGraphic.setSelectedIndex(tab);
			return (GraphicPanel) ((JScrollPane) view.jTabbedPaneGraphic.getComponentAt(tab)).getViewport().getView();
		});
	}

	/** The drawn node whose text holds this one, or null. */
	public static ServiceComponent node(GraphicPanel panel, String uuid) throws Exception {
		return onEdt(() -> panel.serviceComponents.values().stream().filter(c -> c.getUuid().contains(uuid)).findFirst().orElse(null));
	}

	/**
	 * Clicks the node as the mouse does under X11, with the popup button when popup is set: press
	 * (the popup trigger there), then release.
	 */
	public static void clickNode(GraphicPanel panel, String uuid, boolean popup) throws Exception {
		waitFor(() -> node(panel, uuid) != null);
		java.awt.Point p = node(panel, uuid).getLocation();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
			SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0,
					p.x + 3, p.y + 3, 1, popup && id == MouseEvent.MOUSE_PRESSED, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
		}
	}

	/** Chooses the item at the end of the label path in the popup menu, as the mouse does. */
	public static void choose(Menu menu, String... path) throws Exception {
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getLabel().equals(path[0])) {
				if (path.length > 1) {
					choose((Menu) item, Arrays.copyOfRange(path, 1, path.length));
				} else {
					SwingUtilities.invokeAndWait(() -> item.dispatchEvent(
							new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
				}
				return;
			}
		}
		throw new AssertionError("no menu item " + path[0]);
	}

	/** The showing window of the type, waited for. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing()));
		return type.cast(Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().get());
	}

	/** Clicks the button with this text or name in the window. */
	public static void click(Window window, String textOrName) throws Exception {
		AbstractButton button = find(window, AbstractButton.class, textOrName);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Writes a jar of the classes, as they are on the test class path. */
	public static File jar(File file, Class... classes) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
			for (Class c : classes) {
				String name = c.getName().replace('.', '/') + ".class";
				jar.putNextEntry(new JarEntry(name));
				try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
					in.transferTo(jar);
				}
			}
		}
		return file;
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * A free port below the ephemeral range: a client connecting before the server listens could
	 * otherwise be given the same port and connect to itself.
	 */
	public static int freePort() throws Exception {
		for (int port = 20000 + (int) (Math.random() * 8000);; port++) {
			try (ServerSocket socket = new ServerSocket(port)) {
				return port;
			} catch (java.io.IOException e) {
				// taken, try the next one
			}
		}
	}

	public static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
