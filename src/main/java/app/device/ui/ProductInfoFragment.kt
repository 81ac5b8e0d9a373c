/*
 * Shows product details for the model named in centerAdapter. onCreateView inflates a themed
 * layout. onViewCreated colours the status bar, sets click handlers on the bar and a text view,
 * and then picks an image and a description by exact string match on that name. centerAdapter is
 * read only in onViewCreated, so it must be set before the view is created. The M6 and MT2
 * description is built as a spannable string with an inline icon.
 */
package app.device.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.animation.ClickDispatcher
import com.google.android.exoplayer2.CallbackDispatcher
import com.calvetec.hohempro.baselib.view.CustomBar
import com.google.android.material.internal.ScreenCallbacks as DeviceViewModel
import com.google.android.material.internal.ScreenCallbacks

class ProductInfoFragment : Fragment() {

    var viewModel: ScreenCallbacks? = null
    /**
     * Model name compared case-sensitively against fixed strings. Any name not listed, including
     * the default empty string, falls through to the fallback image and the fallback description.
     */
    var centerAdapter: String = ""

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.cloneInContext(
            ContextThemeWrapper(
                requireActivity(),
                2132018420
            )
        )
            .inflate(2131558574, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireActivity().window?.apply {
            statusBarColor = resources.getColor(2131100630, null)
        }
        val customBar: CustomBar = view.findViewById(2131362505)
        customBar.setOnLeftImageClickListener(CallbackDispatcher(this, 11))
        view.findViewById<TextView>(2131362507).apply {
            setOnClickListener(ClickDispatcher(this@ProductInfoFragment, 20))
        }
        val imageView = view.findViewById<ImageView>(2131362506)
        // Some names share a resource id: "iSteady M5" and "iSteady Mobile+" use one image, and
        // "iSteady XE" and "iSteady V2S" use another.
        when (centerAdapter) {
            "iSteady M5" -> imageView.setImageResource(2131755275)
            "iSteady Mobile+" -> imageView.setImageResource(2131755275)
            "iSteady XE" -> imageView.setImageResource(2131755387)
            "iSteady Q" -> imageView.setImageResource(2131755316)
            "iSteady M6" -> imageView.setImageResource(2131755276)
            "iSteady MT2" -> imageView.setImageResource(2131755293)
            "iSteady V2S" -> imageView.setImageResource(2131755387)
            "BSQ" -> imageView.setImageResource(2131755428)
            "BSX2" -> imageView.setImageResource(2131755434)
            "BSP 2023" -> imageView.setImageResource(2131755437)
            "B-Steady MULTIMATE" -> imageView.setImageResource(2131755430)
            "BSP Ultimate" -> imageView.setImageResource(2131755432)
            else -> imageView.setImageResource(2131755325)
        }
        // The nullable lookup with ?.apply skips the whole description setup if the layout has no
        // view with this id.
        view.findViewById<TextView?>(2131362508)?.apply {
            if (centerAdapter == "iSteady Mobile+"
                || centerAdapter == "iSteady M5"
            ) {
                setText(2131952522)
            } else if (centerAdapter == "iSteady M6"
                || centerAdapter == "iSteady MT2"
            ) {
                val context: Context? = this@ProductInfoFragment.context
                // This return leaves onViewCreated itself, not just the apply block. Nothing
                // follows the text setup, so no later step is skipped.
                if (context == null) return
                try {
                    val string = context.getString(2131952523)
                    // the "@" placeholder is replaced by an icon
                    val indexOfReplace: Int = string.indexOf("@", 0)
                    val spannableStringBuilder = SpannableString(string)
                    // The span covers exactly one character, from indexOfReplace up to
                    // indexOfReplace + 1; for example, an "@" at index 6 spans 6 to 7.
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the icon span.
                    spannableStringBuilder.setSpan(
                        ImageSpan(context, 2131755109),
                        indexOfReplace, indexOfReplace + "@".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = spannableStringBuilder
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (centerAdapter == "iSteady Q") {
                setText(2131952524)
            } else {
                setText(2131952525)
            }
        }
    }

    companion object {
        const val enableCenter = 0
    }
}
