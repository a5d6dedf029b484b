/*
 * Callback interface that receives a ChannelEntry together with its matching ChannelInfo.
 */
package app.channel.core.listener;

import app.channel.core.model.ChannelEntry;
import app.channel.core.model.ChannelInfo;

public abstract interface ResultCallback {
    public abstract void onResult(ChannelEntry channelEntry, ChannelInfo channelInfo);
}
