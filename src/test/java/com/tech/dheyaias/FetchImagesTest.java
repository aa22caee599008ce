/*
 * Runs FetchImages for test "101" and student "5" against BackendRule's backend and waits on the
 * main looper until onSuccess. It then checks the image that FileCache keeps. A new version
 * fetches a deleted image again, a test downloaded before still reports success offline, and an
 * image download cut off midway leaves no partial file, so a later version fetches it whole.
 */
package com.tech.dheyaias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tech.imageLoder.FileCache;
import com.zalvitec.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchImagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Nothing is called after construction, so the constructor alone has to start the download.
     * waitFor fails after its timeout if onSuccess never comes, and onError is empty, so an error
     * also ends in that timeout.
     */
    private void download(String version) {
        final boolean[] done = {false};
        new FetchImages(app, "101", "5", version, new IResponseListener() {
            @Override
            public void onSuccess(String testId) {
                done[0] = true;
            }

            @Override
            public void onError(String testId) {
            }

            @Override
            public void progressUpdate(float progress) {
            }
        });
        BackendRule.waitFor(() -> done[0]);
    }

    /** A new version: instruction, sections and questions come anew. */
    @Test
    public void aNewVersionReportsTheTestLoadedOnlyOnceItsImagesAreIn() {
        download("1");
        // The file is looked up by the image's full URL under the test id.
        File image = new FileCache(app, "101").getTestFile(CommonUtils.GET_IMAGES_URL + "q301.png", "101");
        assertTrue(image.delete());
        // A version other than the one already downloaded, so that fetching anew is required.
        download("2");
        assertTrue(image.length() > 0);
    }

    /** Offline, a test whose questions were all downloaded before is reported loaded. */
    @Test
    public void offlineADownloadedTestIsReportedLoaded() {
        download("1");
        // The same version "1", with the device reporting no active network.
        BackendRule.offline();
        download("1");
    }

    /** A download that the network cuts off midway leaves no part of the image, so the next one fetches it whole. */
    @Test
    public void anImageCutOffMidwayIsFetchedWholeNextTime() throws Exception {
        download("1");
        File image = new FileCache(app, "101").getTestFile(CommonUtils.GET_IMAGES_URL + "q301.png", "101");
        long whole = image.length();
        assertTrue(image.delete());
        // The rule's proxy selector is kept both to restore afterwards and to route every other
        // request through.
        ProxySelector backendProxy = ProxySelector.getDefault();
        // A loopback socket on a free port plays a failing network and accepts a single
        // connection. It answers with a Content-Length of 1000 but sends only 10 body bytes.
        try (ServerSocket network = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket connection = network.accept()) {
                    connection.getInputStream().read(new byte[8192]);
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                    Thread.sleep(300);
                    // Linger with zero timeout makes the close at the end of the try reset the
                    // connection rather than end it cleanly, so the reader sees 10 of 1000 bytes
                    // and then an error.
                    connection.setSoLinger(true, 0);
                } catch (Exception ignored) {
                }
            }).start();
            // The images' connections go through the failing network, the calls to the backend.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return uri.getPath().endsWith(".png")
                            ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, network.getLocalSocketAddress()))
                            : backendProxy.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            // Version 2 is still expected to report success, although its image never arrived
            // whole.
            download("2");
        } finally {
            ProxySelector.setDefault(backendProxy);
        }
        // Version 3 runs through the normal proxy, and the file must match the length from the
        // first download byte for byte.
        download("3");
        assertEquals(whole, image.length());
    }
}
