// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
