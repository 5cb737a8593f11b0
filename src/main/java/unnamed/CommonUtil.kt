// Reaches kotlinx.coroutines and stdlib members that are published but declared internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvebex.core.CoreApp
import com.alvebex.core.Log
import com.alvebex.core.event.UserLogoutEvent
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.InlineMarker
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Collects stateless helpers that other code calls directly: calls bracketed by InlineMarker
 * finally-markers, logging, string building and concatenation, binding RxJava observables to the
 * current top activity, posting a logout event, running a lambda on one element of a char or
 * unsigned array, small arithmetic, view inflation and JSON parsing. The object keeps no fields,
 * so each call depends only on its arguments. The activity used for Rx binding and the context
 * used for inflation are read at call time, from AppBaseActivity.getTopActivity() and
 * CoreApp.getInstance().
 */
object CommonUtil {

    /**
     * Pops the canvas save stack back to saveCount between a finallyStart and finallyEnd marker.
     * The two depths mark where that finally section begins and ends.
     */
    fun restoreCanvas(startDepth: Int, canvas: Canvas, saveCount: Int, endDepth: Int) {
        InlineMarker.finallyStart(startDepth)
        canvas.restoreToCount(saveCount)
        InlineMarker.finallyEnd(endDepth)
    }

    /**
     * Cancels the channel with the given cause between the same pair of finally markers. A null
     * cause cancels the channel without a failure.
     */
    fun cancelChannelConsumed(startDepth: Int, channel: ReceiveChannel<*>, cause: Throwable?, endDepth: Int) {
        InlineMarker.finallyStart(startDepth)
        channel.cancelConsumed(cause)
        InlineMarker.finallyEnd(endDepth)
    }

    /**
     * Shows the error toast first, then logs the throwable that error carries under tag.
     */
    @JvmStatic
    fun logError(error: ApiError, tag: String) {
        ActivityUtil.toastError()
        Log.e(tag, error.throwable)
    }

    /**
     * Writes through android.util.Log with an explicit tag, while logDebug goes through the core
     * Log without one.
     */
    fun logDebugWithTag(prefix: String?, code: Int, tag: String?) {
        android.util.Log.d(tag, "$prefix$code")
    }

    @JvmStatic
    fun logDebug(prefix: String?, value: String?) {
        Log.d("$prefix$value")
    }

    /**
     * Appends code, tail and suffix to the caller's builder in that order and returns nothing. A
     * null String argument is appended as "null".
     */
    fun appendIntAndStrings(origin: StringBuilder, code: Int, tail: String?, suffix: String?) {
        origin.append(code)
        origin.append(tail)
        origin.append(suffix)
    }

    @JvmStatic
    fun appendField(origin: StringBuilder, prefix: String?, tail: Char, suffix: String?) {
        origin.append(prefix)
        origin.append(tail)
        origin.append(suffix)
    }

    /**
     * Appends flag as "true" or "false", then the two strings.
     */
    fun appendBooleanAndStrings(flag: Boolean, origin: StringBuilder, tail: String?, suffix: String?) {
        origin.append(flag.toString())
        origin.append(tail)
        origin.append(suffix)
    }

    /**
     * Ties the observable to the activity that is on top when this is called, not when it later
     * emits. The result is typed Any, so callers must cast it.
     */
    @JvmStatic
    fun <T : Any> bindToTopActivity(observable: Observable<T>): Any {
        return observable.to(RxLife.to(AppBaseActivity.getTopActivity()))
    }

    /**
     * Does the same as bindToTopActivity but through RxLife.toMain, and returns the typed
     * ObservableLife.
     */
    @JvmStatic
    fun <T : Any> bindLife(observable: Observable<T>): ObservableLife<T> {
        return observable.to(RxLife.toMain(AppBaseActivity.getTopActivity()))
    }

    @JvmStatic
    fun postLogoutEvent(value: Boolean, bus: EventBus) {
        bus.post(UserLogoutEvent(value))
    }

    @JvmStatic
    fun postLogout(value: Boolean, bus: EventBus) = postLogoutEvent(value, bus)

    /**
     * Calls block with text[index] and returns its result. An index outside 0 until text.length
     * throws before block runs. The UByte, UInt, ULong and UShort variants below work the same way
     * on their arrays.
     */
    fun invokeWithChar(
        text: CharSequence,
        index: Int,
        block: (Char) -> Any?
    ): Any? {
        return block.invoke(text[index])
    }

    fun invokeWithUByte(
        values: UByteArray,
        index: Int,
        block: (UByte) -> Any?
    ): Any? {
        return block.invoke(values[index])
    }

    fun invokeWithUInt(
        values: UIntArray,
        index: Int,
        block: (UInt) -> Any?
    ): Any? {
        return block.invoke(values[index])
    }

    fun invokeWithULong(
        values: ULongArray,
        index: Int,
        block: (ULong) -> Any?
    ): Any? {
        return block.invoke(values[index])
    }

    fun invokeWithUShort(
        values: UShortArray,
        index: Int,
        block: (UShort) -> Any?
    ): Any? {
        return block.invoke(values[index])
    }

    /**
     * Computes (a - b) * t + c, so a = 5, b = 1, t = 0.5 and c = 2 give 4.0. lerpFloat below does
     * the same in Float.
     */
    fun lerpDouble(a: Double, b: Double, t: Double, c: Double): Double {
        return (a - b) * t + c
    }

    fun lerpFloat(a: Float, b: Float, t: Float, c: Float): Float {
        return (a - b) * t + c
    }

    @JvmStatic
    fun getTrimmedText(editText: EditText): String {
        // Trims like java.lang.String.trim(): every char up to the space
        return editText.text.toString().trim { it <= ' ' }
    }

    fun appendExceptionLabel(
        recyclerView: RecyclerView,
        builder: StringBuilder
    ): String {
        builder.append(recyclerView.exceptionLabel())
        return builder.toString()
    }

    /**
     * A null prefix is rendered as the text "null", so concatInt(null, 7) gives "null7". The same
     * holds for every concat helper below.
     */
    fun concatInt(prefix: String?, number: Int): String {
        return "$prefix$number"
    }

    fun concatIntAndString(prefix: String?, number: Int, suffix: String?): String {
        return "$prefix$number$suffix"
    }

    @JvmStatic
    fun concatLong(prefix: String?, value: Long): String {
        return "$prefix$value"
    }

    fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String {
        return "$prefix$fragment$suffix"
    }

    @JvmStatic
    fun concatObject(prefix: String?, value: Any?): String {
        return "$prefix$value"
    }

    fun concatWithStringBuffer(prefix: String?, suffix: String?): String {
        return StringBuffer().append(prefix).append(suffix).toString()
    }

    @JvmStatic
    fun concatStrings(prefix: String?, suffix: String?): String {
        return "$prefix$suffix"
    }

    @JvmStatic
    fun concatThreeStrings(prefix: String?, middle: String?, suffix: String?): String {
        return "$prefix$middle$suffix"
    }

    /**
     * A negative increment wraps through toUInt, so -1 becomes 4294967295u, and 5u plus -1 gives
     * 4u modulo 2^32.
     */
    fun addUInt(value: UInt, increment: Int): UInt {
        return value + increment.toUInt()
    }

    /**
     * Mutates origin and returns its whole contents, not just the part appended here.
     */
    fun appendIntCharToString(origin: StringBuilder, code: Int, tag: Char): String {
        origin.append(code)
        origin.append(tag)
        return origin.toString()
    }

    @JvmStatic
    fun appendIntStringToString(origin: StringBuilder, code: Int, tag: String?): String {
        origin.append(code)
        origin.append(tag)
        return origin.toString()
    }

    @JvmStatic
    fun appendStringsToString(origin: StringBuilder, prefix: String?, suffix: String?): String {
        origin.append(prefix)
        origin.append(suffix)
        return origin.toString()
    }

    @JvmStatic
    fun appendToString(origin: StringBuilder, prefix: String?, suffix: String?) = appendStringsToString(origin, prefix, suffix)

    /**
     * Starts a new buffer holding value, or "null" when value is null.
     */
    fun newStringBuffer(value: String?): StringBuffer {
        return StringBuffer().append(value)
    }

    @JvmStatic
    fun newStringBuilder(value: String?): StringBuilder {
        return StringBuilder().append(value)
    }

    fun newStringBuilderWithIntAndString(
        prefix: String?,
        code: Int,
        suffix: String?
    ): StringBuilder {
        return StringBuilder().append(prefix).append(code).append(suffix)
    }

    @JvmStatic
    fun newStringBuilderWithStrings(prefix: String?, suffix: String?): StringBuilder {
        return StringBuilder().append(prefix).append(suffix)
    }

    @JvmStatic
    fun newStringBuilderWithThreeStrings(
        prefix: String?,
        middle: String?,
        suffix: String?
    ): StringBuilder {
        return StringBuilder().append(prefix).append(middle).append(suffix)
    }

    /**
     * Replaces any list already stored under key, so earlier entries in that list are dropped from
     * the map. Re-putting an existing key keeps its original position in the LinkedHashMap's
     * iteration order.
     */
    fun putNewListIntoLinkedMap(
        map: LinkedHashMap<Any?, ArrayList<Any?>>,
        key: Any?
    ): ArrayList<Any?> {
        val list: ArrayList<Any?> = arrayListOf()
        map.put(key, list)
        return list
    }

    fun putNewListIntoMap(
        map: MutableMap<Any?, ArrayList<Any?>>,
        key: Any?
    ): ArrayList<Any?> {
        val list: ArrayList<Any?> = arrayListOf()
        map.put(key, list)
        return list
    }

    /**
     * Inflates with the application context from CoreApp, not an activity's. When attach is true,
     * LayoutInflater returns root rather than the inflated view.
     */
    @JvmStatic
    fun inflateView(resource: Int, root: ViewGroup?, attach: Boolean): View {
        return LayoutInflater.from(CoreApp.getInstance())
            .inflate(resource, root, attach)
    }

    /**
     * noImpl is typed Nothing, so it only ends by throwing, and the return below is never reached.
     */
    fun noImplException(): RuntimeException {
        noImpl()
        return KotlinNothingValueException()
    }

    /**
     * Logs prefix plus rawDataString but parses jsonString, which is a separate argument.
     * Malformed JSON raises JSONException after the log line has been written.
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun logAndParseJson(
        prefix: String?,
        rawDataString: String?,
        jsonString: String
    ): JSONObject {
        Log.d("$prefix$rawDataString")
        return JSONObject(jsonString)
    }
}
