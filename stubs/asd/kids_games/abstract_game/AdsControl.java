package asd.kids_games.abstract_game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad services (AdMob, Chartboost), which are not rebuilt here. Providers
 * register themselves, start with the activity and never show an ad.
 */
public class AdsControl {
	private final ActivityAbstract activity;
	private final List<Provider> providers = new ArrayList<Provider>();

	public AdsControl(ActivityAbstract activity) {
		this.activity = activity;
	}

	void start() {
		for (Provider provider : providers) {
			Log.i("AdsControl", provider.description + " started (stand-in: no ads)");
		}
	}

	class Provider {
		private final String description;

		Provider(String description) {
			this.description = description;
			providers.add(this);
		}
	}

	public class ADMob extends Provider {
		public ADMob(String adUnitId) {
			super("ADMob " + adUnitId + ", banner " + activity.admobBannerId);
		}
	}

	public class ChartBoost extends Provider {
		public ChartBoost(String appId, String signature) {
			super("ChartBoost " + appId);
		}
	}
}
