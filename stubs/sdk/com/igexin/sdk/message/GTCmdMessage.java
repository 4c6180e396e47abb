// Stand-in for the GeTui push SDK 2.x (com.igexin.sdk.message), which no registry serves.
package com.igexin.sdk.message;

/** The result of a command (alias binding, tags...). */
public class GTCmdMessage {
}
