/*
 * Works out the install channel name for the running app. getApkSourceDir takes the APK path from
 * ApplicationInfo.sourceDir, and readChannelInfo hands that file to ApkChannelReader.read.
 * getChannelOrDefault returns the channel from that result, or the caller's default when nothing
 * can be read.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * [渠道 读取 工具类]
 */
public final class ApkChannelUtils {

    @Nullable
    public static String getApkSourceDir(@NonNull Context context) {
        // Any Throwable while reading ApplicationInfo gives null, the same as a missing path, so
        // callers only have to deal with null.
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo == null ? null : applicationInfo.sourceDir;
        } catch (Throwable ignore) {
            return null;
        }
    }

    @Nullable
    public static String getChannel(
            @NonNull final Context context
    ) {
        return getChannelOrDefault(context, null);
    }


    @Nullable
    @SuppressWarnings("WeakerAccess")
    public static String getChannelOrDefault(
            @NonNull final Context context,
            @NonNull final String defaultChannel
    ) {
        final ChannelInfo channelInfo = readChannelInfo(context);
        // A null here can come from an empty path or from the reader itself, and both fall back to
        // defaultChannel.
        if (channelInfo == null) {
            return defaultChannel;
        } else {
            return channelInfo.getChannel();
        }
    }


    @SuppressWarnings("WeakerAccess")
    @Nullable
    public static ChannelInfo readChannelInfo(
            @NonNull final Context context
    ) {
        final String apkSourceDir = getApkSourceDir(context);
        // A null or empty path stops here, before any File is built or the file system is touched.
        if (TextUtils.isEmpty(apkSourceDir)) {
            return null;
        }

        return ApkChannelReader.read(new File(apkSourceDir));
    }

}
