/*
 * Shows shareable slides in a ViewPager with the neighbouring pages peeking at the sides. The
 * selected slide plays its GIF at full opacity, while its neighbours go back to a static
 * placeholder at low opacity. The text field follows the selected slide, and the button shares
 * that text through TwitterSharer.
 */
package com.beltatec.android.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.adapter.SharePagerAdapter
import com.beltatec.android.presenter.TwitterSharer

class ShareActivity : BaseActivity() {
	
	/**
	 * This returns the TwitterSharer instance that the share button uses.
	 */
	fun redirectToInit() = shareHelper
	
	private val shareHelper = TwitterSharer()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_share)
		
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setHomeButtonEnabled(true)
			setHomeAsUpIndicator(R.drawable.ic_close_grey)
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			title = null
		}
		
		val adapter = SharePagerAdapter( applicationContext )

		val listener = object : ViewPager.SimpleOnPageChangeListener() {
			
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				// Opacity fades as the page scrolls away, with a floor of 0.2: an offset of 0.5
				// gives 0.5, and 0.9 gives 0.2.
				findViewById<ViewPager>(ViewIds.shareViewPager)[position].alpha =
					Math.max(1 - positionOffset, .2f)
			}
			
			// Neighbours are cleared from Glide and reset to placeholders, so only the selected
			// page keeps an animated GIF loaded.
			override fun onPageSelected(position: Int) {
				findViewById<ViewPager>(ViewIds.shareViewPager)[position].alpha = 1f
				if( position > 0){
					Glide.with(applicationContext)
						.clear(findViewById<ViewPager>(ViewIds.shareViewPager)[position-1].findViewById<ImageView>(ViewIds.sharePagerItemImage).apply {
							setImageResource(adapter.slides[position - 1].placeholderRes)
						})
					findViewById<ViewPager>(ViewIds.shareViewPager)[position - 1].alpha = .2f
				}
				
				if( position < adapter.count-1){
					Glide.with(applicationContext)
						.clear(findViewById<ViewPager>(ViewIds.shareViewPager)[position+1].findViewById<ImageView>(ViewIds.sharePagerItemImage).apply {
							setImageResource(adapter.slides[position + 1].placeholderRes)
						})
					findViewById<ViewPager>(ViewIds.shareViewPager)[position + 1].alpha = .2f
				}
					
				
				Glide.with(applicationContext)
					.asGif()
					.load(adapter.slides[position].imageRes)
					.into(findViewById<ViewPager>(ViewIds.shareViewPager)[position].findViewById<ImageView>(ViewIds.sharePagerItemImage))
				
				findViewById<TextView>(ViewIds.shareText).text =
					adapter.slides[position].buildText()
			}
		}
		 
		findViewById<ViewPager>(ViewIds.shareViewPager).apply {
			setAdapter(adapter)
			clipToPadding = false
			clipChildren = false
			// This keeps every page attached, so the neighbour lookups by index find a view.
			offscreenPageLimit = adapter.count
			pageMargin = settingsHelper.dpToPx(10)
			
			// The padding is a quarter of the screen width minus count times the margin; for
			// example 1080 px, three slides and a 30 px margin give 270 - 90 = 180 px on each
			// side.
			val padding = (settingsHelper.screenWidth/4
					- adapter.count *pageMargin)
			
			setPadding( padding, 0, padding, 0 )
			
			addOnPageChangeListener(listener)
			
			// ViewPager does not report the first page as selected, so this is called after layout
			// to load its GIF and text.
			post(object : Runnable {
				override fun run() {
					listener.onPageSelected(0)
				}
			})
		}
		
		findViewById<Button>(ViewIds.shareNext).setOnClickListener {
			// This shares whatever text is currently shown, which follows the selected slide.
			redirectToInit().shareOnTwitter( this, findViewById<TextView>(ViewIds.shareText).text )
		}
	}
	
	override fun onOptionsItemSelected(menuItem: MenuItem): Boolean = when( menuItem.itemId ) {
		
		android.R.id.home -> {
			finish()
			true
		}
		else -> super.onOptionsItemSelected(menuItem)
	}
}
