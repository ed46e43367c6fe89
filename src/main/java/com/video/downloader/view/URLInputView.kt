/*
 * Provides a URL entry field built from url_input_view, with an EditText, a clear button and a
 * paste button. Typing toggles the clear button and forwards the text to textChangeListener. The
 * paste button only calls pasteClickListener, leaving the paste itself to the owner. Child views
 * are looked up through findCachedViewById.
 */
package com.video.downloader.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.all.social.video.downloader.R

class URLInputView(context: Context, attrs: AttributeSet):
    ConstraintLayout(context, attrs),
    View.OnClickListener,
    TextWatcher {

    var childrenCache: HashMap<Int, View?>? = null
    var textChangeListener: ((String) -> Unit)? = null
    var pasteClickListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.url_input_view, this)

        findCachedViewById(R.id.btnClearInput)?.setOnClickListener(this)
        (findCachedViewById(R.id.etInputUrl) as EditText?)?.addTextChangedListener(this)
        findCachedViewById(R.id.btnPaste)?.setOnClickListener (this)
    }

    /**
     * Looks a child view up once and keeps it in [childrenCache] for later calls.
     */
    fun findCachedViewById(id: Int): View? {
        // The map is created on first use. A cached null counts as a miss, so that id is looked up
        // again on the next call.
        if (childrenCache == null) {
            childrenCache = HashMap()
        }
        var view = childrenCache!![id]
        if (view == null) {
            view = findViewById(id)
            childrenCache!![id] = view
        }
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnClearInput -> {
                (findCachedViewById(R.id.etInputUrl) as EditText?)?.setText("")
            }
            R.id.btnPaste -> {
                pasteClickListener?.invoke()
            }
        }
    }

    /**
     * These casts have no null check, so the layout must contain etInputUrl or they throw.
     */
    fun getText(): String =
        (findCachedViewById(R.id.etInputUrl) as EditText).text.toString()

    fun setText(text: String) {
        (findCachedViewById(R.id.etInputUrl) as EditText).apply {
            setText(text)
            // Moves the cursor to the end of the new text.
            setSelection(this.text.length)
        }
    }

    fun setOnTextChangeListener(block: ((String) -> Unit)?) {
        textChangeListener = block
    }

    fun setOnPasteClickListener(block: (() -> Unit)?) {
        pasteClickListener = block
    }

    fun setTextColor(color: Int) =
        (findCachedViewById(R.id.etInputUrl) as EditText).setTextColor(color)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            // The clear button is visible only while there is text. The listener then gets the
            // whole current text, not just the change.
            if (it.isNotEmpty()) {
                findCachedViewById(R.id.btnClearInput)?.visibility = View.VISIBLE
            } else {
                findCachedViewById(R.id.btnClearInput)?.visibility = View.GONE
            }
            textChangeListener?.invoke(it.toString())
        }
    }

}
