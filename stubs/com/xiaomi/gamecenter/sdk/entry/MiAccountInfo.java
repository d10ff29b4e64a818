/* Stand-in for the game center's signed-in account (see MiCommplatform); nothing reads it here. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
