/*
 * Shows a full-screen image picker over the given Activity and calls back with the photo or photos
 * the user picks. The Builder creates the instance and shows it at once. showDialog builds the
 * view tree, slides it up and starts loadPhotos on a background thread. That thread queries
 * MediaStore newest first, posts a first batch to the grid, then posts the full list, which is
 * grouped into albums. PhotoAdapter and the album click handler share the mutable `photos` list in
 * place, and `selectedPhotos` keeps tap order across albums so the confirm callback and the
 * numbered badges follow it.
 */
package app.bralaro.com.ui.personal

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.widget.RecyclerViewFastScroller

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlin.concurrent.thread

/**
 * 自定义相册图片选择对话框
 *
 * 支持按相册筛选、单选/多选模式
 */
class AlbumPhotoPickerDialog private constructor(
    private val activity: Activity,
    private val config: Config
) {

    /**
     * One MediaStore image row; `path` is null when the DATA column is absent, and `dateAdded` is
     * 0 when DATE_ADDED is absent.
     */
    data class PhotoItem(
        val uri: Uri,
        val path: String?,
        val bucketId: String,
        val bucketName: String,
        val dateAdded: Long
    )

    /**
     * An album as shown in the album list; index 0 of `albums` is always the synthetic all-photos
     * entry.
     */
    data class AlbumItem(
        val name: String,
        val photos: List<PhotoItem>
    )

    /**
     * A maxSelectCount of 1 or less means single mode, which reports through onPhotoSelected;
     * anything higher reports through onPhotosSelected. spanCount sets the grid's column count.
     */
    data class Config(
        var maxSelectCount: Int = 1,
        var spanCount: Int = 4,
        var onPhotoSelected: ((PhotoItem) -> Unit)? = null,
        var onPhotosSelected: ((List<PhotoItem>) -> Unit)? = null
    )

    private var photoDialog: Dialog? = null
    private var contentLayout: LinearLayout? = null
    private var photoGrid: RecyclerView? = null
    private var albumList: RecyclerView? = null
    private var titleView: TextView? = null
    private var arrowView: ImageView? = null
    private var confirmButton: TextView? = null

    /**
     * The same list instance is passed to PhotoAdapter, so clearing and refilling it, as the album
     * click handler does, changes what the grid shows without a new adapter.
     */
    private var photos: MutableList<PhotoItem> = mutableListOf()
    private var albums: List<AlbumItem> = emptyList()
    /**
     * Kept in tap order; a photo's position here plus one is the number on its badge.
     */
    private var selectedPhotos: MutableList<PhotoItem> = mutableListOf()
    /**
     * Index into `albums`; 0 is the all-photos entry.
     */
    private var selectedAlbum: Int = 0
    private var albumListExpanded: Boolean = false

    private var photoAdapter: PhotoAdapter? = null
    private var albumAdapter: AlbumAdapter? = null

    /**
     * There is no separate show call: build() constructs the dialog and displays it immediately.
     */
    class Builder(private val activity: Activity) {
        private val config = Config()

        fun setMaxSelectCount(count: Int) = apply { config.maxSelectCount = count }
        fun setOnPhotoSelected(callback: (PhotoItem) -> Unit) = apply { config.onPhotoSelected = callback }
        fun setOnPhotosSelected(callback: (List<PhotoItem>) -> Unit) = apply { config.onPhotosSelected = callback }
        fun build(): AlbumPhotoPickerDialog = AlbumPhotoPickerDialog(activity, config).also { it.showDialog() }
    }

    private fun showDialog() {
        val root = buildRootLayout()
        val dialog = Dialog(activity, R.style.photoPickerDialog)
        dialog.setContentView(root)
        // Outside taps are ignored, so the close button and confirm are the intended ways out.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Light status bar icons only exist from API 23, so the flag is added only there to
            // keep icons readable on the white title bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        // The content starts one screen height below (see buildRootLayout), and this slides it to
        // 0 over 300 ms once the window is visible.
        dialog.setOnShowListener {
            contentLayout?.animate()
                ?.translationY(0f)
                ?.setDuration(300)
                ?.setInterpolator(DecelerateInterpolator(1.5f))
                ?.start()
        }
        photoDialog = dialog
        dialog.show()
        // Loading starts after show(), so results posted back find photoGrid and albumList already
        // built.
        loadPhotos()
    }

    private fun loadPhotos() {
        // The query and the per-row File.exists checks run off the main thread; every UI change is
        // posted through uiHandler.
        thread {
            val uiHandler = Handler(Looper.getMainLooper())
            val collected = mutableListOf<PhotoItem>()
            // Set once the first 60-item batch has been posted; it tells updateAlbumPhotos whether
            // to append or to replace.
            var initialRendered = false
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
            )
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            // Sorted by DATE_ADDED descending, so the newest photos come first in the grid and in
            // each album.
            activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, sortOrder
            )?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                // getColumnIndex returns -1 for a missing column; each optional read below checks
                // for that and falls back to null, "", "图片" or 0.
                val dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val dateAddedCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)

                while (cursor.moveToNext()) {
                    val mediaId = cursor.getLong(idCol)
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId
                    )
                    val filePath = if (dataCol >= 0) cursor.getString(dataCol) else null
                    // Rows whose recorded file path no longer exists on disk are dropped; rows
                    // with a null or empty path are kept and later loaded by URI.
                    if (!filePath.isNullOrEmpty() && !java.io.File(filePath).exists()) continue
                    val bucketId = if (bucketIdCol >= 0) cursor.getString(bucketIdCol) ?: "" else ""
                    val bucketName = if (bucketNameCol >= 0) cursor.getString(bucketNameCol) ?: "图片" else "图片"
                    val dateAdded = if (dateAddedCol >= 0) cursor.getLong(dateAddedCol) else 0L
                    collected.add(PhotoItem(uri, filePath, bucketId, bucketName, dateAdded))
                    // Once 60 rows have been read, a copy is posted so the grid fills before a
                    // large library finishes scanning. Only the first crossing posts, because
                    // initialRendered then stays true.
                    if (!initialRendered && collected.size >= 60) {
                        initialRendered = true
                        // A snapshot is posted rather than `collected`, which this thread keeps
                        // appending to.
                        val snapshot = collected.toList()
                        uiHandler.post { updatePhotoList(snapshot) }
                    }
                }
            }
            val finalList = collected.toList()
            // With 150 images, 60 are shown first, and this post then makes updateAlbumPhotos
            // append the remaining 90. With 40 images there was no early post, so all 40 are set
            // at once.
            uiHandler.post { updateAlbumPhotos(finalList, initialRendered) }
        }
    }

    /**
     * `partial` means a first batch is already on screen. If the user has meanwhile switched to
     * another album, the grid is left alone, and only the album list is rebuilt.
     */
    private fun updateAlbumPhotos(allPhotos: List<PhotoItem>, partial: Boolean) {
        if (!partial) {
            updatePhotoList(allPhotos)
        } else if (selectedAlbum == 0) {
            val existingCount = photos.size
            if (allPhotos.size > existingCount) {
                // Appends only the rows past the ones already shown, e.g. items 60..149 inserted
                // at position 60, instead of resetting the adapter.
                val newItems = allPhotos.subList(existingCount, allPhotos.size)
                photos.addAll(newItems)
                photoAdapter?.notifyItemRangeInserted(existingCount, newItems.size)
            }
        }
        // Replaces the placeholder single-album list; selectedAlbum keeps its index, and
        // updateTitle reads the name at that index.
        albums = groupByAlbum(allPhotos)
        albumAdapter = AlbumAdapter(albums)
        albumList?.adapter = albumAdapter
        updateTitle()
    }

    /**
     * Replaces the grid contents and creates a new adapter over the shared `photos` list.
     */
    private fun updatePhotoList(allPhotos: List<PhotoItem>) {
        photos.clear()
        photos.addAll(allPhotos)
        photoAdapter = PhotoAdapter(photos)
        photoGrid?.adapter = photoAdapter
        // Before grouping has run, a lone all-photos album is installed so the title and album
        // toggle work with the first batch.
        if (albums.isEmpty()) {
            albums = listOf(AlbumItem("全部照片", allPhotos))
            albumAdapter = AlbumAdapter(albums)
            albumList?.adapter = albumAdapter
            selectedAlbum = 0
            updateTitle()
        }
    }

    /**
     * Groups by display name rather than bucket id, so two folders with the same name share one
     * album; empty names go under "图片".
     */
    private fun groupByAlbum(photos: List<PhotoItem>): List<AlbumItem> {
        // A linked map keeps first-seen order; with newest-first input, albums are ordered by
        // their most recent photo.
        val grouped = linkedMapOf<String, MutableList<PhotoItem>>()
        photos.forEach { photo ->
            val name = photo.bucketName.ifEmpty { "图片" }
            grouped.getOrPut(name) { mutableListOf() }.add(photo)
        }
        // The all-photos entry is placed before the grouped albums, which gives index 0 its
        // meaning.
        return mutableListOf(AlbumItem("全部照片", photos)).apply {
            grouped.forEach { (name, list) -> add(AlbumItem(name, list)) }
        }
    }

    // ---- UI ----

    private fun buildRootLayout(): View {
        val root = FrameLayout(activity).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        val content = buildContentLayout()
        // Placed a full screen height down so the show animation can slide it in from off-screen.
        content.translationY = activity.resources.displayMetrics.heightPixels.toFloat()
        contentLayout = content
        root.addView(content, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        return root
    }

    /**
     * Vertical stack of title bar, a 1 px divider, and a weight-1 area that fills the rest of the
     * screen. That area layers the photo grid, the album list and the fast scroller in one
     * FrameLayout.
     */
    private fun buildContentLayout(): LinearLayout {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(buildTitleBar())
            // 分割线
            addView(View(activity).apply {
                setBackgroundColor(Color.parseColor("#F0F0F0"))
            }, LinearLayout.LayoutParams(MATCH_PARENT, 1))
            // 照片区域
            addView(FrameLayout(activity).apply {
                photoGrid = RecyclerView(activity).apply {
                    layoutManager = GridLayoutManager(activity, config.spanCount)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    isVerticalScrollBarEnabled = false
                    // Fixed size is allowed because item changes never change the RecyclerView's
                    // own bounds, which are set by the weighted parent.
                    setHasFixedSize(true)
                    setItemViewCacheSize(24)
                    // 2 dp of spacing on each cell's right and bottom edges only; see
                    // GridSpacingDecoration.
                    addItemDecoration(GridSpacingDecoration(dpToPx(2)))
                    setBackgroundColor(Color.WHITE)
                }
                val lp =FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                addView(photoGrid, lp)

                // 相册列表
                albumList = RecyclerView(activity).apply {
                    layoutManager = LinearLayoutManager(activity)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    isVerticalScrollBarEnabled = true
                    scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                    setHasFixedSize(true)
                    // Hidden at start; toggleAlbumList and album clicks swap visibility between
                    // this list and the grid.
                    visibility = View.GONE
                    setBackgroundColor(Color.WHITE)
                }
                val alp = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                addView(albumList, alp)

                // 快速滚动条
                val fastScroller = RecyclerViewFastScroller(activity)
                addView(fastScroller, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                // The scroller is attached only to the grid, not to the album list.
                photoGrid?.let { fastScroller.attachTo(it) }
            }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * 56 dp bar with the close button at the start, a clickable title with an arrow in the center,
     * and the confirm button at the end.
     */
    private fun buildTitleBar(): View {
        return FrameLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(56))
            setBackgroundColor(Color.WHITE)
            addView(ImageButton(activity).apply {
                setImageResource(R.drawable.ic_close)
                setBackgroundResource(R.drawable.bg_photo_picker_close_circle)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setPadding(dpToPx(9), dpToPx(9), dpToPx(9), dpToPx(9))
                setOnClickListener { dismissAnimated() }
            }, FrameLayout.LayoutParams(dpToPx(36), dpToPx(36), Gravity.START or Gravity.CENTER_VERTICAL).apply {
                leftMargin = dpToPx(16)
            })
            addView(LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setOnClickListener { toggleAlbumList() }
                setPadding(dpToPx(8), 0, dpToPx(8), 0)
                titleView = TextView(activity).apply {
                    text = "全部照片"
                    textSize = 17f
                    setTextColor(Color.parseColor("#111111"))
                    typeface = android.graphics.Typeface.DEFAULT_BOLD
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    // Caps the title at screen width minus 160 dp so a long album name ellipsizes
                    // instead of running under the side buttons.
                    maxWidth = activity.resources.displayMetrics.widthPixels - dpToPx(160)
                }
                arrowView = ImageView(activity).apply {
                    setImageResource(R.drawable.ic_arrow_drop_down)
                }
                addView(titleView)
                addView(arrowView, LinearLayout.LayoutParams(dpToPx(18), dpToPx(18)).apply {
                    leftMargin = dpToPx(2)
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.CENTER))
            addView(TextView(activity).apply {
                text = "确定"
                textSize = 14f
                gravity = Gravity.CENTER
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                setPadding(dpToPx(18), 0, dpToPx(18), 0)
                isEnabled = false
                setOnClickListener { confirmSelection() }
                // Assigned here, inside the apply, so the updateConfirmButton call at the end of
                // this builder can style it.
                confirmButton = this
            }, FrameLayout.LayoutParams(WRAP_CONTENT, dpToPx(34), Gravity.END or Gravity.CENTER_VERTICAL).apply {
                rightMargin = dpToPx(14)
            })
            // Applies the disabled look once; later calls come from togglePhotoSelection.
            updateConfirmButton()
        }
    }

    // ---- 交互 ----

    private fun toggleAlbumList() {
        // Ignored until the first load result has filled `albums`.
        if (albums.isEmpty()) return
        albumListExpanded = !albumListExpanded
        photoGrid?.visibility = if (albumListExpanded) View.GONE else View.VISIBLE
        albumList?.visibility = if (albumListExpanded) View.VISIBLE else View.GONE
        updateTitle()
        // The arrow points up (180°) while the list is open and back to 0° when closed.
        arrowView?.animate()?.rotation(if (albumListExpanded) 180f else 0f)
            ?.setDuration(200)?.start()
    }

    private fun togglePhotoSelection(photo: PhotoItem) {
        // Photos are matched by URI, so the same image keeps its selection when reached from a
        // different album.
        val index = selectedPhotos.indexOfFirst { it.uri == photo.uri }
        if (index >= 0) {
            selectedPhotos.removeAt(index)
        } else {
            // In single mode a new tap replaces the previous pick rather than adding to it.
            if (config.maxSelectCount <= 1) {
                selectedPhotos.clear()
                selectedPhotos.add(photo)
            } else if (selectedPhotos.size < config.maxSelectCount) {
                // In multi mode, taps beyond the limit are ignored: with a maximum of 3 and A, B,
                // C chosen, tapping D changes nothing.
                selectedPhotos.add(photo)
            }
        }
        // A full refresh is needed because removing one photo renumbers the badges of all photos
        // after it: deselecting B from A, B, C turns C from 3 into 2.
        photoAdapter?.notifyDataSetChanged()
        updateConfirmButton()
    }

    private fun updateTitle() {
        titleView?.text = albums.getOrNull(selectedAlbum)?.name ?: "全部照片"
    }

    /**
     * Rebuilds a pill background with a 17 dp radius, which is half of the 34 dp button height, in
     * the enabled or disabled color on every change.
     */
    private fun updateConfirmButton() {
        val enabled = selectedPhotos.isNotEmpty()
        confirmButton?.isEnabled = enabled
        confirmButton?.background = GradientDrawable().apply {
            cornerRadius = dpToPx(17).toFloat()
            setColor(Color.parseColor(if (enabled) "#0066CC" else "#F0F0F0"))
        }
        confirmButton?.setTextColor(if (enabled) Color.WHITE else Color.parseColor("#BBBBBB"))
        // The count suffix appears only in multi mode, e.g. "确定(2)".
        confirmButton?.text = if (config.maxSelectCount > 1 && selectedPhotos.isNotEmpty()) {
            "确定(${selectedPhotos.size})"
        } else "确定"
    }

    private fun confirmSelection() {
        if (selectedPhotos.isEmpty()) return
        // The slide-out starts before the callback runs; the callback is not delayed until the
        // animation ends.
        dismissAnimated()
        if (config.maxSelectCount <= 1) {
            config.onPhotoSelected?.invoke(selectedPhotos.first())
        } else {
            // A copy is passed, so the receiver does not hold this dialog's mutable list.
            config.onPhotosSelected?.invoke(selectedPhotos.toList())
        }
    }

    private fun dismissAnimated() {
        // Slides the content down by one screen height, then dismisses if still showing. If
        // contentLayout is null, the chain yields null and the dialog is dismissed at once.
        photoDialog?.let { dialog ->
            contentLayout?.animate()
                ?.translationY(activity.resources.displayMetrics.heightPixels.toFloat())
                ?.setDuration(220)
                ?.setInterpolator(DecelerateInterpolator(1.2f))
                ?.withEndAction { if (dialog.isShowing) dialog.dismiss() }
                ?.start() ?: dialog.dismiss()
        }
    }

    // ---- Adapters ----

    inner class PhotoAdapter(private val data: List<PhotoItem>) : RecyclerView.Adapter<PhotoAdapter.PhotoHolder>() {

        /**
         * `data` is the shared `photos` list, so its size follows in-place album switches.
         */
        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photo = data[position]
            // Prefers the file path and falls back to the content URI; it decodes at 130 dp square
            // with a quarter-size thumbnail first, and caches the transformed result on disk.
            Glide.with(activity)
                .load(photo.path?.takeIf { it.isNotEmpty() } ?: photo.uri)
                .thumbnail(0.25f)
                .override(dpToPx(130), dpToPx(130))
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.image)
            val selectedIndex = selectedPhotos.indexOfFirst { it.uri == photo.uri }
            bindSelectionBadge(holder.badge, selectedIndex)
            // The listener is reset on every bind, so a recycled cell always toggles the photo it
            // now shows.
            holder.itemView.setOnClickListener { togglePhotoSelection(photo) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            // A square cell whose height follows the column width.
            val cell = SquareFrameLayout(activity).apply {
                setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
            val image = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            cell.addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            val badge = TextView(activity).apply {
                gravity = Gravity.CENTER
                textSize = 11f
                typeface = android.graphics.Typeface.DEFAULT_BOLD
            }
            // 徽章放在右上角
            cell.addView(badge, FrameLayout.LayoutParams(dpToPx(24), dpToPx(24), Gravity.TOP or Gravity.END).apply {
                rightMargin = dpToPx(6)
                topMargin = dpToPx(6)
            })
            return PhotoHolder(cell, image, badge)
        }

        /**
         * Three states: a check mark when selected in single mode, a white 1-based order number
         * when selected in multi mode, and an empty circle when not selected.
         */
        private fun bindSelectionBadge(badge: TextView, index: Int) {
            when {
                index >= 0 && config.maxSelectCount <= 1 -> {
                    badge.setBackgroundResource(R.drawable.bg_photo_picker_checked)
                    badge.text = ""
                }
                index >= 0 -> {
                    badge.setBackgroundResource(R.drawable.bg_question_check_circle)
                    badge.setTextColor(Color.WHITE)
                    badge.text = (index + 1).toString()
                }
                else -> {
                    badge.setBackgroundResource(R.drawable.bg_photo_picker_select_circle)
                    badge.text = ""
                }
            }
        }

        /**
         * Holds the cell, its image and its badge, so binding does not search the view tree.
         */
        inner class PhotoHolder(
            itemView: View,
            val image: ImageView,
            val badge: TextView
        ) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Built again each time `albums` changes; each row shows its name, a count such as "12张" and
     * its first, and so newest, photo as cover.
     */
    inner class AlbumAdapter(private val data: List<AlbumItem>) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {
        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
            val album = data[position]
            holder.name.text = album.name
            holder.count.text = "${album.photos.size}张"
            // Same path-then-URI choice as the grid; for an empty album both are null and Glide is
            // given null.
            val coverPath = album.photos.firstOrNull()?.path?.takeIf { it.isNotEmpty() }
                ?: album.photos.firstOrNull()?.uri
            Glide.with(activity)
                .load(coverPath)
                .thumbnail(0.25f)
                .override(dpToPx(72), dpToPx(72))
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.cover)
            holder.itemView.setOnClickListener {
                // Reads the position at click time instead of the bound `position`, and ignores
                // clicks while the holder is detached.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedAlbum = adapterPosition
                albumListExpanded = false
                // Refills the list instance the photo adapter already holds, so
                // notifyDataSetChanged is enough and no new adapter is created.
                photos.clear()
                photos.addAll(data[adapterPosition].photos)
                photoAdapter?.notifyDataSetChanged()
                // Each album opens at its top rather than at the previous album's scroll offset.
                photoGrid?.scrollToPosition(0)
                photoGrid?.visibility = View.VISIBLE
                albumList?.visibility = View.GONE
                updateTitle()
                arrowView?.animate()?.rotation(0f)?.setDuration(200)?.start()
            }
        }

        /**
         * Row layout: 16 dp padding, a 52 dp clipped cover, and the name and count beside it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
            val cover = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.drawable.bg_photo_picker_album_thumb)
                clipToOutline = true
            }
            val name = TextView(activity).apply {
                textSize = 16f
                setTextColor(Color.parseColor("#1F2937"))
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                maxLines = 1
            }
            val count = TextView(activity).apply {
                textSize = 13f
                setTextColor(Color.parseColor("#9CA3AF"))
            }
            return AlbumHolder(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                addView(LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10))
                    addView(cover, LinearLayout.LayoutParams(dpToPx(52), dpToPx(52)))
                    addView(LinearLayout(activity).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_VERTICAL
                        addView(name)
                        addView(count, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            topMargin = dpToPx(2)
                        })
                    }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
                        leftMargin = dpToPx(14)
                    })
                })
                addView(View(activity).apply {
                    setBackgroundColor(Color.parseColor("#F0F0F0"))
                }, LinearLayout.LayoutParams(MATCH_PARENT, 1).apply {
                    // 82 dp equals 16 dp padding plus the 52 dp cover plus the 14 dp text margin,
                    // so the divider starts under the text.
                    leftMargin = dpToPx(82)
                })
            }, cover, name, count)
        }

        inner class AlbumHolder(
            itemView: View,
            val cover: ImageView,
            val name: TextView,
            val count: TextView
        ) : RecyclerView.ViewHolder(itemView)
    }

    class SquareFrameLayout(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Passing the width spec as the height spec makes each cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }

    class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets go on the right and bottom of every item, including the last column and the
            // last row.
            outRect.set(0, 0, spacing, spacing)
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Adds 0.5 before truncating to round to the nearest pixel: 9 dp at density 2.75 is 24.75,
        // then 25.25, which gives 25 px.
        return (dp * activity.resources.displayMetrics.density + 0.5f).toInt()
    }
}
