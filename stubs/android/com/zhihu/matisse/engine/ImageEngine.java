// Stand-in for Matisse's ImageEngine (see Matisse.java): the stand-in picker is the system's, which draws its
// own images, so the engine is never asked to load one.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
