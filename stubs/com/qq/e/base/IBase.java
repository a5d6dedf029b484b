package com.qq.e.base;

/**
 * Stand-in for the base type of a vendor ad SDK's activities (the SDK is not rebuilt): the
 * analytics session times the activities that are of this type.
 */
public interface IBase {
}
