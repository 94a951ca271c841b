package obnotix.android.shared.keychord;

import android.graphics.Color;

import obnotix.apollo.base.Note;

public final class Colors {

    // constants for our discrete colors
    public static final int greenColor = Color.rgb(153, 204, 51);
    public static final int orangeColor = Color.parseColor("#FF9900");

    /**
     * The normal staff range is one octave, C4 to C5. The theoretical bounds below span five
     * octaves, C2 to C7.
     */
    private static final Note staffLowerBounds = Note.parse("C4");
    private static final Note staffUpperBounds = Note.parse("C5");

    // highest and lowest range on a grand staff
    private static final Note theoreticalStaffLowestBounds = Note.parse("C2");
    private static final Note theoreticalStaffHighestBounds = Note.parse("C7");

}
