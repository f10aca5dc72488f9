/*
 * Feeds a RecyclerView of chat rows from a master message list, and shows only the subset that the
 * current chat mode does not hide through visibleList, whose indexes are the adapter positions.
 * Callers change messages through id-based methods that update both lists and then pick the
 * narrowest notify call. Streaming answers and loading rows can instead update an attached holder
 * in place, found through the attached-holder maps that the attach, detach and bind callbacks keep
 * current. AI text goes through splitFollowUp, a small markdown-to-span renderer and an optional
 * overlay fade for newly appended text. Per-message UI state such as likes, question selections
 * and analysis taps lives in id-keyed maps that clearMessages resets, and user actions are
 * reported through ChatListener.
 */
package app.bralaro.com.ui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UpdateAppearance
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.ChatItem
import app.bralaro.com.widget.FeedbackBottomSheetDialog
import app.bralaro.com.widget.SelectableMessageTextView
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Chat list adapter. Item types: 1 = user message, 2 = AI message, 3 = AI loading,
 * 4 = quota exhausted, 5 = one-question card, 6 = location authorization.
 */
class AiChatAdapter(
    private val mContext: Context,
    private val mListener: ChatListener
) : RecyclerView.Adapter<AiChatAdapter.ChatViewHolder>() {

    // Expert-mode AI answers of other modes are hidden from the visible list.
    var currentChatMode: Int = 0
        set(mode) {
            // Rebuilds before notifying because whether an AI answer is visible depends on this
            // mode. Switching from 0 to 1 hides mode-0 answers with msgType 3 and reveals mode-1
            // ones, so positions can shift anywhere and only a full refresh keeps the RecyclerView
            // consistent.
            if (field != mode) {
                field = mode
                rebuildVisibleList()
                notifyDataSetChanged()
            }

        }


    /**
     * When true, bindModeActions hides both the expert-analysis prompt and the deep-analysis
     * button. The setter rebinds every row so buttons already on screen disappear or come back at
     * once.
     */
    var chatModeLocked: Boolean = false
        set(mode) {
            if (field == mode) return
            field = mode
            notifyDataSetChanged()
        }

    // All messages, including those hidden for the current chat mode.
    private val messageList: ArrayList<ChatItem> = ArrayList<ChatItem>()

    /**
     * Rows actually shown, kept in messageList order. Adapter positions index this list, so it
     * must be rebuilt whenever a change can flip an item's hidden state.
     */
    private val visibleList: ArrayList<ChatItem> = ArrayList<ChatItem>()

    // Loading holders currently attached to the window, keyed by message id.
    private val attachedLoadingHolders: MutableMap<Long, ChatViewHolder> = LinkedHashMap<Long, ChatViewHolder>()

    // AI message holders currently attached to the window, keyed by message id.
    private val attachedAiHolders: MutableMap<Long, ChatViewHolder> = LinkedHashMap<Long, ChatViewHolder>()

    // State of the streaming tail fade-in per message.
    internal val renderedTextLengthById: MutableMap<Long, Int> = LinkedHashMap<Long, Int>()
    /**
     * One running fade animator per message. It is removed and cancelled in commitPendingTailFade
     * before the next render of the same message starts another.
     */
    internal val tailFadeAnimators: MutableMap<Long, ValueAnimator> = LinkedHashMap<Long, ValueAnimator>()
    /**
     * Full rendered text whose tail is still fading. If a new render arrives before the fade ends,
     * commitPendingTailFade writes this text into the main view, so the faded-in part is not lost.
     */
    internal val pendingTailRenderedById: MutableMap<Long, SpannableStringBuilder> = LinkedHashMap<Long, SpannableStringBuilder>()

    /**
     * Kept only in memory by message id, so a rebind of a recycled row restores the selected state
     * of the useful and useless buttons.
     */
    private val likeStatus: MutableMap<Long, Int> = LinkedHashMap<Long, Int>() // 0 = none, 1 = useful, 2 = useless

    /**
     * Ids whose expert-analysis prompt was tapped in this session. Set.add returning false makes a
     * repeated tap on the same message fire nothing, and the prompt stays hidden on later binds.
     */
    private val expertAnalysisClickedIds: MutableSet<Long> = LinkedHashSet<Long>()

    /**
     * Same bookkeeping for the deep-analysis button, checked together with the item's deepAnalyzed
     * flag.
     */
    private val deepAnalysisClickedIds: MutableSet<Long> = LinkedHashSet<Long>()

    private val openedPanIds: MutableSet<Long> = LinkedHashSet<Long>()

    /**
     * Maps a message id to a map from question index to the chosen option index. The size of the
     * inner map decides how many questions of the card are revealed.
     */
    private val questionSelections: MutableMap<Long, MutableMap<Int, Int>> = LinkedHashMap<Long, MutableMap<Int, Int>>()

    /**
     * Question cards whose answers were confirmed. isQuestionAnswered treats them as answered even
     * before any user message follows them.
     */
    private val confirmedQuestionIds: MutableSet<Long> = LinkedHashSet<Long>()

    private var currentPanImgPath: String = ""

    // Id of the AI message that is currently streaming; 0 when none.
    private var streamingMessageId: Long = 0

    /**
     * A value of 2 selects the female user avatar, and null or any other value shows the male one.
     * The setter rebinds only when rows exist.
     */
    var userSex: Int? = null
        set(mSex) {
            if (field == mSex) return
            field = mSex
            if (itemCount > 0) notifyDataSetChanged()
        }

    /**
     * Values below 8 are replaced by 15, and changes smaller than 0.1 are ignored. Setting 7f
     * yields 15f, and setting 15.05f while the size is 15f triggers no rebind.
     */
    var fontSize: Float = 15f
        set(mSize) {
            val safeTextSize = if (mSize >= 8f) mSize else 15f
            if (abs(safeTextSize - field) < 0.1f) return
            field = safeTextSize
            if (itemCount > 0) notifyDataSetChanged()
        }

    // Suppresses the system text selection menu.
    private val noOpSelectionCallback: ActionMode.Callback = object : ActionMode.Callback {
        // Returning true with an emptied menu keeps the action mode alive but shows no items, so
        // selection can go on without the system toolbar.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            return true
        }

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            // The menu is always empty, so there is never an item to handle.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }

    // Last touch-down position, passed along with long-press callbacks.
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    /**
     * Selection target recorded by enterTextSelectionMode, so that finishTextSelectionMode can
     * undo it later. exitTextSelectionMode resets all three fields.
     */
    private var activeSelectionTextView: TextView? = null

    private var activeSelectionItem: ChatItem? = null

    private var activeSelectionPosition = -1

    /**
     * Refreshes both the previously streaming row and the new one, because
     * applyStreamingVisibility reads streamingMessageId to decide whether the action bar, hint and
     * follow-up views are hidden. The id 0 means no message is streaming and is never looked up.
     */
    fun setStreamingMessageId(id: Long) {
        val oldId = this.streamingMessageId
        if (oldId == id) return
        this.streamingMessageId = id
        if (oldId != 0L) {
            val oldPos = visibleIndexOf(oldId)
            if (oldPos >= 0) notifyItemChanged(oldPos)
        }
        if (id != 0L) {
            val newPos = visibleIndexOf(id)
            if (newPos >= 0) notifyItemChanged(newPos)
        }
    }

    fun clearStreamingMessageId() {
        setStreamingMessageId(0L)
    }

    /**
     * A message hidden by the current mode is stored but not announced, since it has no adapter
     * position. It appears later when rebuildVisibleList runs after a mode change.
     */
    fun addMessage(message: ChatItem) {
        messageList.add(message)
        if (!shouldHideForMode(message)) {
            visibleList.add(message)
            notifyItemInserted(visibleList.size - 1)
        }
    }

    /**
     * Appends in bulk and rebuilds the visible list, since the inserted positions of visible items
     * are not computed one by one.
     */
    fun addMessages(mList: List<ChatItem>) {
        messageList.addAll(mList)
        rebuildVisibleList()
        notifyDataSetChanged()
    }

    /**
     * The ChatItem type value doubles as the view type, matching the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = visibleList.get(position)
        return item.type
    }

    /**
     * Does nothing when the message is hidden or unknown.
     */
    fun refreshMessage(id: Long) {
        val pos = visibleIndexOf(id)
        if (pos != -1) {
            notifyItemChanged(pos)
        }
    }

    fun refreshAllMessages() {
        rebuildVisibleList()
        notifyDataSetChanged()
    }

    /**
     * Mutates the object held in the master list. The visible list holds the same instance, so the
     * refresh shows or hides the retry view. A repeated call with the same value is ignored.
     */
    fun setUserMessageFailed(messageId: Long, failed: Boolean) {
        val index = masterIndexOf(messageId)
        if (index == -1) return
        val mTarget = messageList.get(index)
        if (mTarget.sendFailed == failed) return
        mTarget.sendFailed = failed
        refreshMessage(messageId)
    }

    /**
     * ChatItem is copied rather than mutated, so both lists receive the new instance. If the
     * loading row is attached and still bound to this id, only its loading views are rebound
     * directly. Otherwise a payload notify sends onBindViewHolder down the same partial path,
     * which keeps the running animations.
     */
    fun updateLoadingMessageText(id: Long, newMsg: String) {
        val index = masterIndexOf(id)
        if (index == -1) return
        val updated = messageList.get(index).copy(msg = newMsg)
        messageList[index] = updated

        val visiblePos = visibleIndexOf(id)
        if (visiblePos == -1) return
        visibleList[visiblePos] = updated
        // The id check guards against a holder that was rebound to another message but is still
        // registered under this id.
        val holder = attachedLoadingHolders.get(id)
        val holderItem = if (holder != null) holder.boundItem else null
        if (holder != null && holderItem != null && holderItem.id == id) {
            holder.bindLoadingOnly(updated, visiblePos)
        } else {
            // Partial rebind keeps the running loading animations.
            notifyItemChanged(visiblePos, PAYLOAD_UPDATE_LOADING)
        }
    }

    /**
     * Encodes the progress in the message text, which parseLoadingProgress reads back. The step is
     * clamped, so 0 becomes 1 and 9 becomes 4. A title such as 'a:b' survives, because the last
     * group of the pattern is greedy.
     */
    fun updateLoadingProgress(id: Long, step: Int, title: String) {
        updateLoadingMessageText(id, "[[PROGRESS:" + step.coerceIn(1, 4) + ":" + title + "]]")
    }

    /**
     * Same encoding for the step-card loading view. An empty title at step 4 gets the completion
     * title. An empty title at steps 1 to 3 stays empty, and bindPaipanLoadingMessage then shows
     * the step title as the detail text.
     */
    fun updatePaipanLoadingProgress(id: Long, step: Int, title: String) {
        val safeStep = step.coerceIn(1, 4)
        val safeTitle = title.ifEmpty { if (safeStep >= 4) "解盘完成" else "" }
        updateLoadingMessageText(id, "[[PAIPAN_LOADING:" + safeStep + ":" + safeTitle + "]]")
    }

    /**
     * While streaming, when an attached holder is still bound to this id, the text is rendered in
     * place through updateAIContentOnly. That skips listener setup and the RecyclerView change
     * animation. Any other case, including a streaming row that is off screen, falls back to a
     * full notifyItemChanged.
     */
    fun updateMessageContent(id: Long, newContent: String) {
        val index = masterIndexOf(id)
        if (index == -1) return
        val updated = messageList.get(index).copy(msg = newContent)
        messageList[index] = updated

        val visiblePos = visibleIndexOf(id)
        if (visiblePos == -1) return
        visibleList[visiblePos] = updated
        val holder = attachedAiHolders.get(id)
        if (id == streamingMessageId) {
            val holderItem = if (holder != null) holder.boundItem else null
            if (holder != null && holderItem != null && holderItem.id == id) {
                holder.updateAIContentOnly(updated, visiblePos, false)
                return
            }
        }
        notifyItemChanged(visiblePos)
    }

    /**
     * Swaps one id for another and carries along every holder registration and render state keyed
     * by id, so a running tail fade and later attached-holder lookups keep working. Until the
     * notifyItemChanged rebind, the holder's boundItem still carries the old id.
     */
    fun updateMessageId(oldId: Long, newId: Long) {
        if (oldId == newId) return
        val index = masterIndexOf(oldId)
        if (index == -1) return
        val updated = messageList.get(index).copy(id = newId)
        messageList[index] = updated
        if (streamingMessageId == oldId) {
            streamingMessageId = newId
        }

        // Move holder bookkeeping over to the new id.
        attachedAiHolders.remove(oldId)?.let { attachedAiHolders[newId] = it }
        attachedLoadingHolders.remove(oldId)?.let { attachedLoadingHolders[newId] = it }

        // Move render state over to the new id.
        renderedTextLengthById.remove(oldId)?.let { renderedTextLengthById[newId] = it }
        tailFadeAnimators.remove(oldId)?.let { tailFadeAnimators[newId] = it }
        pendingTailRenderedById.remove(oldId)?.let { pendingTailRenderedById[newId] = it }

        val visiblePos = visibleIndexOf(oldId)
        if (visiblePos != -1) {
            visibleList[visiblePos] = updated
            notifyItemChanged(visiblePos)
        }
    }

    /**
     * Changing the mode can hide or reveal the message, so the whole visible list is rebuilt and
     * every row refreshed.
     */
    fun updateMessageMode(id: Long, mode: Int) {
        val index = masterIndexOf(id)
        if (index == -1) return
        val updated = messageList.get(index).copy(mode = mode)
        messageList[index] = updated
        rebuildVisibleList()
        notifyDataSetChanged()
    }

    /**
     * Recomputes visibleList from scratch in master order. Callers must notify afterwards, because
     * any position may have shifted.
     */
    private fun rebuildVisibleList() {
        visibleList.clear()
        for (item in messageList) {
            if (!shouldHideForMode(item)) visibleList.add(item)
        }
    }

    /**
     * With currentChatMode 1, an AI answer of msgType 3 and mode 0 is hidden. The same answer with
     * msgType 4, or any non-AI row, is kept.
     */
    private fun shouldHideForMode(item: ChatItem): Boolean {
        return item.type == 2 && item.msgType == 3 && item.mode != currentChatMode
    }

    /**
     * Linear scans by id in which the first match wins, so positions and updates assume each id
     * occurs once.
     */
    private fun masterIndexOf(id: Long): Int {
        return messageList.indexOfFirst { it.id == id }
    }

    private fun visibleIndexOf(id: Long): Int {
        return visibleList.indexOfFirst { it.id == id }
    }

    /**
     * Public adapter position for an id, or -1 when the message is hidden or absent.
     */
    fun visiblePositionOf(id: Long): Int {
        return visibleIndexOf(id)
    }

    /**
     * Runs block on the loading row's view only while that holder is attached and still bound to
     * the id. Otherwise it returns false, for example when the row is scrolled away, so the caller
     * can fall back.
     */
    fun withAttachedLoadingView(id: Long, block: (View) -> Unit): Boolean {
        val holder = attachedLoadingHolders.get(id) ?: return false
        val holderItem = holder.boundItem
        if (holderItem == null || holderItem.id != id) return false
        block(holder.itemView)
        return true
    }

    /**
     * View types outside 1 to 6 fall back to the user layout, and bind then leaves such rows
     * untouched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val inflater = LayoutInflater.from(mContext)
        var layoutRes: Int = R.layout.item_chat_user
        when (viewType) {
            1 -> layoutRes = R.layout.item_chat_user
            2 -> layoutRes = R.layout.item_chat_ai
            3 -> layoutRes = R.layout.item_chat_ai_loading
            4 -> layoutRes = R.layout.item_chat_quota_exhausted
            TYPE_ONE_QUESTION -> layoutRes = R.layout.item_chat_one_question
            6 -> layoutRes = R.layout.item_chat_location_auth
        }
        val view = inflater.inflate(layoutRes, parent, false)
        return ChatViewHolder(view)
    }

    /**
     * Registration happens here because bind can run before the view is attached. Loading rows
     * restart their animators here, since detaching cancelled them.
     */
    override fun onViewAttachedToWindow(holder: ChatViewHolder) {
        super.onViewAttachedToWindow(holder)
        val item = holder.boundItem ?: return
        when (item.type) {
            2 -> attachedAiHolders.put(item.id, holder)
            3 -> {
                attachedLoadingHolders.put(item.id, holder)
                holder.resumeLoadingAnimations()
            }
        }
    }

    /**
     * Removes a registration only if it still points to this holder, because another holder may
     * already have been registered for the same id after a rebind.
     */
    override fun onViewDetachedFromWindow(holder: ChatViewHolder) {
        val item = holder.boundItem
        if (item != null && item.type == 3) {
            if (attachedLoadingHolders.get(item.id) === holder) {
                attachedLoadingHolders.remove(item.id)
            }
        }
        if (item != null && item.type == 2) {
            if (attachedAiHolders.get(item.id) === holder) {
                attachedAiHolders.remove(item.id)
            }
        }
        holder.cancelLoadingAnimations()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Cancels the animators kept in view tags, so a recycled holder does not keep animating views
     * for an item it no longer shows.
     */
    override fun onViewRecycled(holder: ChatViewHolder) {
        holder.cancelLoadingAnimations()
        super.onViewRecycled(holder)
    }

    /**
     * Stops loading animations of rows still attached when the adapter leaves the RecyclerView,
     * iterating over a copy of the map's values.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        for (holder in attachedLoadingHolders.values.toList()) holder.cancelLoadingAnimations()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.bind(visibleList.get(position), position)
    }

    /**
     * Only a loading row that receives PAYLOAD_UPDATE_LOADING is rebound partially, so its running
     * dot or ring animators continue. Every other payload, including PAYLOAD_UPDATE_CONTENT, gets
     * a full bind.
     */
    override fun onBindViewHolder(holder: ChatViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = visibleList.get(position)
        if (item.type == 3 && payloads.contains(PAYLOAD_UPDATE_LOADING)) {
            holder.bindLoadingOnly(item, position)
            return
        }
        holder.bind(item, position)
    }

    /**
     * A msgType change can hide or reveal the answer, so the visible list is rebuilt as for a mode
     * change.
     */
    fun updateMessageMsgType(id: Long, msgType: Int) {
        val index = masterIndexOf(id)
        if (index == -1) return
        val updated = messageList.get(index).copy(msgType = msgType)
        messageList[index] = updated
        rebuildVisibleList()
        notifyDataSetChanged()
    }

    /**
     * Scans the master list, so answers hidden by the current mode also count. AI rows with empty
     * text do not count.
     */
    fun hasAnyAiMessage(): Boolean {
        for (i in messageList) {
            if (i.type == 2 && !i.msg.isEmpty()) return true
        }
        return false
    }

    /**
     * Uses the same msgType 3 test as shouldHideForMode, with mode 1 here and mode 2 in
     * hasDeepResponse. Hidden answers count as well.
     */
    fun hasExpertResponse(): Boolean {
        for (i in messageList) {
            if (i.type == 2 && i.msgType == 3 && i.mode == 1) return true
        }
        return false
    }

    fun hasDeepResponse(): Boolean {
        for (i in messageList) {
            if (i.type == 2 && i.msgType == 3 && i.mode == 2) return true
        }
        return false
    }

    // Returns 0 when there is no user message.
    fun findLastUserMessageId(): Long {
        // Scans backwards, so the most recent user message wins.
        var i = messageList.size - 1
        while (i >= 0) {
            if (messageList.get(i).type == 1) {
                return messageList.get(i).id
            }
            i--
        }
        return 0L
    }

    override fun getItemCount(): Int {
        return visibleList.size
    }

    /**
     * Both indexes are read before removal, because the visible index must match the list as the
     * RecyclerView last saw it. Any running tail fade is cancelled and the id's render state
     * dropped.
     */
    fun removeMessage(id: Long) {
        val index = masterIndexOf(id)
        if (index == -1) return
        val visibleIndex = visibleIndexOf(id)
        messageList.removeAt(index)
        attachedAiHolders.remove(id)
        attachedLoadingHolders.remove(id)
        renderedTextLengthById.remove(id)
        tailFadeAnimators.remove(id)?.cancel()
        pendingTailRenderedById.remove(id)
        if (visibleIndex != -1) {
            visibleList.removeAt(visibleIndex)
            notifyItemRemoved(visibleIndex)
        }
    }

    /**
     * Notifies by comparing the old row position with the replacement's position after the
     * rebuild. If a loading row at 5 becomes an answer still visible at 5, that is a change. If
     * the answer is hidden by the current mode, only the removal of 5 is sent.
     */
    fun replaceLoadingMessage(oldId: Long, newItem: ChatItem) {
        val index = masterIndexOf(oldId)
        if (index == -1) return
        val visibleIndex = visibleIndexOf(oldId)
        messageList[index] = newItem
        // The loading registration goes away because the row changes content. Attach or bind
        // registers the holder again under its new type.
        attachedLoadingHolders.remove(oldId)
        rebuildVisibleList()
        // Looked up by newItem's id, so the replacement is found even when its id differs.
        val newVisibleIndex = visibleIndexOf(newItem.id)
        if (visibleIndex >= 0 && newVisibleIndex >= 0) {
            if (visibleIndex == newVisibleIndex) {
                notifyItemChanged(newVisibleIndex)
            } else {
                notifyItemRemoved(visibleIndex)
                notifyItemInserted(newVisibleIndex)
            }
            return
        }
        if (visibleIndex >= 0) notifyItemRemoved(visibleIndex)
        else if (newVisibleIndex >= 0) notifyItemInserted(newVisibleIndex)
    }

    /**
     * A different path rebinds every row, and an equal path is ignored.
     */
    fun setCurrentPanImgPath(imgPath: String) {
        if (currentPanImgPath == imgPath) return
        currentPanImgPath = imgPath
        notifyDataSetChanged()
    }

    /**
     * Posts the selection start so it runs after the current touch handling and layout. The
     * long-click listener is removed so further long presses don't restart the flow while
     * selecting. Empty text ends with a toast. A plain TextView also ends with a toast, after
     * reporting selection mode on and then off.
     */
    fun enterTextSelectionMode(tv: TextView, item: ChatItem, activeSelectionPosition: Int, x: Float, y: Float) {
        val text = tv.text
        if (text.isNullOrEmpty()) {
            Toast.makeText(mContext, "当前消息内容为空", Toast.LENGTH_SHORT).show()
            return
        }
        mListener.onSelectionModeChanged(true)
        tv.setOnLongClickListener(null)
        val selectableTextView = tv as? SelectableMessageTextView
        if (selectableTextView == null) {
            Toast.makeText(mContext, "当前消息暂不支持选取", Toast.LENGTH_SHORT).show()
            mListener.onSelectionModeChanged(false)
            return
        }
        selectableTextView.onSelectionChanged = { selectionRect, selectedText ->
            mListener.onSelectionChanged(item, tv, selectionRect, selectedText)
        }
        selectableTextView.onSelectionDragStateChanged = { dragging ->
            mListener.onSelectionDragStateChanged(dragging)
        }
        activeSelectionTextView = tv
        activeSelectionItem = item
        this.activeSelectionPosition = activeSelectionPosition
        // Coordinates come from the long-press callback, that is, the last ACTION_DOWN recorded on
        // the text view.
        selectableTextView.post { selectableTextView.enterCustomSelectionAt(x, y) }
    }

    /**
     * Does nothing when no selection is active. An unknown position falls back to 0, which is used
     * only if the message is no longer visible when long-pressed again.
     */
    fun finishTextSelectionMode() {
        val textView = activeSelectionTextView
        val item = activeSelectionItem
        if (textView != null && item != null) {
            val safePos = if (activeSelectionPosition != -1) activeSelectionPosition else 0
            exitTextSelectionMode(textView, item, safePos)
        }
    }

    /**
     * Binds one row of any type. Most click listeners set up here read boundItem and boundPosition
     * when clicked rather than capturing the bound item, so a recycled holder reports the message
     * it currently shows.
     */
    inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var boundItem: ChatItem? = null
            private set
        var boundPosition: Int = -1
            private set

        fun cancelLoadingAnimations() {
            // Loading animators are stored in the animated views' tags.
            for (id in LOADING_ANIM_VIEW_IDS) {
                val view = itemView.findViewById<View?>(id)
                if (view == null) continue
                val animator = view.getTag() as? Animator
                if (animator != null) {
                    animator.cancel()
                }
                // Clearing the tag lets startDotAnimation and startSparkleAnimation create fresh
                // animators on the next bind or attach.
                view.setTag(null)
            }
        }

        /**
         * Called after attach. It picks the dot or the ring animation by which loading container
         * is visible, matching what the last bind showed.
         */
        fun resumeLoadingAnimations() {
            val item = boundItem
            if (item == null || item.type != 3) return
            val simpleContainer = itemView.findViewById<View>(R.id.simpleLoadingContainer)
            if (simpleContainer.getVisibility() == View.VISIBLE) {
                startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_1), 0L)
                startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_2), 160L)
                startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_3), 320L)
            } else {
                startSparkleAnimation(itemView.findViewById(R.id.v_ai_loading_spinner_ring))
            }
        }

        /**
         * Only the hidden states are forced here while streaming. When streaming ends, the next
         * full bind shows the follow-ups, the report guide and the mode actions again through
         * their own bind methods. Question cards (msgType 4) hide the action bar and hint whatever
         * the streaming state.
         */
        fun applyStreamingVisibility(item: ChatItem) {
            if (item.type != 2) return
            val streaming = streamingMessageId != 0L && item.id == streamingMessageId
            val layDown = itemView.findViewById<View?>(R.id.layDown)
            val hint = itemView.findViewById<View?>(R.id.tv_ai_hint)
            val expertPrompt = itemView.findViewById<View?>(R.id.tv_expert_analysis_prompt)
            val expertTopBar = itemView.findViewById<View?>(R.id.expert_top_bar)
            val proPan = itemView.findViewById<View?>(R.id.iv_professional_pan)
            val deepAnalysis = itemView.findViewById<View?>(R.id.tv_deep_analysis)
            val questionContainer = itemView.findViewById<View?>(R.id.question_container)
            val streamingVis = if (streaming) View.GONE else View.VISIBLE
            val isQuestion = item.msgType == 4
            layDown?.setVisibility(if (isQuestion) View.GONE else streamingVis)
            hint?.setVisibility(if (isQuestion) View.GONE else streamingVis)
            questionContainer?.setVisibility(if (isQuestion) View.VISIBLE else View.GONE)
            // While streaming, all follow-up actions stay hidden.
            if (streaming) {
                expertPrompt?.setVisibility(View.GONE)
                expertTopBar?.setVisibility(View.GONE)
                proPan?.setVisibility(View.GONE)
                deepAnalysis?.setVisibility(View.GONE)
                val followUp = itemView.findViewById<View?>(R.id.follow_up_container)
                followUp?.setVisibility(View.GONE)
                val reportGuide = itemView.findViewById<View?>(R.id.report_guide_card)
                reportGuide?.setVisibility(View.GONE)
            }
        }

        /**
         * Drops this holder from the attached maps when it is rebound to a different message, so
         * lookups by the old id cannot reach a view that now shows something else.
         */
        fun bind(item: ChatItem, position: Int) {
            val oldItem = boundItem
            if (oldItem != null && oldItem.id != item.id) {
                if (attachedLoadingHolders.get(oldItem.id) === this) {
                    attachedLoadingHolders.remove(oldItem.id)
                }
                if (attachedAiHolders.get(oldItem.id) === this) {
                    attachedAiHolders.remove(oldItem.id)
                }
            }
            boundItem = item
            boundPosition = position
            when (item.type) {
                1 -> {
                    val userAvatar = itemView.findViewById<ImageView>(R.id.iv_user_avatar)
                    userAvatar.setImageResource(
                        if (userSex != null && userSex == 2) R.mipmap.avator_female else R.mipmap.avator_male
                    )
                    val userMessageView = itemView.findViewById<TextView>(R.id.tv_user_content)
                    userMessageView.setText(item.msg)
                    userMessageView.setTextSize(fontSize)
                    val userBubble = itemView.findViewById<View>(R.id.user_bubble)
                    // Records the touch point and returns false so the event still reaches
                    // long-click handling. The coordinates are shared by all rows and read by the
                    // long-press callbacks.
                    userBubble.setOnTouchListener(View.OnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            lastTouchX = event.x
                            lastTouchY = event.y
                        }
                        false
                    })
                    userBubble.setOnLongClickListener(View.OnLongClickListener {
                        val current = boundItem
                        if (current != null) mListener.onUserBubbleLongPressed(current, boundPosition, userBubble, lastTouchX, lastTouchY)
                        true
                    })
                    val iv_retry = itemView.findViewById<TextView>(R.id.iv_retry)
                    iv_retry.setVisibility(if (item.sendFailed) View.VISIBLE else View.GONE)
                    iv_retry.setOnClickListener(View.OnClickListener {
                        val current = boundItem
                        if (current != null) mListener.onRetryClicked(current, boundPosition)
                    })
                }

                2 -> bindAIMessage(item, position)
                3 -> bindLoadingMessage(item)
                4 -> bindQuotaExhaustedMessage(item, position)
                TYPE_ONE_QUESTION -> bindOneQuestionMessage(item)
                6 -> bindLocationAuthMessage()
                else -> {
                }
            }
        }

        /**
         * Updates only the loading content and leaves listeners and running animators as they are.
         * Used for PAYLOAD_UPDATE_LOADING and for direct updates from updateLoadingMessageText.
         */
        fun bindLoadingOnly(item: ChatItem, position: Int) {
            boundItem = item
            boundPosition = position
            bindLoadingMessage(item)
        }

        private fun bindQuotaExhaustedMessage(item: ChatItem, position: Int) {
            itemView.setOnClickListener(View.OnClickListener {
                val current = boundItem
                if (current != null) mListener.onQuotaExhaustedClicked(current, boundPosition)
            })
        }

        private fun bindLocationAuthMessage() {
            val authBtn = itemView.findViewById<View>(R.id.btn_location_auth)
            authBtn.setOnClickListener(View.OnClickListener { mListener.onLocationAuthClicked() })
        }

        /**
         * Light update for streaming text. It renders the body, follow-up cards, report card and
         * visibility, but leaves listeners, mode actions and like state as last bound. Question
         * cards need their option views rebuilt, so they take the full bindAIMessage path.
         */
        fun updateAIContentOnly(item: ChatItem, position: Int, animateNewContent: Boolean) {
            boundItem = item
            boundPosition = position
            if (item.msgType == 4) {
                bindAIMessage(item, position)
                return
            }
            val summaryFrame = itemView.findViewById<View>(R.id.ai_summary_frame)
            val summaryText = itemView.findViewById<TextView>(R.id.tv_ai_summary)
            val previousSummaryOverlay = itemView.findViewById<TextView>(R.id.tv_ai_summary_overlay)
            val questionContainer = itemView.findViewById<LinearLayout>(R.id.question_container)
            val followUpContainer = itemView.findViewById<LinearLayout>(R.id.follow_up_container)
            val reportGuideCard = itemView.findViewById<View>(R.id.report_guide_card)
            summaryFrame.setVisibility(View.VISIBLE)
            questionContainer.setVisibility(View.GONE)
            summaryText.setVisibility(View.VISIBLE)
            summaryText.setTextSize(fontSize)
            previousSummaryOverlay.setTextSize(fontSize)
            val parsedFollowUp = splitFollowUp(item.msg)
            renderMarkdown(summaryText, previousSummaryOverlay, item.id, parsedFollowUp.first, animateNewContent)
            bindFollowUpCards(followUpContainer, parsedFollowUp.second)
            bindReportGuideCard(reportGuideCard, parsedFollowUp.third)
            applyStreamingVisibility(item)
        }

        /**
         * Full bind of an AI row. A question payload (msgType 4) replaces the text area with
         * question options. Other messages are split into body, follow-up questions and report
         * guide text before rendering.
         */
        private fun bindAIMessage(item: ChatItem, position: Int) {
            if (itemView.isAttachedToWindow) attachedAiHolders.put(item.id, this)
            val aiAvatar = itemView.findViewById<ImageView>(R.id.iv_ai_avatar)
            aiAvatar.setClipToOutline(true)

            val summaryFrame = itemView.findViewById<View>(R.id.ai_summary_frame)
            val summaryText = itemView.findViewById<SelectableMessageTextView>(R.id.tv_ai_summary)
            val summaryOverlay = itemView.findViewById<TextView>(R.id.tv_ai_summary_overlay)
            summaryText.setTextSize(fontSize)
            summaryOverlay.setTextSize(fontSize)
            val questionContainer = itemView.findViewById<LinearLayout>(R.id.question_container)
            val followUpContainer = itemView.findViewById<LinearLayout>(R.id.follow_up_container)
            val reportGuideCard = itemView.findViewById<View>(R.id.report_guide_card)
            if (item.msgType == 4) {
                summaryFrame.setVisibility(View.GONE)
                summaryText.setVisibility(View.GONE)
                summaryOverlay.setVisibility(View.GONE)
                questionContainer.setVisibility(View.VISIBLE)
                followUpContainer.setVisibility(View.GONE)
                reportGuideCard.setVisibility(View.GONE)
                bindQuestionPayload(questionContainer, item)
            } else {
                summaryFrame.setVisibility(View.VISIBLE)
                questionContainer.setVisibility(View.GONE)
                summaryText.setVisibility(View.VISIBLE)
                val parsedFollowUp = splitFollowUp(item.msg)
                renderMarkdown(summaryText, summaryOverlay, item.id, parsedFollowUp.first, false)
                bindFollowUpCards(followUpContainer, parsedFollowUp.second)
                bindReportGuideCard(reportGuideCard, parsedFollowUp.third)
            }
            applyStreamingVisibility(item)

            summaryText.setOnTouchListener(View.OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastTouchX = event.x
                    lastTouchY = event.y
                }
                false
            })
            summaryText.setOnLongClickListener(View.OnLongClickListener {
                val current = boundItem
                if (current != null) mListener.onAiMessageLongPressed(current, boundPosition, summaryText, lastTouchX, lastTouchY)
                true
            })
            // Clears any selection left from a previous message in this recycled view and turns
            // system selection off, so the custom flow started from the long press is the only
            // selection path.
            summaryText.clearSelectionListener()
            summaryText.clearCustomSelection()
            if (summaryText.isTextSelectable()) {
                summaryText.setTextIsSelectable(false)
            }
            summaryText.setCustomSelectionActionModeCallback(noOpSelectionCallback)

            bindModeActions(item)

            applyStreamingVisibility(item)

            val iv_read = itemView.findViewById<ImageView>(R.id.iv_read)
            iv_read.setOnClickListener(View.OnClickListener {
                val current = boundItem
                if (current != null) mListener.onReadAloudRequested(current.msg)
            })

            val iv_copy = itemView.findViewById<ImageView>(R.id.iv_copy)
            iv_copy.setOnClickListener(View.OnClickListener {
                val current = boundItem
                if (current != null) {
                    copyToClipboard(current)
                    mListener.onCopied(current, boundPosition)
                }
            })
            val tv_useful = itemView.findViewById<TextView>(R.id.tv_useful)
            val tv_useless = itemView.findViewById<TextView>(R.id.tv_useless)
            // Worked example: after tapping useful once the map holds 1, and tapping useful again
            // stores 0 and deselects it. Tapping useless stores 2, deselects useful and opens the
            // feedback dialog.
            val status = likeStatus.get(item.id) ?: 0
            tv_useful.setSelected(status == 1)
            tv_useless.setSelected(status == 2)
            tv_useful.setOnClickListener(View.OnClickListener {
                val current = boundItem ?: return@OnClickListener
                val currentStatus = likeStatus.get(current.id)
                val newSelected: Boolean
                if (currentStatus == null || currentStatus != 1) {
                    likeStatus.put(current.id, 1)
                    newSelected = true
                } else {
                    likeStatus.put(current.id, 0)
                    newSelected = false
                }
                tv_useful.setSelected(newSelected)
                mListener.onLikeChanged(current, boundPosition, newSelected)
                tv_useless.setSelected(false)
            })
            tv_useless.setOnClickListener(View.OnClickListener {
                val current = boundItem ?: return@OnClickListener
                val currentStatus = likeStatus.get(current.id)
                val newSelected: Boolean
                if (currentStatus == null || currentStatus != 2) {
                    likeStatus.put(current.id, 2)
                    newSelected = true
                } else {
                    likeStatus.put(current.id, 0)
                    newSelected = false
                }
                tv_useless.setSelected(newSelected)
                mListener.onDislikeChanged(current, boundPosition, newSelected)
                tv_useful.setSelected(false)
                if (newSelected) {
                    showFeedbackDialog(current)
                }
            })
        }

        /**
         * Step-card markers are checked first. PROGRESS markers and plain text both end in the
         * simple loading view.
         */
        private fun bindLoadingMessage(item: ChatItem) {
            val headAvatar = itemView.findViewById<ImageView>(R.id.iv_ai_loading_head_avatar)
            headAvatar.setClipToOutline(true)
            val paipanProgress = parsePaipanLoadingProgress(item.msg)
            if (paipanProgress != null) {
                bindPaipanLoadingMessage(paipanProgress)
                return
            }
            bindSimpleLoadingMessage(item)
        }

        /**
         * Shows the topic that follows the one-question prefix, or a default description, with
         * curly-quoted parts in bold. The new-chat listener captures item directly and passes the
         * user question that precedes that card.
         */
        private fun bindOneQuestionMessage(item: ChatItem) {
            val descText = itemView.findViewById<TextView>(R.id.tv_one_question_desc)
            val rawDesc = extractOneQuestionTopic(item.msg) ?: mContext.getString(R.string.chat_one_question_desc)
            descText.setText(styleQuotedText(rawDesc))

            val continueBtn = itemView.findViewById<View>(R.id.tv_one_question_continue)
            continueBtn.setOnClickListener(View.OnClickListener { mListener.onOneQuestionContinue() })

            val newChatBtn = itemView.findViewById<View>(R.id.tv_one_question_new_chat)
            newChatBtn.setOnClickListener(View.OnClickListener {
                mListener.onNewChatRequested(userQuestionBefore(item.id))
            })
        }

        /**
         * Cancels any cross-fade and resets both containers, since a recycled holder may have been
         * showing the step card or fading towards it. Text that is not a PROGRESS marker is shown
         * as it is, with a default text when empty.
         */
        private fun bindSimpleLoadingMessage(item: ChatItem) {
            val progress = parseLoadingProgress(item.msg)
            val simpleContainer = itemView.findViewById<View>(R.id.simpleLoadingContainer)
            val paipanContainer = itemView.findViewById<View>(R.id.paipanLoadingContainer)
            simpleContainer.animate().cancel()
            paipanContainer.animate().cancel()
            paipanContainer.setTag(null)
            simpleContainer.setVisibility(View.VISIBLE)
            simpleContainer.setAlpha(1f)
            simpleContainer.setTranslationY(0f)
            paipanContainer.setVisibility(View.GONE)
            paipanContainer.setAlpha(1f)
            paipanContainer.setTranslationY(0f)
            val loadingText = itemView.findViewById<TextView>(R.id.tv_ai_simple_loading_text)
            loadingText.setText(if (progress == null) item.msg.ifEmpty { "正在思考中" } else progress.text)
            startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_1), 0L)
            startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_2), 160L)
            startDotAnimation(itemView.findViewById(R.id.tv_ai_loading_dot_3), 320L)
        }

        /**
         * The step is clamped again, so a step of 0 shows 1/4. Every progress bar and numbered
         * step at or below the current step is active: step 3 lights bars 1 to 3 and marks steps 1
         * to 3.
         */
        private fun bindPaipanLoadingMessage(progress: LoadingProgressUi) {
            val simpleContainer = itemView.findViewById<View>(R.id.simpleLoadingContainer)
            val paipanContainer = itemView.findViewById<View>(R.id.paipanLoadingContainer)
            showPaipanLoadingContainer(simpleContainer, paipanContainer)
            val step = max(1, min(4, progress.step))
            val detailText = if (progress.text.isEmpty()) paipanStepTitle(step) else progress.text
            val header = itemView.findViewById<TextView>(R.id.tv_ai_loading_header)
            val title = itemView.findViewById<TextView>(R.id.tv_ai_loading_title)
            val text = itemView.findViewById<TextView>(R.id.tv_ai_loading_text)
            header.setText("$step/4")
            title.setText(paipanStepTitle(step))
            text.setText(detailText)
            bindLoadingProgress(R.id.view_ai_loading_progress_1, step >= 1)
            bindLoadingProgress(R.id.view_ai_loading_progress_2, step >= 2)
            bindLoadingProgress(R.id.view_ai_loading_progress_3, step >= 3)
            bindLoadingProgress(R.id.view_ai_loading_progress_4, step >= 4)
            bindLoadingStep(R.id.tv_ai_loading_check_1, R.id.tv_ai_loading_step_1, 1, "正在起盘", step >= 1)
            bindLoadingStep(R.id.tv_ai_loading_check_2, R.id.tv_ai_loading_step_2, 2, "盘面已生成", step >= 2)
            bindLoadingStep(R.id.tv_ai_loading_check_3, R.id.tv_ai_loading_step_3, 3, "正在解盘", step >= 3)
            bindLoadingStep(R.id.tv_ai_loading_check_4, R.id.tv_ai_loading_step_4, 4, "解盘完成", step >= 4)
            startSparkleAnimation(itemView.findViewById(R.id.v_ai_loading_spinner_ring))
        }

        // Cross-fades from the simple loading view to the step view the first time it is shown.
        private fun showPaipanLoadingContainer(simpleContainer: View, paipanContainer: View) {
            val shouldAnimate = simpleContainer.getVisibility() == View.VISIBLE
                && paipanContainer.getVisibility() != View.VISIBLE
            // The tag marks a cross-fade in progress. Returning here lets repeated progress
            // updates during the 200 ms fade leave it running, and the fade's end action clears
            // the tag.
            if (paipanContainer.getTag() == PAIPAN_LOADING_TRANSITIONING) return
            simpleContainer.animate().cancel()
            paipanContainer.animate().cancel()
            if (shouldAnimate) {
                paipanContainer.setTag(PAIPAN_LOADING_TRANSITIONING)
                simpleContainer.setVisibility(View.VISIBLE)
                simpleContainer.setAlpha(1f)
                simpleContainer.setTranslationY(0f)
                paipanContainer.setAlpha(0f)
                paipanContainer.setTranslationY(0f)
                paipanContainer.setVisibility(View.VISIBLE)
                val interpolator = DecelerateInterpolator()
                simpleContainer.animate()
                    .alpha(0f)
                    .setDuration(160)
                    .setInterpolator(interpolator)
                    .withEndAction(Runnable {
                        // Alpha is restored after hiding, so a later direct show of the simple
                        // container starts fully opaque.
                        simpleContainer.setVisibility(View.GONE)
                        simpleContainer.setAlpha(1f)
                    })
                    .start()
                paipanContainer.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .withEndAction(Runnable { paipanContainer.setTag(null) })
                    .start()
            } else {
                paipanContainer.setTag(null)
                simpleContainer.setVisibility(View.GONE)
                simpleContainer.setAlpha(1f)
                simpleContainer.setTranslationY(0f)
                paipanContainer.setVisibility(View.VISIBLE)
                paipanContainer.setAlpha(1f)
                paipanContainer.setTranslationY(0f)
            }
        }

        private fun bindLoadingProgress(viewId: Int, active: Boolean) {
            val line = itemView.findViewById<View>(viewId)
            line.setBackgroundResource(if (active) R.drawable.bg_ai_loading_progress_active else R.drawable.bg_ai_loading_progress_inactive)
        }

        /**
         * Active steps get a filled circle with a white digit and a bold blue label. Inactive
         * steps show a blue digit and a grey label.
         */
        private fun bindLoadingStep(checkId: Int, textId: Int, index: Int, text: String, active: Boolean) {
            val check = itemView.findViewById<TextView>(checkId)
            val step = itemView.findViewById<TextView>(textId)
            check.setText(index.toString())
            check.setBackgroundResource(if (active) R.drawable.bg_ai_loading_step_active else R.drawable.bg_ai_loading_step_inactive)
            check.setTextColor(if (active)
                mContext.getResources().getColor(R.color.white) else Color.parseColor("#1E66F4"))
            step.setText(text)
            step.setTextColor(Color.parseColor(if (active) "#1E66F4" else "#AFB2B8"))
            step.setTypeface(if (active) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }

        /**
         * Both buttons hide when chatModeLocked is set, or when analysis was already requested for
         * the message, either through the item's flag or through a tap recorded in this session.
         */
        private fun bindModeActions(item: ChatItem) {
            val expertPromptBtn = itemView.findViewById<TextView>(R.id.tv_expert_analysis_prompt)
            val expertTopBar = itemView.findViewById<View>(R.id.expert_top_bar)
            val proPan = itemView.findViewById<ImageView>(R.id.iv_professional_pan)
            val deepAnalysis = itemView.findViewById<TextView>(R.id.tv_deep_analysis)
            expertTopBar.setVisibility(View.GONE)
            proPan.setVisibility(View.GONE)
            // Mode 0 answers offer expert analysis, mode 1 answers offer deep analysis.
            val isAiMessage = item.msgType == 3
            val expertTabReady = isAiMessage && item.mode == 0
            val deepTabReady = isAiMessage && item.mode == 1
            val showExpertPrompt = !chatModeLocked && expertTabReady
                && item.expertAnalyzed != 1 && !expertAnalysisClickedIds.contains(item.id)
            expertPromptBtn.setVisibility(if (showExpertPrompt) View.VISIBLE else View.GONE)
            expertPromptBtn.setText("如果需要更完整的解读，点击进行专家模式分析。")
            expertPromptBtn.setEnabled(showExpertPrompt)
            expertPromptBtn.setAlpha(if (showExpertPrompt) 1f else 0.45f)
            expertPromptBtn.setOnClickListener(View.OnClickListener {
                val current = boundItem ?: return@OnClickListener
                // Marks the item and records the id before the rebind, so the prompt disappears at
                // once. A second tap makes Set.add return false and does nothing.
                if (expertAnalysisClickedIds.add(current.id)) {
                    current.expertAnalyzed = 1
                    if (boundPosition != -1) notifyItemChanged(boundPosition)
                    mListener.onExpertAnalysisRequested(current, boundPosition)
                }
            })
            val showDeepAnalysis = !chatModeLocked && deepTabReady
                && !(item.deepAnalyzed == 1 || deepAnalysisClickedIds.contains(item.id))
            deepAnalysis.setVisibility(if (showDeepAnalysis) View.VISIBLE else View.GONE)
            deepAnalysis.setOnClickListener(View.OnClickListener {
                val current = boundItem ?: return@OnClickListener
                if (deepAnalysisClickedIds.add(current.id)) {
                    current.deepAnalyzed = 1
                    if (boundPosition != -1) notifyItemChanged(boundPosition)
                    mListener.onDeepAnalysisRequested(current, boundPosition)
                }
            })
        }

        // Shows the questions one by one as they get answered, two options per row.
        private fun bindQuestionPayload(container: LinearLayout, item: ChatItem) {
            // Rebuilds all child views on every bind. With three questions and one answer,
            // questions 1 and 2 are shown. The confirm button appears once all three have a
            // selection, and stays disabled once the card counts as answered.
            container.removeAllViews()
            val questions = parseQuestionPayload(item.msg)
            // A payload that does not parse as question JSON is shown as plain grey text.
            if (questions.isEmpty()) {
                val fallback = TextView(mContext)
                fallback.setText(item.msg)
                fallback.setTextColor(Color.parseColor("#757575"))
                fallback.setTextSize(14f)
                container.addView(fallback)
                return
            }
            val answeredQuestionCard = isQuestionAnswered(item)
            val selections = questionSelections.getOrPut(item.id, { LinkedHashMap<Int, Int>() })
            val answeredCount = selections.size
            // An answered card shows every question. Otherwise one more question than the number
            // already answered is shown, capped at the total.
            val visibleCount = if (answeredQuestionCard) {
                questions.size
            } else {
                min(questions.size, answeredCount + 1)
            }
            for (i in 0 until visibleCount) {
                val question = questions.get(i)
                val qText = TextView(mContext)
                qText.setText((i + 1).toString() + "/" + questions.size + " " + question.title)
                qText.setTextColor(Color.parseColor("#666666"))
                qText.setTextSize(14f)
                qText.setTypeface(qText.getTypeface(), Typeface.BOLD)
                val qParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                qParams.topMargin = if (i == 0) 0 else dp(18)
                qParams.bottomMargin = dp(8)
                container.addView(qText, qParams)
                // Options are laid out two per row with equal weights. An odd count fills the last
                // cell with an empty placeholder, so a lone option keeps half the width. Three
                // options give the rows [0, 1] and [2, placeholder].
                var j = 0
                while (j < question.options.size) {
                    val row = LinearLayout(mContext)
                    row.setOrientation(LinearLayout.HORIZONTAL)
                    val rowParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    rowParams.bottomMargin = dp(10)
                    container.addView(row, rowParams)
                    for (k in 0..1) {
                        if (j < question.options.size) {
                            val optionText = question.options[j]
                            // Looks up the choice for question i, so at most one option per
                            // question is drawn as selected.
                            val selected = selections.get(i)
                            val option = createQuestionOptionView(
                                item,
                                i,
                                j,
                                optionText,
                                if (selected != null) selected == j else false,
                                !answeredQuestionCard
                            )
                            val optionParams = LinearLayout.LayoutParams(
                                0,
                                dp(38),
                                1f
                            )
                            if (k == 0) optionParams.rightMargin = dp(10)
                            row.addView(option, optionParams)
                        } else {
                            val placeholder = View(mContext)
                            val placeholderParams = LinearLayout.LayoutParams(
                                0,
                                dp(38),
                                1f
                            )
                            if (k == 0) placeholderParams.rightMargin = dp(10)
                            row.addView(placeholder, placeholderParams)
                        }
                        j++
                    }
                }
            }
            // answeredCount counts questions that have a selection, not options.
            if (answeredCount >= questions.size || answeredQuestionCard) {
                val confirm = TextView(mContext)
                confirm.setText("确认")
                confirm.setTextSize(15f)
                confirm.setGravity(Gravity.CENTER)
                confirm.setTextColor(Color.WHITE)
                confirm.setTypeface(confirm.getTypeface(), Typeface.BOLD)
                confirm.setBackgroundResource(R.drawable.bg_app_btn)
                confirm.setPadding(dp(48), 0, dp(48), 0)
                confirm.setMinWidth(dp(140))
                confirm.setEnabled(!answeredQuestionCard)
                confirm.setAlpha(if (answeredQuestionCard) 0.45f else 1f)
                if (!answeredQuestionCard) {
                    confirm.setOnClickListener(View.OnClickListener {
                        // Checks again at click time, since a user message may have been added
                        // after the bind. Answers are taken in question order and joined with
                        // spaces. A missing or out-of-range choice leaves the count short and
                        // shows a toast instead.
                        if (isQuestionAnswered(item)) return@OnClickListener
                        val map = questionSelections.get(item.id) ?: return@OnClickListener
                        val answers = ArrayList<String>()
                        for (index in questions.indices) {
                            val optionIndex = map.get(index)
                            val answer = if (optionIndex == null) null else questions.get(index).options.getOrNull(optionIndex)
                            if (answer != null) answers.add(answer)
                        }
                        if (answers.size != questions.size) {
                            Toast.makeText(mContext, "请先完成所有选项", Toast.LENGTH_SHORT).show()
                            return@OnClickListener
                        }
                        // Recording the confirmation before notifying makes the rebind draw the
                        // card disabled.
                        confirmedQuestionIds.add(item.id)
                        if (boundPosition != -1) notifyItemChanged(boundPosition)
                        mListener.onQuestionsConfirmed(item, boundPosition, answers.joinToString(separator = " "))
                    })
                } else {
                    confirm.setOnClickListener(null as View.OnClickListener?)
                    confirm.setClickable(false)
                }
                val confirmParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    dp(42)
                )
                confirmParams.topMargin = dp(8)
                confirmParams.gravity = Gravity.CENTER_HORIZONTAL
                container.addView(confirm, confirmParams)
            }
        }

        private fun createQuestionOptionView(
            item: ChatItem,
            questionIndex: Int,
            optionIndex: Int,
            text: String,
            selected: Boolean,
            enabled: Boolean
        ): View {
            val option = LinearLayout(mContext)
            option.setOrientation(LinearLayout.HORIZONTAL)
            option.setGravity(Gravity.CENTER_VERTICAL)
            option.setPadding(dp(12), 0, dp(10), 0)
            option.setBackgroundResource(if (selected) R.drawable.bg_question_option_selected else R.drawable.bg_question_option_normal)
            option.setAlpha(if (enabled) 1f else 0.45f)
            option.setEnabled(enabled)
            if (enabled) {
                // Selecting an option stores it and rebinds the whole card, which can reveal the
                // next question and the confirm button.
                option.setOnClickListener(View.OnClickListener {
                    val selections = questionSelections.getOrPut(item.id, { LinkedHashMap<Int, Int>() })
                    selections.put(questionIndex, optionIndex)
                    if (boundPosition != -1) notifyItemChanged(boundPosition)
                })
            } else {
                option.setOnClickListener(null as View.OnClickListener?)
                option.setClickable(false)
            }

            val label = TextView(mContext)
            label.setText(text)
            label.setTextColor(if (selected)
                mContext.getResources().getColor(R.color.appMain) else Color.parseColor("#666666"))
            label.setTextSize(14f)
            label.setMaxLines(1)
            label.setEllipsize(TextUtils.TruncateAt.END)
            option.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

            val check = ImageView(mContext)
            check.setVisibility(if (selected) View.VISIBLE else View.GONE)
            check.setImageResource(R.drawable.ic_check_white)
            check.setBackgroundResource(R.drawable.bg_question_check_circle)
            check.setPadding(dp(3), dp(3), dp(3), dp(3))
            option.addView(check, LinearLayout.LayoutParams(dp(14), dp(14)))
            return option
        }

        // A question card counts as answered once confirmed or once a user message follows it.
        private fun isQuestionAnswered(item: ChatItem): Boolean {
            if (confirmedQuestionIds.contains(item.id)) return true
            // Only user messages after the card in the full list count, hidden rows included. An
            // id that is not found returns false.
            for (i in messageList.indices) {
                if (messageList.get(i).id == item.id) {
                    for (j in i + 1 until messageList.size) {
                        if (messageList.get(j).type == 1) return true
                    }
                    return false
                }
            }
            return false
        }

        /**
         * Accepts a top-level array, an object holding an array under questions, questionList or
         * data, or a single question object. Any JSON error yields an empty list.
         */
        private fun parseQuestionPayload(payload: String): List<QuestionUiItem> {
            try {
                val trimmed = payload.trim()
                if (trimmed.startsWith("[")) {
                    return parseQuestionArray(JSONArray(trimmed))
                }
                val obj = JSONObject(trimmed)
                if (obj.has("questions")) {
                    return parseQuestionArray(obj.optJSONArray("questions") ?: JSONArray())
                }
                if (obj.has("questionList")) {
                    return parseQuestionArray(obj.optJSONArray("questionList") ?: JSONArray())
                }
                if (obj.has("data") && obj.opt("data") is JSONArray) {
                    return parseQuestionArray(obj.optJSONArray("data") ?: JSONArray())
                }
                return parseSingleQuestionObject(obj)
            } catch (e: Exception) {
                return emptyList()
            }
        }

        /**
         * The title falls back from question to text to title, and the options from options to
         * option to answers. Entries without a title or without any option are skipped.
         */
        private fun parseQuestionArray(array: JSONArray): List<QuestionUiItem> {
            val questions = ArrayList<QuestionUiItem>()
            var i = 0
            while (i < array.length()) {
                val questionObj = array.optJSONObject(i)
                if (questionObj != null) {
                    var title = questionObj.optString("question")
                    if (title.isEmpty()) title = questionObj.optString("text")
                    if (title.isEmpty()) title = questionObj.optString("title")
                    var optionsArray = questionObj.optJSONArray("options")
                    if (optionsArray == null) optionsArray = questionObj.optJSONArray("option")
                    if (optionsArray == null) optionsArray = questionObj.optJSONArray("answers")
                    val options = if (optionsArray != null) extractOptions(optionsArray) else emptyList()
                    if (!title.isEmpty() && !options.isEmpty()) {
                        questions.add(QuestionUiItem(title, options))
                    }
                }
                i++
            }
            return questions
        }

        // A single question object may carry several option arrays ("options", "options2", ...).
        private fun parseSingleQuestionObject(obj: JSONObject): List<QuestionUiItem> {
            // Each key starting with options becomes its own question with the same title, in
            // String.compareTo order of the keys. When none of them yields options, a single
            // option or answers array is tried.
            var title = obj.optString("question")
            if (title.isEmpty()) title = obj.optString("text")
            if (title.isEmpty()) title = obj.optString("title")
            if (title.isEmpty()) return emptyList()
            val optionKeys = ArrayList<String>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if ("options" == key || key.startsWith("options")) optionKeys.add(key)
            }
            if (optionKeys.size > 1) optionKeys.sortWith(KeyOrderComparator())
            val questions = ArrayList<QuestionUiItem>()
            for (key in optionKeys) {
                val array = obj.optJSONArray(key) ?: continue
                val options = extractOptions(array)
                if (!options.isEmpty()) questions.add(QuestionUiItem(title, options))
            }
            if (questions.isEmpty()) {
                var array = obj.optJSONArray("option")
                if (array == null) array = obj.optJSONArray("answers")
                if (array != null) {
                    val options = extractOptions(array)
                    if (!options.isEmpty()) questions.add(QuestionUiItem(title, options))
                }
            }
            return questions
        }

        /**
         * Object entries use text, then label, then name. Other entries go through optString, so
         * numbers become their string form. Empty texts are dropped.
         */
        private fun extractOptions(array: JSONArray): List<String> {
            val options = ArrayList<String>()
            var j = 0
            while (j < array.length()) {
                val optionObj = array.optJSONObject(j)
                val optionText: String = if (optionObj != null) {
                    var t = optionObj.optString("text")
                    if (t.isEmpty()) t = optionObj.optString("label")
                    if (t.isEmpty()) t = optionObj.optString("name")
                    t
                } else {
                    array.optString(j)
                }
                if (!optionText.isEmpty()) options.add(optionText)
                j++
            }
            return options
        }

        /**
         * An animator already started on this view is kept, so rebinding does not restart the dots
         * out of step. Delays of 0, 160 and 320 ms stagger three dots within each 900 ms pulse
         * from alpha 0.35 to 1 and back. The delay applies only to the first start, not to
         * repeats.
         */
        private fun startDotAnimation(dot: View, delayMs: Long) {
            val existing = dot.getTag() as? ObjectAnimator
            if (existing?.isStarted() == true) return
            dot.setAlpha(0.35f)
            val animator = ObjectAnimator.ofFloat(dot, View.ALPHA, 0.35f, 1f, 0.35f)
            animator.setDuration(900)
            animator.setStartDelay(delayMs)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.setRepeatMode(ValueAnimator.RESTART)
            animator.setInterpolator(LinearInterpolator())
            dot.setTag(animator)
            animator.start()
        }

        /**
         * Rotates the ring through a full turn every 1200 ms. As with the dots, an animator
         * already running in the tag is left alone.
         */
        private fun startSparkleAnimation(ring: View) {
            val existing = ring.getTag() as? ObjectAnimator
            if (existing?.isStarted() == true) return
            val animator = ObjectAnimator.ofFloat(ring, View.ROTATION, 0f, 360f)
            animator.setDuration(1200)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.setRepeatMode(ValueAnimator.RESTART)
            animator.setInterpolator(LinearInterpolator())
            ring.setTag(animator)
            animator.start()
        }

        /**
         * The trimmed message must match in full. '[[PROGRESS:2:a:b]]' gives step 2 and text 'a:b'
         * through the greedy last group. A message spanning several lines does not match and is
         * shown raw.
         */
        private fun parseLoadingProgress(message: String): LoadingProgressUi? {
            val match = PROGRESS_RE.matchEntire(message.trim()) ?: return null
            val step = match.groupValues[1].toIntOrNull() ?: return null
            return LoadingProgressUi(step, match.groupValues[2])
        }

        /**
         * Same parsing for the step-card marker. The step is not clamped here but where it is
         * displayed.
         */
        private fun parsePaipanLoadingProgress(message: String): LoadingProgressUi? {
            val match = PAIPAN_LOADING_RE.matchEntire(message.trim()) ?: return null
            val step = match.groupValues[1].toIntOrNull() ?: return null
            return LoadingProgressUi(step, match.groupValues[2])
        }

        /**
         * Every step above 3 maps to the completion title, and callers clamp to the range 1 to 4.
         */
        private fun paipanStepTitle(step: Int): String {
            return when (step) {
                1 -> "正在起盘"
                2 -> "盘面已生成"
                3 -> "正在解盘"
                else -> "解盘完成"
            }
        }
    } // end ChatViewHolder

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(10) is 27.5 + 0.5 = 28 px.
     */
    private fun dp(value: Int): Int {
        return (value * mContext.getResources().getDisplayMetrics().density + 0.5f).toInt()
    }

    /**
     * Copies the raw message text, so markdown markers and the follow-up section are included.
     */
    private fun copyToClipboard(item: ChatItem) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("AI回复", item.msg))
        Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    /**
     * Walks back from the card in the full list to the nearest user message. A blank message, a
     * card at index 0 or an unknown id yields null.
     */
    private fun userQuestionBefore(id: Long): String? {
        val masterIndex = masterIndexOf(id)
        if (masterIndex <= 0) return null
        for (i in masterIndex - 1 downTo 0) {
            val item = messageList.get(i)
            if (item.type == 1) {
                val question = item.msg.trim()
                return if (question.isNotEmpty()) question else null
            }
        }
        return null
    }

    /**
     * Posted so the cleanup runs after the current event. It clears the custom selection, restores
     * the long-press handler removed on entry, resets the saved selection state and reports an
     * empty selection before leaving selection mode.
     */
    private fun exitTextSelectionMode(textView: TextView, item: ChatItem, safePos: Int) {
        textView.post(Runnable {
            val selectableTextView = textView as? SelectableMessageTextView
            selectableTextView?.clearCustomSelection()
            selectableTextView?.clearSelectionListener()
            textView.setCustomSelectionActionModeCallback(noOpSelectionCallback)
            if (textView.isTextSelectable()) {
                textView.setTextIsSelectable(false)
            }
            textView.clearFocus()
            restoreSummaryLongClick(textView, item, safePos)
            activeSelectionTextView = null
            activeSelectionItem = null
            activeSelectionPosition = -1
            mListener.onSelectionChanged(item, textView, null, null)
            mListener.onSelectionModeChanged(false)
        })
    }

    private fun showFeedbackDialog(item: ChatItem) {
        FeedbackBottomSheetDialog.Builder(mContext)
            .setOnSubmitListener { selectedTags, otherText ->
                mListener.onFeedbackSubmitted(item.id, selectedTags, otherText.trim())
            }
            .show()
    }

    /**
     * Resolves the position at press time, so rows inserted or removed in the meantime still give
     * the current position. safePos is used only when the message is no longer visible.
     */
    private fun restoreSummaryLongClick(tv: TextView, item: ChatItem, safePos: Int) {
        tv.setOnLongClickListener {
            val index = visibleIndexOf(item.id)
            val adapterPosition = if (index >= 0) index else safePos
            mListener.onAiMessageLongPressed(item, adapterPosition, tv, lastTouchX, lastTouchY)
            true
        }
    }

    /**
     * Notifies a range removal using the visible count taken before clearing. Loading animators
     * are cancelled over a snapshot of the attached holders before that map is cleared.
     */
    fun clearMessages() {
        val oldCount = visibleList.size
        messageList.clear()
        visibleList.clear()
        currentPanImgPath = ""
        openedPanIds.clear()
        questionSelections.clear()
        confirmedQuestionIds.clear()
        expertAnalysisClickedIds.clear()
        deepAnalysisClickedIds.clear()
        attachedAiHolders.clear()
        val loadingSnapshot = ArrayList(attachedLoadingHolders.values)
        for (holder in loadingSnapshot) holder.cancelLoadingAnimations()
        attachedLoadingHolders.clear()
        renderedTextLengthById.clear()
        for (animator in tailFadeAnimators.values.toList()) {
            animator.cancel()
        }
        tailFadeAnimators.clear()
        pendingTailRenderedById.clear()

        notifyItemRangeRemoved(0, oldCount)
    }

    // Renders markdown; when animating, the newly appended tail fades in on the overlay view.
    private fun renderMarkdown(
        mainView: TextView,
        overlayView: TextView,
        messageId: Long,
        content: String,
        animateNewContent: Boolean
    ) {
        // Any fade still running for this message is finished first, so its full text reaches the
        // main view before lengths are compared.
        commitPendingTailFade(messageId, mainView, overlayView)

        // Empty content resets the stored length to 0, so the next non-empty render treats all of
        // its text as new.
        if (content.isEmpty()) {
            mainView.setText("", TextView.BufferType.SPANNABLE)
            overlayView.setText("")
            overlayView.visibility = View.GONE
            renderedTextLengthById[messageId] = 0
            return
        }
        mainView.setTypeface(Typeface.DEFAULT)
        overlayView.setTypeface(Typeface.DEFAULT)

        val previousLength = renderedTextLengthById[messageId] ?: 0
        val spanned = renderMarkdownToSpannable(content)
        val totalLength = spanned.length
        // Clamped because a new render can be shorter than the previous one.
        val safePrevious = previousLength.coerceIn(0, totalLength)
        // Worked example: 120 characters were shown and the new render has 150. The overlay shows
        // all 150 with the first 120 fully transparent, so its layout matches the main view, while
        // characters 120 to 150 fade from alpha 80 to 255 over 320 ms. The main view keeps the old
        // 120 until the end listener swaps in the full text.
        if (animateNewContent && totalLength > safePrevious) {
            val tailSpan = SpannableStringBuilder(spanned)
            val fadeOverlay = FadeSpan(ALPHA_BASE_TEXT)
            val fadeTail = FadeSpan(ALPHA_TAIL_START)
            if (safePrevious > 0) tailSpan.setSpan(fadeOverlay, 0, safePrevious, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tailSpan.setSpan(fadeTail, safePrevious, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            overlayView.setText(tailSpan, TextView.BufferType.SPANNABLE)
            overlayView.visibility = View.VISIBLE
            pendingTailRenderedById[messageId] = SpannableStringBuilder(spanned)
            val animator = ValueAnimator.ofInt(ALPHA_TAIL_START, ALPHA_FULL)
            animator.setDuration(320)
            animator.setInterpolator(DecelerateInterpolator())
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                val alpha = valueAnimator.getAnimatedValue() as Int
                fadeTail.setAlpha(alpha)
                overlayView.invalidate()
            })
            // The end listener commits the full text to the main view, hides the overlay and
            // stores the new length.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Ignore animators that were already replaced or committed.
                    if (tailFadeAnimators[messageId] !== animator) return
                    tailFadeAnimators.remove(messageId)
                    pendingTailRenderedById.remove(messageId)
                    mainView.setText(spanned, TextView.BufferType.SPANNABLE)
                    overlayView.setText("")
                    overlayView.visibility = View.GONE
                    renderedTextLengthById[messageId] = totalLength
                }
            })
            // Registered before start so commitPendingTailFade can find and cancel it if another
            // update comes first.
            tailFadeAnimators[messageId] = animator
            animator.start()
        } else {
            // Without animation, or when nothing was appended, the text is set directly and its
            // length recorded.
            mainView.setText(spanned, TextView.BufferType.SPANNABLE)
            overlayView.setText("")
            overlayView.visibility = View.GONE
            renderedTextLengthById[messageId] = totalLength
        }
    }

    /**
     * Removing the entry before cancel matters: cancel also calls onAnimationEnd, whose identity
     * check then fails and returns, so the commit here is the only one.
     */
    private fun commitPendingTailFade(messageId: Long, mainView: TextView, overlayView: TextView) {
        val previousAnimator = tailFadeAnimators.remove(messageId)
        previousAnimator?.cancel()
        val pendingRendered = pendingTailRenderedById.remove(messageId)
        if (pendingRendered != null) {
            mainView.setText(pendingRendered, TextView.BufferType.SPANNABLE)
            renderedTextLengthById[messageId] = pendingRendered.length
        }
        overlayView.setText("")
        overlayView.visibility = View.GONE
    }

    // Converts a subset of markdown (code fences, headings, lists, quotes, rules) to spans.
    private fun renderMarkdownToSpannable(content: String): SpannableStringBuilder {
        // Processes one line at a time, checking in order for a code fence, heading, bullet, bold
        // numbered heading, numbered item, and then quote, rule or plain text. Each block ends
        // with a newline, and trailing newlines are trimmed at the end.
        val builder = SpannableStringBuilder()
        val lines = content.split('\n')
        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            val trimmedStart = line.trimStart()
            // A fence scans ahead for its closing fence. The lines between are joined without
            // inline parsing and styled monospace on a grey background.
            if (trimmedStart.startsWith("```")) {
                var closeIndex = -1
                i++
                for (j in i until lines.size) {
                    if (lines[j].trimStart().startsWith("```")) {
                        closeIndex = j
                        break
                    }
                }
                if (closeIndex >= 0) {
                    // Ensures a block starts on a fresh line even if the previous output did not
                    // end with a newline.
                    if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                    val code = lines.subList(i, closeIndex).joinToString("\n")
                    val start = builder.length
                    builder.append(code)
                    val end = builder.length
                    if (end > start) {
                        builder.setSpan(TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.setSpan(BackgroundColorSpan(Color.parseColor("#F5F5F5")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    builder.append('\n')
                    i = closeIndex + 1
                    continue
                }
                // Unclosed fence: render the line as plain text.
                if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                renderInline(builder, line)
                builder.append('\n')
                // i already points past the fence line, so the following lines are parsed
                // normally.
                continue
            }
            val heading = HEADING_RE.matchEntire(line)
            if (heading != null) {
                if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                // '## Plan' has level 2 and renders 'Plan' bold at 1.4 times the size. Levels 5
                // and 6 share 1.05.
                val level = heading.groupValues[1].length
                val headingText = heading.groupValues[2]
                val start = builder.length
                renderInline(builder, headingText)
                val end = builder.length
                val scale = when (level) {
                    1 -> 1.6f
                    2 -> 1.4f
                    3 -> 1.2f
                    4 -> 1.1f
                    else -> 1.05f
                }
                builder.setSpan(RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append('\n')
            } else {
                val bullet = BULLET_RE.matchEntire(line)
                if (bullet != null) {
                    if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                    // The indentation is kept as text, and the bullet character is replaced at
                    // draw time by BulletSpan2.
                    builder.append(bullet.groupValues[1])
                    val start = builder.length
                    builder.append("•")
                    builder.setSpan(
                        BulletSpan2(Color.parseColor("#1E66F4"), mContext.getResources().getDisplayMetrics().density),
                        start,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    renderInline(builder, bullet.groupValues[2])
                    builder.append('\n')
                } else {
                    val boldNumbered = BOLD_NUMBERED_HEADING_RE.matchEntire(line)
                    if (boldNumbered != null) {
                        if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                        // '**2、Result**' becomes a badge drawing '2', followed by 'Result' in
                        // bold.
                        appendNumberBadge(builder, boldNumbered.groupValues[1])
                        val start = builder.length
                        renderInline(builder, boldNumbered.groupValues[2])
                        val end = builder.length
                        if (end > start) {
                            builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        builder.append('\n')
                    } else {
                        val numbered = NUMBERED_RE.matchEntire(line)
                        if (numbered != null) {
                            if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                            // '  3) item' becomes '  3. item', keeping the indentation and
                            // normalising the delimiter.
                            builder.append(numbered.groupValues[1])
                            builder.append(numbered.groupValues[2]).append(". ")
                            renderInline(builder, numbered.groupValues[3])
                            builder.append('\n')
                        } else if (!trimmedStart.startsWith("> ") && trimmedStart != ">") {
                            // A line of three or more -, * or _ characters becomes a fixed run of
                            // box-drawing characters.
                            if (HRULE_RE.matches(line)) {
                                if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                                builder.append("──────────")
                                builder.append('\n')
                            } else {
                                // Blank lines also take this path and add an empty line, which
                                // keeps paragraph spacing.
                                renderInline(builder, line)
                                builder.append('\n')
                            }
                        } else {
                            if (builder.length > 0 && builder.last() != '\n') builder.append('\n')
                            // '> note' yields 'note', and a bare '>' yields an empty quote that
                            // gets no spans.
                            val quoteText = if (trimmedStart.length > 1) trimmedStart.substring(2) else ""
                            val start = builder.length
                            renderInline(builder, quoteText)
                            val end = builder.length
                            if (end > start) {
                                builder.setSpan(LeadingMarginSpan.Standard(40), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                builder.setSpan(ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            builder.append('\n')
                        }
                    }
                }
            }
            i++
        }
        // Strips the newline appended after the last block, so the view has no trailing blank
        // line.
        while (builder.length > 0 && builder.last() == '\n') {
            builder.delete(builder.length - 1, builder.length)
        }
        return builder
    }

    // Renders inline markdown: escapes, **bold**, *emphasis*, `code`, [links](url) and ~~strike~~.
    private fun renderInline(builder: SpannableStringBuilder, text: String) {
        // Walks the text once and recurses into the content of bold, italic, link and strike
        // markers, so these can nest. Unmatched markers are appended literally and scanning
        // resumes after them.
        val length = text.length
        var i = 0
        while (i < length) {
            val c = text[i]
            // A backslash emits the next character literally, so a backslash before '*' gives '*'.
            // A lone trailing backslash falls through and is appended.
            if (c == '\\' && i + 1 < length) {
                builder.append(text[i + 1])
                i += 2
                continue
            }
            // 'a **b** c' bolds 'b'. With no closing pair, '**' is output as text, and i already
            // points past it.
            if (c == '*' && i + 1 < length && text[i + 1] == '*') {
                i += 2
                val close = findInlineCloseStr(text, i, "**")
                if (close >= 0) {
                    val start = builder.length
                    renderInline(builder, text.substring(i, close))
                    val end = builder.length
                    if (end > start) {
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    i = close + 2
                    continue
                }
                builder.append("**")
                continue
            }
            // A single '*' looks for a closer that is not part of '**'. '*x **y** z*' italicises
            // the whole inner text, with 'y' also bold.
            if (c == '*') {
                i++
                val close = findInlineCloseSingle(text, i, '*')
                if (close >= 0) {
                    val start = builder.length
                    renderInline(builder, text.substring(i, close))
                    val end = builder.length
                    if (end > start) {
                        builder.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    i = close + 1
                    continue
                }
                builder.append('*')
                continue
            }
            // Inline code has no escapes or nesting. i is left on the closing backtick, and the
            // shared increment steps past it.
            if (c == '`') {
                val codeStart = i + 1
                val close = text.indexOf('`', codeStart)
                if (close < 0) {
                    builder.append('`')
                    i = codeStart
                    continue
                }
                val code = text.substring(codeStart, close)
                val start = builder.length
                builder.append(code)
                val end = builder.length
                if (end > start) {
                    builder.setSpan(TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(BackgroundColorSpan(Color.parseColor("#F0F0F0")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                i = close
            } else if (c == '[') {
                val labelStart = i + 1
                val closeBracket = text.indexOf(']', labelStart)
                if (closeBracket <= 0) {
                    builder.append('[')
                    i = labelStart
                    continue
                }
                val openParen = closeBracket + 1
                if (openParen >= length || text[openParen] != '(') {
                    builder.append('[')
                    i = labelStart
                    continue
                }
                val urlStart = closeBracket + 2
                val closeParen = text.indexOf(')', urlStart)
                if (closeParen <= 0) {
                    builder.append('[')
                    i = labelStart
                    continue
                }
                val label = text.substring(labelStart, closeBracket)
                val url = text.substring(urlStart, closeParen)
                val start = builder.length
                renderInline(builder, label)
                val end = builder.length
                if (end > start) {
                    builder.setSpan(URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#3478F6")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                i = closeParen
            } else {
                // Strikethrough needs a closing '~~'. A lone '~' or an unclosed pair is appended
                // as it is.
                if (c == '~' && i + 1 < length && text[i + 1] == '~') {
                    val contentStart = i + 2
                    val close = findInlineCloseStr(text, contentStart, "~~")
                    if (close >= 0) {
                        val start = builder.length
                        renderInline(builder, text.substring(contentStart, close))
                        val end = builder.length
                        if (end > start) {
                            builder.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        i = close + 2
                        continue
                    }
                }
                builder.append(c)
            }
            i++
        }
    }

    // Finds a single closing marker, skipping escapes and doubled markers.
    private fun findInlineCloseSingle(text: String, start: Int, marker: Char): Int {
        // In 'a**b*' searched from index 0, the doubled '**' is skipped and 4 is returned. Escaped
        // markers are skipped too, and -1 means no closer.
        val length = text.length
        var i = start
        while (i < length) {
            if (text[i] == '\\' && i + 1 < length) {
                i += 2
                continue
            }
            if (text[i] != marker) {
                i++
                continue
            }
            if (i + 1 >= length || text[i + 1] != marker) return i
            i += 2
        }
        return -1
    }

    /**
     * Returns the index of the first unescaped marker at or after start, or -1. The loop stops
     * once fewer characters than the marker length remain.
     */
    private fun findInlineCloseStr(text: String, start: Int, marker: String): Int {
        val length = text.length
        val markerLength = marker.length
        var i = start
        while (i + markerLength <= length) {
            if (text[i] == '\\' && i + 1 < length) {
                i += 2
                continue
            }
            if (text.regionMatches(i, marker, 0, markerLength)) return i
            i++
        }
        return -1
    }

    /**
     * Returns the start and the exclusive end of the line around offset, or null for empty text.
     * For text made of two newlines and then 'ab', offset 0 makes both ends meet at 0, so the
     * range falls back to the first non-empty line and gives (2, 4).
     */
    private fun paragraphRangeForOffset(text: CharSequence, offset: Int): Pair<Int, Int>? {
        if (text.isEmpty()) return null
        var end = offset.coerceIn(0, text.length)
        var start = (end - 1).coerceAtLeast(0)
        while (start > 0 && text[start - 1] != '\n') start--
        while (end < text.length && text[end] != '\n') end++
        if (start == end) {
            var first = 0
            while (first < text.length && text[first] == '\n') first++
            end = first
            while (end < text.length && text[end] != '\n') end++
            start = first
        }
        return start to end
    }

    /**
     * The number stays in the text, so copying and measuring still see it, while NumberBadgeSpan
     * draws it as a badge.
     */
    private fun appendNumberBadge(builder: SpannableStringBuilder, number: String) {
        val start = builder.length
        builder.append(number)
        builder.setSpan(
            NumberBadgeSpan(number, Color.parseColor("#1E66F4"), Color.WHITE, mContext.getResources().getDisplayMetrics().density),
            start,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Splits an answer into main content, follow-up questions and the report guide text.
    private fun splitFollowUp(rawContent: String): Triple<String, List<String>, String> {
        // Without a line matching FOLLOW_UP_TITLE_RE, the whole text is body. Otherwise the body
        // is everything above the first title line, right-trimmed, and the questions and guide
        // come from the lines after it.
        val lines = rawContent.lines()
        val titleIndex = lines.indexOfFirst { FOLLOW_UP_TITLE_RE.matches(it.trim()) }
        if (titleIndex < 0) return Triple(rawContent, emptyList(), "")
        val mainContent = lines.subList(0, titleIndex).joinToString("\n").trimEnd()
        val questions = extractFollowUpQuestions(rawContent)
        val reportGuide = extractReportGuide(lines, titleIndex)
        return Triple(mainContent, questions, reportGuide)
    }

    /**
     * A title line, then '1. Love?', '2. Work?' and then a sentence returns [Love?, Work?] when
     * the sentence is reached. Non-item lines before the first item are skipped, and duplicates
     * are removed only when the scan runs to the end of the text.
     */
    private fun extractFollowUpQuestions(rawContent: String): List<String> {
        val result = ArrayList<String>()
        var inFollowUp = false
        for (line in rawContent.lines()) {
            val trimmed = line.trim()
            if (!inFollowUp) {
                if (FOLLOW_UP_TITLE_RE.matches(trimmed)) inFollowUp = true
                continue
            }
            if (trimmed.isEmpty() || FOLLOW_UP_TITLE_RE.matches(trimmed)) continue
            val itemMatcher = FOLLOW_UP_ITEM_RE.matchEntire(trimmed)
            if (itemMatcher != null) {
                val question = normalizeFollowUpQuestion(itemMatcher.groupValues[1])
                if (question.isNotEmpty()) result.add(question)
                continue
            }
            // The question list ends at the first non-item line.
            if (result.isNotEmpty()) return result
        }
        return result.distinct()
    }

    // Collects the text after the follow-up question items.
    private fun extractReportGuide(lines: List<String>, titleIndex: Int): String {
        // A non-item line seen before any item means there is no guide, and empty text is
        // returned. Once the first guide line is taken, every later non-empty line is kept, and
        // '**' markers are stripped from the result.
        val guideLines = ArrayList<String>()
        var sawQuestion = false
        var i = titleIndex + 1
        val size = lines.size
        while (i < size) {
            val trimmed = lines.get(i).trim()
            if (guideLines.isEmpty()) {
                if (trimmed.isEmpty() || FOLLOW_UP_TITLE_RE.matches(trimmed)) {
                    i++
                    continue
                }
                if (FOLLOW_UP_ITEM_RE.matches(trimmed)) {
                    sawQuestion = true
                    i++
                    continue
                }
                if (!sawQuestion) return ""
            }
            if (trimmed.isNotEmpty()) guideLines.add(trimmed)
            i++
        }
        return guideLines.joinToString("\n")
            .replace("**", "")
            .trim()
    }

    /**
     * Strips one pair of straight or curly quotes around the question and removes bold, underscore
     * and code markers, so '“Next?”' becomes 'Next?'.
     */
    private fun normalizeFollowUpQuestion(question: String) = question.trim()
        .removeSurrounding("\"")
        .removeSurrounding("“", "”")
        .replace("**", "")
        .replace("__", "")
        .replace("`", "")
        .trim()

    private fun bindFollowUpCards(container: LinearLayout, questions: List<String>) {
        container.removeAllViews()
        if (questions.isEmpty()) {
            container.setVisibility(View.GONE)
            return
        }

        val inflater = LayoutInflater.from(mContext)
        val density = mContext.getResources().getDisplayMetrics().density
        val gapPx = (8 * density).toInt()
        // Cards are pulled out by their own inset so their shadows line up.
        val insetPx = (10 * density).toInt()
        for (i in questions.indices) {
            val question = questions.get(i)
            val item = inflater.inflate(R.layout.item_follow_up_question, container, false)
            val tvFollowUp = item.findViewById<TextView>(R.id.tv_follow_up_text)
            tvFollowUp.setText(question)
            item.setOnClickListener(View.OnClickListener { mListener.onFollowUpClicked(question) })
            val params = item.getLayoutParams() as LinearLayout.LayoutParams
            // At density 3 the gap is 24 px and the inset 30 px, so the first card gets a top
            // margin of -30, later cards -6, and -30 on the other sides.
            params.topMargin = (if (i == 0) 0 else gapPx) - insetPx
            val negativeMarginPx = -insetPx
            params.bottomMargin = negativeMarginPx
            params.leftMargin = negativeMarginPx
            params.rightMargin = negativeMarginPx
            params.setMarginStart(negativeMarginPx)
            params.setMarginEnd(negativeMarginPx)
            item.setLayoutParams(params)
            container.addView(item)
        }
        container.setVisibility(View.VISIBLE)
    }

    /**
     * Appends the call-to-action text after a space and styles only that part bold and blue. The
     * whole card is the click target.
     */
    private fun bindReportGuideCard(card: View, guideText: String) {
        if (guideText.isBlank()) {
            card.setVisibility(View.GONE)
            return
        }

        val textView = card.findViewById<TextView>(R.id.tv_report_guide_text)
        val builder = SpannableStringBuilder(guideText).append(' ')
        val linkStart = builder.length
        builder.append(REPORT_GUIDE_CTA)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#1E66F4")),
            linkStart,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(StyleSpan(Typeface.BOLD), linkStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(builder)
        card.setOnClickListener(View.OnClickListener { mListener.onReportGuideClicked() })
        card.setVisibility(View.VISIBLE)
    }

    // Scales the text alpha; used to fade in newly streamed text.
    class FadeSpan(private var alpha: Int) : CharacterStyle(), UpdateAppearance {
        /**
         * Changed by the fade animator on every frame. The owning TextView must be invalidated to
         * redraw, as the update listener in renderMarkdown does.
         */
        fun setAlpha(alpha: Int) {
            this.alpha = alpha
        }

        /**
         * Multiplies the paint's existing alpha. With paint alpha 255, a span alpha of 80 draws at
         * 80, and 0 hides the text while keeping its layout.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.setAlpha((ds.getAlpha() * this.alpha / 255).coerceIn(0, 255))
        }
    }

    /** Draws a filled dot vertically centred on the text line in place of the bullet character. */
    class BulletSpan2(
        color: Int, density: Float
    ) : ReplacementSpan() {
        /**
         * At density 2 the dot is 16 px plus a 12 px gap, so getSize reports 28.
         */
        private val diameter = 8f * density
        private val gap = 6f * density
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(color)
            setStyle(Paint.Style.FILL)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int = (diameter + gap).toInt()

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            // The centre lies midway between ascent and descent around the baseline y. With ascent
            // -28, descent 7 and y 100 it lands at 89.5.
            val fm = paint.getFontMetricsInt()
            val centerY = (fm.ascent + y + y + fm.descent) / 2f
            canvas.drawCircle(x + diameter / 2f, centerY, diameter / 2f, dotPaint)
        }
    }

    /** Draws a number inside a rounded badge, vertically centred on the text line. */
    class NumberBadgeSpan(
        private val label: String,
        private val badgeColor: Int,
        private val textColor: Int,
        density: Float
    ) : ReplacementSpan() {
        private val horizontalPadding = 5f * density
        private val cornerRadius = 4f * density
        private val trailingGap = 6f * density
        private val heightRatio = 0.86f
        private val textScale = 0.82f
        private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(textColor)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        private val badgeRect: RectF = RectF()

        /**
         * The badge height is 86 percent of the font's span from ascent to descent.
         */
        fun badgeHeight(paint: Paint): Float {
            val fontMetrics = paint.getFontMetrics()
            return (fontMetrics.descent - fontMetrics.ascent) * heightRatio
        }

        /**
         * The badge is at least as wide as it is tall, so a single digit gets a square badge and
         * longer numbers widen it.
         */
        fun badgeWidth(paint: Paint): Float {
            return maxOf(textPaintFor(paint).measureText(label) + horizontalPadding * 2, badgeHeight(paint))
        }

        /**
         * Reuses one paint and resizes it to 82 percent of the line's text size on every call.
         */
        fun textPaintFor(src: Paint): TextPaint {
            labelPaint.setTextSize(src.getTextSize() * textScale)
            labelPaint.setColor(textColor)
            return labelPaint
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int = (badgeWidth(paint) + trailingGap).toInt()

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val fm = paint.getFontMetricsInt()
            val baselineY = (fm.ascent + y + y + fm.descent) / 2f
            val bh = badgeHeight(paint)
            val bw = badgeWidth(paint)
            val halfHeight = bh / 2f
            badgeRect.set(x, baselineY - halfHeight, x + bw, halfHeight + baselineY)
            badgePaint.setColor(badgeColor)
            canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, badgePaint)
            val mainText = textPaintFor(paint)
            val textW = mainText.measureText(label)
            val tfm = mainText.getFontMetrics()
            // Centres the label vertically by offsetting its baseline by half of its own ascent
            // plus descent.
            val textBaseline = baselineY - (tfm.ascent + tfm.descent) / 2f
            canvas.drawText(label, x + (bw - textW) / 2f, textBaseline, mainText)
        }
    }

    /**
     * Row callbacks. Positions are the adapter positions as last bound or looked up when the event
     * fires.
     */
    interface ChatListener {
        fun onAiMessageLongPressed(aiItem: ChatItem, position: Int, aiTextView: View, x: Float, y: Float)
        fun onUserBubbleLongPressed(userItem: ChatItem, position: Int, bubble: View, x: Float, y: Float)
        fun onRetryClicked(userItem: ChatItem, position: Int)
        fun onSelectionChanged(aiItem: ChatItem, aiTextView: View, selectionRect: RectF?, selectedText: String?)
        fun onSelectionModeChanged(selectionMode: Boolean)
        fun onSelectionDragStateChanged(dragging: Boolean)
        fun onReadAloudRequested(text: String)
        fun onLikeChanged(aiItem: ChatItem, position: Int, liked: Boolean)
        fun onDislikeChanged(aiItem: ChatItem, position: Int, disliked: Boolean)
        fun onExpertAnalysisRequested(aiItem: ChatItem, position: Int)
        fun onDeepAnalysisRequested(aiItem: ChatItem, position: Int)
        fun onNewChatRequested(question: String?)
        fun onFollowUpClicked(question: String)
        fun onReportGuideClicked()
        fun onFeedbackSubmitted(id: Long, selectedTags: Set<String>, otherText: String)
        fun onCopied(aiItem: ChatItem, position: Int)
        fun onOneQuestionContinue()
        fun onQuestionsConfirmed(aiItem: ChatItem, position: Int, answerText: String)
        fun onQuotaExhaustedClicked(item: ChatItem, position: Int)
        fun onLocationAuthClicked()
    }

    /**
     * Orders option keys with plain String.compareTo, so 'options' sorts before 'options2'.
     */
    private class KeyOrderComparator : Comparator<String> {
        override fun compare(left: String, right: String): Int {
            return left.compareTo(right)
        }
    }

    /**
     * Matches items by id and compares contents with ChatItem equality.
     */
    class ChatDiffCallback(
        private val oldList: List<ChatItem>,
        private val newList: List<ChatItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList.get(oldItemPosition) == newList.get(newItemPosition)
        }

        // Only a changed message text yields a partial-update payload.
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList.get(oldItemPosition)
            val newItem = newList.get(newItemPosition)
            if (oldItem.id == newItem.id && oldItem.msg != newItem.msg) {
                return PAYLOAD_UPDATE_CONTENT
            }
            return null
        }
    }

    /**
     * One parsed question: its title and its non-empty option texts, in payload order.
     */
    data class QuestionUiItem(val title: String, val options: List<String>)

    /**
     * A parsed loading marker. The step is raw here and clamped where it is shown, and the text
     * may be empty.
     */
    data class LoadingProgressUi(val step: Int, val text: String)

    companion object {
        private const val ONE_QUESTION_PREFIX: String = "一事一测"

        /**
         * Tag value stored on the step-card container while its cross-fade runs.
         */
        private const val PAIPAN_LOADING_TRANSITIONING: String = "paipan_loading_transitioning"

        const val PAYLOAD_UPDATE_CONTENT: String = "update_content"

        // Payload for loading-text updates that must not restart the loading animations.
        const val PAYLOAD_UPDATE_LOADING: String = "update_loading"

        private const val REPORT_GUIDE_CTA: String = "去测测 >>>"

        const val TYPE_ONE_QUESTION: Int = 5

        private val ONE_QUESTION_QUOTED_RE: Regex = Regex("“[^”]*”")

        /**
         * Views whose tags may hold a running loading animator; cancelLoadingAnimations walks
         * these ids.
         */
        private val LOADING_ANIM_VIEW_IDS: IntArray = intArrayOf(
            R.id.tv_ai_loading_dot_1,
            R.id.tv_ai_loading_dot_2,
            R.id.tv_ai_loading_dot_3,
            R.id.v_ai_loading_spinner_ring
        )

        // Markdown heading: # to ######.
        private val HEADING_RE: Regex = Regex("^(#{1,6})\\s+(.*)$")

        // Bullet item with - / * / +, keeping the leading indentation.
        private val BULLET_RE: Regex = Regex("^(\\s*)[-*+]\\s+(.*)$")

        // Numbered item like 1. or 2), keeping the leading indentation.
        private val NUMBERED_RE: Regex = Regex("^(\\s*)(\\d+)[.)]\\s+(.*)$")

        // Bold numbered heading like **1、Title** or **1. Title**.
        private val BOLD_NUMBERED_HEADING_RE: Regex = Regex("^\\s*\\*\\*(\\d+)[.、)]\\s*(.*?)\\*\\*\\s*$")

        // Horizontal rule: ---, *** or ___.
        private val HRULE_RE: Regex = Regex("^\\s*[-*_]{3,}\\s*$")

        /**
         * Marker built by updateLoadingProgress. The whole trimmed message must match.
         */
        private val PROGRESS_RE: Regex = Regex("^\\[\\[PROGRESS:(\\d+):(.*)\\]\\]$")

        private val PAIPAN_LOADING_RE: Regex = Regex("^\\[\\[PAIPAN_LOADING:(\\d+):(.*)\\]\\]$")

        /**
         * Title line of the follow-up section: up to three leading spaces, optional heading hashes
         * and bold markers, and an optional ASCII or full-width question mark.
         */
        private val FOLLOW_UP_TITLE_RE: Regex =
            Regex("^\\s{0,3}(?:#{1,6}\\s*)?(?:\\*\\*)?还想看什么[？?]?(?:\\*\\*)?\\s*$")
        /**
         * Follow-up item: a bullet symbol, or a number followed by '.', ')' or '、', then
         * whitespace and the question text.
         */
        private val FOLLOW_UP_ITEM_RE: Regex =
            Regex("^\\s*(?:[•·\\-*+]\\s+|\\d+[.)、]\\s+)(.+)$")

        /**
         * Alpha for the already-shown part of the overlay. At 0 it is invisible, so only the new
         * tail shows over the main view.
         */
        private const val ALPHA_BASE_TEXT: Int = 0

        /**
         * Starting alpha of the new tail, which the animator raises to ALPHA_FULL.
         */
        private const val ALPHA_TAIL_START: Int = 80

        private const val ALPHA_FULL: Int = 255

        /**
         * Returns false for a null message.
         */
        fun isOneQuestionMessage(msg: String?): Boolean {
            return msg?.trim()?.startsWith(ONE_QUESTION_PREFIX) == true
        }

        // Returns the topic after the one-question prefix, or null when there is none.
        fun extractOneQuestionTopic(msg: String?): String? {
            // The prefix followed by '：' and a topic yields the topic. A topic containing the
            // phrase checked below, or no topic at all, returns null, so the card falls back to
            // its default description.
            val trimmed = msg?.trim()
            val topic = (trimmed ?: "").removePrefix(ONE_QUESTION_PREFIX)
                .trimStart('：', ':', '，', ',', '、', ' ')
                .trim()
            if (topic.isNotEmpty() && !topic.contains("开启新的对话")) {
                return topic
            }
            return null
        }

        // Makes quoted passages bold.
        fun styleQuotedText(desc: String): CharSequence {
            // Bolds each curly-quoted run together with its quote marks. range.last is inclusive,
            // so 'a“bc”d' gets a bold span from 1 to 5. Text without an opening curly quote is
            // returned unchanged.
            if (!desc.contains('“')) return desc
            val builder = SpannableStringBuilder(desc)
            for (match in ONE_QUESTION_QUOTED_RE.findAll(desc)) {
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    match.range.first,
                    match.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return builder
        }
    }
}
