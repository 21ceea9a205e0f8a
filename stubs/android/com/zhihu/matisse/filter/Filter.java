/*
 * Stand-in for the Matisse image picker (see Matisse): a rule that a chosen picture must pass.
 * The system picker does not apply it.
 */
package com.zhihu.matisse.filter;

public abstract class Filter {
}
