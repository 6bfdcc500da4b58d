// Stand-in for com.PinkiePie (not served), the call that the ad code makes in place of loading or
// showing an ad: it does nothing.
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}
