/*
 * Declares an empty public class with no fields or methods.
 */
package com.renrerio.live.yafei.stub;

public class StubHolder {
}
