/*
 * Shared keys and paths: two image files under external storage for a photo and its cropped copy,
 * intent extra keys for the monthly card detail page, and a preference key for the meal flag.
 */
package com.ixrolor.config;

import android.os.Environment;

/**
 * Both file paths are built once, from the storage directory at the time this class first loads.
 */
public class Constants {
    /** 拍照的临时文件 */
    public static final String DISH_TMP_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixrolor/dish_tmp.jpg";
    /** 裁剪后的文件 */
    public static final String DISH_CROP_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixrolor/dish_crop.jpg";

    /** 月卡详情页的参数 */
    public static final String EXTRA_CARD_ID = "card_id";
    public static final String EXTRA_CARD_TITLE = "card_title";
    public static final String EXTRA_CARD_DATA = "card_data";
    public static final String EXTRA_CARD_REMARK = "card_remark";
    public static final String EXTRA_CARD_PRICE = "card_price";
    public static final String EXTRA_CARD_NO = "card_no";
    public static final String EXTRA_CARD_STATUS = "card_status";

    /** 是否开通餐券 */
    public static final String SP_ISMEAL = "isMeal";
}
