package com.dorsatia.withmusic;

import static org.junit.Assert.assertEquals;


import com.dorsatia.withmusic.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, MyApplication.getInstance());
        assertEquals("With Music", app.getString(R.string.app_name));
    }
}
