/*
 * Animates its rows in staggered runs and gates each run with queued layout tasks. scheduleLayout
 * queues a task; each onLayout pass takes one, runs it, and waits up to 100 ms on layoutLatch. It
 * then animates the visible rows 50 ms apart, provided the VaultLayoutManager allows it or the
 * rows are leaving. scheduleAnimationEnd then requests another layout while tasks remain, or posts
 * finishRunnable, which sets settling.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.adapters.VaultAdapter;
import com.beltatec.android.helper.DisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VaultRecyclerView extends RecyclerView {

  /**
   * onLayout dereferences this whenever animateFromPosition is non-negative, so it must be set
   * before such a layout pass.
   */
  public DisplayHelper layoutHelper;

  /**
   * Adapter position where the slide-up run starts; -1 means none, and onLayout resets it to -1
   * after one pass.
   */
  int animateFromPosition = -1;
  boolean layoutReady = true;
  boolean animatingIn = true;
  boolean useOffset = false;
  boolean settling = false;
  boolean touchBlocked = false;

  /**
   * A fresh latch is made in onLayout once this one reaches zero, and the scheduleLayout task
   * counts it down.
   */
  CountDownLatch layoutLatch = new CountDownLatch(1);

  private Queue<Runnable> pendingLayoutTasks = new LinkedBlockingQueue<>();

  private Runnable finishRunnable = new Runnable() {
    @Override
    public void run() {
      layoutReady = false;
      settling = true;
    }
  };

  public VaultRecyclerView(Context context) {
    this(context, null);
  }

  public VaultRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VaultRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    BaseApplication.getComponent().inject(this);

    if (pendingLayoutTasks.size() == 0) {
      scheduleLayout();
    }

    setItemAnimator(null);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Events reach the base class only while settling is true; otherwise the method returns
    // without dispatching. The result is false whenever touchBlocked is set or isAnimating() is
    // true.
    return (!settling || super.dispatchTouchEvent(ev)) && !touchBlocked && !isAnimating();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (animateFromPosition >= 0) {
      int apply = 0;

      // Walks as many positions as there are child views, starting at animateFromPosition; a
      // position with no holder is skipped and does not advance the stagger.
      for (int position = animateFromPosition; position < getChildCount() + animateFromPosition; position++) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
          View itemView = holder.itemView;
          itemView.animate().cancel();
          int offset = (int) layoutHelper.dpToPx(73.0F) + (useOffset ? (int) (layoutHelper.displayMetrics.scaledDensity * 20.0F) + (int) layoutHelper.dpToPx(32.0F) : 0);
          // Set the start offset
          itemView.setTranslationY(offset);

          // Stagger: the first found row starts at once, the second after 50 ms, the third after
          // 100 ms, each sliding for 200 ms.
          itemView.animate().translationY(0).setDuration(200).setStartDelay(apply++ * 50);
        }
      }
      animateFromPosition = -1;
    }

    if (!pendingLayoutTasks.isEmpty()) {
      Runnable runnable = pendingLayoutTasks.poll();

      if (runnable != null) {
        if (layoutLatch.getCount() == 0) {
          layoutLatch = new CountDownLatch(1);
        }

        try {
          runnable.run();

          // A scheduleLayout task counts the latch down itself, so the wait ends at once; a task
          // that never counts down ends the wait after 100 ms, and an interrupt is ignored.
          layoutLatch.await(100, TimeUnit.MILLISECONDS);

        } catch (InterruptedException ignored) {
        }

        VaultLayoutManager layoutManager = (VaultLayoutManager) getLayoutManager();

        // Entering rows animate only if the layout manager allows it, while leaving rows always
        // animate. When layoutReady is false, the pass ends with neither animation nor end
        // scheduling.
        if (layoutManager.canAnimate() || !animatingIn) {
          if (!layoutReady) return;

          List<View> viewsToAnimate = collectItemViews(animatingIn);

          if (viewsToAnimate.size() != 0) {
            for (int apply = 0; apply < viewsToAnimate.size(); apply++) {
              if (animatingIn) {
                View view = viewsToAnimate.get(apply);
                // Cancel anything the view was doing before.
                view.animate().cancel();
                // Reset the offset
                view.setTranslationX(0);
                view.setTranslationY(100);

                // Fade in while sliding up.
                view.setAlpha(0);
                view.animate().alpha(1).translationY(0).setDuration(200).setStartDelay(apply * 50);
              } else {
                View view = viewsToAnimate.get(apply);
                // Cancel anything the view was doing before.
                view.animate().cancel();

                view.animate().alpha(0).translationX(view.getWidth()).setDuration(200).setStartDelay(apply * 50);
              }

              // Only the last row schedules the end, passing its own index so the delay matches
              // its start delay: with 4 rows the end comes after 150 ms.
              if (apply == viewsToAnimate.size() - 1) {
                scheduleAnimationEnd(apply);
              }
            }
            return;
          }
        }

        // Reached when animation is not allowed or no views were collected, so the end is
        // scheduled with no delay.
        scheduleAnimationEnd(0);
      }
    }
  }

  /**
   * Each call adds one task and each onLayout pass runs one, so tasks queued together run over
   * successive layouts.
   */
  public void scheduleLayout() {
    pendingLayoutTasks.offer(new Runnable() {
      @Override
      public void run() {
        layoutReady = true;
        animatingIn = true;
        settling = false;

        layoutLatch.countDown();
      }
    });
  }

  /**
   * Looks up adapter positions 0 up to the child count. When entering, only item and section
   * holders are kept, with every section placed after every item so sections start last. When
   * leaving, every found holder's view is kept, in position order.
   */
  private List<View> collectItemViews(boolean enter) {
    List<View> items = new ArrayList<>();
    List<View> sections = new ArrayList<>();

    for (int apply = 0; apply < getChildCount(); apply++) {
      RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(apply);
      if (holder != null) {
        if (enter) {
          if (holder instanceof VaultAdapter.VaultItemHolder) {
            items.add(holder.itemView);
          } else if (holder instanceof VaultAdapter.VaultSectionHolder) {
            sections.add(holder.itemView);
          }
        } else {
          items.add(holder.itemView);
        }
      }
    }

    // Sections are animated after the items.
    items.addAll(sections);

    return items;
  }


  /**
   * position is the index of the last animated row, so position * 50 ms is when that row's
   * animation starts.
   */
  private void scheduleAnimationEnd(final int position) {
    if (!pendingLayoutTasks.isEmpty()) {
      // There is a scheduled layout, post a relayout
      getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // The next layout pass takes the next queued task.
          requestLayout();
        }
      }, position * 50);
    } else {
      // No pending layout, finish once the last animation has started
      getHandler().postDelayed(finishRunnable, position * 50);
    }
  }
}
