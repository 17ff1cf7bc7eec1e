/*
 * Integer gear codes 0 to 4, implemented by VehicleBasicInfoAdapter and passed as plain ints.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import com.tencent.tai.pal.INoProguardInterface;

/**
 * Gear values; toGearString names them.
 */
public interface IVehicleBasicInfo extends INoProguardInterface {

    int GEAR_UNKNOWN = 0;
    int GEAR_P = 1;
    int GEAR_R = 2;
    int GEAR_N = 3;
    int GEAR_D = 4;
}
