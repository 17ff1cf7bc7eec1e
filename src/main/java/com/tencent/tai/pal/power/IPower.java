/*
 * Integer codes for power level, power type and driving mode, shared by the adapter, PowerInfo and
 * the binder service so both ends use the same numbers.
 */
package com.tencent.tai.pal.power;

import com.tencent.tai.pal.INoProguardInterface;

public interface IPower extends INoProguardInterface {

    // power level
    int POWER_LEVEL_UNKNOWN = 0;
    int POWER_LEVEL_NORMAL = 1;
    int POWER_LEVEL_LOW_PROMPT = 2;
    int POWER_LEVEL_LOW_WARNING = 3;
    int POWER_LEVEL_EMPTY = 4;

    int POWER_TYPE_UNKNOWN = 0; // 未知类型
    int POWER_TYPE_FUEL = 1; // 燃油
    int POWER_TYPE_ELECTRIC = 2; // 电动
    int POWER_TYPE_HYBRID = 3; // 混动（无需充电）
    int POWER_TYPE_PLUGIN_HYBRID = 4; // 插电式混动（需要充电）

    int DRIVING_MODE_UNKNOWN = 0; // 未知驾驶模式
    int DRIVING_MODE_NORMAL = 1; // 普通模式
    int DRIVING_MODE_ECONOMIC = 2; // 经济模式
    int DRIVING_MODE_SPORT = 3; // 运动模式

}
