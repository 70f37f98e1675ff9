package com.callemex.training.crypto2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5HelperTest {

    // the 3DES key is the first 24 hex characters of md5(deviceUid): they must be the lower-case, zero-padded digest
    @Test
    public void digestIsLowerCaseZeroPaddedHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Helper.md5("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Helper.md5("a"));
    }
}
