package imageServer;

import com.jidesoft.utils.Lm;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Single-threaded loopback server that opens an image viewer for each request and stops when a
 * client sends CLOSE.
 */
public class ImageServer {
	private static ImageViewer viewerDialog=null;
	private static SocketWrapper socketWrapper=null;
	private static boolean listening=true;
	private static FileOutputStream logFile=null;
	
	public static void main(String[] args) {
		
		Lm.verifyLicense("Example Company", "UV", "LICENSE_KEY_PLACEHOLDER");
		
		//Start the server.		
		ServerSocket serverSocket = null;
		try {
			// args[0] is read unguarded, so starting with no arguments throws here and exits with
			// status 1; only "true" turns on the log file.
			if (args[0].equals("true")) {
				logFile = new FileOutputStream(System.getProperty("user.dir")+System.getProperty("file.separator")+"ImageServer.log");
				logFile.write("server starting...\n".getBytes());
			}
			// Binding to loopback means only local processes can connect; port 4546, backlog 50.
			serverSocket = new ServerSocket(4546, 50, InetAddress.getLoopbackAddress());
		}catch (Exception exc) {
			if (logFile != null) {
				try {
					logFile.write(("Unable to start Image Server."+exc.getMessage()).getBytes());
					logFile.close();
				}catch (Exception e) {}
			}
			System.exit(1);
		}

		Socket clientSocket = null;
		// Clients are served one at a time, and any accept or processing exception ends the loop
		// rather than skipping the client.
		while (listening) {
			try {
				clientSocket=serverSocket.accept();
				String data=processClient(clientSocket);
				if ("CLOSE".equals(data)) {
					listening=false;
				}
			}catch (Exception exc) {
				try {
					if (logFile != null) 
						logFile.write(("Unable to accept Image Server Connection Request"+exc.getMessage()).getBytes());
				}catch (Exception e) {}
				listening=false;
			}
		}

		try {
			if (logFile != null) {
				logFile.write("Stopping Server...".getBytes());
				logFile.close();
			}
			if (serverSocket != null)
				serverSocket.close();
			if (viewerDialog != null)
				viewerDialog.dispose();//clean up all resources here
		}catch (Exception e) {}
		System.exit(0);//dispose window to release resources then close server

	}
	
	private static String processClient(Socket clientSocket) {
		socketWrapper=new SocketWrapper(clientSocket);		
		String data=null;
		try {
			int readCount=0;
			// Up to 21 reads of 200 each with 20 ms pauses, so an idle client is dropped after
			// roughly 21 read timeouts plus 0.4 s.
			while (readCount <= 20 && data == null) {
				data=socketWrapper.read(200);
				readCount=readCount+1;
				if (data == null) 
					Thread.sleep(20);
			}
			String returnString=null;
			if (data != null) {
				returnString=processData(data);
				if (returnString != null) {
					socketWrapper.write(returnString);
				}
			}
			if (logFile != null)
				logFile.write(("Terminating Client Socket...data = "+data).getBytes());
			socketWrapper.close();
			return data;
		}catch (Exception exc) {
			try {
				socketWrapper.close();
				if (logFile != null)
					logFile.write(("Error Occured in Client Comms "+exc.getMessage()).getBytes());
			}catch (Exception e) {}
		}
		return null;
	}
	
	/**
	 * Returns "OK" for CLOSE or a shown viewer, "NOTOK" when building the viewer fails.
	 */
	private static String processData(String data) {
		//Process the image list.
		try {
			if (logFile != null)
				logFile.write(("Processing Received Data..."+data).getBytes());
		}catch (Exception e) {}
		if (data.equals("CLOSE"))
			return "OK";

		try {
			String[] images=null;
			// "a.jpg|b.jpg" yields two names; text without a pipe becomes a one-element list.
			if (data.indexOf("|") >= 0) {
				images=data.split("\\|");
			}else {
				images=new String[]{data};
			}
			// Each request replaces the field, so only the last viewer is disposed at shutdown.
			viewerDialog=new ImageViewer(images);
			viewerDialog.setVisible(true);
			viewerDialog.toFront();
			return "OK";
		}catch (Exception exc) {
			try {
				if (logFile != null)
					logFile.write(("There was an error Processing Image Viewer - "+exc.getMessage()).getBytes());
			}catch (Exception e){}
		}
		return "NOTOK";
	}
	
}
