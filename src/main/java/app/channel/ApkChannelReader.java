package app.channel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel block from an APK's signing block: the id-value pair with id 0x71777777,
 * whose value is JSON with a "channel" key. Null when the file has no signing block or no such
 * pair.
 */
final class ApkChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkChannelReader() {
    }

    @Nullable
    static ChannelInfo read(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(file);
            if (centralDirOffset < 24) return null;
            ByteBuffer footer = readAt(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) return null;
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0 || blockSize < 24 || blockSize > Integer.MAX_VALUE) return null;
            ByteBuffer pairs = readAt(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) return null;
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    String channel = new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    return channel == null ? null : new ChannelInfo(channel);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The central directory's offset from the end-of-central-directory record, or -1. */
    private static long findCentralDirectoryOffset(RandomAccessFile file) throws java.io.IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) return -1;
        int searched = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = readAt(file, length - searched, searched);
        for (int i = searched - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer readAt(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
