/*
 * Checks FileCache, which keeps one file per tag under a directory with a maximum age, here 60_000
 * ms. A write is kept while it is fresh, and a second write to the same tag does not replace it.
 * read returns the stored text with a trailing newline, or null when the entry is missing or too
 * old; isExpired is true in both of those cases.
 */
package com.letv.http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The response cache the SDKs' HTTP layer keeps: a fresh entry is read back and kept, an old one expires. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String dir() {
        return tmp.getRoot().getAbsolutePath() + File.separator + "cache" + File.separator;
    }

    @Test
    public void freshEntryIsReadBackAndNotOverwritten() {
        FileCache cache = new FileCache(dir(), 60_000);
        cache.write("first", "http://host/a");
        cache.write("second", "http://host/a");
        assertEquals("first\n", cache.read("http://host/a"));
        assertFalse(cache.isExpired("http://host/a"));
        assertNull(cache.read("http://host/b"));
        assertTrue(cache.isExpired("http://host/b"));
    }

    @Test
    public void expiredEntryIsMissedAndReplaced() {
        FileCache cache = new FileCache(dir(), 60_000);
        cache.write("old", "tag");
        // The entry's file name is the MD5 of the tag, so the test can age it by setting its
        // last-modified time 120_000 ms back, twice the 60_000 ms limit.
        File entry = new File(dir(), com.letv.cache.Md5Util.md5("tag"));
        assertTrue(entry.setLastModified(System.currentTimeMillis() - 120_000));
        assertNull(cache.read("tag"));
        assertTrue(cache.isExpired("tag"));
        cache.write("new", "tag");
        assertEquals("new\n", cache.read("tag"));
    }

    @Test
    public void emptyTagOrContentIsNeverStored() {
        FileCache cache = new FileCache(dir(), 60_000);
        // Neither empty content nor an empty tag leads to a stored entry.
        cache.write("", "tag");
        cache.write("x", "");
        assertNull(cache.read("tag"));
        assertNull(cache.read(""));
    }
}
