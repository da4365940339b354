/*
 * Turns a File into a Uri that other apps can open. On API 24 and above this is a content Uri from
 * FileProvider; below that it is a plain file Uri. getUri picks the branch and hands the provider
 * case to getContentUri, and attachFileToIntent places the Uri and a MIME type into an Intent.
 * Callers reach all of this through the single Companion helper, since the helper's constructor is
 * private.
 */
package com.zenverio.android.android7;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * Android 7.0及以上通过FileProvider获取文件Uri，以下直接使用文件Uri。
 */
public final class FileUriProvider {
    /**
     * Single shared helper, built through the public marker constructor because the no-argument
     * one is private.
     */
    public static final FileUriHelper Companion = new FileUriHelper(null);

    static public final class FileUriHelper {

        public final Uri getUri(Context context, File file) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Uri uri;
            // From API 24, passing a file Uri to another app raises FileUriExposedException for
            // apps that target 24 or higher, so a content Uri is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = this.getContentUri(context, file);
            } else {
                uri = Uri.fromFile(file);
                Intrinsics.areEqual(uri, "Uri.fromFile(file)");
            }

            return uri;
        }

        /**
         * On API 24 and above the read grant is always added and the write grant only when needRead
         * is true. Below 24 no flags are added.
         */
        public final void attachFileToIntent(Context context, Intent intent, String type, File file, boolean needRead) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(file, "file");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(this.getUri(context, file), type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (needRead) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
        }

        public final Uri getContentUri(Context context, File file) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            // The authority is the package name plus a fixed suffix, e.g. com.example.app gives
            // com.example.app.android7.fileprovider. It must match a FileProvider declared in the
            // manifest, and getUriForFile throws IllegalArgumentException when the file lies
            // outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
            Intrinsics.areEqual(uri, "androidx.core.conte\u2026oid7.fileprovider\", file)");
            return uri;
        }

        private FileUriHelper() {

        }

        public FileUriHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
