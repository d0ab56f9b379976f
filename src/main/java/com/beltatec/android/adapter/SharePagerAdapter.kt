/*
 * Supplies a pager with one faded thumbnail page per share slide. instantiateItem inflates the
 * page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches pages by comparing against that key, and destroyItem uses it to remove the page.
 */
package com.beltatec.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.beltatec.android.R
import com.beltatec.android.binding.BearPalmShare
import com.beltatec.android.binding.IosAutofillShare
import com.beltatec.android.binding.LockScreenShare
import com.beltatec.android.binding.ShareContent


/**
 * @param context is the context in which the pager is being populated
 */
class SharePagerAdapter(
    private val context: Context
): PagerAdapter() {

    /**
     * Array order sets page positions, so position 0 is the iOS autofill slide.
     */
    val slides: Array<ShareContent> = arrayOf(
        IosAutofillShare(),
        BearPalmShare(),
        LockScreenShare()
    )
    override fun getCount(): Int = slides.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so that the view is added only once, by the explicit addView
        // below.
        val layout = inflater.inflate(R.layout.share_pager_item, container, false)

        //Load image resource
        layout.findViewById<ImageView>(R.id.sharePagerItemImage).setImageResource(slides[position].placeholderRes)

        //Make thumbnail transparent
        layout.alpha = 0.2F

        container.addView(layout)
        return layout
    }

    /**
     * The object passed here is the view that instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }




}
