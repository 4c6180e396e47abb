// Stand-in for the GeTui push SDK 2.x (com.igexin.sdk.message), which no registry serves.
package com.igexin.sdk.message;

/** A notification GeTui showed or that was clicked. */
public class GTNotificationMessage {
}
