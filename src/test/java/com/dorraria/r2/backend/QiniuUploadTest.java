/*
 * Checks a Qiniu upload from end to end against the local backend. It fetches an upload token
 * through the app's Volley queue, writes a small file, uploads it with UploadManager under its own
 * path as key, then reads the CDN URL built from that key. The bytes read back must equal those
 * written.
 */
package com.dorraria.r2.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dorraria.r2.Wait;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.utils.AppInit;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import r2stub.Backend;

/** A photo put through Qiniu's UploadManager as ShowFragment puts it loads back from the CDN URL it builds. */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTest {
    @Before
    public void setUp() throws Exception {
        // Every test needs the backend running for the token request and the upload.
        Backend.start();
    }

    @Test
    public void uploadedFileLoadsBackFromItsCdnUrl() throws Exception {
        // ShowFragment.getQiNiuToken
        AtomicReference<String> token = new AtomicReference<>();
        // An error sets an empty token instead of leaving null, so the wait below ends and the
        // upload fails instead of timing out.
        AppInit.getContext().addToRequestQueue(new StringRequest(Request.Method.GET,
                "https://www.showapp.example/R2houtai/qiniu/getuptoken",
                response -> token.set(new Gson().fromJson(response, QiniuInfo.class).getData().getResult().getToken()),
                error -> token.set("")));
        // The token stays null until Volley delivers on the main looper, which Wait.until drives.
        Wait.until(() -> token.get() != null);

        File photo = new File(AppInit.getContext().getExternalFilesDir(null), "photo.jpg");
        byte[] bytes = "a photo, not a real one".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        // ShowFragment.onActivityResult: key = the file's path, URL = "http://cdn.showapp.example/" + key
        AtomicReference<ResponseInfo> info = new AtomicReference<>();
        AtomicReference<String> key = new AtomicReference<>();
        // Key and file are both the absolute path; the final null uses the default upload options,
        // and the callback stores the key and ResponseInfo.
        new UploadManager().put(photo.getAbsolutePath(), photo.getAbsolutePath(), token.get(), (k, i, response) -> {
            key.set(k);
            info.set(i);
        }, null);
        Wait.until(() -> info.get() != null);
        // The ResponseInfo text becomes the failure message, showing why the upload failed.
        assertTrue(info.get().toString(), info.get().isOK());

        // The URL is built from the key that the callback returned, the same way as the upload
        // screen builds it.
        try (InputStream in = new URL("http://cdn.showapp.example/" + key.get()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
