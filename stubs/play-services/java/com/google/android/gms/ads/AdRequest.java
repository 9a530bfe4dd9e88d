// Stand-in for Google Play services' AdRequest so the game's code runs here (no ad service is
// rebuilt; the registries here serve no Play services). Only what the game calls; the test
// device ids are accepted and not used, as no ad is fetched.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
