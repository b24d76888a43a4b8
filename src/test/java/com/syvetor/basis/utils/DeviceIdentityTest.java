package com.syvetor.basis.utils;

import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.RomDetector;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.basis.utils.channel.EnvironmentChecker;
import com.syvetor.basis.utils.device.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** ROM detection and the device and channel identity the other parts read, as the app's start leaves them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void romAndChannelIdentity() {
        Context context = RuntimeEnvironment.getApplication();
        // the property reader's command is a hidden text: its empty command reads no property, and every ROM check answers no
        assertEquals(Rom.Other, RomDetector.getRomAuto());
        assertFalse(DeviceInfo.isMiui() || DeviceInfo.isColorOs() || DeviceInfo.isEmuiOs() || DeviceInfo.isHarmonyOs());
        // no channel packed in the APK: the build's default channel, in none of the channel groups
        assertEquals(String.valueOf(AppConfig.encodedIntKey), ComponentManager.Companion.getInstance().getAppProvider().getChannel());
        assertEquals(ChannelManager.getChannel(context), DeviceInfo.getAppChannel(context));
        assertFalse(EnvironmentChecker.isGroupOneChannel(context) || EnvironmentChecker.isGroupTwoChannel(context)
                || EnvironmentChecker.isGroupThreeChannel(context) || EnvironmentChecker.isBlockedChannel(context));
        assertEquals("1.0", DeviceUtils.getAppVersionName(context));
        // no telephony service under its hidden name and no phone-state permission: no phone ids, and no crash
        assertNull(DeviceUtils.getDeviceId(context));
        assertEquals("", DeviceUtils.getPhoneNumber(context));
    }
}
