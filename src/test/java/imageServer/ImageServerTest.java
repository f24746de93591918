package imageServer;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ImageServerTest {
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	private Process server=null;
	
	@After
	public void stopServer() {
		if (server != null)
			server.destroy();
	}
	
	@Test(timeout=60000)
	public void answersImageListsAfterIdleClientAndStopsOnClose() throws Exception {
		File dir=folder.getRoot();
		String list=blackImage()+"|missing.png";
		start("imageServer.ImageServer", "true");
		try (Socket idle=connect()) {
			assertEquals("OK", send(list));
		}
		assertEquals("OK", send("CLOSE"));
		assertEquals(0, server.waitFor());
		String log=new String(Files.readAllBytes(new File(dir, "ImageServer.log").toPath()), "UTF-8");
		assertTrue(log.contains("Processing Received Data..."+list));
		assertTrue(log.endsWith("Stopping Server..."));
	}
	
	@Test(timeout=60000)
	public void exitsWithoutArgumentAndAnswersNotOkWithoutDisplay() throws Exception {
		File dir=folder.getRoot();
		assertEquals(1, start("imageServer.ImageServer").waitFor());
		start("-Djava.awt.headless=true", "imageServer.ImageServer", "false");
		assertEquals("NOTOK", send("a.png"));
		assertEquals("OK", send("CLOSE"));
		assertEquals(0, server.waitFor());
		assertFalse(new File(dir, "ImageServer.log").exists());
	}
	
	@Test
	public void viewerMenusZoomLensAndSwitchViews() throws Exception {
		ImageViewer viewer=new ImageViewer(new String[]{blackImage(), "missing.png"});
		JMenu manip=viewer.getJMenuBar().getMenu(1);
		JComponent view=(JComponent)((JScrollPane)viewer.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals(400, blackPixels(view));
		manip.getItem(0).doClick();
		assertEquals(1600, blackPixels(view));
		manip.getItem(2).doClick();
		assertEquals(400, blackPixels(view));
		manip.getItem(3).doClick();
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false));
		assertEquals(900, blackPixels(view));
		viewer.getJMenuBar().getMenu(0).getItem(1).doClick();
		assertEquals(new Dimension(128, 128), view.getPreferredSize());
		viewer.dispose();
	}
	
	@Test
	public void iconForEveryViewerConstantAndNullForNull() throws Exception {
		for (Field field : ImageServerIconsFactory.ImageViewer.class.getFields())
			assertTrue(ImageServerIconsFactory.getImageIcon((String)field.get(null)).getIconWidth() > 0);
		assertNull(ImageServerIconsFactory.getImageIcon(null));
	}
	
	private String blackImage() throws Exception {
		File image=new File(folder.getRoot(), "black.png");
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", image);
		return image.getPath();
	}
	
	private int blackPixels(JComponent view) {
		BufferedImage shot=new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.setSize(100, 100);
		view.paint(shot.getGraphics());
		int count=0;
		for (int pixel : shot.getRGB(0, 0, 100, 100, null, 0, 100))
			if (pixel == 0xff000000)
				count++;
		return count;
	}
	
	private Process start(String... args) throws Exception {
		ProcessBuilder builder=new ProcessBuilder(args).directory(folder.getRoot());
		builder.command().addAll(0, Arrays.asList(System.getProperty("java.home")+"/bin/java", "-cp", System.getProperty("java.class.path")));
		server=builder.start();
		return server;
	}
	
	private Socket connect() throws Exception {
		for (int tries=0; ; tries++) {
			try {
				return new Socket("127.0.0.1", 4546);
			}catch (ConnectException exc) {
				if (tries == 100)
					throw exc;
				Thread.sleep(100);
			}
		}
	}
	
	private String send(String data) throws Exception {
		try (Socket socket=connect()) {
			socket.getOutputStream().write((data+"\n").getBytes("UTF-8"));
			return new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
		}
	}
}
