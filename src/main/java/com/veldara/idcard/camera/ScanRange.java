package com.veldara.idcard.camera;

/**
 * 扫描参数：两个扫描界面共用的静态设置。cameraId 与 orientation 由最近创建的界面写入，
 * minScale/maxScale 是裁出的卡片图宽高比的范围（身份证 85.6mm x 54mm，约 1.58），
 * areaRange 是卡片图面积（像素）的下限与上限，小于下限为太远，大于上限为太近。
 */
public final class ScanRange {

    /** 摄像头编号 */
    public static int cameraId = 0;

    /** 0 横屏，其他竖屏 */
    public static int orientation = 0;

    /** 卡片宽高比下限 */
    public static float minScale = 1.45f;

    /** 卡片宽高比上限 */
    public static float maxScale = 1.75f;

    /** 卡片面积范围：{下限, 上限} */
    public static float[] areaRange = { 320 * 200, 1280 * 810 };

    private ScanRange() {
    }
}
