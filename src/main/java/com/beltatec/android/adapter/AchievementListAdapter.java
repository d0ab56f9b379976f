/*
 * Turns a list of stored achievement records into list rows, looking up each record's achievement
 * definition for its title, description, icon and optional action text. Completed and locked
 * records get different strings, opacity and badges. A record that is neither completed nor seen
 * while its fresh time lies ahead plays a staged reveal: placeholder first, a frame animation at
 * 500 ms, the real row at 650 ms. When the badge's label animation ends, the record is marked seen
 * in the store, so later binds skip the reveal. Row views are cached in an AchievementViews holder
 * kept in each row's tag.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.database.AchievementRecord;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.model2.AchievementViews;
import com.beltatec.android.ui.AnimationEndListener;

import java.util.List;

// Injections
public class AchievementListAdapter extends BaseAdapter {

    /**
     * Looks up the BaseAchievement definition for each record's achievement id.
     */
    AchievementRegistry achievementRepository;

    /**
     * Used only to mark a record seen once its reveal finishes.
     */
    AchievementRepository store;

    Context context;


    /**
     * Held by reference; getItems returns this same list.
     */
    private List<AchievementRecord> items;

    public AchievementListAdapter(List<AchievementRecord> items)
    {
        BaseApplication.getComponent().inject(this);
        this.items = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.achievements_listview_row_item, null);
            // The holder is built only when a new row is inflated; bindView reads it back from the
            // tag, so every row must pass through this branch once.
            AchievementViews views = new AchievementViews((ImageView) convertView.findViewById(R.id.achievement_image),
                    (ImageView) convertView.findViewById(R.id.achievement_badge),
                    (TextView) convertView.findViewById(R.id.achievement_name),
                    (TextView) convertView.findViewById(R.id.achievement_description),
                    (TextView) convertView.findViewById(R.id.achievement_unlock),
                    (ImageView) convertView.findViewById(R.id.reveal_animation),
                    convertView.findViewById(R.id.revealed_achievement),
                    convertView.findViewById(R.id.placeholder_achievement));
            convertView.setTag(views);
        }

        bindView(convertView, position);

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    public List<AchievementRecord> getItems() {
        return items;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void bindView(View convertView, int position) {
        // A null entry leaves the row exactly as it was, including content from a recycled row.
        final AchievementRecord item = items.get(position);
        if (item != null) {
            final AchievementViews views = (AchievementViews) convertView.getTag();

            // When the registry has no definition for the id, every part of the row is hidden in
            // the final branch.
            BaseAchievement achievement = achievementRepository.getAchievement(item.getAchievementId());
            if (achievement != null) {
                int titleRes, descriptionRes, iconRes;

                // Completed rows are fully opaque and show the playback badge and unlocked strings
                // and icon.
                if (item.isCompleted()) {
                    views.getNameTextView().setAlpha(1f);
                    views.getDescriptionTextView().setAlpha(1f);
                    views.getThumbnailImageView().setAlpha(1f);

                    views.getBadgeImageView().setImageResource(R.drawable.achievement_playback);


                    titleRes = achievement.unlockedTitle;
                    descriptionRes = achievement.unlockedDescription;
                    iconRes = achievement.completeIconRes;

                }
                else {
                    // Locked rows are dimmed: text to 0.6 and icon to 0.8 opacity.
                    views.getNameTextView().setAlpha(.6f);
                    views.getDescriptionTextView().setAlpha(.6f);
                    views.getThumbnailImageView().setAlpha(.8f);

                    // The new badge shows while freshUntil is later than now; otherwise the badge
                    // image is cleared.
                    if (item.getFreshUntil() > System.currentTimeMillis() && !item.isCompleted()) {
                        views.getBadgeImageView().setImageResource(R.drawable.achivement_new_badge);
                    } else {
                        views.getBadgeImageView().setImageDrawable(null);
                    }
                    titleRes = achievement.lockedTitle;
                    descriptionRes = achievement.lockedDescription;
                    iconRes = achievement.iconRes;
                }

                views.getNameTextView().setVisibility(View.VISIBLE);
                views.getBadgeImageView().setVisibility(View.VISIBLE);
                views.getNameTextView().setText(context.getString(titleRes));

                String descriptionText = context.getString(descriptionRes);
                // A blank description collapses its text view so it takes no space.
                if (!StringUtils.isNullOrEmpty(descriptionText)) {
                    views.getDescriptionTextView().setText(descriptionText);
                    views.getDescriptionTextView().setVisibility(View.VISIBLE);
                }
                else {
                    views.getDescriptionTextView().setText("");
                    views.getDescriptionTextView().setVisibility(View.GONE);
                }


                views.getThumbnailImageView().setVisibility(View.VISIBLE);
                views.getThumbnailImageView().setImageDrawable(ContextCompat.getDrawable(context, iconRes));

                // Action text appears only for a locked achievement that has a launch intent.
                if (item.isCompleted() || achievement.launchIntent == null) {
                    views.getUnlockTextView().setVisibility(View.GONE);
                    views.getUnlockTextView().setText("");
                }
                else {
                    views.getUnlockTextView().setVisibility(View.VISIBLE);
                    views.getUnlockTextView().setText(context.getString(achievement.actionText));
                }


                // Reset on every bind because a recycled row may still show the reveal animation
                // from an earlier item.
                views.getRevealAnimation().setVisibility(View.GONE);
                // Example: not completed, not seen and freshUntil one minute from now gives the
                // reveal branch; seen, completed or a past freshUntil gives the plain branch.
                if (isNewlyRevealed(item)) {
                    views.getRevealedAchievement().setVisibility(View.INVISIBLE);
                    views.getPlaceholderAchievement().setVisibility(View.VISIBLE);

                    // Checks the drawable at run time: if a later bind cleared it, the animation
                    // is not started.
                    views.getRevealedAchievement().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (views.getRevealAnimation().getDrawable() == null) return;

                            views.getRevealAnimation().setVisibility(View.VISIBLE);
                            views.getRevealAnimation().getDrawable().setVisible(true, true);
                            ((AnimationDrawable) views.getRevealAnimation().getDrawable()).start();

                        }
                    }, 500);

                    // The real row replaces the placeholder 150 ms after the animation starts.
                    views.getRevealedAchievement().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            views.getRevealedAchievement().setVisibility(View.VISIBLE);
                            views.getPlaceholderAchievement().setVisibility(View.INVISIBLE);
                        }
                    }, 650);

                    // Set after posting the runnables; they run later on the UI thread, so they
                    // still find this drawable.
                    views.getRevealAnimation().setImageResource(R.drawable.achievement_reveal_animation);


                    Animation newLabelAnimation = AnimationUtils.loadAnimation(context, R.anim.achievement_new_label_appear);
                    // Clearing the drawable ends the reveal; the null check means a row rebound in
                    // between, which already cleared it, does not mark this record seen.
                    newLabelAnimation.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (views.getRevealAnimation().getDrawable() == null) return;

                            views.getRevealAnimation().setImageResource(0);

                            // Now we mark this achievement as seen, so we don't keep displaying it
                            store.markSeen(item.getAchievementId());
                        }
                    });


                    views.getBadgeImageView().startAnimation(newLabelAnimation);

                }
                else {
                    // Clearing the drawable here also turns any pending reveal runnables or
                    // listeners left from an earlier bind of this row into no-ops.
                    views.getRevealAnimation().setImageResource(0);
                    views.getRevealedAchievement().setVisibility(View.VISIBLE);
                    views.getPlaceholderAchievement().setVisibility(View.INVISIBLE);
                }
            }
            else {
                // Unknown achievement: all parts are hidden and no text or image is changed.
                views.getNameTextView().setVisibility(View.GONE);
                views.getDescriptionTextView().setVisibility(View.GONE);
                views.getThumbnailImageView().setVisibility(View.GONE);
                views.getBadgeImageView().setVisibility(View.GONE);
                views.getUnlockTextView().setVisibility(View.GONE);
                views.getRevealAnimation().setVisibility(View.GONE);

            }

        }
    }

    private boolean isNewlyRevealed(AchievementRecord item) {
        // Same condition that picks the reveal branch; it turns false once markSeen has taken
        // effect on the record.
        return !item.isCompleted() && !item.isSeen() && item.getFreshUntil() > System.currentTimeMillis();
    }

}
