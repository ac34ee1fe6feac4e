/*
 * Wraps one text token and exposes it through several callback interfaces: as the SQL of a query
 * with no bind arguments, as a parser error message, as a matcher for emoji spans and as a user ID
 * to share as a permalink. The string constructor fixes the variant at 0, while the int
 * constructor leaves symbol unset, so symbol must be assigned before any member that reads it
 * runs.
 */
package kotlinx.coroutines.internal

import android.content.Context
import android.text.TextUtils

import androidx.emoji2.text.EmojiProcessor.EmojiProcessCallback
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

import element.android.x.freiheit.R

import io.element.android.libraries.androidutils.system.startSharePlainTextIntent
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder

import kotlinx.datetime.internal.format.parser.NumberConsumptionError

import timber.log.Timber

class Symbol : EmojiProcessCallback<Any>, SupportSQLiteQuery, NumberConsumptionError {
    @JvmField
    val variant: Int

    lateinit var symbol: String

    constructor(symbol: String) {
        variant = 0
        this.symbol = symbol
    }

    constructor(variant: Int) {
        this.variant = variant
    }

    override fun bindTo(statement: SupportSQLiteProgram) {}

    override fun errorMessage(): String = "expected '$symbol'"

    override fun getResult(): Any = this

    override val sql: String
        get() = symbol

    override fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, rasterizer: TypefaceEmojiRasterizer): Boolean {
        // On a match the cache keeps its low two bits and gains 4, so 9 becomes 5, and false is
        // returned; any other span returns true.
        if (TextUtils.equals(charSequence.subSequence(start, end), symbol)) {
            // keep the lower two bits and set flag bit 4
            rasterizer.mCache = rasterizer.mCache and 3 or 4
            return false
        }
        return true
    }

    fun onShareUser(context: Context, builder: DefaultPermalinkBuilder) {
        // Only a successful permalink opens the share chooser; a failure is just logged.
        builder.permalinkForUser(UserId(symbol))
            .onSuccess { permalink ->
                startSharePlainTextIntent(
                    context = context,
                    activityResultLauncher = null,
                    chooserTitle = context.getString(R.string.action_share),
                    text = permalink,
                    noActivityFoundMessage = context.getString(R.string.error_no_compatible_app_found),
                )
            }
            .onFailure {
                Timber.e(it)
            }
    }

    /**
     * Symbol("x") prints "<x>", variant 4 prints the bare token, and other variants fall back to
     * the default.
     */
    override fun toString(): String = when (variant) {
        0 -> "<$symbol>"
        4 -> symbol
        else -> super.toString()
    }
}
