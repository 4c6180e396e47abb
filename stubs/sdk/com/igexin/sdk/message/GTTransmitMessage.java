// Stand-in for the GeTui push SDK 2.x (com.igexin.sdk.message), which no registry serves.
package com.igexin.sdk.message;

/** A pass-through message: the payload the sender pushed. */
public class GTTransmitMessage {

	private byte[] payload;

	public byte[] getPayload() {
		return payload;
	}
}
