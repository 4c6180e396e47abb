// Stand-in for RongCloud IMLib 2.x (io.rong.message), which no registry serves.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
