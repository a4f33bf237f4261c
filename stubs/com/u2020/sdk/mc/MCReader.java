// Stand-in for the channel reader: reads "agentId,siteId" from META-INF/buerchannel inside the app's APK.
package com.u2020.sdk.mc;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MCReader {

    private static final String ENTRY = "META-INF/buerchannel";

    public static Channel getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(ENTRY);
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = apk.getInputStream(entry)) {
                byte[] b = new byte[1024];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String[] parts = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim().split(",");
            if (parts.length != 2) {
                return null;
            }
            return new Channel(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (Throwable e) {
            return null;
        }
    }
}
