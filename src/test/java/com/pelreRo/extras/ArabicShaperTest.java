/*
 * ArabicShaper's rules under an Arabic default locale (set before the first locale check, which
 * the class caches; surefire gives each test class its own JVM): joining forms, lam-alef
 * ligatures, Arabic runs reversed with their brackets mirrored while digits and Latin keep
 * their order, lines kept apart, and
 * text with no Arabic passed through as the same object.
 */
package com.pelreRo.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArabicShaperTest
{
    @BeforeClass
    public static void arabicLocale()
    {
        Locale.setDefault(new Locale("ar"));
    }

    private static String shaped(String s)
    {
        return ArabicShaper.prepare(s).toString();
    }

    @Test
    public void lettersTakeTheFormTheirNeighboursCallFor()
    {
        assertTrue(ArabicShaper.isArabicUi());
        // beh beh: initial then final, shown right to left
        assertEquals("\uFE90\uFE91", shaped("\u0628\u0628"));
        // three behs: initial, medial, final
        assertEquals("\uFE90\uFE92\uFE91", shaped("\u0628\u0628\u0628"));
        // dal never joins forward, so the beh after it stands alone
        assertEquals("\uFE8F\uFEA9", shaped("\u062F\u0628"));
        // hamza has no final form: isolated after a beh, which cannot join it either
        assertEquals("\uFE80\uFE8F", shaped("\u0628\u0621"));
    }

    @Test
    public void lamAlefBecomesOneLigature()
    {
        assertEquals("\uFEFB", shaped("\u0644\u0627"));
        // after a joining beh the ligature takes its final form
        assertEquals("\uFEFC\uFE91", shaped("\u0628\u0644\u0627"));
        assertEquals("\uFEF7", shaped("\u0644\u0623"));
    }

    @Test
    public void arabicRunsAreReversedWhileDigitsAndLatinKeepTheirOrder()
    {
        assertEquals("12 \uFE90\uFE91", shaped("\u0628\u0628 12"));
        assertEquals("AB \uFE8F", shaped("\u0628 AB"));
        assertEquals("\u0661\u0662 \uFE8F", shaped("\u0628 \u0661\u0662"));
        // each line is shaped on its own; a line with no Arabic stays as it is
        assertEquals("\uFE90\uFE91\nAB 12", shaped("\u0628\u0628\nAB 12"));
        // brackets in a reversed run are mirrored, so they still face their contents
        assertEquals("(\uFE8F) \uFE8F", shaped("\u0628 (\u0628)"));
    }

    @Test
    public void textWithNoArabicIsUntouched()
    {
        String s = "Level 12: 3/5";
        assertSame(s, ArabicShaper.prepare(s));
        assertEquals(null, ArabicShaper.prepare(null));
    }
}
