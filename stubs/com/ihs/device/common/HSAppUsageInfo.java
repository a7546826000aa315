// Stand-in for the outside SDK's app usage record: one app found running by the usage scan.
package com.ihs.device.common;

public final class HSAppUsageInfo {
}
