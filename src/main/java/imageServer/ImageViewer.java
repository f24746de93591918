package imageServer;

import static imageServer.ImageServerIconsFactory.ImageViewer.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.*;

/**
 * Modeless dialog showing one of the requested images at a time, with zoom and a lens.
 */
public class ImageViewer extends JDialog {
	private ImageIcon image=null;
	private double scale=1;
	private Point mouse=null;
	private JCheckBoxMenuItem lens=new JCheckBoxMenuItem("Lens");
	private JPanel view=new JPanel() {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Dimension size=getPreferredSize();
			g.drawImage(image.getImage(), 0, 0, size.width, size.height, this);
			if (lens.isSelected() && mouse != null) {
				// the 100x100 area around the mouse, drawn twice as large about the mouse
				g.clipRect(mouse.x-50, mouse.y-50, 100, 100);
				g.drawImage(image.getImage(), -mouse.x, -mouse.y, 2*size.width, 2*size.height, this);
			}
		}
	};
	
	public ImageViewer(String[] images) {
		super((Frame)null, "Image Viewer", false);
		JMenu views=new JMenu("Views");
		views.setIcon(ImageServerIconsFactory.getImageIcon(VIEWS));
		for (String path : images) {
			views.add(item(new JMenuItem(path), null, e -> showImage(path)));
		}
		JMenu manip=new JMenu("Manipulation");
		manip.setIcon(ImageServerIconsFactory.getImageIcon(MANIP));
		manip.add(item(new JMenuItem("Zoom In"), ZOOM_IN, e -> zoom(scale*2)));
		manip.add(item(new JMenuItem("Zoom Out"), ZOOM_OUT, e -> zoom(scale/2)));
		manip.add(item(new JMenuItem("Zoom"), ZOOM, e -> zoom(1)));
		manip.add(item(lens, LENS, e -> view.repaint()));
		JMenuBar menuBar=new JMenuBar();
		menuBar.add(views);
		menuBar.add(manip);
		setJMenuBar(menuBar);
		
		MouseAdapter mouseAdapter=new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				mouse=e.getPoint();
				view.repaint();
			}
			public void mouseExited(MouseEvent e) {
				mouse=null;
				view.repaint();
			}
		};
		view.addMouseListener(mouseAdapter);
		view.addMouseMotionListener(mouseAdapter);
		add(new JScrollPane(view));
		showImage(images[0]);
		pack();
	}
	
	private JMenuItem item(JMenuItem item, String icon, ActionListener action) {
		item.setIcon(ImageServerIconsFactory.getImageIcon(icon));
		item.addActionListener(action);
		return item;
	}
	
	private void showImage(String path) {
		try {
			image=new ImageIcon(ImageIO.read(new File(path)));
		}catch (Exception exc) {
			//missing file or not an image
			image=ImageServerIconsFactory.getImageIcon(NO_IMAGE);
		}
		zoom(1);
	}
	
	private void zoom(double newScale) {
		scale=newScale;
		view.setPreferredSize(new Dimension((int)(image.getIconWidth()*scale), (int)(image.getIconHeight()*scale)));
		view.revalidate();
		view.repaint();
	}
}
