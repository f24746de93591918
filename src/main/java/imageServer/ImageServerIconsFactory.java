package imageServer;

import com.jidesoft.icons.IconsFactory;

import javax.swing.ImageIcon;

public class ImageServerIconsFactory {

// Image Viewer icons properties
    public static class ImageViewer {

        public static final String NO_IMAGE = "icons/noimage.jpg";
        
        
        public static final String VIEWS = "icons/views.png";
        public static final String MANIP = "icons/manip.png";
        public static final String ZOOM_IN = "icons/zoomin.png";
        public static final String ZOOM_OUT = "icons/zoomout.png";
        public static final String ZOOM = "icons/zoom.png";
        
        public static final String LENS = "icons/lens.png";

    }

    /**
     * A null name returns null without calling IconsFactory.
     */
    public static ImageIcon getImageIcon(String name) {
        if (name != null) {
            return IconsFactory.getImageIcon(ImageServerIconsFactory.class, name);
        }
        else {
            return null;
        }
    }
}
