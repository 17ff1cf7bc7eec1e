/*
 * Checks that each client manager answers queries and passes car events to its listeners, driving
 * the car side through the adapters in car. Power, basic info, rich info and INS each get a test
 * that fires changes and then compares the ordered event log and the getters; one test kills the
 * core first and expects every basic-info query to throw IllegalStateException. The asserts follow
 * the car calls with no await, so the tests expect each listener to have run before the car call
 * returns.
 */
package com.tencent.tai.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.tai.pal.client.PALInsManager;
import com.tencent.tai.pal.client.PALPowerManager;
import com.tencent.tai.pal.client.PALVehicleBasicInfoManager;
import com.tencent.tai.pal.client.PALVehicleRichInfoManager;
import com.tencent.tai.pal.power.IPower;
import com.tencent.tai.pal.power.PowerInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VehicleTest extends CarTestBase {

    /**
     * Kept apart from the base class's states list, so connection callbacks never mix into the car
     * event log.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void powerFollowsTheChargeAndAnnouncesALowLevel() {
        PALPowerManager power = manager(PALPowerManager.class);
        power.registerPowerLevelLowListener(level -> events.add("low " + level));
        // 15 percent is low enough to fire exactly one low-level event, at POWER_LEVEL_LOW_PROMPT.
        car.power.setPercentageOfPowerRemaining(15);

        assertEquals("[low " + IPower.POWER_LEVEL_LOW_PROMPT + "]", events.toString());
        assertEquals(IPower.POWER_TYPE_ELECTRIC, power.getPowerType());
        PowerInfo info = power.getPowerInfo();
        assertEquals(15, info.getPercentageOfPowerRemaining());
        assertEquals(60000, info.getCurrentDrivingRange());
        assertEquals(IPower.POWER_LEVEL_LOW_PROMPT, info.getPowerLevel());
        // After driving 40000 of the 60000 range, the expected level drops from PROMPT to WARNING.
        assertEquals(IPower.POWER_LEVEL_LOW_WARNING, power.getPowerLevelAfterDriving(40000));
    }

    @Test
    public void basicInfoAnswersAndBothListenersHearTheCar() {
        final PALVehicleBasicInfoManager basicInfo = manager(PALVehicleBasicInfoManager.class);
        basicInfo.registerVehicleSpeedListener(speed -> events.add("speed " + speed));
        basicInfo.registerVehicleBasicInfoListener(new PALVehicleBasicInfoManager.VehicleBasicInfoListener() {
            public void onPowerEventChange(int powerEvent) { events.add("power " + powerEvent); }
            public void onDayNightModeChanged(int mode) { events.add("mode " + mode); }
            // The gear is converted inside the listener, so the log holds "GEAR_D" rather than a
            // number.
            public void onGearChanged(int gear) { events.add(basicInfo.toGearString(gear)); }
            public void onSeatBeltBuckledChanged(int seat, boolean buckled) { events.add("seat " + seat + " " + buckled); }
        });
        car.vehicleBasicInfo.drive(62.5f);
        car.vehicleBasicInfo.shiftGear(PALVehicleBasicInfoManager.GEAR_D);
        car.vehicleBasicInfo.setDayNightMode(1);
        car.vehicleBasicInfo.buckle(1, true);
        car.vehicleBasicInfo.powerEvent(2);

        // The log follows the order of the car calls above; the speed entry comes first because
        // drive was called first, though its listener was registered separately.
        assertEquals("[speed 62.5, GEAR_D, mode 1, seat 1 true, power 2]", events.toString());
        assertEquals(62.5f, basicInfo.getSpeed(), 0f);
        assertEquals(PALVehicleBasicInfoManager.GEAR_D, basicInfo.getGear());
        // An unknown gear code such as 99 maps to GEAR_UNKNOWN rather than throwing.
        assertEquals("GEAR_UNKNOWN", basicInfo.toGearString(99));
        assertEquals(1, basicInfo.getDayNightMode());
        assertTrue(basicInfo.getSeatBeltBuckled(1));
        assertFalse(basicInfo.getSeatBeltBuckled(2));
        assertNotNull(basicInfo.getDeviceId());
        // Two reads must agree, so the device id is kept rather than made anew on each call.
        assertEquals(basicInfo.getDeviceId(), basicInfo.getDeviceId());
        assertEquals("STANDIN0000000001", basicInfo.getVehicleId());
        assertEquals("009000", basicInfo.getChannel());
        assertTrue(basicInfo.getPermanentPartitionPath().startsWith(app.getFilesDir().getAbsolutePath()));
    }

    @Test
    public void basicInfoAsksWithoutACoreFailAsNotConnected() throws Exception {
        PALVehicleBasicInfoManager basicInfo = manager(PALVehicleBasicInfoManager.class);
        coreDies();
        // Each query is wrapped as a Runnable so one loop can check them all; even toGearString is
        // expected to need the core.
        List<Runnable> asks = Arrays.asList(() -> basicInfo.toGearString(PALVehicleBasicInfoManager.GEAR_D),
                () -> basicInfo.getSeatBeltBuckled(1), basicInfo::getChannel, basicInfo::getPermanentPartitionPath);
        for (Runnable ask : asks) {
            try {
                ask.run();
                // Reached only if the query returned, which fails the test; an
                // IllegalStateException skips it and moves on to the next query.
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void richInfoAnswersAndBothListenersHearTheCar() {
        PALVehicleRichInfoManager richInfo = manager(PALVehicleRichInfoManager.class);
        richInfo.registerDrivingSafetyDisclaimerListener(text -> events.add(text));
        richInfo.registerOnDrivingControlStatusChangeListener(status -> events.add("status " + status));
        car.vehicleRichInfo.setDrivingSafetyDisclaimer("Keep your eyes on the road");
        car.vehicleRichInfo.setDrivingControlStatus(1);

        assertEquals("[Keep your eyes on the road, status 1]", events.toString());
        assertEquals("Keep your eyes on the road", richInfo.getDrivingSafetyDisclaimerInfo());
        assertEquals(1, richInfo.getDrivingControlStatus());
    }

    @Test
    public void insReadingsReachTheListener() {
        manager(PALInsManager.class).registerInsInfoListener(new PALInsManager.InsInfoListener() {
            public void onSpeedChanged(float speed, int status, long time) { events.add("speed " + speed); }
            public void onGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) {
                events.add("gyroscope " + z + " " + radians);
            }
            public void onAccelerometerInfoChanged(float x, float y, float z, int status, long time) {
                // The car call passes no time, so the test checks only that a positive timestamp
                // was attached.
                events.add("acceleration " + x + " " + (time > 0));
            }
        });
        car.ins.reportSpeed(17.5f);
        car.ins.reportGyroscope(0f, 0f, 0.25f, 1.5f);
        car.ins.reportAccelerometer(0.5f, 0f, 9.75f);

        // The floats used are exact in binary, so their string forms match without rounding.
        assertEquals("[speed 17.5, gyroscope 0.25 1.5, acceleration 0.5 true]", events.toString());
    }
}
