package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Milliseconds to open a TCP connection to the server, or -1 when that fails. */
public final class PingTask implements Callable<Integer> {
    public final Server server;

    public PingTask(Server server) {
        this.server = server;
    }

    @Override
    public Integer call() {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.address, server.port), 4000);
            return (int) ((System.nanoTime() - start) / 1000000L);
        } catch (Exception e) {
            return -1;
        }
    }
}
