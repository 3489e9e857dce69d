/*
 * Checks that asHex writes every byte as two lowercase hex digits, keeping leading zeros, bytes
 * read unsigned.
 */
package com.ixrelix.tadreeb;

import static org.junit.Assert.assertEquals;

import com.ixrelix.tadreeb.util.TadReebEncrypt;

import org.junit.Test;

public class TadReebEncryptTest {

    @Test
    public void asHexGivesTwoDigitsABytes() {
        assertEquals("000fa0ff", new TadReebEncrypt().asHex(new byte[]{0, 15, (byte) 0xa0, (byte) 0xff}));
    }
}
