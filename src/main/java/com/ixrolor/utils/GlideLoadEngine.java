package com.ixrolor.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 选图时的图片加载引擎
 */
public class GlideLoadEngine implements ImageEngine {
}
