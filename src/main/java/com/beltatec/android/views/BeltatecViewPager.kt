/*
 * Shows one child at a time and switches either at once through setPage or with a horizontal slide
 * through slideToPage, which picks a direction from child order and hands off to animateToPage.
 * previousView holds the resting page and currentView the page sliding in. A self-reposting
 * runnable moves both pages by the same step each frame until the incoming page reaches zero
 * offset, then makes it the resting page. Listeners hear the new id when a switch starts, not when
 * the slide ends. Every child is hidden after inflation, so nothing shows until a page is set.
 */
package com.beltatec.android.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children

class BeltatecViewPager(context: Context, attrs: AttributeSet)
	: FrameLayout(context, attrs) {
	fun addPageSelectedListener(listener: PageSelectedListener) {
		listeners.add(listener)
	}
	
	private val listeners = arrayListOf<PageSelectedListener>()
	private var animationStartTime: Long = 0
	private var previousView : View? = null
	private var currentView : View?= null
	private var animating = false
	private val animationRunnable = object : Runnable{
		override fun run() {
			val view = currentView ?: run {
				animating = false
				return
			}
			
			val oldView = previousView ?: run {
				animating = false
				return
			}

			
			val now = SystemClock.elapsedRealtime()
			val moveS = now - animationStartTime
			animationStartTime = now

			// The step grows with elapsed time: 16 ms moves about 0.0889 of the width, so a
			// full-width slide takes about 11 to 12 frames.
			val moveDistance = (moveS / 16f)*0.08888889f* width
			
			// Snapping when less than one step remains puts the page exactly on zero instead of
			// overshooting, and makes the incoming page the resting one.
			if( Math.abs(0f -view.translationX) < moveDistance){
				view.translationX = 0f
				oldView.visibility = View.GONE
				oldView.translationX = 0f
				previousView = view
				currentView = null
				animating = false
				return
			}

			// This is the sign of the remaining offset, +1 or -1, so both pages move toward zero.
			val direction = (0f- view.translationX)/Math.abs(0f -view.translationX)

			view.translationX += direction * moveDistance
			oldView.translationX += direction * moveDistance
			
			// This reposts at roughly 60 frames a second; only the returns above end the chain.
			postDelayed(this, 1000L/60L)
		}

	}
	
	override fun onFinishInflate() {
		super.onFinishInflate()
		for( view in children )
			view.visibility = View.GONE
	}

	val currentPage: View?
		get() = currentView ?: previousView
	val currentPageID : Int
		get() = currentPage?.id?:-1
	
	/**
	 * This switches with no animation; the layout is searched by id, so an unknown id leaves no
	 * page visible while listeners still hear it.
	 */
	fun setPage(pageID: Int) {
		previousView?.visibility = View.GONE
		currentView?.visibility = View.GONE
		currentView = null //stops a running slide animation
		previousView = this.findViewById(pageID)
		previousView?.translationX = 0f
		previousView?.visibility = View.VISIBLE
		for( listener in listeners )
			listener.onPageSelected(pageID)
	}
	
	fun slideToPage(newPageIndex:Int) {
		// With no resting page it falls back to an instant switch, and asking for the page already
		// shown does nothing.
		val oldPage = previousView ?: return setPage(newPageIndex)
		if (oldPage.id == newPageIndex)
			return
		
		// the new page comes in from the left when it is placed before the current one
		var direction = -1

		// The scan stops at whichever id comes first; with children A, B, C showing C, asking for
		// A finds A first, so direction is 1.
		for (i in 0 until this.childCount) {
			if (this.getChildAt(i).id == newPageIndex) {
				direction = 1
				break
			}
			if (this.getChildAt(i).id == oldPage.id)
				break
		}
		
		animateToPage(newPageIndex, direction)

	}
	
	private fun animateToPage(newPageIndex: Int, direction: Int) {

		(currentView)?.let{
			if(newPageIndex == previousView!!.id)
				return Unit.apply{
					previousView = currentView.apply{currentView = previousView}
				}
			
			if(newPageIndex == it.id)
				return
			
			it.translationX = 0f
			previousView!!.visibility = View.GONE
			previousView = currentView
		}

		currentView = this.findViewById(newPageIndex)
		// The page starts one full width off on the side opposite the travel direction.
		currentView?.translationX = (-direction * width).toFloat()
		currentView?.visibility = View.VISIBLE
		// Only one runnable chain runs; a running chain simply picks up the new currentView.
		if (!animating) {
			animating = true
			animationStartTime = SystemClock.elapsedRealtime()
			post(animationRunnable)
		}
		
		for( listener in listeners )
			listener.onPageSelected(newPageIndex)
	}
	
	interface PageSelectedListener {
		fun onPageSelected(viewID: Int)
	}
}
