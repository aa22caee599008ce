package com.tech.dheyaias;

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

@RunWith(RobolectricTestRunner.class)
public class FetchImagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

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
        File image = new FileCache(app, "101").getTestFile(CommonUtils.GET_IMAGES_URL + "q301.png", "101");
        assertTrue(image.delete());
        download("2");
        assertTrue(image.length() > 0);
    }

    /** Offline, a test whose questions were all downloaded before is reported loaded. */
    @Test
    public void offlineADownloadedTestIsReportedLoaded() {
        download("1");
        BackendRule.offline();
        download("1");
    }
}
