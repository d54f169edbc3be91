// Stand-in for AndroidVideoCache: no local proxy runs; a video is copied into the app's cache folder (video-cache)
// in the background on its first play, and later plays get the cached file's URI.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Set<String> copying = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, md5(url));
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        // Until the copy is done, every call returns the network URL unchanged, and only the first
        // call starts a copy thread. AndroidVideoCache instead returns a local proxy URL that
        // caches the stream as it plays.
        synchronized (copying) {
            if (!copying.add(url)) {
                return url;
            }
        }
        new Thread(() -> {
            // copied beside it and renamed, so a partly copied file is never played
            File part = new File(cacheDir, cached.getName() + ".download");
            try {
                copy(url, part);
                part.renameTo(cached);
            } catch (IOException e) {
                part.delete();
            }
            synchronized (copying) {
                copying.remove(url);
            }
        }, "video-cache").start();
        return url;
    }

    private void copy(String url, File to) throws IOException {
        cacheDir.mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
