/*
 * Wraps an Android Uri so Retrofit can send it as a request body and read it as typed input. Size
 * and name come from a cascade of lookups. The first is a local file at the Uri's path, then a
 * ContentResolver query on the size or display-name column, then one on the data column's file
 * path. Content streams through the same resolver, and a checked IOException escapes unchecked
 * through rethrow. Equality and hashing follow the Uri alone.
 */
package com.garlevio.cab.communication;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class TypedUri implements TypedInput, TypedOutput {

    /**
     * Copy chunk size for writeTo: a 10,000-byte source goes out as writes of 4096, 4096 and 1808
     * bytes.
     */
    private static final int BUFFER_SIZE = 0x1000; // 4K

    private static final String[] DISPLAY_NAME_PROJECTION = {
            MediaStore.MediaColumns.DISPLAY_NAME,
    };

    private static final String[] SIZE_PROJECTION = {
            OpenableColumns.SIZE,
    };

    private static final String[] DATA_PROJECTION = {
            MediaStore.MediaColumns.DATA,
    };

    private final ContentResolver resolver;
    private final Uri uri;

    /**
     * A null uri fails here at once. Only the resolver is kept, not the given context.
     */
    public TypedUri(Context context, Uri uri) {
        if (uri == null) throw new NullPointerException();
        this.resolver = context.getApplicationContext().getContentResolver();
        this.uri = uri;
    }

    public Uri uri() {
        return uri;
    }

    @Override public String mimeType() {
        return resolver.getType(uri);
    }

    /**
     * Returns 0 when no step finds a size, so 0 also stands for unknown.
     */
    @Override public long length() {
        // A file Uri whose path names a real file answers here. A content Uri's path usually
        // matches nothing on disk, so it falls through to the queries.
        String path = uri.getPath();
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return file.length();
            }
        }
        // First try to query by size.
        Cursor cursor = resolver.query(uri, SIZE_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);
                    return cursor.getLong(sizeIndex);
                }
            } finally {
                cursor.close();
            }
        }
        // Then try to query by data.
        cursor = resolver.query(uri, DATA_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    // The data column holds a file path, and the length is read from that file;
                    // File.length gives 0 if the file is absent.
                    return new File(cursor.getString(dataIndex)).length();
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Uses the same cascade as length, with the display name in place of the size; returns null
     * when nothing matches.
     */
    @Override public String fileName() {
        String path = uri.getPath();
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return file.getName();
            }
        }

        // First try to query by display name.
        Cursor cursor = resolver.query(uri, DISPLAY_NAME_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    return cursor.getString(nameIndex);
                }
            } finally {
                cursor.close();
            }
        }
        // Then try to query by data.
        cursor = resolver.query(uri, DATA_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    return new File(cursor.getString(dataIndex)).getName();
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The caller must close the returned stream. A missing target surfaces as an undeclared
     * FileNotFoundException.
     */
    @Override public InputStream in() {
        try {
            return resolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            throw rethrow(e);
        }
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            // Each call opens a fresh stream, so writeTo can run more than once. The stream is
            // closed in the finally block even if a write fails.
            InputStream is = resolver.openInputStream(uri);
            try {
                // read returns -1 at the end, and only the count actually read is written.
                for (int read; (read = is.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override public String toString() {
        return "TypedUri[" + uri + "]";
    }

    /**
     * Two instances are equal when their Uris are equal, whatever context built them; hashCode
     * agrees with this.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypedUri)) return false;

        TypedUri typedUri = (TypedUri) o;
        return uri.equals(typedUri.uri);
    }

    @Override public int hashCode() {
        return uri.hashCode();
    }

    // Throws a checked exception without declaring it.
    private static RuntimeException rethrow(Throwable t) {
        // The type argument fixes T as RuntimeException, so the compiler sees no checked throw.
        // Erasure lets the cast pass, and the original exception is thrown unchanged.
        TypedUri.<RuntimeException>rethrowInternal(t);
        // Never reached; it lets callers write throw rethrow(e).
        throw new AssertionError("Dead code");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrowInternal(Throwable t) throws T {
        throw (T) t;
    }
}
