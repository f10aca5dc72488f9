/*
 * Prepares text for speech: cleanText drops symbols, quotes and control characters and turns
 * whitespace into full-width comma pauses, while split cuts text into segments whose UTF-8 byte
 * size stays within a threshold that can grow. split breaks text after sentence-ending marks, then
 * joins sentences into the current segment until the next one would pass the threshold chosen by
 * how many segments are already out.
 */
package tts

/**
 * 长文本分段策略。
 *
 * 分段规则:
 *   1. 按句末标点(。！？；.!?;)拆句
 *   2. 阈值按已输出段数取 ramp 中的值，超出末尾后恒取最后一个。
 *   3. 单句超过阈值时，先 flush 当前段，句内按字节数硬切
 */
internal object TextSplitter {
    // 句级断点
    private val SENTENCE_ENDS = charArrayOf('。','！','？','；','.', '!','?',';')
    // 停顿字符(句级, 句内)
    private val PAUSE_MARKS = charArrayOf('。','，','！','？','；','：','、','.',',','!','?',';',':')
    // 引号与书名号
    private val QUOTE_MARKS = charArrayOf(
        '\u201c','\u201d','\u2018','\u2019', '"', '\'',
        '\u300c','\u300d','\u300e','\u300f',
        '\u300a','\u300b','\u3008','\u3009'
    )

    /**
     * 按句末标点与 ramp 阈值（UTF-8 字节数）分段。
     * 返回分段列表。
     */
    fun split(text: String, ramp: IntArray): List<String> {
        // ramp must hold at least one entry; text that fits the first threshold, empty text
        // included, comes back as one segment.
        if (byteLength(text) <= ramp[0]) return listOf(text)

        val out = mutableListOf<String>()
        val cur = StringBuilder()
        var curLen = 0

        // Thresholds are indexed by out.size, so later segments may be longer: with ramp [30, 60]
        // the first segment holds up to 30 bytes and every later one up to 60.
        fun rampAt(i: Int) = ramp[minOf(i, ramp.size - 1)]

        /** 将当前 segment flush 到输出。 */
        fun flush() {
            if (cur.isNotEmpty()) {
                out.add(cur.toString())
                cur.setLength(0)
                curLen = 0
            }
        }

        // 1. 按句末标点拆句
        val sentences = buildList {
            val b = StringBuilder()
            for (ch in text) {
                b.append(ch)
                if (ch in SENTENCE_ENDS) { add(b.toString()); b.setLength(0) }
            }
            if (b.isNotEmpty()) add(b.toString())
        }

        for (sent in sentences) {
            val len = byteLength(sent)
            if (len > rampAt(out.size)) {
                // 超长句不再黏，先 flush 前面的
                flush()
                // 句内按字节数硬切
                val subBuf = StringBuilder()
                var subLen = 0
                for (ch in sent) {
                    val cLen = byteLength(ch.toString())
                    // Example with ramp [30, 60]: a 25-character Chinese sentence (75 bytes) emits
                    // 10 characters (30 bytes), then the threshold rises to 60 and the other 15
                    // characters (45 bytes) are left in cur, where following sentences may join
                    // them.
                    if (subLen + cLen > rampAt(out.size)) {
                        out.add(subBuf.toString()); subBuf.setLength(0); subLen = 0
                    }
                    subBuf.append(ch)
                    subLen += cLen
                }
                if (subBuf.isNotEmpty()) {
                    cur.append(subBuf)
                    curLen += byteLength(subBuf.toString())
                }
            } else {
                // 超阈值时 flush 当前串段
                if (curLen + len > rampAt(out.size)) flush()
                cur.append(sent)
                curLen += len
            }
        }
        flush()
        return out
    }

    /**
     * 清洗文本：剔除代理对字符、箭头到符号区字符、变体选择符、引号和控制字符；
     * 空白与全角括号视为停顿，必要时补一个全角逗号。
     */
    fun cleanText(raw: String): String {
        val res = StringBuilder(raw.length)
        var lastWasPunct = false
        for (c in raw) {
            when {
                c.isSurrogate() -> continue
                c.code in 0x2190..0x2BFF -> continue
                c == '\uFE0F' || c == '\uFE0E' -> continue
                c == '\u3030' || c == '\u303D' -> continue
                c == '\uFFFD' -> continue
                c in QUOTE_MARKS -> continue
                // Whitespace, including newlines that are also ISO controls, is tested before the
                // control branch, so it marks a pause instead of being dropped.
                c.isWhitespace() || c == '\uFF08' || c == '\uFF09' -> {
                    lastWasPunct = true
                }
                c.isISOControl() -> continue
                else -> {
                    // The comma goes only between kept characters and never after a pause mark, so
                    // "你好 世界" becomes "你好，世界" while "你好。 世界" becomes "你好。世界".
                    if (lastWasPunct && res.isNotEmpty() && res.last() !in PAUSE_MARKS) {
                        res.append('\uFF0C')
                    }
                    lastWasPunct = false
                    res.append(c)
                }
            }
        }
        return res.toString().trim('\uFF0C')
    }

    fun byteLength(text: String): Int = text.toByteArray(Charsets.UTF_8).size
}
