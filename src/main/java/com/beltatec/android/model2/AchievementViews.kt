/*
 * Groups the views of one achievement cell: thumbnail, badge, name, description, unlock text, a
 * reveal animation image, and the revealed and placeholder layouts.
 */
package com.beltatec.android.model2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class AchievementViews(
     val thumbnailImageView: ImageView,
     val badgeImageView: ImageView,
     val nameTextView: TextView,
     val descriptionTextView: TextView,
     val unlockTextView: TextView,
     val revealAnimation: ImageView,
     val revealedAchievement: View,
     val placeholderAchievement: View
)
