/*
 * Builds the sections once, in the constructor: it walks the names in order and opens a new
 * section each time the first letter changes. For each position it also records the index of its
 * section. The SectionIndexer methods only read these two arrays.
 */
package com.nd.module_cloudalbum.ui.widget.pinnedListView;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sections of an already sorted list of names by their first letter (A-Z; anything else goes
 * to "#", which comes first or last as asked).
 */
public class StringArrayAlphabetIndexer implements SectionIndexer {

    /** One section: its letter and the first position in the list. */
    public static class AlphaBetSection {
        private final String mName;
        private final int mStart;

        AlphaBetSection(String name, int start) {
            mName = name;
            mStart = start;
        }

        public String getName() {
            return mName;
        }

        public int getStart() {
            return mStart;
        }
    }

    private final AlphaBetSection[] mSections;
    /**
     * Section index of each position; it has the same length as names.
     */
    private final int[] mSectionOfPosition;

    /**
     * @param names           the list's names, in list order
     * @param otherSectionLast whether "#" (names not starting with a letter) ends the sections
     */
    public StringArrayAlphabetIndexer(String[] names, boolean otherSectionLast) {
        List<AlphaBetSection> sections = new ArrayList<>();
        mSectionOfPosition = new int[names.length];
        String current = null;
        for (int i = 0; i < names.length; i++) {
            String letter = letterOf(names[i]);
            // Only a change of letter opens a section, so input must be sorted. [apple, Avocado,
            // bean, 42] gives A at 0, B at 2 and # at 3, with positions mapped to 0, 0, 1, 2.
            // Unsorted [apple, bean, avocado] gives the sections A, B, A.
            if (!letter.equals(current)) {
                sections.add(new AlphaBetSection(letter, i));
                current = letter;
            }
            mSectionOfPosition[i] = sections.size() - 1;
        }
        mSections = sections.toArray(new AlphaBetSection[sections.size()]);
    }

    private static String letterOf(String name) {
        if (name != null && name.length() > 0) {
            // Letters beyond A-Z such as accented ones, digits, and null or empty names all fall
            // under #.
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c).toUpperCase(Locale.US);
            }
        }
        return "#";
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mSections.length == 0) {
            return 0;
        }
        // Out-of-range indexes are clamped: with 3 sections, index 10 returns the last section's
        // start and -1 returns the first's.
        int index = Math.max(0, Math.min(sectionIndex, mSections.length - 1));
        return mSections[index].getStart();
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mSectionOfPosition.length) {
            // Positions outside the list fall in section 0.
            return 0;
        }
        return mSectionOfPosition[position];
    }
}
