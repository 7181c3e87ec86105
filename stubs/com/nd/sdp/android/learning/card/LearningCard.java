// Stand-in for the maker's learning-card library (com.nd.sdp.android.learning.card), not served by any registry.
package com.nd.sdp.android.learning.card;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.learning.card.model.LearningUnit;

/**
 * Makes and fills the card of a study unit: a plain card with the unit's title and its progress.
 */
public final class LearningCard {

    public static final int VIEW_TYPE_DEFAULT = 0;

    private LearningCard() {
    }

    public static int getViewTypeByUnit(LearningUnit unit) {
        return VIEW_TYPE_DEFAULT;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.addView(new TextView(parent.getContext()));
        card.addView(new TextView(parent.getContext()));
        return new CardHolder(card);
    }

    public static void bindViewHolder(LearningUnit unit, RecyclerView.ViewHolder holder) {
        CardHolder card = (CardHolder) holder;
        card.title.setText(unit.getTitle());
        card.progress.setText(unit.getProgress());
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView progress;

        CardHolder(LinearLayout card) {
            super(card);
            title = (TextView) card.getChildAt(0);
            progress = (TextView) card.getChildAt(1);
        }
    }
}
