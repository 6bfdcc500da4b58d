// Stand-in for the AdMob mediation adapter (an ad service is not rebuilt here): only its name is used.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
