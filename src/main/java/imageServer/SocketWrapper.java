package imageServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Reads one client's request and writes the answer over its socket.
 */
public class SocketWrapper {
	private Socket socket=null;
	
	public SocketWrapper(Socket socket) {
		this.socket=socket;
	}
	
	/**
	 * Waits at most timeout milliseconds for the client's message and returns it without a trailing
	 * line end, or null when nothing came or the client closed its side.
	 */
	public String read(int timeout) throws Exception {
		socket.setSoTimeout(timeout);
		InputStreamReader in=new InputStreamReader(socket.getInputStream(), "UTF-8");
		char[] buffer=new char[4096];
		StringBuilder data=new StringBuilder();
		try {
			int count=in.read(buffer);
			while (count > 0) {
				data.append(buffer, 0, count);
				count=in.ready() ? in.read(buffer) : 0;
			}
		}catch (SocketTimeoutException exc) {}
		return data.length() > 0 ? data.toString().trim() : null;
	}
	
	public void write(String data) throws Exception {
		OutputStream out=socket.getOutputStream();
		out.write(data.getBytes("UTF-8"));
		out.flush();
	}
	
	public void close() throws Exception {
		socket.close();
	}
}
