// Stand-in for an image chooser library that no registry serves: it starts the system's image
// picker and copies the picked image into its folder, external storage + "/bichooser".
package com.a.a.a;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class h {
    private final Activity activity;
    private final int requestCode;
    private g listener;
    private String folder;

    public h(Activity activity, int requestCode, boolean single) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void a(g listener) {
        this.listener = listener;
    }

    /** Readies the folder that picked images are copied into. */
    public void c() {
        folder = Environment.getExternalStorageDirectory() + "/bichooser";
        new File(folder).mkdirs();
    }

    /** Starts the system's image picker for a result, and returns the folder as the config. */
    public String d() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        activity.startActivityForResult(pick, requestCode);
        return folder;
    }

    /** Takes back a config that d() returned. */
    public void a(String config) {
        folder = config;
    }

    /** Copies the picked image into the folder, keeping its extension, and tells the listener. */
    public void a(int resultRequestCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.a("No image was picked");
            return;
        }
        try {
            ContentResolver resolver = activity.getContentResolver();
            String name = uri.getLastPathSegment();
            String type = resolver.getType(uri);
            String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.'))
                    : type != null ? "." + type.substring(type.indexOf('/') + 1) : "";
            new File(folder).mkdirs();
            File copy = new File(folder, "IMG_" + System.currentTimeMillis() + extension);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            listener.a(new c(copy.getPath()));
        } catch (Exception e) {
            listener.a("Could not copy the image: " + e.getMessage());
        }
    }
}
