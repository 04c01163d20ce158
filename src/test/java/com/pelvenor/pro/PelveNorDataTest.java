/*
 * Checks PelveNorData's string-keyed map through its JSON form. Typed setters and getters survive
 * DataToString and StringToData. A read of a missing key stores an empty string under it. String
 * arrays are built from null, plain text and mixed JSON arrays. The parser gives an empty result
 * for malformed or null input.
 */
package com.pelvenor.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelveNorDataTest {

    @Test
    public void valuesSurviveARoundTrip() {
        PelveNorData data = new PelveNorData();
        data.SetInt("i", 5);
        // 1L << 40 is beyond int range, so only a true long path returns it intact.
        data.SetLong("l", 1L << 40);
        data.SetFloat("f", 1.5f);
        data.SetBool("b", true);
        // Embedded quotes must be escaped and restored across the round trip.
        data.SetData("s", "x \"y\"");
        data.SetStringArray("a", new String[] { "p", "q" });
        PelveNorData back = new PelveNorData();
        back.StringToData(data.DataToString());
        assertEquals(5, back.GetInt("i"));
        // An int also reads back as its decimal string.
        assertEquals("5", back.GetData("i"));
        assertEquals(1L << 40, back.GetLong("l"));
        assertEquals(1.5f, back.GetFloat("f"), 0);
        assertTrue(back.GetBool("b"));
        assertEquals("x \"y\"", back.GetData("s"));
        assertArrayEquals(new String[] { "p", "q" }, back.GetStringArray("a"));
    }

    @Test
    public void aMissingKeyReadsEmptyAndIsThenPresent() {
        PelveNorData data = new PelveNorData();
        assertFalse(data.HasKey("k"));
        assertEquals(0, data.GetInt("k"));
        assertFalse(data.GetBool("k"));
        // The failed reads inserted the key, so it is now present and serialises as an empty
        // string.
        assertTrue(data.HasKey("k"));
        assertEquals("{\"k\":\"\"}", data.DataToString());
    }

    @Test
    public void stringArraysFromNullEmptyAndNonArrayValues() {
        PelveNorData data = new PelveNorData();
        // A null array stores nothing, and the read that follows gives an empty array rather than
        // null.
        data.SetStringArray("none", null);
        assertFalse(data.HasKey("none"));
        assertEquals(0, data.GetStringArray("none").length);
        data.SetData("text", "not an array");
        // A plain string that is not an array also reads as an empty array.
        assertEquals(0, data.GetStringArray("text").length);
        data.StringToData("{\"nested\":[\"a\",2]}");
        // The number 2 inside the array comes back as the string "2".
        assertArrayEquals(new String[] { "a", "2" }, data.GetStringArray("nested"));
    }

    @Test
    public void malformedJsonGivesAnEmptyMap() {
        PelveNorData data = new PelveNorData();
        data.SetData("old", "1");
        // Broken JSON replaces the whole map, so the earlier key is gone.
        data.StringToData("{broken");
        assertFalse(data.HasKey("old"));
        assertTrue(PelveNorDataParser.Deserialize(null).isEmpty());
        // Null input gives an empty map from Deserialize and an empty string from Serialize.
        assertEquals("", PelveNorDataParser.Serialize(null));
    }
}
