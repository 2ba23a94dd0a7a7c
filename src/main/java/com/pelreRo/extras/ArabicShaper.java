/*
 * Prepares Arabic strings for fonts that draw glyphs left to right with no shaping of their own.
 * prepare splits the text at newlines. For each line that holds Arabic, join swaps every letter
 * for the presentation glyph its neighbours call for, using FORMS. reorder then turns the logical
 * order into visual order. The locale check is cached in a static field after its first call.
 */
package com.pelreRo.extras;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shapes Arabic text for display with bitmap fonts: base letters are replaced by
 * their presentation-form glyphs ({@code FORMS}) according to their joining
 * neighbours, lam-alef pairs become ligatures, and runs are reordered for
 * display (Arabic runs reversed; digit/Latin runs keep their order).
 *
 * It is not a full bidirectional algorithm (no nested embedding levels).
 *
 * Only applied when the default locale language is Arabic ({@link #isArabicUi()});
 * strings with no Arabic letters pass through untouched.
 */
public final class ArabicShaper {

    private ArabicShaper() {}

    /** Cached result of the locale check. */
    private static Boolean arabic;

    /** Entry-point guard: shape only when the default locale language is Arabic. */
    public static boolean isArabicUi() {
        // Read once; a locale change later in the process is not seen.
        if (arabic == null) {
            arabic = "ar".equals(Locale.getDefault().getLanguage());
        }
        return arabic;
    }

    /** Opening and closing brackets in pairs, so index ^ 1 gives a bracket's mirror. */
    private static final String BRACKETS = "()[]{}<>";

    // ---------- forms table ----------
    /** isolated, final, initial, medial presentation-form code points per base letter. */
    private static final int[][] FORMS = new int[0x064F - 0x0621 + 1][];
    static {
        //        base   isol   final  initl  medial
        put(0x0621, 0xFE80, 0,     0,     0);      // hamza
        put(0x0622, 0xFE81, 0xFE82, 0,     0);      // alef madda
        put(0x0623, 0xFE83, 0xFE84, 0,     0);      // alef hamza above
        put(0x0624, 0xFE85, 0xFE86, 0,     0);      // waw hamza
        put(0x0625, 0xFE87, 0xFE88, 0,     0);      // alef hamza below
        put(0x0626, 0xFE89, 0xFE8A, 0xFE8B, 0xFE8C); // yeh hamza
        put(0x0627, 0xFE8D, 0xFE8E, 0,     0);      // alef
        put(0x0628, 0xFE8F, 0xFE90, 0xFE91, 0xFE92); // beh
        put(0x0629, 0xFE93, 0xFE94, 0,     0);      // teh marbuta
        put(0x062A, 0xFE95, 0xFE96, 0xFE97, 0xFE98); // teh
        put(0x062B, 0xFE99, 0xFE9A, 0xFE9B, 0xFE9C); // theh
        put(0x062C, 0xFE9D, 0xFE9E, 0xFE9F, 0xFEA0); // jeem
        put(0x062D, 0xFEA1, 0xFEA2, 0xFEA3, 0xFEA4); // hah
        put(0x062E, 0xFEA5, 0xFEA6, 0xFEA7, 0xFEA8); // khah
        put(0x062F, 0xFEA9, 0xFEAA, 0,     0);      // dal
        put(0x0630, 0xFEAB, 0xFEAC, 0,     0);      // dhal
        put(0x0631, 0xFEAD, 0xFEAE, 0,     0);      // reh
        put(0x0632, 0xFEAF, 0xFEB0, 0,     0);      // zain
        put(0x0633, 0xFEB1, 0xFEB2, 0xFEB3, 0xFEB4); // seen
        put(0x0634, 0xFEB5, 0xFEB6, 0xFEB7, 0xFEB8); // sheen
        put(0x0635, 0xFEB9, 0xFEBA, 0xFEBB, 0xFEBC); // sad
        put(0x0636, 0xFEBD, 0xFEBE, 0xFEBF, 0xFEC0); // dad
        put(0x0637, 0xFEC1, 0xFEC2, 0xFEC3, 0xFEC4); // tah
        put(0x0638, 0xFEC5, 0xFEC6, 0xFEC7, 0xFEC8); // zah
        put(0x0639, 0xFEC9, 0xFECA, 0xFECB, 0xFECC); // ain
        put(0x063A, 0xFECD, 0xFECE, 0xFECF, 0xFED0); // ghain
        put(0x0641, 0xFED1, 0xFED2, 0xFED3, 0xFED4); // feh
        put(0x0642, 0xFED5, 0xFED6, 0xFED7, 0xFED8); // qaf
        put(0x0643, 0xFED9, 0xFEDA, 0xFEDB, 0xFEDC); // kaf
        put(0x0644, 0xFEDD, 0xFEDE, 0xFEDF, 0xFEE0); // lam
        put(0x0645, 0xFEE1, 0xFEE2, 0xFEE3, 0xFEE4); // meem
        put(0x0646, 0xFEE5, 0xFEE6, 0xFEE7, 0xFEE8); // noon
        put(0x0647, 0xFEE9, 0xFEEA, 0xFEEB, 0xFEEC); // heh
        put(0x0648, 0xFEED, 0xFEEE, 0,     0);      // waw
        put(0x0649, 0xFEEF, 0xFEF0, 0,     0);      // alef maksura
        put(0x064A, 0xFEF1, 0xFEF2, 0xFEF3, 0xFEF4); // yeh
    }

    private static void put(int base, int isolated, int fin, int initial, int medial) {
        // Rows are indexed by offset from 0x0621; bases never passed to put leave their row null,
        // so forms treats them as non-letters.
        FORMS[base - 0x0621] = new int[]{ isolated, fin, initial, medial };
    }

    /** @return [isolated, final, initial, medial] for an Arabic letter, or null. */
    private static int[] forms(char c) {
        // Code points outside the range, and those in the gaps of the table, yield null, and join
        // copies them unshaped.
        if (c < 0x0621 || c >= 0x0650) return null;
        return FORMS[c - 0x0621];
    }

    /** True if the letter connects to a following letter. */
    private static boolean joinsNext(char c) {
        int[] f = forms(c);
        return f != null && f[2] != 0; // initial form exists ⇒ joins with next
    }

    private static boolean joinsPrev(char c) {
        int[] f = forms(c);
        return f != null && f[1] != 0; // final form exists ⇒ joins with previous
    }

    // ---------- shaping ----------

    private static String join(String s) {
        StringBuilder out = new StringBuilder(s.length());
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (forms(c) == null) { out.append(c); i++; continue; }

            // Whether the previous character reaches forward is judged only by its own initial
            // form; after a lam-alef pair the previous character seen on the next round is the
            // alef, which never joins forward.
            boolean prevJoins = i > 0 && joinsNext(s.charAt(i - 1));

            // mandatory lam-alef ligature: LAM followed by an alef variant
            if (c == 0x0644 && i + 1 < n) {
                // The lam and its alef are consumed together as one glyph, so i moves on by two.
                int lig = lamAlef(s.charAt(i + 1), prevJoins);
                if (lig != 0) { out.append((char) lig); i += 2; continue; }
            }

            // The next letter counts only if this one can join forward and that one can join back;
            // a following non-letter never joins.
            boolean nextJoins = i + 1 < n && joinsNext(c) && joinsPrev(s.charAt(i + 1));
            int[] f = forms(c);
            int form;
            // Index 3 is medial, 1 final, 2 initial and 0 isolated; for a beh between two behs
            // both sides join, and 0xFE92 is chosen.
            if (prevJoins && nextJoins) form = f[3];
            else if (prevJoins) form = f[1];
            else if (nextJoins) form = f[2];
            else form = f[0];
            // A missing form falls back to isolated: a hamza after a beh has prevJoins true but no
            // final form, so 0xFE80 is used.
            if (form == 0) form = f[0];
            out.append((char) form);
            i++;
        }
        return out.toString();
    }

    /** LAM + alef ligature glyph; {@code prevJoins} picks the final (vs isolated) form. */
    private static int lamAlef(char alef, boolean prevJoins) {
        int lig;
        switch (alef) {
            case 0x0622: lig = 0xFEF5; break; // madda
            case 0x0623: lig = 0xFEF7; break; // hamza above
            case 0x0625: lig = 0xFEF9; break; // hamza below
            case 0x0627: lig = 0xFEFB; break; // plain alef
            default: return 0;
        }
        return prevJoins ? lig + 1 : lig; // final or isolated variant
    }

    private static boolean isArabicGlyph(char c) {
        // Covers the Arabic block and the range the shaped glyphs from FORMS fall in, so text that
        // is already shaped still counts as Arabic.
        return (c >= 0x0600 && c <= 0x06FF) || (c >= 0xFB50 && c <= 0xFEFF);
    }

    private static boolean isDigitGlyph(char c) {
        return (c >= 0x0660 && c <= 0x0669) || (c >= 0x06F0 && c <= 0x06F9); // Arabic-Indic digits
    }

    // ---------- bidi reordering ----------

    /** 0 = RTL run (Arabic), 1 = LTR run (digits/Latin). */
    private static String reorder(String s) {
        int n = s.length();
        if (n == 0) return s;
        // Digits in the Arabic block are classed LTR before the Arabic test, since that test would
        // also match them.
        int[] type = new int[n]; // 0 RTL, 1 LTR, 2 neutral
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (isDigitGlyph(c)) type[i] = 1;
            else if (isArabicGlyph(c)) type[i] = 0;
            else if (Character.isLetterOrDigit(c)) type[i] = 1; // Latin
            else type[i] = 2; // spaces, punctuation
        }
        // neutrals between two LTR characters become LTR, all others RTL
        for (int i = 0; i < n; i++) {
            if (type[i] != 2) continue;
            // j and k find the nearest strong characters on each side of the neutral stretch; a
            // stretch at either end of the line becomes RTL. In "ABC 12" with Arabic letters, the
            // space sits between RTL and LTR and so joins the Arabic run.
            int j = i - 1;
            while (j >= 0 && type[j] == 2) j--;
            int k = i + 1;
            while (k < n && type[k] == 2) k++;
            int t = j >= 0 && k < n && type[j] == 1 && type[k] == 1 ? 1 : 0;
            for (int x = j + 1; x < k; x++) type[x] = t;
            // Skips past the stretch just typed.
            i = k - 1;
        }
        // split into runs
        ArrayList<String> runs = new ArrayList<String>();
        ArrayList<Boolean> rtl = new ArrayList<Boolean>();
        int start = 0;
        for (int i = 1; i <= n; i++) {
            // A run ends where the type changes; after the neutral pass every type is 0 or 1.
            if (i == n || type[i] != type[start]) {
                runs.add(s.substring(start, i));
                rtl.add(type[start] == 0);
                start = i;
            }
        }
        StringBuilder out = new StringBuilder(n);
        // Runs are emitted last to first and RTL runs are reversed by character, so "ABC " + "12"
        // becomes "12 CBA", read left to right on screen. Brackets in a reversed run are mirrored
        // so that they still face their contents.
        for (int r = runs.size() - 1; r >= 0; r--) {
            String run = runs.get(r);
            if (rtl.get(r)) {
                StringBuilder rev = new StringBuilder(run).reverse();
                for (int i = 0; i < rev.length(); i++) {
                    int pair = BRACKETS.indexOf(rev.charAt(i));
                    if (pair >= 0) rev.setCharAt(i, BRACKETS.charAt(pair ^ 1));
                }
                out.append(rev);
            } else out.append(run);
        }
        return out.toString();
    }

    private static boolean hasArabic(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isArabicGlyph(s.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Shape + reorder for display. No-op outside the Arabic UI or when
     * the string carries no Arabic glyphs. Works line by line so embedded
     * newlines are kept.
     */
    public static CharSequence prepare(CharSequence in) {
        // Returns the same object, not a copy, when nothing is shaped.
        if (in == null || !isArabicUi()) return in;
        String src = in.toString();
        if (!hasArabic(src)) return in;
        // The -1 limit keeps trailing empty strings, so trailing newlines survive the rejoin.
        String[] lines = src.split("\n", -1);
        StringBuilder sb = new StringBuilder(src.length());
        for (int k = 0; k < lines.length; k++) {
            if (k > 0) sb.append('\n');
            String line = lines[k];
            // Lines without Arabic are appended unchanged, keeping their order.
            sb.append(hasArabic(line) ? reorder(join(line)) : line);
        }
        return sb.toString();
    }
}
