package tts

/**
 * Token TTL 校验, 容忍 60 秒提前量。
 */
internal object TokenChecker {
    fun isExpired(expireTime: Long, nowSeconds: Long): Boolean {
        // A non-positive expiry counts as expired. With exactly 60 seconds left, the token already
        // counts as expired.
        if (expireTime <= 0) return true
        return expireTime - nowSeconds <= 60
    }
}
