/*
 * A local image paired with its mutable upload status; serverPath starts empty and progress starts
 * at zero.
 */
package app.bralaro.com.data.model

data class ImageAttachment(
    val path: String,
    var serverPath: String = "",
    var uploadState: UploadState = UploadState.PENDING,
    var uploadProgress: Int = 0
) {
    enum class UploadState {
        PENDING,      // 等待上传
        UPLOADING,    // 上传中
        SUCCESS,      // 上传成功
        FAILED        // 上传失败
    }
}
