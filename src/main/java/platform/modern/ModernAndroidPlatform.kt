/*
 * Keeps the inherited suppression handling and creates randoms with PlatformRandom.
 */
package platform.modern

import kotlin.random.Random
import platform.android.AndroidPlatform
import random.PlatformRandom

class ModernAndroidPlatform : AndroidPlatform() {
    override fun createRandom(): Random = PlatformRandom()
}
