// Stand-in for the CY fusion library: its config files. CYJM reads an asset as text in the given charset.
package com.cy.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CyFiles {
    // "k1:v1\nk2:v2" with separators "\n" and ":" gives {k1=v1, k2=v2}; lines without the key separator are skipped.
    public static HashMap<String, String> StringToMap(String text, String entrySeparator, String keySeparator) {
        HashMap<String, String> map = new HashMap<>();
        for (String entry : text.split(entrySeparator)) {
            int at = entry.indexOf(keySeparator);
            if (at > 0) {
                map.put(entry.substring(0, at).trim(), entry.substring(at + keySeparator.length()));
            }
        }
        return map;
    }

    public static String CYJM(Context context, String assetName, String charset) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(charset);
    }
}
