// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model), which no registry serves.
package io.rong.imlib.model;

/** Base of every message body type. */
public abstract class MessageContent {
}
