// Stand-in for Netroid's DiskCache (com.duowan.mobile.netroid): answers kept as files in a
// folder until they expire; past maxSize bytes the oldest files go.
package com.duowan.mobile.netroid.cache;

import com.duowan.mobile.netroid.NetworkResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {

    private final File dir;
    private final int maxSize;

    public DiskCache(File dir, int maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    /** The answer kept under key, or null when there is none or it has expired. */
    public synchronized NetworkResponse get(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (!key.equals(in.readUTF()) || in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            int status = in.readInt();
            String charset = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new NetworkResponse(status, data, charset);
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public synchronized void put(String key, NetworkResponse response, long expiresAt) {
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeUTF(key);
            out.writeLong(expiresAt);
            out.writeInt(response.statusCode);
            out.writeUTF(response.charset);
            out.writeInt(response.data.length);
            out.write(response.data);
        } catch (IOException e) {
            file(key).delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }
}
