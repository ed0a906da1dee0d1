package com.WeltaRen;

/**
 * 收藏界面：与AcVodList一样只显示标题
 */
public class AcFavorite extends AcVodList {
}
