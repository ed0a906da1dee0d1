package com.WeltaRen;

/**
 * 地图界面：与AcVodList一样只显示标题
 */
public class AcBigMap extends AcVodList {
}
