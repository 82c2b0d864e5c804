/*
 * Stand-in for the applet host: the browser's applet plug-in or appletviewer, neither of which
 * exists for this JDK any more. It does the host's part and no more: a window for the applet, the
 * AppletStub and AppletContext it asks for, and the init/start/stop/destroy life cycle. The
 * rest of those interfaces is inert.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {

	// The size an applet tag would give the game.
	static final int WIDTH = 500, HEIGHT = 300;

	private final URL codeBase;

	AppletHost() {
		// The classpath root that holds the images.
		try {
			codeBase = new URL(AppletHost.class.getResource("neogfx.gif"), ".");
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		open(new Neonoid()).start();
	}

	/**
	 * Puts the applet in a window and initializes it: the peers are made before init(), since the
	 * applet's offscreen images need them, and the window is shown only after init().
	 */
	static Applet open(final Applet applet) {
		final Frame frame = new Frame("NeoNoid");
		applet.setStub(new AppletHost());
		applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		frame.add(applet);
		frame.pack();
		applet.init();
		frame.validate();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		return applet;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
