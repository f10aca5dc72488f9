package platform.android

import platform.JvmPlatform

/**
 * Calls [Throwable.addSuppressed] directly from SDK 19 on, or when the SDK level is unknown;
 * otherwise defers to [JvmPlatform].
 */
open class AndroidPlatform : JvmPlatform() {
    private object SdkIntHolder {
        val sdkInt: Int? = run {
            try {
                // Any failure to read the field, such as running off Android, leaves the SDK level
                // unknown.
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (_: Throwable) {
                null
            }
        }?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(release: Int): Boolean {
        // Zero, negative or unreadable levels count as unknown, and unknown passes every check.
        SdkIntHolder.sdkInt?.let { return it >= release }
        return true
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

}
