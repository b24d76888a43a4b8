package com.syvetor.yyw.battery;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The charge counter record the battery page reads is kept between loads. */
@RunWith(RobolectricTestRunner.class)
public class ChargeRecordTest {

    @Test
    public void savedCountersAreLoadedBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, ChargeRecord.load(app).lastCounter);
        ChargeRecord record = new ChargeRecord();
        record.lastCounter = 1200;
        record.totalCharged = 300;
        ChargeRecord.save(app, record);
        assertEquals(1200, ChargeRecord.load(app).lastCounter);
        assertEquals(300, ChargeRecord.load(app).totalCharged);
    }
}
