package app.player

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.content.Channel
import com.jallelia.player.R
import com.jallelia.player.ui.ChannelsActivity
import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills the home screen's featured row: the recently added movies and series (buildItems) are
 * picked off the main thread, then shown as poster cards. The cards are added twice, so the
 * auto-scroll can wrap at half the row width (columnWidth). A card opens its section in the
 * catalogue with the item's id (open_id). signature is the input state the row was built for.
 */
class FeaturedLoadJob(
    val activity: SectionsActivity,
    val signature: String
) : suspend (CoroutineScope) -> Unit {
    /** D-pad left and right on any card page the row; one listener serves every card. */
    private val pager = SectionsKeyListener(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.Default) { activity.buildItems(true) }
        val binding = activity.binding
        activity.resetAutoScroll()
        binding.featuredRow.removeAllViews()
        // One item is shown once; a single card has nothing to scroll to.
        repeat(if (items.size > 1) 2 else 1) {
            for (item in items) {
                binding.featuredRow.addView(card(item))
            }
        }
        val visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        binding.tvFeaturedTitle.visibility = visibility
        binding.featuredScroll.visibility = visibility
        activity.lastSignature = signature
        activity.syncRequested = false
        activity.maybeStartAutoScroll()
    }

    fun card(item: Channel): View {
        val section = if (item.mediaType == "series") "SERIES" else "MOVIES"
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6))
            setBackgroundResource(R.drawable.bg_info_tile)
            elevation = activity.resources.displayMetrics.density * 3f
            isFocusable = true
            isClickable = true
            // A card holds the row's focus, so the cards take the row's keys.
            setOnKeyListener(pager)
            addView(ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                BrandingManager.loadContentImage(activity, item.logoUrl.orEmpty(), this)
            }, LinearLayout.LayoutParams(activity.dpToPx(112), activity.dpToPx(160)))
            addView(TextView(activity).apply {
                text = item.name
                setTextColor(activity.getColor(R.color.playlist_text))
                textSize = 11f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setPadding(0, activity.dpToPx(4), 0, 0)
            }, LinearLayout.LayoutParams(activity.dpToPx(112), ViewGroup.LayoutParams.WRAP_CONTENT))
            setOnClickListener {
                activity.startActivity(Intent(activity, ChannelsActivity::class.java).apply {
                    putExtra("section", section)
                    putExtra("open_id", item.id)
                })
            }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = activity.dpToPx(10) }
        }
    }
}
