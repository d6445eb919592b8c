/*
 * Stand-in for the game's servers (the main game server and the world-map server), which are not
 * rebuilt here. A small TCP server on loopback: it sends the lines of a script file to each
 * client that connects, prints each line that a client sends (and keeps it in received), and
 * keeps the connection open until the client closes it.
 *
 * Start: java -cp target/classes gameserver.LineServer PORT SCRIPT   (port 0 picks a free one)
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineServer extends Thread {
	private final ServerSocket server;
	private final Path script;
	/** Every line that a client has sent, in order. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public LineServer(int port, Path script) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.script = script;
		setDaemon(true);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		try {
			while (true) {
				final Socket client = server.accept();
				new Thread(() -> serve(client)).start();
			}
		} catch (IOException e) {
			// the server socket was closed
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			List<String> lines = Files.exists(script) ? Files.readAllLines(script, StandardCharsets.UTF_8) : Collections.<String>emptyList();
			for (String line : lines) {
				out.write(line + "\n");
			}
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				received.add(line);
				System.out.println("received: " + line);
			}
		} catch (IOException e) {
			System.out.println("client closed: " + e.getMessage());
		}
	}

	public static void main(String[] args) throws IOException {
		LineServer lineServer = new LineServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Serving " + args[1] + " on 127.0.0.1:" + lineServer.getPort());
		lineServer.run();
	}
}
