/*
 * Empty class marked @ServiceImpl that implements TaggedMarker and declares no members.
 */
package app.pay.sdk.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.types.TaggedMarker;

@ServiceImpl
public class PaySdkServiceImpl implements TaggedMarker {
}
