package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the network between the app and its backend hosts, for the calls that the JVM's
 * http proxy setting doesn't reach: Apache HttpClient's own sockets and https URLs. A minimal
 * SOCKS5 relay (CONNECT, no authentication) that takes every connection, whatever host it names,
 * to the backend's HTTP port; a connection to port 443 is first unwrapped from TLS with a
 * certificate made for this run and its https hosts ({@link #HTTPS_HOSTS}), which
 * {@link #useAsProxy()} makes the JVM trust. Apache HttpClient resolves the host itself, so its
 * legacy host is named in stubs/backend/hosts (the JVM's jdk.net.hosts.file, set at its start).
 * Java's own TLS serves the https side: under Robolectric, a test that uses it turns Conscrypt off.
 */
public class SocksRelay {

    /** The app's https hosts, as the certificate names them. */
    static final String HTTPS_HOSTS = "dns:api.testservice.example";

    private static SSLContext tls;

    private final ServerSocket server;
    private final int target;
    private SSLSocketFactory previous;

    private SocksRelay(int target) throws IOException {
        this.target = target;
        server = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread t = new Thread(() -> relay(client));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a relay on a free loopback port to the backend given. */
    public static SocksRelay start(Backend backend) throws IOException {
        return new SocksRelay(backend.port());
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Points the JVM's SOCKS proxy setting at this relay and trusts its certificate for https. */
    public SocksRelay useAsProxy() throws Exception {
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(port()));
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return this;
    }

    /** Stops the relay and takes back the settings useAsProxy made. */
    public void stop() throws IOException {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        if (previous != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previous);
        }
        server.close();
    }

    private void relay(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            // Greeting: version 5, the methods offered; "no authentication" is chosen.
            in.read();
            readFully(in, in.read());
            out.write(new byte[]{5, 0});
            // Request: version, CONNECT, reserved, then the address of one of the three kinds.
            byte[] head = readFully(in, 4);
            int type = head[3];
            readFully(in, type == 1 ? 4 : type == 4 ? 16 : in.read());
            byte[] port = readFully(in, 2);
            boolean https = ((port[0] & 0xff) << 8 | (port[1] & 0xff)) == 443;
            Socket backend = new Socket(Proxy.NO_PROXY);
            backend.connect(new InetSocketAddress("127.0.0.1", target));
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            Socket app = https ? tls().getSocketFactory().createSocket(client, null, true) : client;
            pump(backend.getInputStream(), app.getOutputStream(), app, backend);
            pump(app.getInputStream(), backend.getOutputStream(), app, backend);
        } catch (Exception e) {
            close(client);
        }
    }

    /** Copies one way until either side ends, then closes both. */
    private static void pump(InputStream from, OutputStream to, Socket a, Socket b) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = from.read(buffer)) > 0) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            }
            close(a);
            close(b);
        });
        t.setDaemon(true);
        t.start();
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] bytes = new byte[n];
        int read = 0;
        while (read < n) {
            int r = in.read(bytes, read, n - read);
            if (r < 0) {
                throw new IOException("closed");
            }
            read += r;
        }
        return bytes;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The key and certificate of the https hosts, made once a run with the JDK's keytool. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File dir = Files.createTempDirectory("backend-tls").toFile();
            File store = new File(dir, "backend.p12");
            char[] password = "standin".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "backend", "-keyalg", "EC", "-validity", "2",
                    "-dname", "CN=backend stand-in", "-ext", "SAN=" + HTTPS_HOSTS,
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "standin", "-keypass", "standin")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            store.delete();
            dir.delete();
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
            kmf.init(keys, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
            tmf.init(trusted);
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        return tls;
    }
}
