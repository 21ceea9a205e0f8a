/*
 * Stand-in for the Matisse image picker (see Matisse): the system picker draws its own pictures,
 * so the engine has nothing to do.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
